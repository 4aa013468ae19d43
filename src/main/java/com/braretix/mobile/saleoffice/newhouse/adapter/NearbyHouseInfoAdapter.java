/*
 * Binds nearby new-house listings to rows of the same list item layout used for ordinary listings.
 * A new row is inflated only when none is recycled. Its child views, together with the layout's
 * top padding at inflation time, are cached in a ViewHolder tag. Each getView rebinds thumbnail,
 * name, sale state, distance or district, average price, address and the single sale title. It
 * then chooses the background and padding: top listings get the 10 dp padding computed in the
 * constructor, and the rest get back their inflation-time padding.
 */
package com.braretix.mobile.saleoffice.newhouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.newhouse.bean.NearbyHouseInfo;
import com.leju.common.lrucache.ImageViewAsyncLoadingTask;
import com.leju.common.util.Utils;

import java.util.List;

public class NearbyHouseInfoAdapter extends BaseAdapter {

	private List<NearbyHouseInfo> mDatas;
	private Context mContext;
	private int padding = 15;

	public NearbyHouseInfoAdapter(Context context, List<NearbyHouseInfo> datas) {
		mContext = context;
		mDatas = datas;
		// Converts 10 dp to pixels for top rows, e.g. 20 px at a density of 2.0.
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, context.getResources().getDisplayMetrics());
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int i) {
		// Direct list access, so an out-of-range position throws.
		return mDatas.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.newhouse_activity_list_item, null);
			holder = new ViewHolder();

			// Creates a ViewHolder and stores references to the child
			// views we want to bind data to.
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.aveprice = (TextView) convertView
					.findViewById(R.id.aveprice);
			holder.district = (TextView) convertView
					.findViewById(R.id.district);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.pref = (TextView) convertView.findViewById(R.id.leju_pref);
			// Read once, right after inflation and before any setPadding call, so this keeps the
			// layout's own top padding for later non-top rows.
			holder.padding = convertView.getPaddingTop();
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews
			// and the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.info = mDatas.get(position);

		new ImageViewAsyncLoadingTask().execute(holder.imageView,
				holder.info.pic_thumb, R.drawable.newhouse_image_thumb_default);

		holder.name.setText(holder.info.name);
		holder.status.setText(holder.info.salestate);
		// A distance of "0.8" shows as "0.8km    "; a null or empty distance falls back to the
		// district name.
		CharSequence district = TextUtils.isEmpty(holder.info.distance) ? holder.info.district
				: new StringBuilder().append(holder.info.distance)
						.append("km    ");
		holder.district.setText(district);
		holder.aveprice.setText(holder.info.price_avg);
		holder.address.setText(holder.info.address);

		// The offer line appears only when sale_title passes the not-blank check; otherwise GONE
		// removes it from the layout.
		if (Utils.StringUitls.isNotBlank(holder.info.sale_title)) {
			holder.pref.setVisibility(View.VISIBLE);
			holder.pref.setText(holder.info.sale_title);
		} else {
			holder.pref.setVisibility(View.GONE);
		}

		// Both branches set a background and padding because a recycled row keeps its last ones.
		if ("1".equals(holder.info.is_top)) {
			convertView
					.setBackgroundResource(R.drawable.newhouse_list_item_top_bg_selector);
			// Top rows get the same converted padding on all four sides.
			convertView.setPadding(padding, padding, padding, padding);
		} else {
			convertView.setBackgroundResource(R.drawable.rent_house_list_back);
			// Non-top rows use the saved top padding on every side, so a row reused after a top
			// item loses the top padding.
			convertView.setPadding(holder.padding, holder.padding, holder.padding, holder.padding);
		}

		return convertView;
	}

	public static class ViewHolder {
		public NearbyHouseInfo info;
		public ImageView imageView;
		public TextView name;
		public TextView status;
		public TextView aveprice;
		public TextView district;
		public TextView sale;
		public TextView address;
		public TextView pref;
		public int padding;
	}

}
