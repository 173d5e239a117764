/*
 * Verifies a code on the verify tab, opens the record screen and checks which codes it lists as
 * the category and date filters change. The category popup's rows are picked by position and the
 * date is set on three wheels. codes reads the record_code of each row, sorted, so the row order
 * does not matter.
 */
package com.obveria.live114shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.live114shop.activity.VerifyRecordActivity;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The verification records of a day, by category and date. */
public class VerifyRecordTest extends ShopTestBase {

	@Test
	public void recordsOfTodayThenByCategoryAndDate() {
		Activity verify = VerifyJobsTest.verifyTab();
		click(VerifyJobsTest.verify(verify, "12345678"), R.id.sure);
		waitForToast("验证成功");
		// The top_back_text view of the verify tab opens the record screen.
		click(verify, R.id.top_back_text);
		Intent next = VerifyJobsTest.started();
		assertEquals(VerifyRecordActivity.class.getName(), next.getComponent().getClassName());
		Activity records = Robolectric.buildActivity(VerifyRecordActivity.class, next).setup().get();
		// The count text is polled because the list loads from the backend after the screen is
		// built.
		waitFor(() -> text(records, R.id.record_num).equals("共3条记录"));
		assertEquals(Arrays.asList("12345678", "55556666", "66667777"), codes(records));

		choose(records, 2);
		waitFor(() -> text(records, R.id.record_num).equals("共1条记录"));
		assertEquals(Arrays.asList("66667777"), codes(records));
		// 团购 picked before the 全部 answer came: only 团购's records show
		whileBackendWaits(() -> choose(records, 0), () -> choose(records, 1));
		waitFor(() -> text(records, R.id.record_num).equals("共2条记录"));
		assertEquals(Arrays.asList("12345678", "55556666"), codes(records));

		LocalDate day = LocalDate.now().minusDays(1);
		// Wheel items are zero-based: the year wheel starts at 1970, and month and day count from
		// 1, so yesterday's year, month and day map to year - 1970, month - 1 and day - 1.
		View date = open(records, 1);
		((WheelView) date.findViewById(R.id.year)).setCurrentItem(day.getYear() - 1970);
		((WheelView) date.findViewById(R.id.month)).setCurrentItem(day.getMonthValue() - 1);
		((WheelView) date.findViewById(R.id.day)).setCurrentItem(day.getDayOfMonth() - 1);
		date.findViewById(R.id.sure).performClick();
		waitFor(() -> text(records, R.id.record_num).equals("共1条记录"));
		assertEquals(Arrays.asList("77778888"), codes(records));
		ViewGroup tabs = records.findViewById(R.id.record_expandtab_view);
		// The date tab's title shows the picked day in ISO form, as LocalDate.toString gives it.
		assertEquals(day.toString(), ((TextView) tabs.getChildAt(1)).getText().toString());
	}

	/** Checks a filter tab and returns the view it drops down. */
	private static View open(Activity records, int tab) {
		ViewGroup tabs = records.findViewById(R.id.record_expandtab_view);
		tabs.getChildAt(tab).performClick();
		// The newest popup window is the one this tab click opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Picks a row of the category list (0 全部, 1 团购, 2 优惠券). */
	private static void choose(Activity records, int row) {
		ListView list = open(records, 0).findViewById(R.id.listView);
		// getView with no convertView builds a fresh row, and its adapter_item child is clicked.
		list.getAdapter().getView(row, null, list).findViewById(R.id.adapter_item).performClick();
	}

	private static List<String> codes(Activity records) {
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.record_list_listview)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		List<String> codes = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView code = adapter.getView(i, null, list).findViewById(R.id.record_code);
			// Rows without a record_code view are skipped.
			if (code != null) {
				codes.add(code.getText().toString());
			}
		}
		codes.sort(null);
		return codes;
	}
}
