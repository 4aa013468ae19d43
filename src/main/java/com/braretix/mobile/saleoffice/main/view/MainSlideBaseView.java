/*
 * Lays out its children side by side and moves them together by scrolling itself; the children are
 * never re-laid-out to slide. mCurrentScreen selects the resting scroll offset through
 * targetScrollX, which both onLayout and snap read. snap animates toward that offset with the
 * Scroller, and the mScroll runnable reposts itself every frame. On the home screen, horizontal
 * drags are intercepted and scroll the content within ±(width − strip); on release, a
 * one-third-width threshold picks the screen. While a panel is open, only touches on the visible
 * strip are handled. showPanel decides which of the parent's first two children shows underneath.
 */
package com.braretix.mobile.saleoffice.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 首页滑动容器：子 view 横向排列，首尾两个（边缘阴影）在可见宽度之外。
 * 父布局依次放左侧面板、右侧面板和本 view；向一侧滑开时露出下面对应的面板，本 view 留一条在屏幕上。
 */
public class MainSlideBaseView extends ViewGroup {
	/** 1 左侧面板打开，2 右侧面板打开，3 显示首页 */
	protected int mCurrentScreen = 3;
	/**
	 * Drives the snap animation; mScroll reads its current x on each frame.
	 */
	private Scroller mScroller;
	/**
	 * The 60dp strip converted to pixels in init; this much of the view stays on screen while a
	 * panel is open.
	 */
	private int mStripWidth;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * Reposts itself on every animation frame until computeScrollOffset returns false. snap
	 * removes any pending copy first, so only one chain runs at a time.
	 */
	private final Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};

	public MainSlideBaseView(Context context) {
		super(context);
		init(context);
	}

	public MainSlideBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		// At display density 2.0, this gives 120 px.
		mStripWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				context.getResources().getDisplayMetrics());
		// A horizontal move must exceed this distance before onInterceptTouchEvent takes the
		// gesture.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The first and last children are measured at their own LayoutParams width, taken as
			// an exact size; every child between them is as wide as this view.
			boolean edge = i == 0 || i == getChildCount() - 1;
			int childWidth = edge ? child.getLayoutParams().width : width;
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Starts at minus the first child's width, so the first child ends at x 0 and the second
		// child fills [0, width).
		int x = getChildCount() > 0 ? -getChildAt(0).getMeasuredWidth() : 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Jumps to the target only when no animation is running, so a relayout during a snap does
		// not cut it short.
		if (mScroller.isFinished()) {
			scrollTo(targetScrollX(), 0);
		}
	}

	private int targetScrollX() {
		// With width 1080 and strip 120, open is 960: screen 1 scrolls to -960 (content moved
		// right, revealing the left panel), screen 2 to 960, and screen 3 to 0.
		int open = getWidth() - mStripWidth;
		return mCurrentScreen == 1 ? -open : mCurrentScreen == 2 ? open : 0;
	}

	public void snapToLeftScreen() {
		mCurrentScreen = 1;
		// showPanel(0) makes the parent's child 0 visible and child 1 invisible, before the
		// animation starts.
		showPanel(0);
		snap();
	}

	public void snapToRightScreen() {
		mCurrentScreen = 2;
		showPanel(1);
		snap();
	}

	public void snapToDestination() {
		mCurrentScreen = 3;
		snap();
	}

	private void snap() {
		// Stops any running animation, so startScroll begins from the current scroll position.
		mScroller.forceFinished(true);
		int dx = targetScrollX() - getScrollX();
		// The duration in ms equals the distance in px, capped at 500: dx -960 lasts 500 ms, dx
		// 200 lasts 200 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 500));
		removeCallbacks(mScroll);
		postOnAnimation(mScroll);
	}

	private void showPanel(int index) {
		if (getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) getParent();
			// Only the parent's first two children count as panels; this view is skipped if it is
			// one of them.
			for (int i = 0; i < 2 && i < parent.getChildCount(); i++) {
				if (parent.getChildAt(i) != this) {
					parent.getChildAt(i).setVisibility(i == index ? VISIBLE : INVISIBLE);
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				return false;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mDownX);
				// Takes the gesture only on the home screen, and only when the move is past the
				// slop and more horizontal than vertical.
				return mCurrentScreen == 3 && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		if (mCurrentScreen != 3) {
			// 面板打开时只处理首页露出的那一条，点在面板上的事件交给下面的面板
			boolean onStrip = mCurrentScreen == 1 ? x >= getWidth() - mStripWidth : x <= mStripWidth;
			if (!onStrip) {
				return false;
			}
			// Lifting a finger on the strip closes the panel. Returning true for DOWN and MOVE
			// keeps the rest of the gesture coming here.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				snapToDestination();
			}
			return true;
		}
		int open = getWidth() - mStripWidth;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// The offset is down x minus current x, clamped to ±open. Dragging right by 300
				// gives -300, which shows the left panel.
				int scrollX = (int) Math.max(-open, Math.min(open, mDownX - x));
				// The drag sign picks the panel; a scrollX of exactly 0 picks the right one (index
				// 1).
				showPanel(scrollX < 0 ? 0 : 1);
				scrollTo(scrollX, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// With width 1080, a scroll below -360 opens the left panel, a scroll above 360
				// opens the right one, and anything else returns home.
				if (getScrollX() < -getWidth() / 3) {
					snapToLeftScreen();
				} else if (getScrollX() > getWidth() / 3) {
					snapToRightScreen();
				} else {
					snapToDestination();
				}
				break;
		}
		return true;
	}
}
