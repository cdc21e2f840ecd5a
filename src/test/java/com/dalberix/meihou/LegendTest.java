/*
 * Checks the 传奇 tab's share button and its four info pages. Before login the button only prompts
 * and opens the login screen. After login the app is started again, and the test waits until the
 * click listener's private content has been filled from the reply. Each of the six menu targets is
 * checked by reading the statics that the WeChat, Weibo and Tencent SDK classes keep for the last
 * request, or by reading the next started intent for SMS. The four blocks each open a WebView
 * screen, and the loaded URL is fetched to confirm which page it is.
 */
package com.dalberix.meihou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dalberix.meihou.activity.AgentActivity;
import com.dalberix.meihou.activity.JieShaoActivity;
import com.dalberix.meihou.activity.LoginActivity;
import com.dalberix.meihou.activity.MainNewTabActivity;
import com.dalberix.meihou.activity.StoryActivity;
import com.dalberix.meihou.activity.XieYiActivity;
import com.dalberix.meihou.bean.URLS;
import com.priroza.meihou.R;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The 传奇 tab's share menu (after login) with its six targets, and its four pages. */
public class LegendTest extends AppTestCase {
	/**
	 * The expected share text for member 13800000001; Weibo and SMS append the download link to
	 * it, while WeChat and QQ send the link separately.
	 */
	private static final String TEXT = "推荐电话:13800000001;专属于你的会员生活，注册即可参加活动、分享秘密、享受专享好物。下载地址:";

	@Test
	public void shareAfterLoginAndPages() throws Exception {
		// One shadow of the application serves both the popup lookups and the started-intent
		// queue.
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		MainNewTabActivity main = startApp();
		// right_img on the default first tab, tapped before any login.
		click(main, R.id.right_img);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(app.getLatestPopupWindow());
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.login_pass, "123456");
		click(login, R.id.login_ok);
		waitFor(login::isFinishing);

		// the tab reads the mobile when it is built, so the app starts afresh after the login
		main = startApp();
		View share = main.findViewById(R.id.right_img);
		// The click listener itself holds the share text, so its private content field is read
		// through field().
		Object legend = shadowOf(share).getOnClickListener();
		// content stays "" until the reply arrives; waiting first keeps the equality check from
		// racing it.
		waitFor(() -> !"".equals(field(legend, "content")));
		assertEquals(TEXT, field(legend, "content"));
		share.performClick();
		PopupWindow popup = app.getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View menu = popup.getContentView();
		// Fetching this link confirms that it answers with the download page that the shares point
		// to.
		String link = URLS.BASE_URL + "download";
		assertTrue(fetch(link).contains("客户端下载"));

		int[] wechat = { R.id.weixin, R.id.friend };
		String[] titles = { "魅后", TEXT };
		// Scene 0 comes from R.id.weixin and scene 1 from R.id.friend; the first has the title 魅后,
		// the second uses the whole text as its title.
		for (int scene = 0; scene < 2; scene++) {
			menu.findViewById(wechat[scene]).performClick();
			SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
			assertEquals(scene, req.scene);
			assertEquals(titles[scene], req.message.title);
			assertEquals(TEXT, req.message.description);
			assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		}
		menu.findViewById(R.id.xinlang).performClick();
		// Weibo gets one TextObject whose text already ends with the link, with the link repeated
		// as actionUrl.
		TextObject weibo = (TextObject) ((SendMessageToWeiboRequest) WeiboShareSDK.lastRequest).message.mediaObject;
		assertEquals(TEXT + link, weibo.text);
		assertEquals(link, weibo.actionUrl);
		menu.findViewById(R.id.duanxin).performClick();
		// SMS is the only target that leaves the app, so it is checked through the next started
		// intent.
		Intent sms = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(TEXT + link, sms.getStringExtra("sms_body"));
		String image = URLS.BASE_URL + "img/fenxiang.png";
		// The QQ share sends imageUrl as one string, while Qzone sends it as a one-item list.
		menu.findViewById(R.id.qq).performClick();
		assertEquals("QQ", Tencent.lastTarget);
		assertEquals(TEXT, Tencent.lastShare.getString("summary"));
		assertEquals(link, Tencent.lastShare.getString("targetUrl"));
		assertEquals(image, Tencent.lastShare.getString("imageUrl"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Without the reset, the QQ toast would already satisfy the Qzone check.
		ShadowToast.reset();
		menu.findViewById(R.id.qqzone).performClick();
		assertEquals("Qzone", Tencent.lastTarget);
		assertEquals(TEXT, Tencent.lastShare.getString("summary"));
		assertEquals(link, Tencent.lastShare.getString("targetUrl"));
		assertEquals(Arrays.asList(image), Tencent.lastShare.getStringArrayList("imageUrl"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// A second tap on the same button closes the open menu.
		share.performClick();
		assertFalse(popup.isShowing());

		int[] blocks = { R.id.story, R.id.jieshao, R.id.agent, R.id.xieyi };
		Class<?>[] screens = { StoryActivity.class, JieShaoActivity.class, AgentActivity.class, XieYiActivity.class };
		// The slug the page's URL must carry; the 注册协议 page uses "registion".
		String[] types = { "story", "jieshao", "agent", "registion" };
		String[] heads = { "背景故事", "产品介绍", "代理说明", "注册协议" };
		for (int i = 0; i < blocks.length; i++) {
			click(main, blocks[i]);
			// asSubclass is needed because the array holds Class<?>.
			Activity page = next(screens[i].asSubclass(Activity.class));
			String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
			assertEquals(URLS.BASE_URL + "projectInfo?type=" + types[i], url);
			assertTrue(fetch(url).contains("<h2>" + heads[i] + "</h2>"));
		}
	}
}
