/*
 * A horizontal bar of equally wide toggles, one per title, where toggle i opens view i in a popup
 * below the bar. At most one popup is open at a time, because open first closes the current one
 * through onPressBack. mOpen holds the open index, or -1 when none is open. Views implementing
 * ExpandViewBaseAction are told when they are shown and hidden.
 */
package com.obveria.live114shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * 列表上方的筛选栏：每个标签打开自己的下拉视图
 */
public class ExpandTabView extends LinearLayout {
	/** 由调用方设置 */
	public boolean isRight;
	private ArrayList<ToggleButton> mToggles = new ArrayList<ToggleButton>();
	private ArrayList<View> mViews = new ArrayList<View>();
	private PopupWindow mPopup;
	/** 当前打开的标签 */
	private int mOpen = -1;
	private int mPadding;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** 标签的内边距 */
	public void setMyPadding(int padding) {
		mPadding = padding;
	}

	/**
	 * 设置标签的标题、下拉视图和背景
	 */
	public void setValue(ArrayList<String> titles, ArrayList<View> views,
			ArrayList<Integer> drawables, boolean flag) {
		// Closes any open popup while mToggles and mViews still hold the old entries, since
		// onPressBack indexes both by mOpen.
		onPressBack();
		removeAllViews();
		mToggles.clear();
		// views and drawables must have at least as many entries as titles, matched by index.
		mViews = views;
		for (int i = 0; i < titles.size(); i++) {
			final int position = i;
			final ToggleButton toggle = new ToggleButton(getContext());
			toggle.setBackgroundResource(drawables.get(i));
			toggle.setPadding(mPadding, mPadding, mPadding, mPadding);
			setToggleText(toggle, titles.get(i));
			toggle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ToggleButton flips its checked state before onClick runs, so a checked
					// toggle here means the user just turned this tab on.
					if (toggle.isChecked()) {
						open(position);
					} else {
						onPressBack();
					}
				}
			});
			// Width 0 with weight 1 splits the bar evenly, so three tabs each get a third.
			addView(toggle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			mToggles.add(toggle);
		}
	}

	private void open(int position) {
		onPressBack();
		View view = mViews.get(position);
		// A view can have only one parent, so it is detached from any earlier popup container
		// before the new window takes it.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Not focusable, so the Back key reaches the hosting activity, which can call onPressBack
		// and use its result.
		mPopup.setFocusable(false);
		mPopup.showAsDropDown(this);
		mOpen = position;
		mToggles.get(position).setChecked(true);
		if (view instanceof ExpandViewBaseAction) {
			((ExpandViewBaseAction) view).show();
		}
	}

	/**
	 * 关闭打开的下拉视图
	 * 
	 * @return 有打开的视图时返回 true
	 */
	public boolean onPressBack() {
		if (mPopup == null) {
			return false;
		}
		mPopup.dismiss();
		mPopup = null;
		mToggles.get(mOpen).setChecked(false);
		View view = mViews.get(mOpen);
		mOpen = -1;
		if (view instanceof ExpandViewBaseAction) {
			((ExpandViewBaseAction) view).hide();
		}
		return true;
	}

	public String getTitle(int position) {
		return mToggles.get(position).getText().toString();
	}

	public void setTitle(String title, int position) {
		setToggleText(mToggles.get(position), title);
	}

	/**
	 * The on and off text are the same, so the label stays the title in either state.
	 */
	private void setToggleText(ToggleButton toggle, String title) {
		toggle.setTextOn(title);
		toggle.setTextOff(title);
		toggle.setText(title);
	}
}
