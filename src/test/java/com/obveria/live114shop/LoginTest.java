/*
 * Login screen tests. The seeded account logs in, opens HomeActivity and finishes the login
 * screen, and the profile fields and push alias are stored. Blank fields are refused locally. A
 * wrong password shows the backend's message and saves no login.
 */
package com.obveria.live114shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.obveria.live114shop.activity.HomeActivity;
import com.obveria.live114shop.activity.LoginActivity;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.application.O2oApplicationSPF;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in. */
public class LoginTest extends ShopTestBase {

	@Test
	public void seedAccountLogsInAndSavesTheProfile() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, ACCOUNT);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login__btn);
		Intent next = waitForStarted(login);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());

		O2oApplicationSPF spf = O2oApplication.getO2oApplicationSPF();
		assertTrue(spf.readIsLogin());
		// The saved fields come from the backend's login answer, not from what was typed, apart
		// from the account.
		assertEquals("1", spf.readUserId());
		assertEquals("一一四小店", spf.readCenterName());
		assertEquals(ACCOUNT, spf.readLoginAccount());
		assertEquals("http://manager.shop-backend.example/pic/shop.png", spf.readHeadPic());
		// The push alias is set later than the saved fields, so it is polled for.
		waitFor(() -> "shop_1".equals(JPushInterface.getAlias()));
	}

	@Test
	public void emptyFieldsSendNothingAndAWrongPasswordShowsTheBackendsMessage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login__btn);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_username, ACCOUNT);
		// A password made only of spaces is refused as empty, so the check ignores surrounding
		// whitespace.
		type(login, R.id.login_password, "  ");
		click(login, R.id.login__btn);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// No dialog appeared for either refusal.
		assertNull(ShadowDialog.getLatestDialog());

		type(login, R.id.login_password, "000000");
		click(login, R.id.login__btn);
		// Only a well-formed attempt reaches the backend, whose error text is shown as the toast.
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(O2oApplication.getO2oApplicationSPF().readIsLogin());
	}
}
