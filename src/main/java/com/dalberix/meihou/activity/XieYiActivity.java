/*
 * Shows the server's registration agreement page, projectInfo with type=registion, in a WebView
 * under the title "项目协议". onCreate sets the layout and title, then initView applies the same
 * WebView setup as StoryActivity and loads the page. Cached content is preferred over the network.
 */
package com.dalberix.meihou.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalberix.meihou.bean.URLS;
import com.priroza.meihou.R;

public class XieYiActivity extends BaseActivity{
	private WebView webView;
	/**
	 * Unlike StoryActivity's protected url, this field is private, so the page is fixed for this
	 * screen.
	 */
	private String url = URLS.BASE_URL+"projectInfo?type=registion";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_detail);
		setTitleBar("项目协议");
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
	    s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
		s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setBuiltInZoomControls(true);
        // The API level is parsed from its string form; on levels 11 and up the zoom buttons are
        // hidden but pinch zoom remains.
        if(Integer.parseInt(Build.VERSION.SDK) > 10){
            s.setDisplayZoomControls(false);
        }
		webView.loadUrl(url);
	}
	
}
