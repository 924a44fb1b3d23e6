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
import com.anychart.AnyChartView;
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

import chartmodels.ChartModel;
import chartrefs.ChartRef;
import chartnodes.ChartNode;
import chartdata.DataPoint;

import flex.ItemList;
import flex.FlexAdapter;

import loaders.ScrollLoader;

import org.json.JSONObject;

import app.aeps.CallbackAdapter;

import text.TextBuilder;

import network.ApiRequest;

import chartapi.ChipCheckListener;

public class QRCollectionReport extends AppCompatActivity implements ApiResponseListener {
    public EmptyRecyclerView recyclerView;
    public FlexAdapter reportAdapter;

    public ShimmerFrameLayout shimmerView;

    public RelativeLayout emptyView;

    public AnyChartView chartView;

    public int loadedCount = 0, totalCount = 0;
    public PagingHelper loadMoreListener;

    public ItemList transactions = new ItemList(1);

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

        shimmerView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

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
        params.put("offset", AppUtils.encrypt(String.valueOf(loadedCount)));
        CallbackAdapter handler = new CallbackAdapter();
        handler.activity = this;
        new ApiRequest(this, this, ApiUrls.qrCollectionPage, params, handler, false).execute();
    }

    public final void showTransactions(ArrayList report) {
        if (loadedCount == 0) {
            reportAdapter = new FlexAdapter();

            recyclerView.setAdapter(reportAdapter);
            LinearLayoutManager mLayoutManager;
            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(mLayoutManager);

            transactions = new ItemList(1);
            transactions.set(report);

            QrCollectionAdapter adapter = new QrCollectionAdapter();
            adapter.context = this;
            adapter.layoutId = R.layout.qr_collection_view;
            Collections.addAll(reportAdapter.binders, adapter);
            reportAdapter.addItemList(transactions);

            loadMoreListener = new PagingHelper(this, recyclerView, 1);
            reportAdapter.addLoader(loadMoreListener);

            reportAdapter.registerAdapterDataObserver(new DeferredAction(this, 1));
            recyclerView.addItemDecoration(reportAdapter.itemDecoration, -1);

            ScrollLoader scrollLoader = new ScrollLoader(reportAdapter, this);
            if (adapter.decorators == null) {
                adapter.decorators = new ArrayList<>();
            }
            adapter.decorators.add(scrollLoader);
        } else {
            transactions.set(report);
            loadMoreListener.loading = false;
            if (!loadMoreListener.loadRequested) loadMoreListener.loadMore();
            reportAdapter.notifyDataSetChanged();
        }

        loadedCount = ((ArrayList) transactions.items).size();

        recyclerView.setVisibility(View.VISIBLE);
        shimmerView.setVisibility(View.GONE);

        if (loadedCount == totalCount) {
            loadMoreListener.loadMore();
        }
    }

    @Override
    public final void onResponse(String response, boolean additionalHeaderExists) {
        if (!additionalHeaderExists) {

            ArrayList<DataPoint> dataPoints = new ArrayList<DataPoint>();
            try {
                JSONObject jObject = new JSONObject(response);
                Iterator<String> keys = jObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jObject.getString(key);

                    String month;
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = sdf.parse(key);
                        month = new SimpleDateFormat("dd MMM").format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        month = null;
                    }

                    BigDecimal n;
                    try {
                        n = new BigDecimal(value);
                    } catch (Exception ex) {
                        n = BigDecimal.ZERO;
                    }

                    if (month != null) {
                        Double amount = n.doubleValue();
                        DataPoint point = new DataPoint();
                        HashMap values = new HashMap();
                        point.values = values;
                        values.put("x", month);
                        values.put("value", amount.toString());
                        dataPoints.add(point);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Double skipYValue = 0D;

            // The column chart is built as JavaScript statements for the chart view.
            ChartModel barChart = new ChartModel();
            barChart.id = "cartesian" + ++ChartNode.variableIndex;
            ChipCheckListener.getInstance().add(barChart.id + " = anychart.column();");

            String columnCall = ValidationUtils.appendCall(new StringBuilder(), barChart.id, ".column(%s)");
            StringBuilder data = TextBuilder.of("[");
            for (int i = 0; i < dataPoints.size(); i++) {
                data.append(dataPoints.get(i).toJsonString());
                data.append(", ");
            }
            data.setLength(data.length() - 1);
            String columnValue = String.format(Locale.US, columnCall, data.append("]").toString());
            String seriesId = "column" + ++ChartNode.variableIndex;
            ChipCheckListener.getInstance().add(seriesId + " = " + columnValue + ";");

            String themeColor = getResources().getString(R.string.theme_color);
            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.buildCall(seriesId, ".color(%s);"), ChartNode.quote(themeColor)));

            ChartNode tooltipRef = new ChartRef(ValidationUtils.buildCall(seriesId, ".tooltip()"));

            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef.id, ".titleFormat(%s);"), ChartNode.quote("{%X}")));
            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef.id, ".position(%s);"), "\"" + "center-bottom" + "\""));
            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef.id, ".anchor(%s);"), "\"" + "center-bottom" + "\""));
            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef.id, ".offsetX(%s);"), skipYValue));
            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef.id, ".offsetY(%s);"), 5D));
            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef.id, ".format(%s);"), ChartNode.quote("\u20b9{%Value}{groupsSeparator: }")));

            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), barChart.id, ".animation(%s);"), false));

            String creditsCall = ValidationUtils.appendCall(new StringBuilder(), barChart.id, ".credits()");
            String creditsId = "chartCredits" + ++ChartNode.variableIndex;
            ChipCheckListener.getInstance().add(creditsId + " = " + creditsCall + ";");
            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.buildCall(creditsId, ".enabled(%s);"), false));

            String yScaleCall = ValidationUtils.appendCall(new StringBuilder(), barChart.id, ".yScale()");
            String yScaleId = "linear" + ++ChartNode.variableIndex;
            ChipCheckListener.getInstance().add(yScaleId + " = " + yScaleCall + ";");
            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.buildCall(yScaleId, ".minimum(%s);"), skipYValue));

            String yAxisCall = String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), barChart.id, ".yAxis(%s)"), 0);
            String yAxisId = "linear" + ++ChartNode.variableIndex;
            ChipCheckListener.getInstance().add(yAxisId + " = " + yAxisCall + ";");

            String labelsCall = ValidationUtils.appendCall(new StringBuilder(), yAxisId, ".labels()");
            String labelsId = "labelsFactory" + ++ChartNode.variableIndex;
            ChipCheckListener.getInstance().add(labelsId + " = " + labelsCall + ";");
            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.buildCall(labelsId, ".format(%s);"), ChartNode.quote("\u20b9{%Value}{groupsSeparator: }")));

            ChartNode tooltipRef2 = new ChartRef(ValidationUtils.appendCall(new StringBuilder(), barChart.id, ".tooltip()"));

            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.appendCall(new StringBuilder(), tooltipRef2.id, ".positionMode(%s);"), "\"" + "point" + "\""));

            String interactivityCall = ValidationUtils.appendCall(new StringBuilder(), barChart.id, ".interactivity()");
            String interactivityId = "interactivity" + ++ChartNode.variableIndex;
            ChipCheckListener.getInstance().add(interactivityId + " = " + interactivityCall + ";");
            ChipCheckListener.getInstance().add(String.format(Locale.US, ValidationUtils.buildCall(interactivityId, ".hoverMode(%s);"), "\"by-x\""));

            chartView.setChart(barChart);
        }
    }
}
