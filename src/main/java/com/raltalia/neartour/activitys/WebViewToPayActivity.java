/*
 * Shows the page whose URL and title arrive as intent extras, with a progress view that is visible
 * from each page start until that page finishes. It broadcasts ALI_WAP_PAY_FINISHED_ACTION when
 * the user leaves through the title back button or the back key.
 */
package com.raltalia.neartour.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.raltalia.neartour.R;

public class WebViewToPayActivity extends BaseActivity implements OnClickListener {

	private Button mButnLeft;
	private TextView mTvMainTitle;

	public static final String EXTRA_URL = "extra_url";
	public static final String EXTRA_TITLE = "extra_title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webveiw);
		initTitle();
		Intent intent = getIntent();
		
		String title = intent.getStringExtra(EXTRA_TITLE);
		setMyTitle(title);

		// Declared final so the WebViewClient below can show and hide it on every page load.
		final View progressbar = findViewById(R.id.progressbar);
		
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressbar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressbar.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			
		});
		
		String url = intent.getStringExtra(EXTRA_URL);
		// A missing URL extra shows a short inline message instead, and JavaScript stays off in
		// that case.
		if(url==null){
			webView.loadData("<html><body>where is your url??</body></html>", "text/html", null);
		}else{
			webView.loadUrl(url);
			webView.getSettings().setJavaScriptEnabled(true);
		}
	}

	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);

		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
	}

	private void setMyTitle(String title) {
		mTvMainTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId==R.id.butnLeft){
			// The broadcast is sent before finish so that receivers learn the pay page has closed,
			// whichever way the user left it.
			notifyPayFinished();
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The event is still passed to the superclass, so the back key keeps its usual
			// behaviour after the broadcast.
			notifyPayFinished();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void notifyPayFinished(){
		sendBroadcast(new Intent("ALI_WAP_PAY_FINISHED_ACTION"));
	}
	
}
