/*
 * Drives HomeActivity. The bottom radio buttons switch the embedded tab activity, and a
 * RECEIVER_FLAG broadcast jumps to the order tab. Back exits only when pressed twice in quick
 * succession. A new-order push switches a running home to the order tab, or starts HomeActivity
 * from the application once home is gone. The exit goes through System.exit and is trapped by a
 * temporary SecurityManager.
 */
package com.obveria.live114shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.obveria.live114shop.activity.HomeActivity;
import com.obveria.live114shop.activity.MerchantCenterActivity;
import com.obveria.live114shop.activity.OrderProcessingActivity;
import com.obveria.live114shop.activity.SalesStatisticsActivity;
import com.obveria.live114shop.activity.VerifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;

import cn.jpush.android.api.JPushInterface;

/** The home tabs, the order-tab broadcast, Back twice to exit, the new-order push. */
public class HomeTabsTest extends ShopTestBase {

	/** The bottom buttons pick the tabs, the broadcast opens the order tab, Back twice exits. */
	@Test
	public void bottomButtonsBroadcastAndBackTwiceExits() throws Exception {
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		RadioGroup buttons = (RadioGroup) home.findViewById(R.id.main_buttom_tabbar_group);
		Class<?>[] tabs = { VerifyActivity.class, OrderProcessingActivity.class,
				SalesStatisticsActivity.class, MerchantCenterActivity.class };
		// The clicks run in a mixed order so that each check sees a real switch; button i maps to
		// tabs[i].
		for (int i : new int[] { 2, 1, 3, 0 }) {
			buttons.getChildAt(i).performClick();
			assertEquals(tabs[i], home.getCurrentActivity().getClass());
		}
		home.sendBroadcast(new Intent(HomeActivity.RECEIVER_FLAG));
		waitFor(() -> home.getCurrentActivity() instanceof OrderProcessingActivity);

		back(home);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		Field touchTime = HomeActivity.class.getDeclaredField("touchTime");
		touchTime.setAccessible(true);
		// Moving the stored touchTime 3000 ms back makes the next Back count as a first press
		// again, so it shows the toast and the activity keeps running.
		touchTime.setLong(home, touchTime.getLong(home) - 3000);
		// The reset makes the following assertion see a new toast rather than the one left from
		// the first press.
		ShadowToast.reset();
		back(home);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		int[] exit = { -1 };
		SecurityManager old = System.getSecurityManager();
		// The replacement allows every permission except exit. checkExit records the status and
		// throws, so the JVM keeps running and the exit shows up as a SecurityException from back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			assertThrows(SecurityException.class, () -> back(home));
		} finally {
			// Restoring in finally keeps the real SecurityManager for later tests even when the
			// assertion fails.
			System.setSecurityManager(old);
		}
		assertEquals(0, exit[0]);
		assertTrue(home.isFinishing());
	}

	/** A new-order push switches a running app to the order tab, else opens it. */
	@Test
	public void pushSwitchesToOrdersOrStartsHome() {
		logIn();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		JPushInterface.notifyReceived(home, "您有新订单");
		waitFor(() -> home.getCurrentActivity() instanceof OrderProcessingActivity);

		// With home destroyed, no running screen can switch tabs, so the push is expected to start
		// HomeActivity from the application context.
		controller.pause().stop().destroy();
		JPushInterface.notifyReceived(RuntimeEnvironment.getApplication(), "您有新订单");
		Intent started = startedFrom(RuntimeEnvironment.getApplication());
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
	}

	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static Intent startedFrom(Application app) {
		Intent[] next = new Intent[1];
		// The intent is assigned inside the lambda, because each getNextStartedActivity call
		// removes the intent it returns.
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}
}
