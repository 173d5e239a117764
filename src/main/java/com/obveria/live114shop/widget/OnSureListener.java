/*
 * Callback carrying the year, month and day texts that ExpandViewRight reads from its wheels.
 */
package com.obveria.live114shop.widget;

public interface OnSureListener {
	public void onSureClick(String year, String month, String day);
}
