/*
 * Covers the order-records screen reached from the shop-center tab. The first page has ten
 * records. The bar holds a kind filter and a time filter. A failed first load is retried by a
 * pull-down. A filter is chosen by clicking its bar entry and then a row of the popup list it
 * opens; each choice reloads the list.
 */
package com.obveria.live114shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obveria.live114shop.activity.CenterOrderActivity;
import com.obveria.live114shop.activity.HomeActivity;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The shop center's order records with their kind and time filters. */
public class CenterOrderTest extends ShopTestBase {

	@Test
	public void kindAndTimeFiltersReloadFirstPage() {
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((RadioGroup) home.findViewById(R.id.main_buttom_tabbar_group)).getChildAt(3).performClick();
		// The center tab runs inside HomeActivity, so the intent it started is replayed into a
		// separately built CenterOrderActivity.
		Activity center = home.getCurrentActivity();
		click(center, R.id.order_rel);
		Activity records = Robolectric.buildActivity(CenterOrderActivity.class,
				shadowOf(center).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.order_list_listview)).getRefreshableView();
		ViewGroup bar = (ViewGroup) records.findViewById(R.id.order_expandtab_view);
		waitFor(() -> list.getCount() == 10);
		// Before any choice, the bar shows the first kind and the all-time setting.
		assertEquals("团购 全部", text(bar, 0) + " " + text(bar, 1));
		View row = row(list, 0);
		assertEquals("总价：￥88.00x1份", text(row, R.id.center_order_price));
		assertEquals("订单号 G0001", text(row, R.id.center_order_codename) + " " + text(row, R.id.center_order_code));

		ListView kinds = choices(bar, 0);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
			names.append(text(row(kinds, i), R.id.adapter_item));
		}
		assertEquals("团购外卖酒店订座优惠券活动", names.toString());
		// 活动 picked before the 优惠券 answer came: only 活动's record shows
		whileBackendWaits(() -> row(choices(bar, 0), 4).performClick(), () -> row(kinds, 5).performClick());
		waitFor(() -> list.getCount() == 1);
		assertEquals("周年庆抽奖", text(row(list, 0), R.id.center_order_name));
		// Choosing 优惠券 again lists two records. The second has its price hidden and shows a
		// verification code where orders show an order number.
		row(choices(bar, 0), 4).performClick();
		waitFor(() -> list.getCount() == 2);
		assertEquals("优惠券", text(bar, 0));
		row = row(list, 1);
		assertEquals(View.GONE, row.findViewById(R.id.center_order_price).getVisibility());
		assertEquals("验证码 33334444", text(row, R.id.center_order_codename) + " " + text(row, R.id.center_order_code));

		// The time and kind filters combine: row 1 (本日) leaves one record, and going back to the
		// first kind with 本日 kept lists two.
		row(choices(bar, 1), 1).performClick();
		waitFor(() -> list.getCount() == 1);
		assertEquals("本日", text(bar, 1));
		row(choices(bar, 0), 0).performClick();
		waitFor(() -> list.getCount() == 2);
		assertEquals("G0002", text(row(list, 1), R.id.center_order_code));
	}

	/** A first load that failed is retried by pulling the list down. */
	@Test
	public void failedLoadRetriesOnPull() {
		logIn();
		// After the helper returns, the list must still reach ten rows, which shows the pull
		// reloaded the page.
		Activity records = openOfflineThenPull(CenterOrderActivity.class, R.id.order_list_listview);
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.order_list_listview)).getRefreshableView();
		waitFor(() -> list.getCount() == 10);
	}

	/** Opens a filter of the bar and gives the list in its drop-down. */
	private static ListView choices(ViewGroup bar, int filter) {
		// The popup list is taken from the most recent popup window, so it must be fetched right
		// after the bar entry is clicked.
		bar.getChildAt(filter).performClick();
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row for the position.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Each bar child is a TextView showing that filter's current choice.
	 */
	private static String text(ViewGroup bar, int filter) {
		return ((TextView) bar.getChildAt(filter)).getText().toString();
	}
}
