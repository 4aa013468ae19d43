/*
 * Stand-in for the outside widget library's pull-to-refresh list (leju.common.widget): a ListView
 * whose header starts a refresh when pulled down from the top.
 */
package leju.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class PushRefreshListView extends ListView {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_REFRESHING = 1;

	public interface OnRefreshListener {
		public void onRefreshing();

		public void onRefreshStateChange(View refreshView, int oldState, int newState);
	}

	private OnRefreshListener mListener;
	private TextView mRefreshView;
	private int mState = STATE_NORMAL;
	private float mDownY = -1;

	public PushRefreshListView(Context context) {
		super(context);
	}

	public PushRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setDefaultRefreshView() {
		mRefreshView = new TextView(getContext());
		mRefreshView.setGravity(Gravity.CENTER);
		mRefreshView.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
		mRefreshView.setText("下拉刷新");
		addHeaderView(mRefreshView, null, false);
	}

	public void doRefresh() {
		setState(STATE_REFRESHING, "正在刷新...");
		if (mListener != null) mListener.onRefreshing();
	}

	public void onRefreshComplete() {
		setState(STATE_NORMAL, "下拉刷新");
	}

	private void setState(int state, String text) {
		int old = mState;
		mState = state;
		if (mRefreshView != null) mRefreshView.setText(text);
		if (mListener != null && old != state) mListener.onRefreshStateChange(mRefreshView, old, state);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				if (mDownY >= 0 && mState == STATE_NORMAL && mRefreshView != null
						&& ev.getY() - mDownY > mRefreshView.getHeight()) {
					doRefresh();
				}
				mDownY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
