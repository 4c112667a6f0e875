/*
 * Shows an about page: a web view with JavaScript on and zoom off loads one fixed page, and a text
 * view shows the app's version name. Downloads started by the page are passed to the system as a
 * view intent, but only for http and https links. The version name comes from the package manager,
 * with an empty string as the fallback. The listener and data hooks are empty.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.v2.view.XWebView;
import com.bravelix.base.util.LogUtils;
import com.bravelix.base.widget.XActionBar;

public class CompanyIntroActivity extends BaseActivity {
    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vTxVersionName)
    TextView vTxVersionName;
    @BindView(R.id.vWebView)
    XWebView vWebView;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CompanyIntroActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_company_intro;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        vWebView.getSettings().setSupportZoom(false);
        vWebView.getSettings().setJavaScriptEnabled(true);
        vWebView.getSettings().setDisplayZoomControls(false);

        // This client only forwards progress changes to the default handling.
        vWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        // A null url, or any scheme other than http or https, is ignored and nothing is started.
        vWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
            // Loaded after both clients are set, so downloads started from this page already reach
            // the listener above.
            vWebView.loadUrl("http://app-api.maker.example/about.html");

        vTxVersionName.setText(getAppVersionName(this));

    }

    /**
     * 获取当前app version name
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            LogUtils.e("VersionInfo Exception", e);
        }
        return versionName;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
