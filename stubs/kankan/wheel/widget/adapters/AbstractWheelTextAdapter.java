// Stand-in for the unserved kankan wheel library: base adapter showing each item as a TextView.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private int textSize = 24;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** 文字大小（sp） */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** 第index项的文字 */
	public abstract CharSequence getItemText(int index);

	protected void configureTextView(TextView view) {
		// The colour is fixed here, while the real adapter uses a text colour that can be set.
		view.setTextColor(0xFF585858);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
	}

	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView
				: new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}
}
