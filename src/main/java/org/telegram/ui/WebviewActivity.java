package org.telegram.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * A web page under an action bar with a title and a subtitle. The type, extra and option
 * arguments select kinds of page this app does not have; they are taken as callers pass them.
 */
public class WebviewActivity extends BaseFragment {
    private final String url;
    private final String title;
    private final String subtitle;
    private WebView webView;

    public WebviewActivity(String url, int type, String title, String subtitle, Object extra, boolean option) {
        this.url = url;
        this.title = title;
        this.subtitle = subtitle;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(title);
        actionBar.setSubtitle(subtitle);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        fragmentView = webView;
        return fragmentView;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }
}
