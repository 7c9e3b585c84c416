/*
 * Shows a web page whose URL and first title come from Intent extras, with a progress view shown
 * while each page loads and the title replaced by the page's own title once loading finishes.
 * Links that look like room pages, a host ending in raltalia.com followed by room-<digits>., are
 * intercepted: the room id is parsed from the URL and the native room detail screen opens instead.
 * Leaving through the title bar's left button or the hardware back key sends an
 * "ALI_WAP_PAY_FINISHED_ACTION" broadcast.
 */
package com.raltalia.neartour.pages.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.activitys.BaseActivity;
import com.raltalia.neartour.utils.IntentUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";

    private Button mButnLeft;
    private TextView mTvMainTitle;

    private void initTitle() {
        mButnLeft = (Button) findViewById(R.id.butnLeft);
        mButnLeft.setVisibility(View.VISIBLE);
        mButnLeft.setOnClickListener(this);
        mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
        mTvMainTitle.setVisibility(View.VISIBLE);
    }

    final void setMyTitle(String title) {
        mTvMainTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.butnLeft) {
            notifyPayFinished();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webveiw);

        initTitle();

        Intent intent = getIntent();
        // This extra title shows only until the first page finishes, when onPageFinished
        // overwrites it with the page title.
        setMyTitle(intent.getStringExtra(EXTRA_TITLE));
        final View progressbar = findViewById(R.id.progressbar);
        WebView webView = (WebView) findViewById(R.id.webview);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressbar.setVisibility(View.GONE);
                setMyTitle(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the URL itself, so the page stays
                // where it was while the native screen opens.
                if (isRoomDetailUrl(url)) {
                    long roomId = parseRoomIdFromUrl(url);
                    // parseRoomIdFromUrl is only reached after isRoomDetailUrl matched, which
                    // guarantees its regex finds a group.
                    IntentUtils.showRoomDetailActivity(WebActivity.this, roomId+"");
                    return true;  // 不使用 loadUrl
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        String url = intent.getStringExtra(EXTRA_URL);
        // Without a URL a fixed placeholder page is shown; JavaScript stays disabled in that
        // branch.
        if (url == null) {
            webView.loadData("<html><body>where is your url??</body></html>",
                    "text/html", null);
        } else {
            webView.loadUrl(url);

            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    public static boolean isRoomDetailUrl(String url) {
        String regex = "^.+raltalia\\.com/room-\\d{3,12}\\..*$";
        Pattern pattern = Pattern.compile(regex);

        return pattern.matcher(url).matches();
    }

    /**
     * Uses find(), so the first occurrence in the URL wins; for "…/room-12345.html" it returns
     * 12345. If nothing matches, group(1) throws IllegalStateException, so callers must check
     * isRoomDetailUrl first. At most 12 digits always fit in a long.
     */
    public static long parseRoomIdFromUrl(String url) {
        Matcher matcher = Pattern.compile("raltalia\\.com/room-(\\d{3,12})\\.").matcher(url);
        matcher.find();
        String buf = matcher.group(1);
        return Long.valueOf(buf);
    }


    private void notifyPayFinished() {
        Intent intent = new Intent("ALI_WAP_PAY_FINISHED_ACTION");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The broadcast goes out before the default key handling runs, so it is sent even though
        // the activity then closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyPayFinished();
        }
        return super.onKeyDown(keyCode, event);
    }
}
