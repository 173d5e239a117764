// Stand-in for the unserved kankan wheel library: the adapter a WheelView reads its rows from.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View cachedView, ViewGroup parent);
}
