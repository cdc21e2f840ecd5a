/*
 * Drives the account screens end to end under Robolectric: registering, logging in, reading 我的资料,
 * setting an address and logging out, then the prompts and field checks shown while logged out.
 * Each screen is opened by clicking on the 推荐 page (found through onRecommend) and then built from
 * the intent the app last asked for with next(). Replies come back asynchronously, so waitFor or
 * waitForToast pumps the main looper until a screen finishes or a toast appears. Most checks read
 * only the latest toast or the next started intent, so each assertion has to follow directly after
 * the click that causes it.
 */
package com.dalberix.meihou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalberix.meihou.activity.InformationMyActivity;
import com.dalberix.meihou.activity.LoginActivity;
import com.dalberix.meihou.activity.MainNewTabActivity;
import com.dalberix.meihou.activity.RegisterActivity;
import com.dalberix.meihou.activity.SetAddressActivity;
import com.dalberix.meihou.login.LoginManagerImp;
import com.priroza.meihou.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, my information, set address and log out on the 推荐 tab. */
public class AccountTest extends AppTestCase {

	/**
	 * Only the most recent toast is compared, so this must run right after the click that shows
	 * it; an older toast that was replaced cannot be checked.
	 */
	private static void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * getNextStartedActivity takes intents off the queue, so null here means the app asked for no
	 * activity beyond those already read.
	 */
	private static void assertNothingStarted() {
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * The third field is checked as the referrer's phone, going by the toasts in the field checks;
	 * the click both validates locally and, if the fields pass, sends the request.
	 */
	private static void register(Activity register, String phone, String pass, String other) {
		type(register, R.id.register_phone, phone);
		type(register, R.id.register_pass, pass);
		type(register, R.id.register_phone_other, other);
		click(register, R.id.register_ok);
	}

	@Test
	public void memberRegistersLogsInSetsAddressAndLogsOut() {
		MainNewTabActivity main = startApp();
		click(main, R.id.tab_line_recommed);
		// Lets the 推荐 page be built before onRecommend looks for it; otherwise it fails with "推荐
		// page not shown".
		shadowOf(Looper.getMainLooper()).idle();
		// Not one of the seeded members, so registration succeeds; the referrer 13800000001 is a
		// seeded member.
		String phone = "13900000011";
		onRecommend(main, R.id.recommed_regist).performClick();
		RegisterActivity register = next(RegisterActivity.class);
		register(register, phone, "654321", "13800000001");
		// The register reply arrives asynchronously; the toast is only read once the screen has
		// finished.
		waitFor(register::isFinishing);
		assertToast("注册成功");

		// After a successful registration the app asks for the login screen next.
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pass, "654321");
		click(login, R.id.login_ok);
		waitFor(login::isFinishing);
		// While logged in, 登录 shows the repeated-login toast and opens nothing, which proves the
		// login took effect.
		onRecommend(main, R.id.left_text).performClick();
		assertToast("已登陆，请勿重复登陆");
		assertNothingStarted();

		onRecommend(main, R.id.information_my).performClick();
		InformationMyActivity info = next(InformationMyActivity.class);
		assertEquals(phone, text(info.getWindow().getDecorView(), R.id.info_phone));
		click(info, R.id.info_address);
		SetAddressActivity address = next(SetAddressActivity.class);
		type(address, R.id.et_name, "王五");
		type(address, R.id.et_address, "上海市1号");
		click(address, R.id.tv_ok);
		waitFor(address::isFinishing);
		assertToast("收货地址设置成功");

		// While logged in, the right title button logs out; its reply is asynchronous, so this
		// waits for the toast.
		onRecommend(main, R.id.right_text).performClick();
		waitForToast("退出成功");
		assertFalse(LoginManagerImp.getInstance(main).isLogined());
	}

	@Test
	public void loggedOutButtonsAndFieldChecks() {
		MainNewTabActivity main = startApp();
		click(main, R.id.tab_line_recommed);
		shadowOf(Looper.getMainLooper()).idle();
		// Each of these six buttons, while logged out, must show the login prompt and start
		// exactly one LoginActivity; the reset keeps the previous iteration's toast from passing
		// the check.
		for (int id : new int[] { R.id.right_text, R.id.recommed_tuijian, R.id.recommed_my, R.id.recommed_benefit,
				R.id.order_my, R.id.information_my }) {
			ShadowToast.reset();
			onRecommend(main, id).performClick();
			assertToast("请先登录");
			assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
					.getNextStartedActivity().getComponent().getClassName());
			// Confirms that the single LoginActivity intent read above was the only one started.
			assertNothingStarted();
		}

		onRecommend(main, R.id.recommed_regist).performClick();
		RegisterActivity register = next(RegisterActivity.class);
		// Each row is phone, password, referrer phone and the expected toast; for example
		// "1380000001" has ten digits and fails the format check, and "23800000001" differs from a
		// valid referrer only in its first digit.
		String[][] checks = { { "", "1", "13800000001", "请先输入手机号" }, { "1380000001", "1", "13800000001", "手机号格式不正确" },
				{ "13900000011", "", "13800000001", "请先输入密码" }, { "13900000011", "1", "", "推荐人电话不能为空" },
				{ "13900000011", "1", "23800000001", "推荐人电话格式不正确" } };
		// These toasts come from local validation, so each can be read at once without waiting.
		for (String[] c : checks) {
			register(register, c[0], c[1], c[2]);
			assertToast(c[3]);
		}
		// None of the failed checks opened a dialog.
		assertNull(ShadowDialog.getLatestDialog());
		// 13800000002 is already a seeded member, so the backend refuses and the screen stays
		// open.
		register(register, "13800000002", "1", "13800000001");
		waitForToast("该手机号已注册");
		assertFalse(register.isFinishing());
		// Clears the dialog from the refused registration so that the later assertNull in the
		// login checks is meaningful.
		ShadowDialog.reset();

		onRecommend(main, R.id.left_text).performClick();
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.login_ok);
		assertToast("请先输入手机号");
		type(login, R.id.login_phone, "13800000001");
		click(login, R.id.login_ok);
		assertToast("请先输入密码");
		assertNull(ShadowDialog.getLatestDialog());
		type(login, R.id.login_pass, "123456");
		click(login, R.id.login_ok);
		waitFor(login::isFinishing);
		onRecommend(main, R.id.information_my).performClick();
		InformationMyActivity info = next(InformationMyActivity.class);
		// The seeded member 13800000001 has user id 1.
		assertEquals("1", text(info.getWindow().getDecorView(), R.id.info_id));
		click(info, R.id.info_address);
		SetAddressActivity address = next(SetAddressActivity.class);
		// A name made only of spaces is rejected like an empty one.
		type(address, R.id.et_name, "  ");
		type(address, R.id.et_address, "上海市1号");
		click(address, R.id.tv_ok);
		assertToast("姓名不能为空");
		type(address, R.id.et_name, "王五");
		type(address, R.id.et_address, " ");
		click(address, R.id.tv_ok);
		assertToast("地址不能为空");
		assertFalse(address.isFinishing());
	}
}
