/*
 * Supplies a Gallery-style widget with one full-size image per entry of a fixed banner array. The
 * constructor keeps the array as given and nothing replaces it later, so getCount, getItem and
 * getView all read it directly. Each view is created once, reused when the widget hands it back,
 * and gets its picture loaded asynchronously from the banner's pic value, with a default drawable
 * shown meanwhile.
 */
package com.braretix.mobile.saleoffice.newhouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.newhouse.bean.BuildingDetailBean;
import com.leju.common.lrucache.ImageViewAsyncLoadingTask;

public class BannerAdapter extends BaseAdapter {

	private Context mContext;
	private BuildingDetailBean.Banner[] mDatas;

	public BannerAdapter(Context context, BuildingDetailBean.Banner[] datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.length;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position, such as -1 or the array length, gives null instead of an
		// exception.
		return (position >= 0 && position < mDatas.length) ? mDatas[position]
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			// FIT_XY stretches the picture to fill the whole view, so its aspect ratio is not
			// kept.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			imageView = (ImageView) convertView;
		}
		// The tag lets code that holds only the view find the banner it now shows.
		imageView.setTag(mDatas[position]);
		new ImageViewAsyncLoadingTask().execute(imageView,
				mDatas[position].pic, R.drawable.newhouse_building_info_banner_default);
		return imageView;
	}

}
