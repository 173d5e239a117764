/*
 * Exercises the order-processing screen. The 新订单 and 已处理 tabs each reload the list, and a row
 * opens OrderDetailActivity with the order's ids as extras. Detail buttons accept, confirm or
 * cancel an order and finish with result code 1. The list reloads when it receives that result or
 * is pulled down, and a handled order moves from the new tab to the handled tab. detail replays
 * the list's start intent into a new detail activity.
 */
package com.obveria.live114shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.obveria.live114shop.activity.HomeActivity;
import com.obveria.live114shop.activity.OrderDetailActivity;
import com.obveria.live114shop.activity.OrderProcessingActivity;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The new and handled order lists and handling an order. */
public class OrderJobsTest extends ShopTestBase {

	/** Order tab lists, a row opens its detail, accepting a takeout reloads. */
	@Test
	public void acceptTakeoutFromOrderTab() {
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((RadioGroup) home.findViewById(R.id.main_buttom_tabbar_group)).getChildAt(1).performClick();
		Activity orders = home.getCurrentActivity();
		ListView list = list(orders);
		// The seed data gives four new orders and six handled ones; switching back to the new tab
		// reloads the four.
		waitFor(() -> list.getCount() == 4);
		tab(orders, 1);
		waitFor(() -> list.getCount() == 6);
		tab(orders, 0);
		waitFor(() -> list.getCount() == 4);
		assertEquals("黄焖鸡米饭 x2", name(list, 0));

		// The list's item click handler only needs the position here, so a null view is enough.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
		// The takeout row carries "1" in both type extras and its order id.
		assertEquals("1", open.getStringExtra("color_type"));
		assertEquals("1001", open.getStringExtra("order_id"));
		assertEquals("1", open.getStringExtra("entity_color_type"));
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
		assertEquals("http://manager.shop-backend.example/order/1001.html",
				shadowOf((WebView) detail.findViewById(R.id.order_web)).getLastLoadedUrl());
		// For this takeout order, order_one_button is hidden and the only button offers 接受订单.
		assertEquals(View.GONE, detail.findViewById(R.id.order_one_button).getVisibility());
		assertEquals("接受订单", text(detail, R.id.only));
		click(detail, R.id.only);
		waitFor(detail::isFinishing);
		assertEquals(1, shadowOf(detail).getResultCode());
		// Robolectric does not deliver activity results by itself, so the result is handed to the
		// list screen, which then reloads three new orders with a different top row.
		shadowOf(orders).receiveResult(open, 1, null);
		waitFor(() -> list.getCount() == 3);
		assertEquals("牛肉面 x1", name(list, 0));
		tab(orders, 1);
		// The accepted takeout now counts among the handled orders, six becoming seven.
		waitFor(() -> list.getCount() == 7);
		// the new orders answered after the switch back to handled ones are not shown
		whileBackendWaits(() -> tab(orders, 0), () -> tab(orders, 1));
		// The count stays at seven: the new-order answer that arrives after the switch back to the
		// handled tab is not shown.
		waitFor(() -> list.getCount() == 7);
	}

	/** Hotel confirm and seat cancel reach the backend; a pull-down, a stale order, a handled one. */
	@Test
	public void confirmHotelCancelSeatThenPullDown() {
		logIn();
		Activity orders = Robolectric.buildActivity(OrderProcessingActivity.class).setup().get();
		ListView list = list(orders);
		waitFor(() -> list.getCount() == 4);
		Activity hotel = detail(orders, list, 2);
		// The hotel row hides the single button and shows the two-button layout; here first
		// confirms, and on the seat row seconde cancels.
		assertEquals(View.VISIBLE, hotel.findViewById(R.id.order_one_button).getVisibility());
		assertEquals(View.GONE, hotel.findViewById(R.id.only).getVisibility());
		click(hotel, R.id.first);
		waitFor(hotel::isFinishing);
		Activity seat = detail(orders, list, 3);
		click(seat, R.id.seconde);
		waitFor(seat::isFinishing);
		assertEquals(1, shadowOf(seat).getResultCode());

		// A pull-down reload leaves two new orders, since the hotel and seat orders were handled.
		pullDown(orders.findViewById(R.id.order_list_listview));
		waitFor(() -> list.getCount() == 2);
		// Reopening the hotel detail with its old intent and confirming again gets the
		// already-handled toast, and the screen stays open.
		Activity stale = Robolectric.buildActivity(OrderDetailActivity.class, hotel.getIntent()).setup().get();
		click(stale, R.id.first);
		waitForToast("订单已处理");
		assertFalse(stale.isFinishing());

		tab(orders, 1);
		// The handled tab now has eight orders, and a handled order's detail hides its buttons.
		waitFor(() -> list.getCount() == 8);
		Activity handled = detail(orders, list, 0);
		assertEquals(View.GONE, handled.findViewById(R.id.button_layout).getVisibility());
	}

	/** Opens the detail screen of a row as the list does. */
	private static Activity detail(Activity orders, ListView list, int row) {
		// The row is passed as both position and id.
		list.performItemClick(null, row, row);
		return Robolectric.buildActivity(OrderDetailActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.order_list_listview)).getRefreshableView();
	}

	private static String name(ListView list, int row) {
		return text(list.getAdapter().getView(row, null, list), R.id.order_name);
	}

	private static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	/** Clicks the list's tab: 0 新订单, 1 已处理. */
	private static void tab(Activity orders, int which) {
		((RadioGroup) orders.findViewById(R.id.order_radio)).getChildAt(which).performClick();
	}
}
