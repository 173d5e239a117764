/*
 * Tests the verify tab's keypad and the result screen it opens for a code. verifyTab logs in and
 * returns the tab's verify child, and started waits for the next intent any screen starts. verify
 * types a code, presses the verify button and builds the result screen from that intent. The tests
 * chain these helpers, reusing one verify tab across several codes.
 */
package com.obveria.live114shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obveria.live114shop.activity.HomeActivity;
import com.obveria.live114shop.activity.VerifyResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The verify keypad and confirming a code. */
public class VerifyJobsTest extends ShopTestBase {

	static Activity verifyTab() {
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		return home.getLocalActivityManager().getActivity("first");
	}

	static Intent started() {
		// Polls the application's shadow, which records activities started by any screen; each
		// call consumes one intent.
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
		return next[0];
	}

	/** Verifies the code typed on the keypad and returns the result screen it opens. */
	static Activity verify(Activity verify, String code) {
		type(verify, R.id.code_input, code);
		click(verify, R.id.verify);
		Intent result = started();
		assertEquals(VerifyResultActivity.class.getName(), result.getComponent().getClassName());
		return Robolectric.buildActivity(VerifyResultActivity.class, result).setup().get();
	}

	@Test
	public void keypadVerifiesGroupCouponAndUnknownCodes() {
		Activity verify = verifyTab();
		click(verify, R.id.keyboard_one);
		click(verify, R.id.keyboard_two);
		click(verify, R.id.keyboard_three);
		click(verify, R.id.delete);
		assertEquals("12", text(verify, R.id.code_input));
		// A short click on delete drops the last digit, and a long click clears the whole field.
		verify.findViewById(R.id.delete).performLongClick();
		assertEquals("", text(verify, R.id.code_input));
		click(verify, R.id.verify);
		waitForToast("验证码不能为空");
		// An empty code shows a toast and starts no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Activity group = verify(verify, "12345678");
		assertEquals("团购密码", text(group, R.id.group_quan_text));
		assertEquals("12345678", text(group, R.id.group_quan_code));
		assertEquals("双人套餐", text(group, R.id.product_name));
		assertEquals("88.00", text(group, R.id.product_price));
		assertEquals(View.VISIBLE, group.findViewById(R.id.price_layout).getVisibility());

		Activity coupon = verify(verify, "87654321");
		assertEquals("优惠券密码", text(coupon, R.id.group_quan_text));
		// A coupon code's result screen hides the price block that a group code shows.
		assertEquals(View.GONE, coupon.findViewById(R.id.price_layout).getVisibility());

		type(verify, R.id.code_input, "99990000");
		click(verify, R.id.verify);
		waitForToast("验证码不存在");
	}

	@Test
	public void sureMarksCodeUsedCancelAndBackClose() {
		Activity verify = verifyTab();
		Activity result = verify(verify, "12345678");
		click(result, R.id.sure);
		waitForToast("验证成功");
		assertTrue(result.isFinishing());
		type(verify, R.id.code_input, "12345678");
		click(verify, R.id.verify);
		// Once sure has succeeded, the same code is refused as already used.
		waitForToast("该验证码已使用");

		Activity coupon = verify(verify, "87654321");
		click(coupon, R.id.cancle);
		assertTrue(coupon.isFinishing());
		coupon = verify(verify, "87654321");
		click(coupon, R.id.top_back);
		assertTrue(coupon.isFinishing());
		// Cancel and back leave the coupon code unused, so it can still be verified again.
		verify(verify, "87654321");
	}
}
