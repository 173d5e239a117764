// Stand-in for the unserved kankan wheel library: listener for a changed current item.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	/** 当前项从oldValue变为newValue */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
