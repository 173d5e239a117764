// Stand-in for the unserved zcx widget utility library: only the member the app calls.
package cn.zcx.android.widget.util;

public class MatcherUtils {
	/** 既不为null也不为空 */
	public static boolean isNotNull(String s) {
		return s != null && s.length() > 0;
	}
}
