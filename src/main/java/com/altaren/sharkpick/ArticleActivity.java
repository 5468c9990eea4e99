/*
 * Full-screen web page viewer. A caller starts it through newInstance with a URL, onCreate reads
 * that URL back from the launching intent and loads it in a JavaScript-enabled WebView, and the
 * toolbar's up arrow closes the screen.
 */
package com.altaren.sharkpick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ArticleActivity extends BaseSharkActivity {

    @BindView(R.id.article_toolbar) Toolbar mToolbar;
    @BindView(R.id.article_webview) WebView mWebView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        ButterKnife.bind(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(getUrl());

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private String getUrl() {
        // Returns null when the screen was launched without the "url" extra, for example directly
        // rather than through newInstance.
        return getIntent().getStringExtra("url");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow simply finishes, returning to whichever screen launched this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static void newInstance(Context context, String url) {
        context.startActivity(new Intent(context, ArticleActivity.class)
                .putExtra("url", url));
    }

}
