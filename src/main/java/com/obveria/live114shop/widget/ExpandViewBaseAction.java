/*
 * Declares a show and hide pair for expandable views; ExpandViewRight implements both with empty
 * bodies.
 */
package com.obveria.live114shop.widget;

public interface ExpandViewBaseAction {
	public void hide();

	public void show();
}
