package com.dalberix.meihou.activity;

import android.os.Bundle;

import com.dalberix.meihou.bean.URLS;

/**
 * 代理: the backend's agent page, shown like the background story.
 */
public class AgentActivity extends StoryActivity {
	{
		url = URLS.BASE_URL + "projectInfo?type=agent";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("代理");
	}
}
