// Stand-in for the JPush SDK (its push server is not here): keeps the alias locally and
// delivers a notification broadcast the way the real service would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	private static final String TAG = "JPush";
	private static boolean debugMode;
	private static String alias;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		// Only logs; the real init starts the push service.
		log("init " + context.getPackageName());
	}

	public static void onResume(Context context) {
		log("onResume");
	}

	public static void onPause(Context context) {
		log("onPause");
	}

	/** 设置别名，主线程回调结果（0为成功） */
	public static void setAlias(Context context, final String newAlias,
			final TagAliasCallback callback) {
		alias = newAlias;
		log("alias " + newAlias);
		// Always reports 0 with no server involved; the real SDK registers the alias remotely and
		// may report failure codes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, newAlias, null);
			}
		});
	}

	public static String getAlias() {
		return alias;
	}

	/** 像推送服务一样发出收到通知的广播 */
	public static void notifyReceived(Context context, String message) {
		String pkg = context.getPackageName();
		Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
		intent.addCategory(pkg);
		intent.setPackage(pkg);
		intent.putExtra(EXTRA_ALERT, message);
		context.sendBroadcast(intent, pkg + ".permission.JPUSH_MESSAGE");
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}
}
