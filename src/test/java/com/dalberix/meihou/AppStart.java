package com.dalberix.meihou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalberix.meihou.activity.MainNewTabActivity;
import com.priroza.meihou.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app against the backend stand-in, each tab tapped in turn and
 * drawn to target/screens/tab-N.png. Not part of the test run (the pom leaves it out).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		MainNewTabActivity main = startApp();
		int[] strips = { R.id.tab_line_chuanqi, R.id.tab_line_sport, R.id.tab_line_recommed, R.id.tab_line_scret,
				R.id.tab_line_patent };
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int i = 0; i < strips.length; i++) {
			click(main, strips[i]);
			long shown = System.currentTimeMillis() + 2000;
			// lets the replies and the images arrive
			waitFor(() -> System.currentTimeMillis() > shown);
			View root = main.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(new File(dir, "tab-" + (i + 1) + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
