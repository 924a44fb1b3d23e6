/*
 * Parses a JSON list of QR collections into items for QRCollectionReport, and also acts as a
 * Volley image listener that puts a loaded bitmap into an ImageView. A single owner object serves
 * both roles: it is cast to QRCollectionReport for text responses and to ImageView for image
 * responses. Each instance therefore has to be built with the owner that matches the callback it
 * will receive.
 */
package app.handlers;

import android.widget.ImageView;

import app.core.ApiResponseListener;
import app.core.QrCollectionItem;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dalrorex.reports.QRCollectionReport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

// Kind 17: QRCollectionReport's first page of QR collections ({"count", "data": [...]}) and its total count;
// kind 12: the Google account photo UserRegistration loads into its photo view
public final class ResultHandler implements ApiResponseListener, ImageLoader.ImageListener {
    public final int kind;
    public Object owner;

    public ResultHandler(int kind) {
        this.kind = kind;
    }

    public ResultHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // An error response returns before showTransactions, leaving the report's list as it was.
        if (isError) {
            return;
        }
        QRCollectionReport report = (QRCollectionReport) owner;
        ArrayList<QrCollectionItem> items = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            // A status other than "1" skips parsing, and the report receives an empty list.
            if (json.getString("status").equals("1")) {
                report.totalCount = Integer.parseInt(json.getString("count"));
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    items.add(toItem(data.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            // A parse failure part-way keeps the items already added, and they are still shown
            // below.
            e.printStackTrace();
        }
        report.showTransactions(items);
    }

    // A collection as the report lists it: the payer's first name and initials of the other names
    public static QrCollectionItem toItem(JSONObject json) throws Exception {
        // Splitting on single spaces yields empty parts wherever spaces repeat, and the check
        // below skips them. For example, "Abc  Def Ghi" becomes "Abc D G".
        String[] nameParts = json.getString("customerName").split(" ");
        StringBuilder name = new StringBuilder(nameParts[0]);
        for (int j = 1; j < nameParts.length; j++) {
            if (!nameParts[j].isEmpty()) {
                name.append(" ").append(nameParts[j].charAt(0));
            }
        }
        QrCollectionItem item = new QrCollectionItem();
        item.customerName = name.toString();
        item.date = json.getString("created_at");
        item.transactionId = json.getString("upi_txn_id");
        item.referenceNo = json.getString("utr_number");
        item.number = json.getString("business_name");
        item.status = json.getString("customer_display_id");
        item.amount = json.getString("amount");
        return item;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may call first with an immediate, empty container before the image arrives. A
        // null bitmap leaves the view unchanged.
        if (response.getBitmap() != null) {
            ((ImageView) owner).setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
