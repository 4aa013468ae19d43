/*
 * Feeds a Gallery-style widget with center-cropped images from an array of gallery items. The
 * array can be swapped through updateDatas, which notifies the widget so that it asks again for
 * count and views. getView reuses a view when one is handed back, reads the item through getItem's
 * range check, and starts an async load of the item's picture with a default drawable.
 */
package com.braretix.mobile.saleoffice.newhouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.newhouse.bean.GalleryBean;
import com.leju.common.lrucache.ImageViewAsyncLoadingTask;

public class GalleryAdapter extends BaseAdapter {

	private Context mContext;
	private GalleryBean.ItemBean[] mDatas;

	public GalleryAdapter(Context context, GalleryBean.ItemBean[] datas) {
		mContext = context;
		mDatas = datas;
	}

	/**
	 * A null array is replaced with an empty one, so getCount and getItem never see null after
	 * this call. Only then is the widget told to refresh.
	 */
	public void updateDatas(GalleryBean.ItemBean[] datas) {
		mDatas = datas;
		if (mDatas == null) {
			mDatas = new GalleryBean.ItemBean[0];
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.length;
	}

	@Override
	public Object getItem(int position) {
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
			// CENTER_CROP keeps the aspect ratio, fills the view and clips whatever overflows.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			imageView = (ImageView) convertView;
		}
		// For a position outside the array, getItem returns null and the view is returned without
		// a new tag or image load.
		Object item = getItem(position);
		if (item != null) {
			GalleryBean.ItemBean bean = (GalleryBean.ItemBean) item;
			imageView.setTag(item);
			new ImageViewAsyncLoadingTask().execute(imageView, bean.pic,
					R.drawable.newhouse_building_info_banner_default);
		}
		return imageView;
	}

}
