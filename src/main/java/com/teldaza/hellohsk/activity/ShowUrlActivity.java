/*
 * Shows a web page as the whole screen, taking the action bar title and the page address from the
 * launching intent's "title" and "url" string extras.
 */
package com.teldaza.hellohsk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class ShowUrlActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
		// The WebView is built in code and set as the content view, so no layout resource is
		// involved.
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
