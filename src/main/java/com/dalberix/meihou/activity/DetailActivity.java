/*
 * Draws the record BenefitsManager holds by asking RecommedBenefitInfoAdapter for the row it would
 * make from a one-item list, then adds that row under detail_content, so the record matches the
 * list's row.
 */
package com.dalberix.meihou.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dalberix.meihou.adapter.RecommedBenefitInfoAdapter;
import com.dalberix.meihou.manager.BenefitsManager;
import com.priroza.meihou.R;

import java.util.Collections;

/**
 * 明细详情: the record chosen in the details list, labelled as that list labels it.
 */
public class DetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		setTitleBar("明细详情");
		showLeftIconClick();
		ViewGroup content = (ViewGroup) findViewById(R.id.detail_content);
		RecommedBenefitInfoAdapter adapter = new RecommedBenefitInfoAdapter(this,
				Collections.singletonList(BenefitsManager.getInstance().getBenefit()));
		// Position 0 is the only item, and null is passed as convertView so that no recycled row
		// is handed in.
		content.addView(adapter.getView(0, null, content));
	}
}
