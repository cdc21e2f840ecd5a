/*
 * Fills 我的信息 from the member the login manager holds, showing its mobile and id, and opens
 * SetAddressActivity when the address row is tapped.
 */
package com.dalberix.meihou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalberix.meihou.bean.User;
import com.priroza.meihou.R;

/**
 * 我的信息: the member's phone and id, and the way to the delivery address.
 */
public class InformationMyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_my);
		setTitleBar("我的信息");
		showLeftIconClick();
		// A member must be logged in before this screen opens, since the user's fields are read
		// straight away.
		User user = getLoginManager().getCurrentUser();
		((TextView) findViewById(R.id.info_phone)).setText(user.getMobile());
		((TextView) findViewById(R.id.info_id)).setText(user.getId());
		findViewById(R.id.info_address).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity() is this screen; inside the listener, this would be the listener.
				startActivity(new Intent(getActivity(), SetAddressActivity.class));
			}
		});
	}
}
