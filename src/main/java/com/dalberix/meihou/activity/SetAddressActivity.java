/*
 * Collects a name and an address, both trimmed and required, and posts them with the user id to
 * member/invite/addAddress. initView wires the confirm view, whose click checks the input, stores
 * it in the name and address fields and only then calls modifyAddress. modifyAddress reads those
 * fields to build the request and its MD5 token. The screen closes on a "200" code; otherwise it
 * shows the server's message.
 */
package com.dalberix.meihou.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAddressActivity extends BaseActivity {

	private EditText et_name;
	private EditText et_address;
	private TextView tv_ok;
	private String name;
	private String address ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_address);
		setTitleBar("设置地址");
		initView();
		showLeftIconClick();
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_address = (EditText) findViewById(R.id.et_address);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The values go into fields because modifyAddress reads them rather than taking
				// parameters. Trimming means input made only of spaces counts as empty.
				name = et_name.getText().toString().trim();
				address = et_address.getText().toString().trim();
				if(TextUtils.isEmpty(name)){
					showToast("姓名不能为空");
				}else if(TextUtils.isEmpty(address)){
					showToast("地址不能为空");
				}else{
					modifyAddress();
				}
			}
		});
	}
	protected void  modifyAddress(){
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		String userId = getLoginManager().getCurrentUser().getId();
		params.put("userId", userId);
		params.put("address", address);				
		params.put("name", name);
		// The token order is userId + address + name + signKey, which differs from the order the
		// params are put in; only this concatenation produces the expected hash.
		params.put("token", MD5Util.sign(userId+address+name+getLoginManager().getCurrentUser().getSignKey(),"utf-8"));
		http.post(URLS.BASE_URL+"member/invite/addAddress", params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("设置失败");
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println(t);
						try {
							JSONObject js = new JSONObject(t);
							String code = js.getString("code");
							// optString gives an empty string when the message is absent, so the
							// failure toast may be blank rather than throwing.
							String message = js.optString("message");
							if(code.equals("200")){
								showToast("收货地址设置成功");
								finish();
							}else{
								showToast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	
	}

}
