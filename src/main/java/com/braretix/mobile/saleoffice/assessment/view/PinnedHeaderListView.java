/*
 * Draws a header view over the top of a list and shows or hides it by asking the adapter about the
 * first visible position. The header is measured and laid out with the list but never added as a
 * child; dispatchDraw paints it after the rows when it is visible. Both scrolling and each layout
 * pass call configureHeaderView, so the header follows the first visible item. An adapter that
 * does not implement PinnedHeaderAdapter leaves the header hidden.
 */
package com.braretix.mobile.saleoffice.assessment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部悬浮头的列表：滚动时按第一条可见项向 adapter 询问是否显示悬浮头
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	public interface PinnedHeaderAdapter {
		/** 0 不显示悬浮头，1 显示 */
		public int getPinnedHeaderState(int position);

		/**
		 * Called only when the state is 1, and this list always passes alpha 255.
		 */
		public void configurePinnedHeader(View header, int position, int alpha);
	}

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;

	public PinnedHeaderListView(Context context) {
		super(context);
		// The list listens to its own scroll, so setting another OnScrollListener on it would stop
		// the header updates.
		setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (view.getLayoutParams() == null) {
			// The header is never added as a child, so it needs layout params here for
			// measureChild to read.
			view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		mHeaderView.setVisibility(View.GONE);
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter leaves mAdapter null, which makes configureHeaderView do nothing.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// Placed at the list's top-left at its measured size, whatever the scroll offset.
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	private void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		if (mAdapter.getPinnedHeaderState(position) == 1) {
			mAdapter.configurePinnedHeader(mHeaderView, position, 255);
			mHeaderView.setVisibility(View.VISIBLE);
		} else {
			mHeaderView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mHeaderView.getVisibility() == View.VISIBLE) {
			// Drawn after the rows so it appears above them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
