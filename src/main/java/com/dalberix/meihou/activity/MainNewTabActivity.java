/*
 * Hosts the main screen: a LazyViewPager with five fragment pages from MainFragmentTabAdapter,
 * plus a row of tabs, each made of a radio button, a clickable line layout and an icon. onCreate
 * starts Baidu push, creates the Tencent instance, runs the Umeng update check and then builds the
 * views in initView. Tapping a tab, swiping a page, or resuming after a push notification all take
 * the same steps: move the pager, select the matching icon, and store the page index in the static
 * type field. The back key only finishes the activity on a second press within three seconds.
 */
package com.dalberix.meihou.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.push.BaiDuPushApplication;
import com.baidu.push.Utils;
import com.tencent.tauth.Tencent;
import com.umeng.update.UmengUpdateAgent;
import com.dalberix.meihou.adapter.MainFragmentTabAdapter;
import com.dalberix.meihou.login.LoginManagerImp;
import com.dalberix.meihou.view.LazyViewPager;
import com.priroza.meihou.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class MainNewTabActivity extends BaseActivity implements View.OnClickListener
{
	
	/** 腾讯 */
	public final static String APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Static, so other classes can reach the Tencent instance that onCreate creates; each new
	 * activity instance replaces it.
	 */
	public static Tencent mTencent;
	private RadioGroup mRadioGroup;
	private RadioButton tab_text_recommed;
	private RadioButton tab_text_chuanqi;
	private RadioButton tab_text_sport;
	private RadioButton tab_text_scret;
	private RadioButton tab_text_patent;

	/**
	 * Indexed by page position: 0 chuanqi, 1 sport, 2 recommed, 3 scret, 4 patent. The imageview
	 * array and the page numbers in onClick use the same order, so all three must change together.
	 */
	private int[] radioIds = { R.id.tab_text_chuanqi, R.id.tab_text_sport, R.id.tab_text_recommed, R.id.tab_text_scret, R.id.tab_text_patent };
	/**
	 * Static, so the last selected page survives when the activity is recreated in the same
	 * process, and initView reopens on that page instead of page 0.
	 */
	private static int type = 0;// 刚开始显示的fragment
	private LinearLayout tab_line_recommed, tab_line_chuanqi;
	private LinearLayout tab_line_sport, tab_line_scret, tab_line_patent;
	private MainFragmentTabAdapter adapter;
	private LazyViewPager vp;
	private ImageView tab_icon_recommed, tab_icon_chuanqi;
	private ImageView tab_icon_sport, tab_icon_scret, tab_icon_patent;
	private int mLastPosition = 0;
	private ImageView[] imageview;
	/** 清除 **/

	private boolean clearAll = false;

	/**
	 * Only sets clearAll when the intent action is "com.dalberix.meihou.clearall"; any other
	 * action leaves the flag as it was.
	 */
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals("com.dalberix.meihou.clearall"))
			{
				clearAll = true;
			}
		}
	};

	public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	public static Context mc;

	public int getType()
	{
		return type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The push API key is read from the application's meta-data entry "api_key", not from
		// code.
		PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(getApplicationContext(), "api_key"));
		setContentView(R.layout.activity_main_tabgroup);

		mTencent = Tencent.createInstance(APP_ID, this);

		// Keeps a static reference to this activity as a Context for code outside it.
		mc = this;

		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.update(this);

		UmengUpdateAgent.setUpdateOnlyWifi(false);// 非Wi-Fi网络下也进行更新提醒

		// Reset on every create, so a clearAll from an earlier instance does not carry over.
		clearAll = false;
		initView();
	}

	private void initView()
	{
		vp = (LazyViewPager) findViewById(R.id.main_pager);
		mRadioGroup = (RadioGroup) findViewById(R.id.type);
		tab_text_chuanqi = (RadioButton) findViewById(R.id.tab_text_chuanqi);
		tab_text_recommed = (RadioButton) findViewById(R.id.tab_text_recommed);
		tab_text_sport = (RadioButton) findViewById(R.id.tab_text_sport);
		tab_text_scret = (RadioButton) findViewById(R.id.tab_text_scret);
		tab_text_patent = (RadioButton) findViewById(R.id.tab_text_patent);

		tab_text_recommed.setOnClickListener(this);
		tab_text_chuanqi.setOnClickListener(this);
		tab_text_sport.setOnClickListener(this);
		tab_text_scret.setOnClickListener(this);
		tab_text_patent.setOnClickListener(this);
		mRadioGroup.check(R.id.tab_text_chuanqi);

		tab_line_chuanqi = (LinearLayout) findViewById(R.id.tab_line_chuanqi);
		tab_line_recommed = (LinearLayout) findViewById(R.id.tab_line_recommed);
		tab_line_sport = (LinearLayout) findViewById(R.id.tab_line_sport);
		tab_line_scret = (LinearLayout) findViewById(R.id.tab_line_scret);
		tab_line_patent = (LinearLayout) findViewById(R.id.tab_line_patent);

		tab_line_recommed.setOnClickListener(this);
		tab_line_chuanqi.setOnClickListener(this);
		tab_line_sport.setOnClickListener(this);
		tab_line_scret.setOnClickListener(this);
		tab_line_patent.setOnClickListener(this);

		tab_icon_recommed = (ImageView) findViewById(R.id.tab_icon_recommed);
		tab_icon_chuanqi = (ImageView) findViewById(R.id.tab_icon_chuanqi);
		tab_icon_sport = (ImageView) findViewById(R.id.tab_icon_sport);
		tab_icon_scret = (ImageView) findViewById(R.id.tab_icon_scret);
		tab_icon_patent = (ImageView) findViewById(R.id.tab_icon_patent);

		// Built in the same order as radioIds, so imageview[i] and radioIds[i] refer to the same
		// tab.
		imageview = new ImageView[] { tab_icon_chuanqi, tab_icon_sport, tab_icon_recommed, tab_icon_scret, tab_icon_patent };
		// 显示界面
		adapter = new MainFragmentTabAdapter(getSupportFragmentManager(), 0, getApplicationContext());

		// Selects the icon, attaches the adapter, jumps to the page without animation and checks
		// the radio button, all for the saved type. This brings the tab row and pager back into
		// line after a recreate, and it overrides the fixed check of chuanqi made above.
		imageview[type].setSelected(true);
		vp.setAdapter(adapter);
		vp.setCurrentItem(type, false);
		adapter.notifyDataSetChanged();
		mRadioGroup.check(radioIds[type]);

		vp.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// A swipe does not go through onClick, so this listener keeps the radio group, the
				// icons and type in step with the page the user swiped to.
				mRadioGroup.check(radioIds[position]);
				changeColor(position);
				imageview[position].setSelected(true);
				type = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});

	}

	/**
	 * Marks only the icon at index num as selected and clears the others. For example, num = 3
	 * leaves only the scret icon selected. A num outside 0–4 clears all five.
	 */
	public void changeColor(int num)
	{
		for (int i = 0; i < imageview.length; i++)
		{
			if (num == i)
			{
				imageview[i].setSelected(true);
			}
			else
			{
				imageview[i].setSelected(false);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// The radio button and the line layout of each tab share one case, so tapping either one
		// opens the same page index.
		switch (v.getId())
		{
			case R.id.tab_text_chuanqi:
			case R.id.tab_line_chuanqi:
				vp.setCurrentItem(0, false);
				changeColor(0);
				type = 0;
				adapter.notifyDataSetChanged();
				break;
			case R.id.tab_text_sport:
			case R.id.tab_line_sport:
				vp.setCurrentItem(1, false);
				changeColor(1);
				type = 1;
				adapter.notifyDataSetChanged();
				break;
			case R.id.tab_text_recommed:
			case R.id.tab_line_recommed:
				vp.setCurrentItem(2, false);
				type = 2;
				adapter.notifyDataSetChanged();
				break;
			case R.id.tab_text_scret:
			case R.id.tab_line_scret:
				vp.setCurrentItem(3, false);
				changeColor(3);
				type = 3;
				adapter.notifyDataSetChanged();
				break;
			case R.id.tab_text_patent:
			case R.id.tab_line_patent:
				vp.setCurrentItem(4, false);
				changeColor(4);
				type = 4;
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
		}
	}

	private Boolean isExit = false;

	@Override
	public void onBackPressed()
	{
		// The first press only shows a toast and arms isExit; the timer clears it after 3000 ms. A
		// second press inside that window finishes the activity, and a later one starts the cycle
		// again.
		if (!isExit)
		{
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					isExit = false;
					// Cancelling the timer after its single run ends its background thread.
					tExit.cancel();
				}
			}, 3000);
		}
		else
		{
			finish();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		LoginManagerImp.getInstance(this);
		// When the push application flags a notification, each resume jumps to page 1, the sport
		// tab, in the same way a tap on that tab does.
		if (BaiDuPushApplication.isNotification)
		{
			vp.setCurrentItem(1, false);
			changeColor(1);
			type = 1;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
}
