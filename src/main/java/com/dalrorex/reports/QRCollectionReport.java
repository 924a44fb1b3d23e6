/*
 * Lists QR collection transactions page by page and draws a column chart of collected amounts per
 * date. onCreate shows a shimmer placeholder and fires two requests. The list request is handed to
 * a ResultHandler that holds this activity as its owner, and the chart request is answered in this
 * activity's onResponse. loadTransactions asks for the next page using loadedCount as the offset,
 * via a CallbackAdapter targeting this activity. showTransactions builds the recycler setup on the
 * first page and appends later pages, marking paging complete once loadedCount equals totalCount.
 * onResponse turns the date-keyed amounts into AnyChart JavaScript lines and hands the chart to
 * the view.
 */
package com.dalrorex.reports;

import adapters.PagingHelper;
import adapters.DeferredAction;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.QrCollectionAdapter;
import app.handlers.ResultHandler;
import app.handlers.ValidationUtils;

import com.dalrorex.R;
import com.dalrorex.views.EmptyRecyclerView;
import com.anychart.APIlib;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.JsObject;
import com.anychart.core.ui.Tooltip;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;


import mva2.adapter.ListSection;
import mva2.adapter.MultiViewAdapter;

import loaders.ScrollLoader;

import org.json.JSONObject;

import app.aeps.CallbackAdapter;

import network.ApiRequest;


public class QRCollectionReport extends AppCompatActivity implements ApiResponseListener {
    public EmptyRecyclerView recyclerView;
    public MultiViewAdapter reportAdapter;

    public ShimmerFrameLayout shimmerView;

    public RelativeLayout emptyView;

    public AnyChartView chartView;

    /**
     * loadedCount is both the number of rows held and the offset for the next page.
     * showTransactions compares it with totalCount to stop paging.
     */
    public int loadedCount = 0, totalCount = 0;
    public PagingHelper loadMoreListener;

    /**
     * Holds every transaction row shown. It is replaced on the first page and appended to for
     * later pages.
     */
    public ListSection transactions = new ListSection();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcollection_report);

        getSupportActionBar().setTitle(R.string.qr_collection_report);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rvReport);
        shimmerView = findViewById(R.id.shimmerReportView);
        emptyView = findViewById(R.id.empty_view);
        chartView = findViewById(R.id.barChart);

        recyclerView.setEmptyView(emptyView);

        // The shimmer stays up until showTransactions reveals the list.
        shimmerView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // The list reply goes to this ResultHandler, with the activity set as its owner. The chart
        // request below passes the activity itself, so the two replies reach different handlers.
        ResultHandler listHandler = new ResultHandler(17);
        listHandler.owner = this;
        new ApiRequest(this, this, ApiUrls.qrCollectionList, new HashMap<String, String>(), listHandler, false).execute();

        new ApiRequest(this, this, ApiUrls.qrCollectionChart, new HashMap<String, String>(), this, false).execute();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void loadTransactions() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The offset is the count of rows already held, so each page starts after the last row.
        // For example, after 20 rows the offset sent is "20", encrypted.
        params.put("offset", AppUtils.encrypt(String.valueOf(loadedCount)));
        CallbackAdapter handler = new CallbackAdapter();
        handler.target = this;
        new ApiRequest(this, this, ApiUrls.qrCollectionPage, params, handler, false).execute();
    }

    public final void showTransactions(ArrayList report) {
        // A zero count means this is the first page. The adapter, layout manager, section, item
        // binder, paging helper and decorations are created only here.
        if (loadedCount == 0) {
            reportAdapter = new MultiViewAdapter();

            recyclerView.setAdapter(reportAdapter);
            LinearLayoutManager mLayoutManager;
            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(mLayoutManager);

            // A fresh section ensures a first-page rebuild does not keep rows from an earlier
            // load.
            transactions = new ListSection();
            transactions.addAll(report);

            QrCollectionAdapter adapter = new QrCollectionAdapter();
            // The binder is given this activity and the row layout used for each transaction.
            adapter.report = this;
            adapter.layoutId = R.layout.qr_collection_view;
            reportAdapter.registerItemBinders(adapter);
            reportAdapter.addSection(transactions);

            // The paging helper is attached to the adapter as its infinite-loading helper.
            loadMoreListener = new PagingHelper(this, recyclerView, 1);
            reportAdapter.setInfiniteLoadingHelper(loadMoreListener);

            reportAdapter.registerAdapterDataObserver(new DeferredAction(this, 1));
            recyclerView.addItemDecoration(reportAdapter.getItemDecoration(), -1);

            ScrollLoader scrollLoader = new ScrollLoader(reportAdapter, this);
            adapter.addDecorator(scrollLoader);
        } else {
            // Later pages are appended to the existing section. The helper is told the current
            // page finished loading before the list is refreshed.
            transactions.addAll(report);
            loadMoreListener.markCurrentPageLoaded();
            reportAdapter.notifyDataSetChanged();
        }

        // Taken from the section size rather than incremented, so it always equals the rows held.
        // For example, 20 held plus 10 arriving gives 30, which is the next offset.
        loadedCount = transactions.size();

        recyclerView.setVisibility(View.VISIBLE);
        shimmerView.setVisibility(View.GONE);

        // When every row the server reported is held, the helper is told no more pages exist.
        if (loadedCount == totalCount) {
            loadMoreListener.markAllPagesLoaded();
        }
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Only the chart request names this activity as its listener, so replies here are chart
        // data.
        if (!isError) {

            ArrayList<DataEntry> dataPoints = new ArrayList<>();
            try {
                JSONObject jObject = new JSONObject(response);
                // Each key should be a yyyy-MM-dd date and each value an amount. Points are added
                // in the order keys() yields them.
                Iterator<String> keys = jObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jObject.getString(key);

                    String month;
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = sdf.parse(key);
                        // The label becomes day and short month name ("dd MMM"). Keys that fail to
                        // parse leave month null and are skipped below.
                        month = new SimpleDateFormat("dd MMM").format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        month = null;
                    }

                    BigDecimal n;
                    try {
                        // A value that is not a number is plotted as zero.
                        n = new BigDecimal(value);
                    } catch (Exception ex) {
                        n = BigDecimal.ZERO;
                    }

                    if (month != null) {
                        Double amount = n.doubleValue();
                        ValueDataEntry point = new ValueDataEntry(month, amount);
                        dataPoints.add(point);
                    }
                }
            } catch (Exception ex) {
                // A JSON failure keeps the points gathered so far, and the chart is still built
                // from them.
                ex.printStackTrace();
            }

            // This zero is reused as the tooltip's offsetX and as the y-scale minimum.
            Double skipYValue = 0D;

            // The column chart is built as JavaScript statements for the chart view.
            Cartesian barChart = new Cartesian();
            // Each JavaScript object gets a name from the shared, incremented
            // JsObject.variableIndex, so names never repeat between objects.
            barChart.jsBase = "cartesian" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(barChart.jsBase + " = anychart.column();");

            String columnCall = ValidationUtils.appendCall(new StringBuilder(), barChart.jsBase, ".column(%s)");
            // Builds a JavaScript array literal. Every point is followed by ", ", and the
            // setLength step removes only the final space. Two points give "[p1, p2,]" (a trailing
            // comma JavaScript accepts), and no points give "[]".
            StringBuilder data = new StringBuilder("[");
            for (int i = 0; i < dataPoints.size(); i++) {
                data.append(dataPoints.get(i).generateJs());
                data.append(", ");
            }
            if (!dataPoints.isEmpty()) {
                data.setLength(data.length() - 1);
            }
            // Locale.US keeps formatted numbers using a dot decimal separator whatever the device
            // locale is.
            String columnValue = String.format(Locale.US, columnCall, data.append("]").toString());
            String seriesId = "column" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(seriesId + " = " + columnValue + ";");

            // The column color comes from the theme_color string resource and is quoted as a
            // JavaScript string.
            String themeColor = getResources().getString(R.string.theme_color);
            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.buildCall(seriesId, ".color(%s);"), JsObject.wrapQuotes(themeColor)));

            // A tooltip object addressed through the series' JavaScript expression, so the
            // settings below apply to this column series.
            Tooltip tooltipRef = new Tooltip(ValidationUtils.buildCall(seriesId, ".tooltip()"));

            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef.jsBase, ".titleFormat(%s);"), JsObject.wrapQuotes("{%X}")));
            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef.jsBase, ".position(%s);"), "\"" + "center-bottom" + "\""));
            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef.jsBase, ".anchor(%s);"), "\"" + "center-bottom" + "\""));
            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef.jsBase, ".offsetX(%s);"), skipYValue));
            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef.jsBase, ".offsetY(%s);"), 5D));
            // Tooltip text is the rupee sign followed by the value, with a space as the thousands
            // separator.
            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef.jsBase, ".format(%s);"), JsObject.wrapQuotes("\u20b9{%Value}{groupsSeparator: }")));

            // Animation is switched off on the chart.
            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), barChart.jsBase, ".animation(%s);"), false));

            String creditsCall = ValidationUtils.appendCall(new StringBuilder(), barChart.jsBase, ".credits()");
            String creditsId = "chartCredits" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(creditsId + " = " + creditsCall + ";");
            // The chart's credits object gets its own variable and is disabled.
            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.buildCall(creditsId, ".enabled(%s);"), false));

            String yScaleCall = ValidationUtils.appendCall(new StringBuilder(), barChart.jsBase, ".yScale()");
            String yScaleId = "linear" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(yScaleId + " = " + yScaleCall + ";");
            // Fixing the y-scale minimum at zero makes bars start from zero even when every value
            // is large.
            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.buildCall(yScaleId, ".minimum(%s);"), skipYValue));

            // Axis index 0 is the first y axis. Its labels use the same rupee format as the
            // tooltip.
            String yAxisCall = String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), barChart.jsBase, ".yAxis(%s)"), 0);
            String yAxisId = "linear" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(yAxisId + " = " + yAxisCall + ";");

            String labelsCall = ValidationUtils.appendCall(new StringBuilder(), yAxisId, ".labels()");
            String labelsId = "labelsFactory" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(labelsId + " = " + labelsCall + ";");
            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.buildCall(labelsId, ".format(%s);"), JsObject.wrapQuotes("\u20b9{%Value}{groupsSeparator: }")));

            // The chart-level tooltip is separate from the series tooltip above. It is positioned
            // at the point.
            Tooltip tooltipRef2 = new Tooltip(ValidationUtils.appendCall(new StringBuilder(), barChart.jsBase, ".tooltip()"));

            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef2.jsBase, ".positionMode(%s);"), "\"" + "point" + "\""));

            String interactivityCall = ValidationUtils.appendCall(new StringBuilder(), barChart.jsBase, ".interactivity()");
            String interactivityId = "interactivity" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(interactivityId + " = " + interactivityCall + ";");
            // Hover mode "by-x" highlights everything that shares a column's x value.
            APIlib.getInstance().addJSLine(String.format(Locale.US, ValidationUtils.buildCall(interactivityId, ".hoverMode(%s);"), "\"by-x\""));

            // The chart is handed to the view only after all of its JavaScript lines have been
            // queued.
            chartView.setChart(barChart);
        }
    }
}
