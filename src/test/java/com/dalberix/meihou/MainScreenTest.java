/*
 * Checks that the pager position, the checked radio button and the five selected icons stay in
 * step however the page changes: a tap on a strip, on the tab's word, or a change of the pager
 * itself. Also checks that the first Back only warns and the second finishes.
 */
package com.dalberix.meihou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioGroup;

import com.dalberix.meihou.activity.MainNewTabActivity;
import com.dalberix.meihou.view.LazyViewPager;
import com.priroza.meihou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs, swipes and the double Back. */
public class MainScreenTest extends AppTestCase {
	/**
	 * Both arrays are in pager order, so index i is page i.
	 */
	private static final int[] ICONS = { R.id.tab_icon_chuanqi, R.id.tab_icon_sport, R.id.tab_icon_recommed,
			R.id.tab_icon_scret, R.id.tab_icon_patent };
	private static final int[] RADIOS = { R.id.tab_text_chuanqi, R.id.tab_text_sport, R.id.tab_text_recommed,
			R.id.tab_text_scret, R.id.tab_text_patent };

	/**
	 * Exactly one icon may be selected: the one at the current page.
	 */
	private static void assertTab(MainNewTabActivity main, int tab) {
		assertEquals(tab, ((LazyViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
		assertEquals(RADIOS[tab], ((RadioGroup) main.findViewById(R.id.type)).getCheckedRadioButtonId());
		for (int i = 0; i < ICONS.length; i++) {
			assertEquals(i == tab, main.findViewById(ICONS[i]).isSelected());
		}
	}

	@Test
	public void tabsSwipesAndDoubleBack() {
		MainNewTabActivity main = startApp();
		assertTab(main, 0);
		int[] strips = { R.id.tab_line_scret, R.id.tab_line_recommed, R.id.tab_line_patent, R.id.tab_line_sport,
				R.id.tab_line_chuanqi };
		// The pager index each strip above must show, for example tab_line_scret leads to 3.
		int[] tabs = { 3, 2, 4, 1, 0 };
		for (int i = 0; i < strips.length; i++) {
			click(main, strips[i]);
			shadowOf(Looper.getMainLooper()).idle();
			assertTab(main, tabs[i]);
		}
		// the tab's word inside the strip turns the page too
		click(main, R.id.tab_text_patent);
		shadowOf(Looper.getMainLooper()).idle();
		assertTab(main, 4);
		// a swipe lands as a page change of the pager
		((LazyViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTab(main, 3);

		// The first Back only shows the warning; the second one, straight after it, finishes the
		// screen.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
