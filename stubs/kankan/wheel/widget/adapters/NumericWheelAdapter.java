// Stand-in for the unserved kankan wheel library: numbers from minValue to maxValue.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * type 0：年（如"2026年"）；type 1：两位数的日（如"05日"）
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private int minValue;
	private int maxValue;
	private int type;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, int type) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.type = type;
	}

	@Override
	public CharSequence getItemText(int index) {
		int value = minValue + index;
		if (type == 0) {
			return value + "年";
		}
		return (value < 10 ? "0" : "") + value + "日";
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
