/*
 * Tests the shop-center tab inside HomeActivity: the saved profile text and downloaded picture,
 * the rows that open other screens, the support-service flags of two shops, the update check, the
 * phone row, and logout. center logs in, builds HomeActivity, switches to the fourth tab and
 * fetches the embedded activity registered under "center". The home field keeps the host so tests
 * can check whether it finishes. started clicks a row and returns the class name of the activity
 * it asked for.
 */
package com.obveria.live114shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.obveria.live114shop.activity.AppraiseActivity;
import com.obveria.live114shop.activity.CenterOrderActivity;
import com.obveria.live114shop.activity.ChangePasswordActivity;
import com.obveria.live114shop.activity.HomeActivity;
import com.obveria.live114shop.activity.LoginActivity;
import com.obveria.live114shop.activity.MerchantCenterActivity;
import com.obveria.live114shop.activity.SupportServiceActivity;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.application.O2oApplicationSPF;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shop center tab and what its rows do. */
public class MerchantCenterTest extends ShopTestBase {
	private HomeActivity home;

	/** Logs in, opens the home tabs and picks the fourth, the shop center. */
	private MerchantCenterActivity center() {
		logIn();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, 3);
		// The tab activity is looked up through the host's LocalActivityManager by its id
		// "center".
		return (MerchantCenterActivity) home.getLocalActivityManager().getActivity("center");
	}

	private static String started(Activity activity, int id) {
		click(activity, id);
		// getNextStartedActivity removes the intent it returns, so successive calls each see only
		// their own row's start.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The saved name, account and picture; each row opens its screen. */
	@Test
	public void centerShowsProfileAndOpensScreens() {
		MerchantCenterActivity center = center();
		assertEquals("一一四小店", text(center, R.id.center_name));
		assertEquals(ACCOUNT, text(center, R.id.center_code));
		// shop.png from the backend is 64 px wide, the layout's placeholder icon 48
		ImageView pic = center.findViewById(R.id.center_pic);
		waitFor(() -> pic.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 64);
		assertEquals(SupportServiceActivity.class.getName(), started(center, R.id.service_rel));
		assertEquals(CenterOrderActivity.class.getName(), started(center, R.id.order_rel));
		assertEquals(AppraiseActivity.class.getName(), started(center, R.id.pingjia_rel));
		assertEquals(ChangePasswordActivity.class.getName(), started(center, R.id.password_rel));
	}

	/** 是/否 per service as the shop's status lists them. */
	@Test
	public void servicesFollowShopStatus() {
		logIn();
		SupportServiceActivity all = Robolectric.buildActivity(SupportServiceActivity.class).setup().get();
		int[] rows = { R.id.group, R.id.takeout, R.id.hotel, R.id.seat, R.id.spike, R.id.active };
		// The test waits until the last row has text and then checks every row, relying on all
		// rows being filled together.
		waitFor(() -> text(all, R.id.active).length() > 0);
		for (int id : rows) {
			assertEquals("是", text(all, id));
		}
		// The second shop enables only some services; the rows array fixes the order, so "是否否否是否"
		// means group and spike are on.
		logIn("13900139000", "654321");
		SupportServiceActivity some = Robolectric.buildActivity(SupportServiceActivity.class).setup().get();
		waitFor(() -> text(some, R.id.active).length() > 0);
		String shown = "";
		for (int id : rows) {
			shown += text(some, id);
		}
		assertEquals("是否否否是否", shown);
	}

	/** Current version toasts, a newer one is offered in a dialog. */
	@Test
	public void updateCheck() {
		MerchantCenterActivity center = center();
		click(center, R.id.update_rel);
		waitForToast("已是最新版本");
		// After the backend reports a newer version, the same click offers the update in a dialog
		// instead of a toast.
		backend.setVersion("2", "2.0");
		click(center, R.id.update_rel);
		waitFor(() -> "最新版本：2.0".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's positive button opens the download address with ACTION_VIEW.
		Intent download = waitForStarted(center);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://manager.shop-backend.example/download/live114shop.apk", download.getDataString());
	}

	/** The phone row shows the shop phone saved at login and calls it. */
	@Test
	public void telRowCalls() {
		MerchantCenterActivity center = center();
		assertEquals("0571-88886666", text(center, R.id.tel));
		click(center, R.id.tel_rel);
		// The call intent is read right after the click without waiting, so calling needs no
		// backend round trip.
		Intent call = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-88886666", call.getDataString());
	}

	/** 取消 keeps the login; 确定 clears it and the alias, leaving only the login screen. */
	@Test
	public void logoutAsksThenClearsLogin() {
		MerchantCenterActivity center = center();
		O2oApplicationSPF spf = O2oApplication.getO2oApplicationSPF();
		click(center, R.id.out_rel);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出吗？", shadowOf(ask).getTitle().toString());
		// The negative button only closes the dialog: the login flag, user id, alias and host
		// activity are all left as they were.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !ask.isShowing());
		assertEquals("shop_1", JPushInterface.getAlias());
		assertTrue(spf.readIsLogin());
		assertEquals("1", spf.readUserId());
		assertFalse(home.isFinishing());
		click(center, R.id.out_rel);
		// The positive button opens the login screen, clears the login and the alias, and finishes
		// both the host and the tab.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), waitForStarted(center).getComponent().getClassName());
		assertFalse(spf.readIsLogin());
		assertEquals("", spf.readUserId());
		assertEquals("", JPushInterface.getAlias());
		assertTrue(home.isFinishing());
		assertTrue(center.isFinishing());
	}
}
