/*
 * Shows the detail of one activity held by SportsManager, lists the users who joined it, and lets
 * the current user sign up. onCreate reads the "type" extra, takes the shared Sports object,
 * parses its joins JSON into SportsUser items and feeds them to SportsOneAdapter. A type of
 * "NOTICE" hides the join button, the count and the list. The join button runs signSports, which
 * checks the login and posts the ids with an MD5 token. On success it clears the locally stored
 * Sports records and returns RESULT_OK with a "frush" flag.
 */
package com.dalberix.meihou.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ly.quickdev.library.utils.JsonUtils;
import com.dalberix.meihou.bean.Sports;
import com.dalberix.meihou.bean.SportsUser;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.manager.SportsManager;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SportsOneActivity extends BaseActivity {
	
	private TextView sports_one_title;
	private TextView sports_one_content;
	private TextView sports_one_ok;
	private TextView sport_add;
	private FinalHttp mHttpClient;
	private String type;
	private Sports sports;
	private List<SportsUser> sportList;
	private ListView list_sport;
	private FrushChangeListener frushChangeListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_onesports);
		// The "type" extra may be absent; "NOTICE".equals(type) handles null without throwing and
		// leaves the full sign-up view shown.
		type = getIntent().getStringExtra("type");
		
		sports_one_title = (TextView) findViewById(R.id.sports_one_title);
		sports_one_content = (TextView) findViewById(R.id.sports_one_content);
		sports_one_ok = (TextView) findViewById(R.id.sports_one_ok);
		sports_one_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				signSports();
			}
		});
		
		sport_add = (TextView) findViewById(R.id.sport_add);
		list_sport = (ListView) findViewById(R.id.list_sport);
		
		
		setTitleBar("活动详情");
		showLeftIconClick();
		// SportsManager must already hold a sport when this screen starts, because the result is
		// dereferenced right away.
		sports = SportsManager.getInstance().getSport();
		sportList = JsonUtils.parseList(sports.getStrjoins(), SportsUser.class);
		System.out.println(sports.getStrjoins()+"---"+sportList.size());
		if("NOTICE".equals(type)){
			sports_one_ok.setVisibility(View.GONE);
			sport_add.setVisibility(View.GONE);
			list_sport.setVisibility(View.GONE);
		}
		
		sports_one_title.setText(sports.getTitle());
		sports_one_content.setText(sports.getContent());
		// The count label uses sportList.size(), so a null parse result would throw here, although
		// the adapter treats a null list as empty. For three joined users the label reads
		// "本活动已有3人参加".
		sport_add.setText("本活动已有"+sportList.size()+"人参加");
		
		list_sport.setAdapter(new SportsOneAdapter(this, sportList));
		
	}
	
	/**
	 * Adapter over SportsUser items that reuses row views through the MyViewHolder kept in each
	 * view's tag.
	 */
	public class SportsOneAdapter extends BaseAdapter {
		private Context context;
		private List list;
		
		private FinalBitmap bitmap;
		public SportsOneAdapter(Context context, List list) {
			this.context = context;
			this.list = list;
			bitmap = FinalBitmap.create(context);

		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			bitmap = FinalBitmap.create(context);
			MyViewHolder mHolder;
			// Each row is inflated once and its two text views are cached in the holder, so
			// recycled rows skip the lookup.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.fragment_main_sportone_item, null);
				mHolder = new MyViewHolder();
				mHolder.one_name = (TextView) convertView.findViewById(R.id.one_name);
				mHolder.one_time = (TextView) convertView.findViewById(R.id.one_time);
				convertView.setTag(mHolder);
			} else {
				mHolder = (MyViewHolder) convertView.getTag();
			}
			SportsUser user = (SportsUser) list.get(position);
			mHolder.one_name.setText(user.getName());
			mHolder.one_time.setText(user.getCreateTime());
			return convertView;
		}

		class MyViewHolder {
			TextView one_name;
			TextView one_time;
			

		}
	}
	
	
	private void signSports() {
		// When checkuser returns false, nothing is sent and no progress indicator is shown.
		if (!checkuser())
			return;
		showProgress();
		mHttpClient = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("userId", getLoginManager().getCurrentUser().getId());
		params.put("activityId", sports.getActivityId());
		// The token hashes userId + activityId + signKey in that order, matching the two ids sent
		// as params.
		params.put("token", MD5Util.sign(getLoginManager().getCurrentUser().getId()+sports.getActivityId()+getLoginManager().getCurrentUser().getSignKey(),"utf-8"));
		mHttpClient.post(URLS.BASE_URL+"activity/joinActivity", params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A network failure only hides the progress indicator and gives the user
						// no message.
						hiddenProgress();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						hiddenProgress();
						System.out.println(t);
						// The callback can arrive after the screen is gone, so the reply is
						// handled only while getActivity() still returns a value.
						if (getActivity() != null) {
							try {
								JSONObject js = new JSONObject(t);
								if ("200".equals(js.getString("code"))) {
									// Removes every locally stored Sports record before returning,
									// since the join lists they hold no longer include this user.
									URLS.getSportDb(getActivity()).deleteAll(Sports.class);
									showMessage("参加活动成功");
									Intent tent = new Intent();
									tent.putExtra("flag", "frush");
									setResult(RESULT_OK, tent);
									finish();
								}else if("验证失败,请重新登录".equals(js.getString("message"))){
									askForuser();
								}else if("您已参加过该活动".equals(js.getString("message"))){
									showMessage(js.getString("message"));
								}else {
									// Any reply that is neither success, login failure nor
									// "already joined" goes to tochongzhi, whatever its code.
									tochongzhi();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}
	
	public interface FrushChangeListener {
		public void frushView();
	}
	
	
	

}
