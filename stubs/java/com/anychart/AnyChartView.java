// Stand-in for AnyChart-Android's AnyChartView (JitPack only): a WebView page that loads anychart's
// script from the app's assets (anychart-bundle.min.js, when the app ships it) and runs the chart's
// JavaScript statements, drawing into the page's container.
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.anychart.core.Chart;

public class AnyChartView extends FrameLayout {
    private final WebView webView;

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setChart(Chart chart) {
        String js = APIlib.getInstance().takeJs()
                + chart.jsBase + ".container(\"container\");\n"
                + chart.jsBase + ".draw();\n";
        String html = "<html><head><script src=\"file:///android_asset/anychart-bundle.min.js\"></script>"
                + "<style>html,body,#container{width:100%;height:100%;margin:0;padding:0;}</style></head>"
                + "<body><div id=\"container\"></div><script>anychart.onDocumentReady(function () {\n"
                + js + "});</script></body></html>";
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
}
