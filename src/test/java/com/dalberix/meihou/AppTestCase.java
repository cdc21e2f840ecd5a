package com.dalberix.meihou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.push.BaiDuPushApplication;
import com.dalberix.meihou.activity.LoginActivity;
import com.dalberix.meihou.activity.MainNewTabActivity;
import com.dalberix.meihou.login.LoginManagerImp;
import com.dalberix.meihou.manager.StringManager;
import com.priroza.meihou.R;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app from its start against a fresh backend stand-in loaded with stubs/data.
 * Members there: 13800000001 (balance, orders, records), 13800000002, 13800000003 (balance 0);
 * password 123456.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	private static int port;
	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		serve();
		if (port == 0) {
			port = server.port();
			System.setProperty("meihou.base_url", "http://127.0.0.1:" + port + "/guimi/");
		}
		// The app keeps these in statics, which live on from one test to the next.
		setStatic(LoginManagerImp.class, "sLoginManagerImpl", null);
		setStatic(MainNewTabActivity.class, "type", 0);
		StringManager.getInstance().setScretString(null);
		BaiDuPushApplication.isNotification = false;
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Starts the backend stand-in afresh, on the port of the first start once there is one. */
	protected void serve() throws Exception {
		server = BackendServer.start(port, new File("stubs/data/backend.json"));
	}

	protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** A private field's value, e.g. a screen's share text once its reply is in. */
	protected static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A page straight from the backend stand-in; fails unless it answers 200. */
	protected static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs the main thread until the condition holds, as replies come in from the backend. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static MainNewTabActivity startApp() {
		return Robolectric.buildActivity(MainNewTabActivity.class).setup().get();
	}

	/** Opens the screen that the app asked for last, which must be of the given class. */
	protected static <T extends Activity> T next(Class<T> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The view with this id on the 推荐 page; the other tabs' title bars hold the same ids, hidden. */
	protected static View onRecommend(MainNewTabActivity main, int id) {
		ViewGroup pager = main.findViewById(R.id.main_pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(R.id.recommed_regist) != null) {
				return pager.getChildAt(i).findViewById(id);
			}
		}
		throw new AssertionError("推荐 page not shown");
	}

	/** Logs in through the login screen, from the 推荐 tab's 登录. */
	protected static MainNewTabActivity login(String phone) {
		MainNewTabActivity main = startApp();
		click(main, R.id.tab_line_recommed);
		shadowOf(Looper.getMainLooper()).idle();
		onRecommend(main, R.id.left_text).performClick();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pass, "123456");
		click(login, R.id.login_ok);
		waitFor(login::isFinishing);
		return main;
	}
}
