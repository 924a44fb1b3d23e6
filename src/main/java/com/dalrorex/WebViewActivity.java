/*
 * Shows a web page in a WebView with JavaScript enabled. The action-bar title and the URL both
 * come from intent extras. The back key moves back through the page history before it leaves the
 * screen.
 */
package com.dalrorex;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import app.handlers.WebNavigationClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public final boolean onSupportNavigateUp() {
        // The action-bar up arrow acts the same as a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page navigation inside the view is handled by WebNavigationClient.
        webView.setWebViewClient(new WebNavigationClient(this, 0));

        Intent intent = getIntent();
        // Get extras
        if (intent.hasExtra("Title") && intent.hasExtra("Url")) {
            String title = intent.getStringExtra("Title");
            String url = intent.getStringExtra("Url");

            getSupportActionBar().setTitle(title);
            webView.loadUrl(url);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Each back press goes back one page while history remains. Only when there is no history
        // left does the key reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
