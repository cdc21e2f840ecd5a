package com.dalberix.meihou.activity;

import android.os.Bundle;

import com.dalberix.meihou.bean.URLS;

/**
 * 介绍: the backend's introduction page, shown like the background story.
 */
public class JieShaoActivity extends StoryActivity {
	{
		url = URLS.BASE_URL + "projectInfo?type=jieshao";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("介绍");
	}
}
