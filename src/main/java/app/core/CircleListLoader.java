/*
 * Fetches the circle list once per load call and turns the data array of a status 1 answer into
 * CircleItems holding circle_id and circle_name. The screen gets the list through
 * ReportListCallback. A failed request calls nothing, while a status other than 1 shows the server
 * message and delivers an empty list.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;

import core.CircleItem;
import network.ApiRequest;

// The circle list (ApiUrls.CIRCLE_LIST) for SelectCircle: its answer goes, as CircleItems, to the screen's
// ReportListCallback (MobilePrepaid keeps it for the circle field)
public final class CircleListLoader implements ApiResponseListener {

    public final AppCompatActivity context;
    public final ReportListCallback callback;

    public CircleListLoader(AppCompatActivity context, ReportListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load() {
        // No parameters are sent; the answer comes back to this loader's onResponse.
        new ApiRequest(context, context, ApiUrls.CIRCLE_LIST, new HashMap(), this, false).send();
    }

    @Override
    public void onResponse(String data, boolean isError) {
        // A transport error returns without calling the callback, so the screen keeps whatever it
        // showed before.
        if (isError) {
            return;
        }
        ArrayList<CircleItem> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getString("status").equals("1")) {
                JSONArray circles = jsonObject.getJSONArray("data");
                for (int i = 0; i < circles.length(); i++) {
                    JSONObject circle = circles.getJSONObject(i);
                    CircleItem item = new CircleItem();
                    item.id = circle.getString("circle_id");
                    item.name = circle.getString("circle_name");
                    list.add(item);
                }
            } else {
                AppUtils.showToast(context, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onReportListLoaded(list);
    }
}
