/*
 * A vertical LinearLayout that puts a TextView header, hidden at height 0, above a child view
 * built by the subclass. Dragging down from the child's top grows the header, and releasing far
 * enough tells the listener to refresh. When the subclass reports that the last row is visible,
 * the listener is told to load more instead. The touch path runs from onInterceptTouchEvent, which
 * claims a downward drag, to onTouchEvent, which sizes the header and decides on release. The
 * caller ends each cycle with onPullDownRefreshComplete or onPullUpRefreshComplete. mRefreshing
 * blocks scroll loads, and listener calls run on the main looper.
 */
package com.obveria.pullrefresh.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、滚动加载的容器：上面是提示头，下面是可刷新的控件
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private TextView mHeader;
	private T mRefreshableView;
	private OnRefreshListener<T> mListener;
	/**
	 * Bound to the main looper, so the posted refresh and load runnables run on the UI thread
	 * wherever doPullRefreshing is called from.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mPullRefreshEnabled = true;
	private boolean mScrollLoadEnabled;
	private boolean mHasMoreData = true;
	/** 正在下拉刷新 */
	private boolean mRefreshing;
	/** 正在滚动加载 */
	private boolean mLoading;
	private boolean mDragging;
	private float mDownX, mDownY;
	private int mHeaderHeight, mTouchSlop;
	/**
	 * mHint is the header's status line and mLabel the optional last-updated text; updateHeader
	 * joins the two.
	 */
	private CharSequence mHint = "下拉刷新", mLabel = "";

	private final Runnable mRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			startRefreshing();
		}
	};

	private final Runnable mLoadRunnable = new Runnable() {
		@Override
		public void run() {
			if (mListener != null) {
				mListener.onPullUpToRefresh(PullToRefreshBase.this);
			}
		}
	};

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The full header height is 60 dp in pixels, e.g. 120 px at density 2. A drag has to open
		// the header at least this far to start a refresh.
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		// The header gets height 0 and the refreshable view gets weight 1, so the view fills all
		// the space until a drag or refresh opens the header.
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		updateHeader();
	}

	/** 创建可刷新的控件 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 控件是否已滚到顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 最后一行是否可见 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	/**
	 * 延时后开始下拉刷新，下拉被禁用时也会刷新；smoothScroll 不做动画
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// The pending runnable is removed first, so repeated calls within the delay start only one
		// refresh, timed from the last call.
		mHandler.removeCallbacks(mRefreshRunnable);
		mHandler.postDelayed(mRefreshRunnable, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		// Also reached when a drag is released short of full height; it collapses the header and
		// restores the pull hint.
		mRefreshing = false;
		setHeaderHeight(0);
		mHint = "下拉刷新";
		updateHeader();
	}

	public void onPullUpRefreshComplete() {
		mLoading = false;
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mLabel = label;
		updateHeader();
	}

	/** 最后一行可见时由子类调用，满足条件就滚动加载一次 */
	protected void onLastRowVisible() {
		// A load needs scroll loading on, more data, no load or refresh running, and the
		// subclass's check. mLoading stays true until onPullUpRefreshComplete, so the frequent
		// scroll callbacks post at most one load.
		if (mScrollLoadEnabled && mHasMoreData && !mLoading && !mRefreshing
				&& isReadyForPullUp()) {
			mLoading = true;
			mHandler.post(mLoadRunnable);
		}
	}

	private void startRefreshing() {
		mRefreshing = true;
		// A refresh reloads from the start, so later pages count as available again until the
		// caller says otherwise.
		mHasMoreData = true;
		setHeaderHeight(mHeaderHeight);
		mHint = "正在加载...";
		updateHeader();
		if (mListener != null) {
			mListener.onPullDownToRefresh(this);
		}
	}

	private void setHeaderHeight(int height) {
		// The existing LayoutParams are changed in place; onTouchEvent later reads this height
		// back to decide whether to refresh.
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}

	private void updateHeader() {
		// A null or empty label shows the hint alone; otherwise the hint, a newline and the
		// last-updated label.
		mHeader.setText(mLabel == null || mLabel.length() == 0 ? mHint : mHint
				+ "\n最后更新：" + mLabel);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes the rest of the gesture away from the child, so once mDragging is
		// set every later event goes to onTouchEvent.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is measured from the last ACTION_DOWN. With a slop of 16, moving 20 px down and 5
			// px sideways is claimed, but 20 down and 25 sideways is not.
			float dy = ev.getY() - mDownY;
			// 只拦截在顶部向下的竖直拖动
			if (mPullRefreshEnabled && !mRefreshing && dy > mTouchSlop
					&& dy > Math.abs(ev.getX() - mDownX) && isReadyForPullDown()) {
				mDragging = true;
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Returning true on DOWN only when a pull is possible is what keeps the following MOVE
			// and UP events coming here.
			return mPullRefreshEnabled && !mRefreshing && isReadyForPullDown();
		case MotionEvent.ACTION_MOVE:
			if (!mPullRefreshEnabled || mRefreshing) {
				return false;
			}
			mDragging = true;
			// The header follows half the finger distance, and upward moves clamp to 0. For
			// example, 300 px down gives a 150 px header, which is at least 120 px, so the hint
			// switches to release.
			int height = (int) Math.max(0, (ev.getY() - mDownY) / 2);
			setHeaderHeight(height);
			mHint = height >= mHeaderHeight ? "松开刷新" : "下拉刷新";
			updateHeader();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mDragging) {
				return false;
			}
			mDragging = false;
			// The decision uses the header height the last MOVE set, not the raw finger distance.
			if (mHeader.getLayoutParams().height >= mHeaderHeight) {
				startRefreshing();
			} else {
				onPullDownRefreshComplete();
			}
			return true;
		}
		return false;
	}
}
