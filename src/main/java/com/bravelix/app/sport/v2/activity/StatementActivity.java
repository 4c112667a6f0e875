/*
 * Shows one of two static web pages in a WebView and sets the action bar title to match, chosen by
 * an integer code from the launch intent. launch stores the code under the INFOTYPE key. initView
 * reads it back, configures the WebView and loads the chosen page. Download links in a page are
 * handed to another app through an intent and are not fetched in the WebView.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.v2.view.XWebView;
import com.bravelix.base.widget.XActionBar;

public class StatementActivity extends BaseActivity {

    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vWebView)
    XWebView vWebView;

    private static final int PRIVACY = 1;
    private static final int AGREEMENT = 2;
    /**
     * Page code read from the intent extras. It stays 0 when there are no extras, and getInt also
     * gives 0 when the key is absent.
     */
    private int infoType;

    private static final String INFOTYPE = "infotype";

    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, StatementActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(INFOTYPE, type);
        activity.startActivity(intent.putExtras(bundle));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_statement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Zoom and JavaScript are switched off, so the pages display as static content.
        vWebView.getSettings().setSupportZoom(false);
        vWebView.getSettings().setJavaScriptEnabled(false);
        vWebView.getSettings().setDisplayZoomControls(false);
        vWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        vWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                // Only http and https URLs are opened, through an ACTION_VIEW intent; a null URL
                // or any other scheme is ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            }
        });
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            infoType = bundle.getInt(INFOTYPE);
            // Any code other than PRIVACY or AGREEMENT, including the 0 from a missing key, sets
            // an empty title and loads no page.
            switch (infoType) {
                case PRIVACY:
                    vActionBar.setTitleText("免责声明");
                    vWebView.loadUrl("http://app-api.company.example/disclaimer.html");
                    break;
                case AGREEMENT:
                    vActionBar.setTitleText("用户协议");
                    vWebView.loadUrl("http://app-api.company.example/appPrivacy.html");
                    break;
                default:
                    vActionBar.setTitleText("");
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
