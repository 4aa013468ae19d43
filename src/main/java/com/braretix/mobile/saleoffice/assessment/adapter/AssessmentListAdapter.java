/*
 * Turns a list of AssessmentListItemBean into ListView rows and tells PinnedHeaderListView when
 * its floating header should show. Rows are inflated once, their child views are cached in a
 * ViewHolder kept as the view tag, and later binds only swap data and text. setFlowPosition stores
 * the header threshold that getPinnedHeaderState compares each position against.
 */
package com.braretix.mobile.saleoffice.assessment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.assessment.bean.AssessmentListItemBean;
import com.braretix.mobile.saleoffice.assessment.view.PinnedHeaderListView;
import com.leju.common.lrucache.ImageViewAsyncLoadingTask;

import java.util.List;

public class AssessmentListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private Context mContext;

    /**
     * Kept by reference, so getCount and getView read whatever the caller's list holds at call
     * time.
     */
    private List<AssessmentListItemBean> mDatas;

    /**
     * Starts at -1, so the pinned header stays hidden until setFlowPosition gets 0 or more.
     */
    private int mFlowPosition = -1;

    public AssessmentListAdapter(Context context, List<AssessmentListItemBean> data) {
        mContext = context;
        mDatas = data;
    }

    /**
     * 设置悬浮框开始显示的 item 位置，小于0时不显示
     * 
     * @param position
     */
    public void setFlowPosition(int position) {
        mFlowPosition = position;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Null means no recycled row, so the layout is inflated and its views looked up once;
        // recycled rows reuse the tagged holder.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.assessment_activity_list_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.aveprice = (TextView) convertView.findViewById(R.id.aveprice);
            holder.bidprice = (TextView) convertView.findViewById(R.id.bidprice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled holder still holds the previous row's bean.
        holder.info = mDatas.get(position);

        new ImageViewAsyncLoadingTask().execute(holder.imageView, holder.info.main_pic,
                R.drawable.assessment_list_image_default);
        holder.name.setText(holder.info.name);
        // Category "1" gets open status plus guide and bid prices; any other value, null included,
        // gets the second-hand labels, and a null price prints as the text null.
        if ("1".equals(holder.info.category)) {
            holder.aveprice.setText("指导均价：" + holder.info.price);
            if ("1".equalsIgnoreCase(holder.info.is_open)) {
                holder.bidprice.setText("实际售价：" + holder.info.bidding_price);
                holder.status.setText("已开盘");
            } else {
                holder.bidprice.setText("预估报价：" + holder.info.bidding_price);
                holder.status.setText("未开盘");
            }
        } else {
            holder.status.setText("二手房");
            holder.aveprice.setText("参考售价：" + holder.info.price);
            holder.bidprice.setText("挂牌均价：" + holder.info.bidding_price);
        }

        convertView.setTag(holder);

        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageView;

        public TextView name;

        public TextView aveprice;

        public TextView bidprice;

        public TextView status;

        public AssessmentListItemBean info;
    }

    @Override
    public int getPinnedHeaderState(int position) {

        // With flow position 3, positions 0 to 2 give 0 and 3 onward give 1; a negative flow
        // position gives 0 for every row.
        if (mFlowPosition < 0 || position < mFlowPosition) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
    }

}
