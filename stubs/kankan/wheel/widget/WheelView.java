// Stand-in for the unserved kankan wheel library: a compact wheel showing the current item
// and two neighbours on each side; a vertical drag of one row height moves one item.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
	/** 可见行数，当前项在中间 */
	private static final int VISIBLE_ITEMS = 5;
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastY;

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = clamp(currentItem);
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * The animated flag is ignored and an out-of-range index is clamped to the nearest end; the
	 * real kankan wheel scrolls when animated and ignores such an index unless cyclic.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		index = clamp(index);
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuild();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int clamp(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		return Math.max(0, Math.min(index, count - 1));
	}

	/** 重建可见行：当前项不透明，邻项半透明，范围外的行不可见 */
	private void rebuild() {
		removeAllViews();
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			boolean inRange = i >= 0 && i < count;
			View item = viewAdapter.getItem(inRange ? i : currentItem, null, this);
			item.setVisibility(inRange ? VISIBLE : INVISIBLE);
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	/**
	 * Drags move whole items only, with no fling or settling scroll as in the real wheel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int itemHeight = getHeight() / VISIBLE_ITEMS;
			if (itemHeight <= 0) {
				itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
			}
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				lastY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
