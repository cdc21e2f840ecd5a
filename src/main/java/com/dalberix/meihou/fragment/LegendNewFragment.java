/*
 * Shows a screen with four image buttons that each open their own activity, plus a title-bar
 * button that toggles a bottom popup of share targets for a user who passes checkuser(). On view
 * creation it records the screen size, wires the clicks and posts to project/info. A "200" reply
 * builds the share text in content from the user's mobile number and the returned
 * recommendContent. The WeChat, Weibo, SMS, QQ and QZone share paths all read content, and most
 * also use shareUrl, so sharing before that reply arrives sends content while it is still empty.
 */
package com.dalberix.meihou.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalberix.meihou.activity.AgentActivity;
import com.dalberix.meihou.activity.JieShaoActivity;
import com.dalberix.meihou.activity.MainNewTabActivity;
import com.dalberix.meihou.activity.StoryActivity;
import com.dalberix.meihou.activity.XieYiActivity;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.util.BaseUIListener;
import com.priroza.meihou.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传奇
 * 
 */
public class LegendNewFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * App id used both to create the WeChat API object and to register the app; it is static so
	 * that shareByWeiXin can stay static.
	 */
	static final String WEIXIN_KEY = "YOUR_WEIXIN_APP_ID";
	private ImageView jieshao,agent,xieyi,story;
	PopupWindow mSharePopupWindow;
	private TextView right_img;
	/**
	 * Screen size in pixels, filled in onViewCreated. The popup takes the full width and 2/7 of
	 * the height.
	 */
	private int width = 0;
	private int height = 0;
	/**
	 * Share text built by loadData. It stays empty until a successful reply and is never reset
	 * after that.
	 */
	private String content = "";
	/**
	 * Added after content in the SMS and Weibo text, and passed to WeChat as the webpage URL.
	 */
	private String shareUrl = URLS.BASE_URL + "download";
	/**
	 * Read once, when the fragment instance is constructed, so it keeps the mobile number of the
	 * user current at that moment.
	 */
	private String recommendphone = getLoginManager().getCurrentUser()
			.getMobile();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mian_legend_new, null);
	}
	

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Metrics are captured here because showPopupShareTypeList sizes its window from width and
		// height.
		DisplayMetrics metric = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;
		setTitleBar("传奇", view);
		right_img = (TextView) view.findViewById(R.id.right_img);
		right_img.setOnClickListener(this);
		story=(ImageView) view.findViewById(R.id.story);
		story.setOnClickListener(this);
		jieshao = (ImageView) view.findViewById(R.id.jieshao);
		jieshao.setOnClickListener(this);
		agent = (ImageView) view.findViewById(R.id.agent);
		agent.setOnClickListener(this);
		xieyi = (ImageView) view.findViewById(R.id.xieyi);
		xieyi.setOnClickListener(this);
		// Fills content asynchronously; the share buttons do not wait for it.
		loadData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {

		// One handler serves both the main layout's views and the popup's icons, because
		// showPopupShareTypeList registers this fragment as their listener.
		switch (v.getId()) {
		case R.id.weixin:
			// Scene 0 is the WeChat SDK's chat-session scene, and ISSHARE 1 gives the message a
			// fixed title.
			shareByWeiXin(getActivity(), 0, content, shareUrl, 1);
			break;
		case R.id.friend:
			// Scene 1 is the WeChat SDK's timeline scene, and ISSHARE 2 uses content itself as the
			// title.
			shareByWeiXin(getActivity(), 1, content, shareUrl, 2);
			break;
		case R.id.xinlang:
			shareSign(content);
			break;
		case R.id.duanxin:
			// "smsto:" with no number opens an SMS composer with no recipient, prefilled with
			// content followed by the URL.
			Uri uri = Uri.parse("smsto:");
			Intent ii = new Intent(Intent.ACTION_SENDTO, uri);
			ii.putExtra("sms_body", content + shareUrl);
			startActivity(ii);
			break;
		case R.id.qq:
			shareQQ();
			break;
		case R.id.qqzone:
			shareQZone();
			break;
		case R.id.right_img:
			if(checkuser()){
				showPopupShareTypeList();
			}
			break;
		case R.id.story:
			startActivity(new Intent(getActivity(),StoryActivity.class));
			break;
		case R.id.jieshao:
			startActivity(new Intent(getActivity(),JieShaoActivity.class));
			break;
		case R.id.agent:
			startActivity(new Intent(getActivity(),AgentActivity.class));
			break;
		case R.id.xieyi:
			startActivity(new Intent(getActivity(),XieYiActivity.class));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Posts with no parameters. A failure only shows the message. A non-"200" code or a JSON error
	 * leaves content as it was, and a later success overwrites it.
	 */
	public void loadData() {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams mAjaxParam = new AjaxParams();
		finalHttp.post(URLS.BASE_URL + "project/info", mAjaxParam,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showMessage(strMsg);
					}

					@Override
					public void onSuccess(String t) {
						System.out.println(t);
						try {
							JSONObject js = new JSONObject(t);
							if (js.getString("code").equals("200")) {
								
								String recommendContent = js
										.getString("recommendContent");
								// The result is the prefix, the phone number, ";",
								// recommendContent, then the download label; each share path adds
								// the URL after it.
								content = "推荐电话:"+recommendphone+";"+ recommendContent
										+ "下载地址:";
								System.out.println(content);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Creates the window lazily, once, and reuses it. Tapping the button while the popup is
	 * showing dismisses it; otherwise the content view is inflated again and its six icons are
	 * wired to onClick.
	 */
	private void showPopupShareTypeList() {
		if (mSharePopupWindow == null) {
			mSharePopupWindow = new PopupWindow(getActivity());
			mSharePopupWindow.setFocusable(true);
			mSharePopupWindow.setOutsideTouchable(true);
			// A non-null background is what lets outside touches and the back key dismiss a
			// PopupWindow on older Android versions.
			mSharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		if (mSharePopupWindow.isShowing()) {
			mSharePopupWindow.dismiss();
		} else {

			View view = getActivity().getLayoutInflater().inflate(
					R.layout.activity_main_pull_share, null);
			ImageView weixin = (ImageView) view.findViewById(R.id.weixin);
			ImageView friend = (ImageView) view.findViewById(R.id.friend);
			ImageView xinlang = (ImageView) view.findViewById(R.id.xinlang);
			ImageView duanxin = (ImageView) view.findViewById(R.id.duanxin);
			ImageView qq = (ImageView) view.findViewById(R.id.qq);
			ImageView qqzone = (ImageView) view.findViewById(R.id.qqzone);

			weixin.setOnClickListener(this);
			friend.setOnClickListener(this);
			xinlang.setOnClickListener(this);
			duanxin.setOnClickListener(this);
			qq.setOnClickListener(this);
			qqzone.setOnClickListener(this);

			mSharePopupWindow.setContentView(view);
			// 设置宽度和高度
			mSharePopupWindow.setWidth(width);
			// For example, a 1920-pixel-tall screen gives 1920 * 2 / 7 = 548 pixels in integer
			// division.
			mSharePopupWindow.setHeight(height * 2 / 7);
			// right_img only supplies the window token; Gravity.BOTTOM places the popup at the
			// bottom of the screen.
			mSharePopupWindow.showAtLocation(right_img, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Builds a new Weibo API object and registers the app on every call, then sends a text message
	 * that carries content plus shareUrl and links to shareUrl.
	 */
	private void shareSign(String content) {
		// 1. 初始化微博的分享SDK
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(
				getActivity(), "YOUR_WEIBO_APP_KEY");
		// 2. 注册第三方应用到微博客户端中
		mWeiboShareAPI.registerApp();
		// 3. 创建微博的sharemessage
		TextObject object = new TextObject();
		object.text = content + shareUrl;
		object.title = "魅后";
		object.actionUrl = shareUrl;

		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = object;

		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The current time in milliseconds serves as a per-request transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		mWeiboShareAPI.sendRequest(request);
	}

	/**
	 * Static, so it needs the caller's Context. ISSHARE picks the title: 1 gives the app name, 2
	 * gives content, and any other value leaves the title unset. The description is always
	 * content. The logo thumbnail is decoded from resources on every call.
	 */
	public static void shareByWeiXin(Context context, int scene,
			String content, String url, int ISSHARE) {
		// 初始化微信的分享SDK
		IWXAPI mIwxapi = WXAPIFactory.createWXAPI(context, WEIXIN_KEY);// 微信apiKey
		mIwxapi.registerApp(WEIXIN_KEY);
		// 初始化WXWebpageObject,填写url
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		if (ISSHARE == 1) {
			msg.title = "魅后";
		}
		if (ISSHARE == 2) {
			msg.title = content;
		}

		msg.description = content;
		Bitmap bitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.logo);
		msg.setThumbImage(bitmap);

		// 构造一个Req
		SendMessageToWX.Req mReq = new SendMessageToWX.Req();
		mReq.transaction = String.valueOf(System.currentTimeMillis());
		mReq.scene = scene;
		mReq.message = msg;
		mIwxapi.sendReq(mReq);
	}

	/**
	 * Sends through the Tencent instance held statically by MainNewTabActivity. The target URL is
	 * the same download address as shareUrl, and the image comes from the server's img path.
	 */
	private void shareQQ() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "魅后");
		params.putString("targetUrl", URLS.BASE_URL
				+ "download");
		params.putString("summary", content);
		params.putString("imageUrl", URLS.BASE_URL
				+ "img/" + "fenxiang.png");
		params.putInt("cflag", 2);
		MainNewTabActivity.mTencent.shareToQQ(getActivity(), params, new BaseUIListener(MainNewTabActivity.mc));
	}

	private void shareQZone() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "魅后");
		params.putString("summary", content);
		params.putString("targetUrl", URLS.BASE_URL
				+ "download");
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(URLS.BASE_URL + "img/" + "fenxiang.png");
		// QZone takes its image as a list under "imageUrl", while QQ takes a single string under
		// the same key.
		params.putStringArrayList("imageUrl", imageUrls);
		MainNewTabActivity.mTencent.shareToQzone(getActivity(), params,
				new BaseUIListener(MainNewTabActivity.mc));
	}

}
