/*
 * Covers the review list. The first page loads five rows, and the tabs filter by kind. Scrolling
 * to the last row fetches the next page. An answer arriving for a tab that is no longer selected
 * does not replace the list. Rows are compared as one string built by rows.
 */
package com.obveria.live114shop;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obveria.live114shop.activity.AppraiseActivity;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

/** Reviews by kind, page after page. */
public class AppraiseTest extends ShopTestBase {

	@Test
	public void reviewTabsAndPages() {
		logIn();
		AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class).setup().get();
		RadioGroup tabs = appraise.findViewById(R.id.choose_radio);
		ListView list = ((PullToRefreshListView) appraise.findViewById(R.id.order_list_listview)).getRefreshableView();
		waitFor(() -> rows(list).equals("小张团购,小李外卖,小王酒店,小赵订座,小钱团购,"));
		String kinds = "";
		for (int i = 0; i < tabs.getChildCount(); i++) {
			kinds += ((TextView) tabs.getChildAt(i)).getText();
		}
		// The tab labels are read in child order, so the kind tabs follow 全部 in this order.
		assertEquals("全部团购外卖酒店订座", kinds);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.appraise_rating)).getRating(), 0);
		assertEquals("套餐分量足，味道不错", ((TextView) first.findViewById(R.id.appraise_content)).getText().toString());
		// The expected text uses LocalDate.now(), so the first review must carry today's date.
		assertEquals(LocalDate.now() + " 13:00", ((TextView) first.findViewById(R.id.appraise_date)).getText().toString());
		// Selecting row 4 makes the fifth row, the last, visible, which fires the scroll load that
		// adds the next two rows.
		list.setSelection(4);
		waitFor(() -> rows(list).equals("小张团购,小李外卖,小王酒店,小赵订座,小钱团购,小孙外卖,小周团购,"));
		tabs.getChildAt(1).performClick();
		waitFor(() -> rows(list).equals("小张团购,小钱团购,小周团购,"));
		// 外卖 picked before the 全部 answer came: only 外卖's reviews show
		whileBackendWaits(() -> tabs.getChildAt(0).performClick(), () -> tabs.getChildAt(2).performClick());
		waitFor(() -> rows(list).equals("小李外卖,小孙外卖,"));
	}

	/** Name and kind of every row the list holds. */
	private static String rows(ListView list) {
		String rows = "";
		// getView with a null convertView inflates a fresh row for every adapter position,
		// whatever is on screen; two rows give, for example, "小李外卖,小孙外卖,".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows += ((TextView) row.findViewById(R.id.appraise_name)).getText() + ""
					+ ((TextView) row.findViewById(R.id.appraise_type)).getText() + ",";
		}
		return rows;
	}
}
