/*
 * Binds a list of new-house listings to rows of one shared layout. getView inflates a row only
 * when none is recycled and caches its child views in a ViewHolder tag. On every call it rebinds
 * all fields from the item at that position: thumbnail, name, sale text, distance or district,
 * price, address and concatenated offer titles. Every field and the background is set on each
 * call, so no value from a recycled row leaks into the next item.
 */
package com.braretix.mobile.saleoffice.newhouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.newhouse.bean.HouseInfo;
import com.leju.common.lrucache.ImageViewAsyncLoadingTask;

import java.util.List;

public class HouseInfoAdapter extends BaseAdapter {

	private List<HouseInfo> mDatas;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * One buffer is shared by all getView calls and cleared before each use, so the offer text
	 * doesn't create a new builder per row.
	 */
	private StringBuilder mStrBuilder;
	private int padding = 15;

	public HouseInfoAdapter(Context context, List<HouseInfo> datas) {
		mContext = context;
		mDatas = datas;
		mStrBuilder = new StringBuilder();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Converts 10 dp to pixels for the current screen, e.g. 20 px at a density of 2.0.
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, context.getResources().getDisplayMetrics());
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int i) {
		// The list is indexed directly, so a position outside it throws rather than returning
		// null.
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
			convertView = mInflater.inflate(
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
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews
			// and the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}

		// The holder records the item its row currently shows.
		holder.info = mDatas.get(position);

		new ImageViewAsyncLoadingTask().execute(holder.imageView,
				holder.info.pic_s, R.drawable.newhouse_image_thumb_default);

		holder.name.setText(holder.info.name);
		holder.status.setText(holder.info.saletext);
		// With a distance of "1.5" the field reads "1.5km    "; when distance is null or empty the
		// district name is shown instead.
		CharSequence district = TextUtils.isEmpty(holder.info.distance) ? holder.info.district
				: new StringBuilder().append(holder.info.distance)
						.append("km    ");
		holder.district.setText(district);
		holder.aveprice.setText(holder.info.price_display);
		holder.address.setText(holder.info.address);
		// Clearing first keeps the previous row's offer titles out of this one.
		mStrBuilder.setLength(0);
		// Titles are joined with no separator, so offers "A" and "B" give "AB".
		if (holder.info.tehui != null && holder.info.tehui.length > 0) {
			for (HouseInfo.Sales sales : holder.info.tehui) {
				mStrBuilder.append(sales.title);
			}
		}
		// When there are no offers, or all titles are empty, the offer line is set to GONE so it
		// takes no space.
		if (mStrBuilder.length() > 0) {
			holder.pref.setVisibility(View.VISIBLE);
			holder.pref.setText(mStrBuilder.toString());
		} else {
			holder.pref.setVisibility(View.GONE);
		}

		// Comparing against the constant means a null is_top counts as not top. Both branches set
		// a background because a recycled row keeps its last one.
		if ("1".equals(holder.info.is_top)) {
			convertView
					.setBackgroundResource(R.drawable.newhouse_list_item_top_bg_selector);
		} else {
			convertView.setBackgroundResource(R.drawable.rent_house_list_back);
		}

		return convertView;
	}

	public static class ViewHolder {
		public HouseInfo info;
		public ImageView imageView;
		public TextView name;
		public TextView status;
		public TextView aveprice;
		public TextView district;
		public TextView address;
		public TextView pref;
	}

}
