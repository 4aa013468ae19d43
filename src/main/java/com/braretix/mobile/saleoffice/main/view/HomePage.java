/*
 * Lays adapter views out as pages of a 3 by 3 grid placed side by side horizontally, and lets the
 * user swipe between pages. Dragging scrolls directly; on release snapToScreen picks a page and
 * animates there with a Scroller stepped by mSettle on each frame, and the listener learns the
 * page when that animation ends or when setToScreen jumps. Children are built once in setAdapter,
 * so later adapter changes need another setAdapter call.
 */
package com.braretix.mobile.saleoffice.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

/**
 * 首页模块的分页网格：每页 3 列 3 行，横向滑动翻页
 */
public class HomePage extends ViewGroup {
	private static final int COLUMNS = 3;
	private static final int ROWS = 3;

	public interface ScrollListener {
		public void onScrollFinishied(int totalScreen, int currentScreen);
	}

	private Scroller mScroller;
	private ScrollListener mScrollListener;
	private int mCurScreen;
	private int mTouchSlop;
	private float mDownX;
	private float mLastX;
	/**
	 * Steps the scroller once per frame and reposts itself until the scroll finishes, then reports
	 * the page.
	 */
	private final Runnable mSettle = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			} else {
				notifyScrollFinished();
			}
		}
	};

	public HomePage(Context context) {
		super(context);
		init(context);
	}

	public HomePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setScrollListener(ScrollListener listener) {
		mScrollListener = listener;
	}

	public void setAdapter(BaseAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as the recycled view makes the adapter build a new view for each item.
			addView(adapter.getView(i, null, this));
		}
	}

	public int getTotalScreen() {
		// Ceiling division: 10 children give (10 + 8) / 9 = 2 pages, 9 give 1, and 0 give 0.
		return (getChildCount() + COLUMNS * ROWS - 1) / (COLUMNS * ROWS);
	}

	public void setToScreen(int screen) {
		mScroller.forceFinished(true);
		// With no children the upper bound is -1, and the max with 0 keeps the page at 0.
		mCurScreen = Math.max(0, Math.min(screen, getTotalScreen() - 1));
		scrollTo(mCurScreen * getWidth(), 0);
		notifyScrollFinished();
	}

	private void snapToScreen(int screen) {
		mCurScreen = Math.max(0, Math.min(screen, getTotalScreen() - 1));
		int dx = mCurScreen * getWidth() - getScrollX();
		// Duration is twice the distance in pixels, capped at 600 ms; for example, 200 px takes
		// 400 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
		// Removing any queued runnable first keeps a single stepper running when a snap starts
		// mid-animation.
		removeCallbacks(mSettle);
		postOnAnimation(mSettle);
	}

	private void notifyScrollFinished() {
		if (mScrollListener != null) {
			mScrollListener.onScrollFinishied(getTotalScreen(), mCurScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Each child gets exactly a third of the width and of the height, whatever size it asks
		// for.
		int childWidth = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height / ROWS, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int cellWidth = width / COLUMNS;
		int cellHeight = (b - t) / ROWS;
		for (int i = 0; i < getChildCount(); i++) {
			int page = i / (COLUMNS * ROWS);
			int cell = i % (COLUMNS * ROWS);
			// Each page is offset by a full width; with width 900, child 10 is page 1, cell 1, so
			// left = 900 + 300 = 1200.
			int left = page * width + (cell % COLUMNS) * cellWidth;
			int top = (cell / COLUMNS) * cellHeight;
			getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
		}
		// Realigning only when idle keeps a relayout from cutting off a running snap, while a size
		// change still lands on the current page.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Takes the gesture from the children only after the finger moves past the touch
				// slop, so small movements still reach the tapped child.
				return Math.abs(ev.getX() - mDownX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = x;
				mScroller.forceFinished(true);
				break;
			case MotionEvent.ACTION_MOVE:
				int max = (getTotalScreen() - 1) * getWidth();
				// Follows the finger but clamps to the first and last page, so dragging never
				// shows space outside them.
				scrollTo((int) Math.max(0, Math.min(max, getScrollX() + mLastX - x)), 0);
				mLastX = x;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float dx = x - mDownX;
				// Moving more than a quarter of the width from the down point flips one page; on a
				// 1080 px view, a 300 px left swipe goes to the next page and a 200 px swipe snaps
				// back.
				if (dx < -getWidth() / 4) {
					snapToScreen(mCurScreen + 1);
				} else if (dx > getWidth() / 4) {
					snapToScreen(mCurScreen - 1);
				} else {
					snapToScreen(mCurScreen);
				}
				break;
		}
		// Consuming every event keeps the rest of the gesture coming here once it has been
		// intercepted.
		return true;
	}
}
