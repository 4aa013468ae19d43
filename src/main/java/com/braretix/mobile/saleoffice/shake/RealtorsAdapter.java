/*
 * Feeds the agent list on the shake screen. setData swaps in a new list and refreshes the view.
 * getView fills a recycled item_realtors row with the agent's name, phone, house count and photo,
 * putting the company on its own line above the name when one is set.
 */
package com.braretix.mobile.saleoffice.shake;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Agent;
import com.leju.common.lrucache.ImageViewAsyncLoadingTask;

import java.util.List;

public class RealtorsAdapter extends BaseAdapter {

	/**
	 * Used only to get the LayoutInflater.
	 */
	private Context mContext;
	/**
	 * Null until setData is called; the list is held by reference, so the caller's later changes
	 * appear after the next notifyDataSetChanged.
	 */
	private List<Agent> mList;

	public RealtorsAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void setData(List<Agent> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView and getItem are not reached before setData.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row looks its child views up once and stores them in the tag; recycled rows read
		// them back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_realtors, null);
			holder = new ViewHolder();
			holder.tvInfo = (TextView) convertView
					.findViewById(R.id.agent_houselist_bottom_name);
			holder.tvPhoneNo = (TextView) convertView
					.findViewById(R.id.agent_houselist_bottom_phone);
			holder.tvHouseCount = (TextView) convertView
					.findViewById(R.id.tvHouseCount);
			holder.ivPic = (ImageView) convertView
					.findViewById(R.id.agen_house_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With company "X" and name "Y" the text is "X\n Y"; a null or empty company shows only
		// the name.
		if (TextUtils.isEmpty(mList.get(position).getCompany())) {
			holder.tvInfo.setText(mList.get(position).getName());
		} else {
			holder.tvInfo.setText(String.valueOf(mList.get(position)
					.getCompany())
					+ "\n "
					+ String.valueOf(mList.get(position).getName()));
		}

		holder.tvPhoneNo.setText("   "
				+ String.valueOf(mList.get(position).getMobile()));

		// The house count is inserted into the "共N套房源" template.
		holder.tvHouseCount.setText("共"
				+ mList.get(position).getHousecount() + "套房源");

		// The photo loads asynchronously on every bind, with agent_photo_bg as the placeholder
		// image.
		new ImageViewAsyncLoadingTask().execute(holder.ivPic, mList.get(position)
				.getPic(), R.drawable.agent_photo_bg);

		return convertView;
	}

	/**
	 * Child views of one row, cached as that row's tag.
	 */
	private static class ViewHolder {
		TextView tvInfo;
		TextView tvPhoneNo;
		ImageView ivPic;
		TextView tvHouseCount;
	}
}
