/*
 * Robolectric tests for the account screens: the two-step forgotten-password flow opened from
 * login, the second step that sets a new password, and changing the password while logged in. Each
 * test types into views and clicks through ShopTestBase helpers. Refused input is checked by its
 * toast with refused. The last two tests end by logging in with the new password.
 */
package com.obveria.live114shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.obveria.live114shop.activity.ChangePasswordActivity;
import com.obveria.live114shop.activity.ChangePasswordBackActivity;
import com.obveria.live114shop.activity.ForgetPwdActivity;
import com.obveria.live114shop.activity.HomeActivity;
import com.obveria.live114shop.activity.LoginActivity;
import com.obveria.live114shop.application.O2oApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Forgotten password in two steps, and changing the password. */
public class AccountJobsTest extends ShopTestBase {

	/** The SMS code the backend made opens step 2; no, early or wrong codes are refused. */
	@Test
	public void forgotPasswordChecksCodeThenOpensStepTwo() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_forget_password_textview);
		// Robolectric only records a started activity, so the intent the login screen started is
		// replayed into a newly built ForgetPwdActivity.
		Intent intent = shadowOf(login).getNextStartedActivity();
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
		// Asking for a code without a phone number is refused, and so is submitting a typed code
		// before any code was requested.
		refused(forget, R.id.anth_code_button, "手机号不能为空");
		type(forget, R.id.input_telnum, ACCOUNT);
		type(forget, R.id.auth_code, "123456");
		refused(forget, R.id.change__btn, "请先获取验证码");
		click(forget, R.id.anth_code_button);
		waitForToast("验证码已发送");
		// After the send, the button is disabled and shows a 60-second countdown.
		Button send = forget.findViewById(R.id.anth_code_button);
		assertFalse(send.isEnabled());
		assertEquals("60秒", send.getText().toString());
		// The expected code is read from the activity's private okCode field by reflection; it
		// must be exactly six digits.
		Field okCode = ForgetPwdActivity.class.getDeclaredField("okCode");
		okCode.setAccessible(true);
		String code = (String) okCode.get(forget);
		assertTrue(code.matches("\\d{6}"));
		type(forget, R.id.auth_code, "");
		refused(forget, R.id.change__btn, "验证码不能为空");
		type(forget, R.id.auth_code, code);
		// A correct code paired with a different phone number is refused as wrong.
		type(forget, R.id.input_telnum, "13900139000");
		refused(forget, R.id.change__btn, "验证码错误");
		type(forget, R.id.input_telnum, ACCOUNT);
		// The code with one extra digit is refused, so the match is exact rather than a prefix
		// match.
		type(forget, R.id.auth_code, code + "0");
		refused(forget, R.id.change__btn, "验证码错误");
		type(forget, R.id.auth_code, code);
		click(forget, R.id.change__btn);
		// Step two is expected to receive the account in the "id" extra.
		Intent next = waitForStarted(forget);
		assertEquals(ChangePasswordBackActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ACCOUNT, next.getStringExtra("id"));
		assertTrue(ShadowToast.showedToast("验证成功"));
	}

	/** Matching new passwords are saved, and the new one logs in. */
	@Test
	public void stepTwoSavesNewPassword() {
		// Step two is built directly with the "id" extra that step one passes along.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordBackActivity.class).putExtra("id", ACCOUNT);
		ChangePasswordBackActivity back = Robolectric.buildActivity(ChangePasswordBackActivity.class, intent).setup().get();
		refused(back, R.id.change__btn, "新密码不能为空");
		type(back, R.id.change_password, "abc123");
		refused(back, R.id.change__btn, "重复新密码不能为空");
		type(back, R.id.change_password_again, "abc124");
		refused(back, R.id.change__btn, "两次输入的密码不同");
		type(back, R.id.change_password_again, "abc123");
		click(back, R.id.change__btn);
		// Success finishes the screen; logging in with the new password then shows that it took
		// effect.
		waitFor(back::isFinishing);
		logIn(ACCOUNT, "abc123");
	}

	/** Local checks, the backend's refusal, then success logs out to the login screen. */
	@Test
	public void changePasswordLogsOut() {
		logIn();
		// HomeActivity is built first so that the test can check later that a successful change
		// finishes it as well.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		refused(change, R.id.change__btn, "旧密码不能为空");
		type(change, R.id.old_password, "000000");
		type(change, R.id.change_password, "abc123");
		type(change, R.id.change_password_again, "abc124");
		refused(change, R.id.change__btn, "两次输入的密码不同");
		type(change, R.id.change_password_again, "abc123");
		click(change, R.id.change__btn);
		// The wrong old password gets past the local checks; the refusal comes back as a toast,
		// and the screen stays open.
		waitForToast("原密码错误");
		assertFalse(change.isFinishing());
		type(change, R.id.old_password, PASSWORD);
		click(change, R.id.change__btn);
		// Success opens the login screen, finishes this screen and home, and clears the login flag
		// and the user id.
		Intent next = waitForStarted(change);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(change.isFinishing());
		assertTrue(home.isFinishing());
		assertFalse(O2oApplication.getO2oApplicationSPF().readIsLogin());
		assertEquals("", O2oApplication.getO2oApplicationSPF().readUserId());
		logIn(ACCOUNT, "abc123");
	}

	/** Clicks the view: the given toast shows at once and nothing is started. */
	private static void refused(Activity activity, int id, String text) {
		// The toast is read right after the click with no waiting, so each refusal listed must
		// come from a local check with no backend round trip.
		click(activity, id);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
