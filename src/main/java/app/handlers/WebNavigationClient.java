/*
 * In mode 0, links whose host is the app's own site load inside the WebView, and every other link
 * goes to the system. Any other mode defers to the default WebViewClient behaviour. The
 * request-based overload calls super, whose default forwards the URL to the String overload, so
 * the same rule applies through both entry points.
 */
package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrorex.R;
import com.dalrorex.WebViewActivity;

public final class WebNavigationClient extends WebViewClient {
    public final KeyEvent.Callback callback;
    public final int mode;

    public WebNavigationClient(KeyEvent.Callback callback, int mode2) {
        mode = mode2;
        this.callback = callback;
    }

    public void onPageFinished(WebView webView, String str) {
        switch (mode) {
            default:
                super.onPageFinished(webView, str);
                return;
        }
    }

    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (mode) {
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        switch (mode) {
            case 0:
                WebViewActivity webViewActivity = (WebViewActivity) callback;
                if (webViewActivity.getResources().getString(R.string.website_url).equals(Uri.parse(str).getHost())) {
                    return false;
                }
                try {
                    // ACTION_VIEW lets the system choose a handler. If none exists, the exception
                    // is caught and printed, and true is still returned, so the WebView does not
                    // load the link either.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                    webViewActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return super.shouldOverrideUrlLoading(webView, str);
        }
    }
}
