/*
 * Shows either a web page or a single picture in a WebView under a title bar. The two static
 * starters put a title and either a page url or a picture url into the Intent. onCreate then sets
 * up the views and reads those extras; a picture url takes priority and is wrapped in a small HTML
 * page. A title from the Intent wins, and when it is empty the page's own title fills the bar.
 * Back and the bar's left buttons step back through WebView history before closing the page.
 */
package cn.com.garlevel.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.R;
import cn.com.garlevel.common.utils.webview.GarleVelWebView;
import cn.com.garlevel.common.widget.custom.CustomBar;

/**
 * 通用网页页面：标题栏 + WebView。
 * extras：pagerTitle 标题，pagerUrl 网页地址，picUrl 只显示一张图片（startActForPic）
 */
public class GarleVelCommonWebViewActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_TITLE = "pagerTitle";
    public static final String EXTRA_URL = "pagerUrl";
    public static final String EXTRA_PIC_URL = "picUrl";

    private CustomBar mTitleBar;
    private ProgressBar mProgressBar;
    private GarleVelWebView mWebView;

    /**
     * 打开网页
     */
    public static void startActForCommon(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, GarleVelCommonWebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    /**
     * 查看一张图片
     */
    public static void startActForPic(Activity activity, String title, String picUrl) {
        Intent intent = new Intent(activity, GarleVelCommonWebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PIC_URL, picUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_webview);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (CustomBar) findViewById(R.id.cb_title);
        // This activity handles the bar's clicks in onClick.
        mTitleBar.setClick(this);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_webview);
        mWebView = (GarleVelWebView) findViewById(R.id.wv_common);
        // WebView跟随页面生命周期暂停、恢复和销毁
        getLifecycle().addObserver(mWebView);

        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on so scripted pages work; a wide viewport with overview
        // mode scales pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView instead of handing it to another app;
                // returning true marks the load as handled here.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again when a new page starts below 100.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The extra is read again so a title from the Intent is never replaced by the
                // page's title.
                if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE)) && !TextUtils.isEmpty(title)) {
                    mTitleBar.setTitle(title);
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(title);
        }
        String picUrl = intent.getStringExtra(EXTRA_PIC_URL);
        if (!TextUtils.isEmpty(picUrl)) {
            // width=device-width with width:100% fits the image to the screen width on a black
            // background; picUrl goes into the src attribute exactly as given.
            String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
                    + "<body style=\"margin:0;background:#000;\"><img src=\"" + picUrl
                    + "\" style=\"width:100%;\"/></body></html>";
            // With a null base URL, picUrl needs to be an absolute address.
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            String url = intent.getStringExtra(EXTRA_URL);
            // When neither extra is set, the WebView stays blank.
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both left views of the title bar act as back.
        if (v.getId() == R.id.btn_left_btn || v.getId() == R.id.tv_left_title) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; for example, after following two links the third
        // press closes the page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
