// Stand-in for the unserved Trinea common library: only the member the app calls.
package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 只显示一个Toast，新的替换旧的
 */
public class ToastOnly {
	private static Toast toast;

	public static void show(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}
}
