/*
 * A Robolectric test drives DevBaseListActivity through NumbersActivity, a subclass that lists
 * numbers in pages of two from page 1. It checks the first load, pull-up for the next page, an
 * item click, pull-down back to page one, and the empty message. pull() fakes a drag gesture on
 * the pull-to-refresh view, and pagesAsked records each page number loadData was called with.
 */
package com.ly.quickdev.library.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.quickdev.library.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** DevBaseListActivity through an example subclass: pages from mDefaultPage, pull up, pull down, empty. */
@RunWith(RobolectricTestRunner.class)
public class DevBaseListActivityTest {

	/** The example: numbers in pages of two, from page 1. */
	public static class NumbersActivity extends DevBaseListActivity<String> {
		/**
		 * Static so the test can set the count of numbers before the activity is built.
		 */
		static int total;
		final List<Integer> pagesAsked = new ArrayList<>();

		{
			// The instance initializer sets these in the constructor, before any lifecycle call of
			// the base class runs.
			mDefaultPage = 1;
			mList = new ArrayList<>();
		}

		@Override
		public void loadData() {
			pagesAsked.add(pageNo);
			// Page one starts over, so a pull-down replaces the list instead of adding to it.
			if (pageNo == mDefaultPage) {
				mList.clear();
			}
			// Page n adds numbers from 2(n-1) up to, but not including, min(2n, total); with total
			// 3, page 1 adds 0 and 1, and page 2 adds only 2.
			for (int i = (pageNo - 1) * 2; i < Math.min(pageNo * 2, total); i++) {
				mList.add("数字 " + i);
			}
			if (mList.isEmpty()) {
				setEmptyMessage("还没有数字");
			}
			setListAdapter();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled view when the list passes one in.
			TextView view = convertView != null ? (TextView) convertView : new TextView(this);
			view.setText(mList.get(position));
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Toast.makeText(this, getItem(position), Toast.LENGTH_SHORT).show();
		}
	}

	private static void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		// A pull down starts 10 pixels from the top and a pull up 10 pixels from the bottom, so
		// the drag begins inside the view.
		float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves reach dy in equal steps, for example -40 each for -400.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Idling runs the refresh work posted during the gesture before the test reads the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagesPullUpPullDownAndEmpty() {
		NumbersActivity.total = 3;
		NumbersActivity activity = Robolectric.buildActivity(NumbersActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		assertEquals(Arrays.asList("数字 0", "数字 1"), activity.mList);
		pull(activity.mListView, -400);
		assertEquals(Arrays.asList("数字 0", "数字 1", "数字 2"), activity.mList);
		ListView list = activity.mListView.getRefreshableView();
		// The position counts header rows; the expected toast 数字 2 shows the click reaches the
		// third number.
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		assertEquals("数字 2", ShadowToast.getTextOfLatestToast());
		pull(activity.mListView, 400);
		assertEquals(Arrays.asList("数字 0", "数字 1"), activity.mList);
		// Page 1 on start, page 2 on pull-up, and page 1 again on pull-down.
		assertEquals(Arrays.asList(1, 2, 1), activity.pagesAsked);

		// total is static, so a fresh activity sees 0, and its first page comes out empty.
		NumbersActivity.total = 0;
		activity = Robolectric.buildActivity(NumbersActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		assertEquals("还没有数字", ((TextView) activity.findViewById(R.id.empty)).getText().toString());
	}
}
