/*
 * Drives the sale tab of the home screen: it switches kind and time filters through the
 * ExpandTabView popups, sets a date range in a calendar dialog, and follows group and takeout rows
 * to the screens they start. openSalesTab fills the sales, tabs and list fields that choose, row
 * and clickRow read, and values that come from backend answers are polled with waitFor.
 */
package com.obveria.live114shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.live114shop.activity.HomeActivity;
import com.obveria.live114shop.activity.SalesRecordActivity;
import com.obveria.live114shop.activity.SalesStatisticsActivity;
import com.obveria.live114shop.activity.TakeoutDetailActivity;
import com.obveria.live114shop.widget.ExpandTabView;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/** Sales statistics, a group's sales records and a takeout order's page. */
public class SalesJobsTest extends ShopTestBase {
	private SalesStatisticsActivity sales;
	private ExpandTabView tabs;
	private ListView list;

	@Test
	public void statisticsKindsTimesAndCalendarRange() {
		openSalesTab();
		assertEquals("团购", tabs.getTitle(0));
		assertEquals("全部", tabs.getTitle(1));
		// One call reads three views of the first row joined by "|", so one assertion checks them
		// all.
		assertEquals("88.00元|4|2", row(0, R.id.statis_group_price, R.id.statis_pay, R.id.statis_already));
		// 团购 picked before the 外卖 answer came: only the two groups show
		whileBackendWaits(() -> choose(0, "外卖"), () -> choose(0, "团购"));
		// whileBackendWaits holds a lock on the backend object while both picks are made, so both
		// answers arrive after it returns; the list is then polled until it settles at two rows.
		waitFor(() -> list.getAdapter().getCount() == 2);
		choose(0, "外卖");
		// Count and total are joined so one poll waits for both to show the 外卖 answer.
		waitFor(() -> "4|191.50".equals(text(sales, R.id.statis_order_num) + "|" + text(sales, R.id.statis_price)));
		choose(1, "本日");
		waitFor(() -> "1|36.50".equals(text(sales, R.id.statis_order_num) + "|" + text(sales, R.id.statis_price)));
		assertEquals("本日", tabs.getTitle(1));

		click(sales, R.id.top_right_image);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast("请选择时间区间");
		click(sales, R.id.top_right_image);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CalendarPickerView calendar = dialog.findViewById(R.id.calendar_view);
		Date from = daysAgo(10), to = daysAgo(1);
		calendar.selectDate(from);
		// Two selectDate calls give the range's first and last day; the range ends yesterday,
		// which leaves today out.
		calendar.selectDate(to);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "2|83.00".equals(text(sales, R.id.statis_order_num) + "|" + text(sales, R.id.statis_price)));
		SimpleDateFormat show = new SimpleDateFormat("yy/MM/dd");
		assertEquals(show.format(from) + "-" + show.format(to), tabs.getTitle(1));
	}

	@Test
	public void groupRowOpensItsSalesInTheRange() {
		openSalesTab();
		choose(1, "本日");
		// Polling the first group's pay count makes sure the 本日 answer is in before the row is
		// clicked.
		waitFor(() -> "2".equals(row(0, R.id.statis_pay)));
		Intent intent = clickRow(0);
		assertEquals(SalesRecordActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started intent, so the record screen is built from it by
		// hand.
		SalesRecordActivity record = Robolectric.buildActivity(SalesRecordActivity.class, intent).setup().get();
		ListView rows = record.findViewById(R.id.sales_record_listview);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		// Repoint list so row reads the record screen's rows.
		list = rows;
		assertEquals("双人套餐|已消费|55556666", row(0, R.id.sales_type_name, R.id.sales_type, R.id.sales_order_no));
		assertEquals("双人套餐|未消费|12345678", row(1, R.id.sales_type_name, R.id.sales_type, R.id.sales_order_no));
	}

	@Test
	public void takeoutRowOpensItsPage() throws Exception {
		openSalesTab();
		choose(0, "外卖");
		// Waits until the first row is takeout order 1001, so the click lands on the 外卖 list.
		waitFor(() -> "1001".equals(row(0, R.id.statis_order_no)));
		Intent intent = clickRow(0);
		TakeoutDetailActivity detail = Robolectric.buildActivity(TakeoutDetailActivity.class, intent).setup().get();
		// The WebView shadow records the last URL the detail screen loaded.
		String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.takeout_web)).getLastLoadedUrl();
		assertEquals("http://manager.shop-backend.example/order/1001.html", url);
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}

	/** A shop whose status names neither kind is shown its groups, and a row opens its sales. */
	@Test
	public void groupRowOpensSalesWithoutKinds() {
		openSalesTab("13700137000", "111111");
		assertEquals("住宿套餐", row(0, R.id.statis_group_name));
		assertEquals("301", clickRow(0).getStringExtra("order_id"));
	}

	/** A first load that failed is retried by pulling the list down. */
	@Test
	public void failedLoadRetriesOnPull() {
		// Logging in needs the backend up, so it comes before openOfflineThenPull stops it.
		logIn();
		sales = openOfflineThenPull(SalesStatisticsActivity.class, R.id.statis_list_listview);
		list = ((PullToRefreshListView) sales.findViewById(R.id.statis_list_listview)).getRefreshableView();
		waitFor(() -> "88.00元".equals(row(0, R.id.statis_group_price)));
	}

	private void openSalesTab() {
		openSalesTab(ACCOUNT, PASSWORD);
	}

	/** Logs in, opens the home tabs, switches to the sale tab and waits for its first list. */
	private void openSalesTab(String account, String password) {
		logIn(account, password);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Clicking the view whose id is 2 makes the tab host start the "sale" child that
		// getActivity returns.
		home.findViewById(2).performClick();
		sales = (SalesStatisticsActivity) home.getLocalActivityManager().getActivity("sale");
		tabs = sales.findViewById(R.id.statis_expandtab_view);
		list = ((PullToRefreshListView) sales.findViewById(R.id.statis_list_listview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
	}

	/** Opens a filter tab and clicks the entry with this name in its popup. */
	private void choose(int tab, String name) {
		tabs.getChildAt(tab).performClick();
		ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView);
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			// getView with no convertView builds a fresh item view, and its adapter_item child
			// takes the click.
			TextView item = options.getAdapter().getView(i, null, options).findViewById(R.id.adapter_item);
			if (name.equals(item.getText().toString())) {
				item.performClick();
				return;
			}
		}
		throw new AssertionError("no option " + name);
	}

	/** The texts of these views in a row of the current list, joined by "|" ("" if no such row). */
	private String row(int position, int... ids) {
		// Returns "" rather than failing while the list is not filled, so waitFor can poll row
		// early.
		if (list.getAdapter() == null || list.getAdapter().getCount() <= position) {
			return "";
		}
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder texts = new StringBuilder();
		for (int id : ids) {
			// The separator goes only between texts, as in "88.00元|4|2".
			texts.append(texts.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
		}
		return texts.toString();
	}

	private static Date daysAgo(int days) {
		return Date.from(LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	private Intent clickRow(int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// The application's shadow records activities started by any screen, and this call
		// consumes the intent it returns.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
