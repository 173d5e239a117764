/*
 * Builds a year, month and day picker from three wheels and passes the chosen values to an
 * OnSureListener when the confirm button is tapped. Every constructor inflates the layout and
 * starts the wheels on today's date. Moving the year or month wheel reruns updateDays, which
 * rebuilds the day adapter so the number of days matches that month. Each adapter draws one
 * remembered index in a highlight colour.
 */
package com.obveria.live114shop.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveria.live114shop.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ExpandViewRight extends RelativeLayout implements
		ExpandViewBaseAction, View.OnClickListener {
	private Context context;
	private WheelView day, month, year;
	private List<String> onlyList = new ArrayList<String>();

	public void setList(List<String> onlyList) {
		this.onlyList = onlyList;
	}

	public ExpandViewRight(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public ExpandViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public ExpandViewRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.expand_date, this, true);

		Calendar c = Calendar.getInstance();
		int curDay = c.get(Calendar.DATE);

		month = (WheelView) view.findViewById(R.id.month);
		month.getCurrentItem();
		year = (WheelView) view.findViewById(R.id.year);
		day = (WheelView) view.findViewById(R.id.day);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, month, day);
			}
		};

		// 月
		int curMonth = c.get(Calendar.MONTH);
		// Calendar.MONTH is 0-based, so it indexes this array directly: March gives index 2 and
		// the text "03月".
		String months[] = new String[] { "01月", "02月", "03月", "04月", "05月",
				"06月", "07月", "08月", "09月", "10月", "11月", "12月" };
		monthArrayAdapter = new DateArrayAdapter(context, months, curMonth);
		month.setViewAdapter(monthArrayAdapter);
		month.setCurrentItem(curMonth);
		month.addChangingListener(listener);

		// year
		int curYear = c.get(Calendar.YEAR);
		// Covers 1970 through the current year, so index i shows year 1970 + i. The current year's
		// index, curYear - 1970, is both highlighted and selected.
		yearArrayAdapter = new DateNumericAdapter(context, 1970, curYear,
				curYear - 1970, 0);
		year.setViewAdapter(yearArrayAdapter);
		year.setCurrentItem(curYear - 1970);
		year.addChangingListener(listener);

		// day初始化
		updateDays(year, month, day);
		// updateDays has just rebuilt the day wheel, so today's 1-based date is turned into a
		// 0-based index and applied afterwards. The day wheel itself has no change listener.
		day.setCurrentItem(curDay - 1);
		sure = (TextView) view.findViewById(R.id.sure);
		sure.setOnClickListener(this);
	}

	private DateNumericAdapter dayArrayAdapter;
	private DateNumericAdapter yearArrayAdapter;
	private DateArrayAdapter monthArrayAdapter;
	private TextView sure;

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// The day is set to 1 before the year and month so the date always exists. Under
		// Calendar's default lenient handling, a 31st moved into February would roll into March
		// and give March's length.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, 1970 + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Highlights index today - 1, today's day of month, whichever month the wheels show.
		dayArrayAdapter = new DateNumericAdapter(context, 1, maxDays,
				today - 1, 1);
		day.setViewAdapter(dayArrayAdapter);

		// Keeps the selected day inside the new month. With index 30 (the 31st) and February 2024,
		// maxDays is 29, so the wheel moves to index 28.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	/**
	 * 数字滚轮适配器，高亮指定项
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current, int type) {
			super(context, minValue, maxValue, type);
			this.currentValue = current;
			setTextSize(18);
		}

		/**
		 * getItem records the index just before delegating, so when the parent adapter configures
		 * that item's view, this comparison tells whether it is the highlighted one.
		 */
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;

			setTextSize(18);
		}

		/**
		 * Same highlight rule as in DateNumericAdapter: currentItem is the index being drawn, set
		 * in getItem.
		 */
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	@Override
	public void hide() {

	}

	@Override
	public void show() {

	}

	public interface OnSelectListener {
		public void getValue(String showText, String key);
	}

	private OnSureListener onSureListener;

	public void setOnSureListener(OnSureListener onSureListener) {
		this.onSureListener = onSureListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			// Expects a listener set through setOnSureListener beforehand. It receives the text
			// each adapter shows at its wheel's current index, for example "03月" for month index
			// 2.
			onSureListener.onSureClick(yearArrayAdapter.getItemText(year.getCurrentItem())
					.toString(), monthArrayAdapter.getItemText(
					month.getCurrentItem()).toString(), dayArrayAdapter.getItemText(day.getCurrentItem()).toString());
			break;
		default:
			break;
		}
	}
}
