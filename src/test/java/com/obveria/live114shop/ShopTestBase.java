package com.obveria.live114shop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obveria.live114shop.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.ShopBackend;

/** Starts a fresh backend replacement for each test and drives the app's main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	public static final String ACCOUNT = "13800138000";
	public static final String PASSWORD = "123456";

	protected ShopBackend backend;

	@Before
	public void startBackend() {
		backend = ShopBackend.startWithProxy();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("condition not reached in time");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Takes each step while the backend holds its answers, lets its request go out, then lets all answer. */
	public void whileBackendWaits(Runnable... steps) {
		synchronized (backend) {
			for (Runnable step : steps) {
				step.run();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			}
		}
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen while the backend is down, then starts it again and pulls the list down. */
	public <T extends Activity> T openOfflineThenPull(Class<T> screen, int listId) {
		backend.stop();
		T activity = Robolectric.buildActivity(screen).setup().get();
		waitForToast("网络连接失败");
		backend = ShopBackend.startWithProxy();
		pullDown(activity.findViewById(listId));
		return activity;
	}

	/** Drags the list down by 400 px and lets go. */
	public static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, i == 0 ? 10 : 410, 0));
		}
	}

	/** Waits for the next activity that the given one starts. */
	public static Intent waitForStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits until a toast with this text was shown. */
	public static void waitForToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	/** Logs in with the seed account through the login screen, as a user does. */
	public static void logIn(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, account);
		type(login, R.id.login_password, password);
		click(login, R.id.login__btn);
		waitForStarted(login);
	}

	public static void logIn() {
		logIn(ACCOUNT, PASSWORD);
	}
}
