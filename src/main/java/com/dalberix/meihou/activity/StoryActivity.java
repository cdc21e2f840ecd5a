/*
 * Shows a server-hosted page in a WebView under the title "背景故事". onCreate sets the layout and
 * title, then initView sets up the WebView and loads the url field. The setup turns on JavaScript,
 * DOM storage and the database, uses a wide viewport fitted to the screen, and allows zoom.
 */
package com.dalberix.meihou.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalberix.meihou.bean.URLS;
import com.priroza.meihou.R;

public class StoryActivity extends BaseActivity{
	private WebView webView;
	/**
	 * The page to show. The type=story parameter selects the background-story content; the
	 * screens that extend this one set their own page.
	 */
	protected String url = URLS.BASE_URL+"projectInfo?type=story";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_detail);
		setTitleBar("背景故事");
		showLeftIconClick();
		initView();
	}
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initView() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setAllowFileAccess(true);
		s.setSupportZoom(true);
		s.setDomStorageEnabled(true);
	    s.setDatabaseEnabled(true);   
	    // Cached content is used whenever it exists, even if stale; the network is used only when
	    // nothing is cached.
	    s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
		s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setBuiltInZoomControls(true);
        // Build.VERSION.SDK is the API level as a string. From level 11 up the on-screen zoom
        // buttons are hidden, while pinch zoom stays on through setBuiltInZoomControls.
        if(Integer.parseInt(Build.VERSION.SDK) > 10){
            s.setDisplayZoomControls(false);
        }
		webView.loadUrl(url);
	}
	
}
