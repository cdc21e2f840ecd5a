/*
 * Posts one text message to the server's whisper/create endpoint and, when the reply's code is
 * "200", returns RESULT_OK with a "frush" extra to the caller and closes. A tap on the send view
 * goes through onClick to sendScret. sendScret refuses empty text, signs the request with an MD5
 * token and posts it asynchronously. The response callback then picks one outcome from the reply's
 * code and message fields.
 */
package com.dalberix.meihou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.bean.User;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ScretSendActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText scret_send_content;
	private TextView scret_send_ok;
	
	
     private final static int DATE_PICKER_ID = 1;
     User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_sendscret);
		
		scret_send_content = (EditText) findViewById(R.id.scret_send_content);
		scret_send_ok = (TextView) findViewById(R.id.scret_send_ok);
		scret_send_ok.setOnClickListener(this);
		showLeftIconClick();
		setTitleBar("发布私语");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		
		case R.id.scret_send_ok:
			sendScret();
			break;
		}
	}
	
	
	
	private void sendScret() {
		final String content = scret_send_content.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showMessage("密语内容不能为空");
		}else{
			FinalHttp finalhttp = new FinalHttp();
			AjaxParams param = new AjaxParams();
			// The login manager must hold a current user before sending, because its id and sign
			// key feed both the request and the token.
			param.put("userId", getLoginManager().getCurrentUser().getId());
			param.put("content", content);
			System.out.println(param.toString());
			// The token hashes userId + content + signKey in that order; for user "7" and content
			// "hi" the signed string starts with "7hi" and ends with the key. Changing the order
			// or the fields gives a different hash.
			param.put("token", MD5Util.sign(getLoginManager().getCurrentUser().getId() + content+getLoginManager().getCurrentUser().getSignKey(),"utf-8"));
			finalhttp.post(URLS.BASE_URL + "whisper/create", param,
					new AjaxCallBack<String>() {
			
						@Override
						public void onSuccess(String t) {
							System.out.println(t);
							super.onSuccess(t);
							try {
								JSONObject js =new JSONObject(t) ;
								// Code "200" clears the input and hands back RESULT_OK with extra
								// "frush" so the caller can react. The login-failure message sends
								// the user to askForuser and code "8002" goes to tochongzhi. Any
								// other reply is ignored without a message.
								if(js.getString("code").equals("200")){
									showToast("发布密语成功");
									scret_send_content.setText("");
									Intent tent = new Intent();
									tent.putExtra("frush", "frush");
									setResult(RESULT_OK, tent);
									finish();
									
								}else if("验证失败,请重新登录".equals(js.getString("message"))){
									askForuser();
								}else if(js.getString("code").equals("8002")){
									tochongzhi();
								}
								
							} catch (JSONException e) {
								// A reply that is not valid JSON only prints the stack trace; the
								// screen stays open with no message to the user.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							System.out.println(strMsg);
							showToast("sorry,发布失败");

						}
					});
		}
		
	}
	
}
