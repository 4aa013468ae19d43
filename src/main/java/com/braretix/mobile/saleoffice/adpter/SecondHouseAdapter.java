/*
 * Feeds a list view with second-hand house entries: callers append pages with update or empty the
 * list with clear, and getView binds each SecondHouse to a recycled row. Each row shows a picture,
 * a title, an optional unit price, a layout line and a total price. The unit price is shown or
 * removed for every row by the flag fixed at construction.
 */
package com.braretix.mobile.saleoffice.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.SecondHouse;
import com.leju.common.lrucache.ImageViewAsyncLoadingTask;
import com.leju.common.util.Utils;

import java.util.ArrayList;

public class SecondHouseAdapter extends BaseAdapter {
	Context mContext = null;
	boolean isShowUnitPrice = false;
	/**
	 * Owned by the adapter; update adds the caller's entries into it rather than keeping the
	 * caller's list.
	 */
	ArrayList<SecondHouse> houses = new ArrayList<SecondHouse>();
	
	public SecondHouseAdapter(Context context, boolean showPrice) {
		mContext = context;
		isShowUnitPrice = showPrice;
	}
	
	/**
	 * Appends and never replaces, so a later page follows the earlier ones; call clear first to
	 * start over.
	 */
	public void update(ArrayList<SecondHouse> houses) {
		this.houses.addAll(houses);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return houses.size();
	}

	@Override
	public SecondHouse getItem(int position) {
		return houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids hold only until clear empties the list.
		return position;
	}
	
	public void clear() {
		houses.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SecondHouse secondHouse = houses.get(position);
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.second_house_houselistitem, null);
		}
		
		//展示的图片
		ImageView picView = (ImageView) convertView.findViewById(R.id.second_list_item_houseimageview);
		// Clears any picture left from the row's previous entry before the async task loads this
		// one, with the default drawable passed as its fallback.
		picView.setImageBitmap(null);
		ImageViewAsyncLoadingTask task = new ImageViewAsyncLoadingTask();
		task.execute(picView,secondHouse.pic, R.drawable.assessment_list_image_default);
		//房源标题
		TextView titTextView = (TextView) convertView.findViewById(R.id.secondhouse_houselist_item_title);
		titTextView.setText(secondHouse.title);
		//房子单价
		TextView priceView = (TextView) convertView.findViewById(R.id.second_houselist_item_price);
		if(this.isShowUnitPrice) {
			priceView.setVisibility(View.VISIBLE);
			String unitPrice = secondHouse.unitPrice;
			priceView.setText("单价："+unitPrice);
			// Start index 3 skips the three-character label, so the range given covers only the
			// price text.
			Utils.StringUitls.setTextIntervalColor(3, priceView.getText().toString().length(), -1358954496, priceView);
		} else {
			priceView.setVisibility(View.GONE);
		}
		
		//房型房间朝向等
		String housestyle = secondHouse.style;
		String direction = secondHouse.direction;
		// Example: direction "S", style "3-room" and are "89m2" give "[S]  3-room  89m2"; a null
		// or empty direction drops the bracket part.
		if(direction != null && !direction.equals("")) {
			housestyle = "["+direction+"]  "+housestyle;
		}
		TextView houseTypeView = (TextView)convertView.findViewById(R.id.second_houselist_item_housestyle);
		houseTypeView.setText(housestyle+"  "+secondHouse.are);
		//总价
		TextView totlePriceView = (TextView)convertView.findViewById(R.id.second_houselist_item_housestotleprice);
		totlePriceView.setText(secondHouse.totlePrice);
		
		
		
		// Tagging the row with its bean lets click handlers read the house straight from the view.
		convertView.setTag(secondHouse);
		return convertView;
	}
}
