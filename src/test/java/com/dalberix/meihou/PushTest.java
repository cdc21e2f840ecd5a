/*
 * Checks pushed messages while the main screen is stopped. Each message sets
 * BaiDuPushApplication.isNotification, asks for MessageActivity and replaces the single
 * notification with id 1, whose title depends on the JSON type. Tapping the notification opens
 * MessageActivity without posting again. When the main screen returns it opens on page 1, 活动, and
 * stopping it clears the flag.
 */
package com.dalberix.meihou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.RadioGroup;

import com.baidu.android.pushservice.PushManager;
import com.baidu.push.BaiDuPushApplication;
import com.baidu.push.MessageActivity;
import com.dalberix.meihou.activity.MainNewTabActivity;
import com.dalberix.meihou.view.LazyViewPager;
import com.priroza.meihou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** Pushed messages become one notification each, titled by type, and the main screen opens on 活动. */
public class PushTest extends AppTestCase {

	@Test
	public void messagesNotifyAndMainOpensOnSports() {
		ActivityController<MainNewTabActivity> controller = Robolectric.buildActivity(MainNewTabActivity.class).setup();
		// Starting the main screen registers for push with this API key.
		assertEquals("meihou-push-api-key", PushManager.apiKey);
		controller.pause().stop(); // the user leaves the app; messages come in meanwhile
		ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		// Each case is the pushed JSON and the title expected for it; for example type 10 gives
		// 钱包消息.
		String[][] cases = { { "{\"type\":\"0\"}", "系统消息" }, { "{\"type\":\"10\"}", "钱包消息" },
				{ "{\"type\":\"3\"}", "工作消息" } };
		for (String[] c : cases) {
			PushManager.deliver("消息" + c[1], c[0]);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(BaiDuPushApplication.isNotification);
			// Each message also asks for MessageActivity; taking it off the queue here keeps the
			// next iteration's next() on the new intent.
			next(MessageActivity.class);
			// Every message reuses id 1, so only one notification exists at a time and each one
			// replaces the last.
			assertEquals(1, notifications.size());
			Notification n = notifications.getNotification(1);
			assertEquals(c[1], shadowOf(n).getContentTitle());
			assertEquals("消息" + c[1], shadowOf(n).getContentText());
		}
		// tapping the notification opens the message screen, which posts nothing new
		Robolectric.buildActivity(MessageActivity.class,
				shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent()).setup();
		// The last message's text is still there, so opening the screen posted nothing new.
		assertEquals("消息工作消息", shadowOf(notifications.getNotification(1)).getContentText());
		controller.restart().resume();
		MainNewTabActivity main = controller.get();
		// The flag set by the pushes makes the screen open on page 1 instead of the first page.
		assertEquals(1, ((LazyViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
		assertEquals(R.id.tab_text_sport, ((RadioGroup) main.findViewById(R.id.type)).getCheckedRadioButtonId());
		assertTrue(main.findViewById(R.id.tab_icon_sport).isSelected());
		controller.pause().stop(); // the 活动 page's onStop clears the flag
		assertFalse(BaiDuPushApplication.isNotification);
	}
}
