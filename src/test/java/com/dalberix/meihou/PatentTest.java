package com.dalberix.meihou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalberix.meihou.activity.MainNewTabActivity;
import com.dalberix.meihou.adapter.PatentGridAdapter;
import com.dalberix.meihou.bean.Patent;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.fragment.PatentFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.priroza.meihou.R;

import java.util.Collections;

import org.junit.Test;

/** The 专享 tab's pages of products, their images and the stored first page. */
public class PatentTest extends AppTestCase {
	private static PullToRefreshGridView tab(MainNewTabActivity main) {
		click(main, R.id.tab_line_patent);
		shadowOf(Looper.getMainLooper()).idle();
		return (PullToRefreshGridView) main.findViewById(R.id.gridView);
	}

	private static int rows(GridView grid) {
		return grid.getAdapter() == null ? 0 : grid.getCount();
	}

	@Test
	public void pagesImagesAndStoredPage() {
		MainNewTabActivity main = startApp();
		PullToRefreshGridView view = tab(main);
		GridView grid = view.getRefreshableView();
		waitFor(() -> rows(grid) == 10);
		assertEquals(Mode.BOTH, view.getMode());
		assertEquals(10, URLS.getPatentList(main).size());
		View[] cells = new View[10];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = grid.getAdapter().getView(i, null, grid);
		}
		assertEquals("玫瑰花茶", text(cells[0], R.id.patent_item_title));
		// each image (file names like 红.png, one with a space) replaces the 48px placeholder with the 64px picture
		for (View cell : cells) {
			ImageView image = cell.findViewById(R.id.patent_item_img);
			waitFor(() -> {
				Drawable d = image.getDrawable();
				return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
			});
		}

		// a product without an image shows the placeholder, also in a cell that showed a picture
		ImageView reused = new PatentGridAdapter(main, Collections.singletonList(new Patent())).getView(0, cells[0], grid)
				.findViewById(R.id.patent_item_img);
		assertEquals(48, ((BitmapDrawable) reused.getDrawable()).getBitmap().getWidth());

		((PatentFragment) grid.getOnItemClickListener()).onPullUpToRefresh(view);
		waitFor(() -> rows(grid) == 12);
		assertEquals(Mode.PULL_FROM_START, view.getMode());
		assertEquals("金桂花酒", text(grid.getAdapter().getView(11, null, grid), R.id.patent_item_title));
		assertEquals(10, URLS.getPatentList(main).size());

		// leaving the tab drops it; built again, it shows the stored first page at once
		click(main, R.id.tab_line_chuanqi);
		GridView again = tab(main).getRefreshableView();
		assertNotSame(grid, again);
		assertEquals(10, rows(again));
		assertEquals("玫瑰花茶", text(again.getAdapter().getView(0, null, again), R.id.patent_item_title));
	}
}
