/*
 * Walks the launch path as a user sees it: the splash opens the home screen after 3 s, the home
 * screen sends a user who is not logged in to the login screen, and logging in opens the home tabs
 * with a VerifyActivity as the "first" tab child. show prints each screen's visible texts, and a
 * second test checks that leaving the splash early opens nothing.
 */
package com.obveria.live114shop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveria.live114shop.activity.HomeActivity;
import com.obveria.live114shop.activity.LoginActivity;
import com.obveria.live114shop.activity.StartActivity;
import com.obveria.live114shop.activity.VerifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * README's start command: starts the app from its launcher screen against the backend
 * replacement, logs in with the seed account and prints what each screen shows.
 */
public class StartAppTest extends ShopTestBase {

	@Test
	public void splashThenLoginThenHomeTabs() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		show("splash", start);
		// At 2.9 s the splash has started nothing; 100 ms more reaches the 3 s mark, and the home
		// screen is started.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(start).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent home = shadowOf(start).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(start.isFinishing());

		HomeActivity notLoggedIn = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		// With no login, the home screen starts the login screen and finishes itself.
		Intent login = shadowOf((Activity) notLoggedIn).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(notLoggedIn.isFinishing());

		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		show("login", loginActivity);
		type(loginActivity, R.id.login_username, ACCOUNT);
		type(loginActivity, R.id.login_password, PASSWORD);
		click(loginActivity, R.id.login__btn);
		Intent next = waitForStarted(loginActivity);
		HomeActivity tabs = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		assertFalse(tabs.isFinishing());
		Activity verify = tabs.getLocalActivityManager().getActivity("first");
		assertTrue(verify instanceof VerifyActivity);
		show("home tabs", tabs);
	}

	/** Back on the splash leaves the app: the home screen does not open 3 s later. */
	@Test
	public void backOnSplashOpensNothing() {
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
		splash.get().onBackPressed();
		// Tearing the splash down before the clock moves checks that the delayed start goes with
		// it.
		splash.pause().stop().destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	/** Prints the texts that a screen shows. */
	private static void show(String screen, Activity activity) {
		StringBuilder shown = new StringBuilder();
		collect(activity.getWindow().getDecorView(), shown);
		System.out.println("[" + screen + "]" + shown);
	}

	private static void collect(View view, StringBuilder shown) {
		// Invisible views are skipped along with all their children, so hidden texts are not
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Each non-empty text is preceded by " | ", so a line reads like "[login] | text |
			// text".
			shown.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
