/*
 * Row clicks from two adapters share this listener: the promocode constructor keeps the id in item
 * along with its text and description, and the QR constructor keeps the collection item. onClick
 * picks its path from the adapter's runtime class. For a promocode it first copies the choice onto
 * the adapter, then posts the id, the screen's recharge amount and its operator id, each
 * encrypted, to the promocode URL with the adapter as the response listener. For a QR row it opens
 * the details screen from the report activity.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import adapters.PromocodeAdapter;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.QrCollectionAdapter;
import app.core.QrCollectionItem;

import com.dalrorex.reports.QRCollectionReportDetails;

import java.util.HashMap;

import network.ApiRequest;

// A tapped list row: a promocode of SelectPromocode is checked for the recharge with the backend (the adapter
// returns it on success); a QR collection of QRCollectionReport opens its details
public final class ItemClickListener implements View.OnClickListener {
    /**
     * Held as Object because either adapter type can own the row; item is a String id or a
     * QrCollectionItem, and the matching branch casts it.
     */
    public final Object adapter;
    public final Object item;
    public final String promocode;
    public final String description;
    public final int kind;

    public ItemClickListener(PromocodeAdapter adapter, String promocodeId, String promocode, String description, int kind) {
        this.adapter = adapter;
        this.item = promocodeId;
        this.promocode = promocode;
        this.description = description;
        this.kind = kind;
    }

    public ItemClickListener(QrCollectionAdapter adapter, QrCollectionItem item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.promocode = null;
        this.description = null;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (adapter instanceof PromocodeAdapter) {
            PromocodeAdapter promocodes = (PromocodeAdapter) adapter;
            // Set before the request, so the values are already on the adapter when its response
            // arrives.
            promocodes.promocodeId = (String) item;
            promocodes.promocode = promocode;
            promocodes.description = description;
            HashMap<String, String> params = new HashMap<>();
            params.put("promocode_id", AppUtils.encrypt((String) item));
            params.put("amount", AppUtils.encrypt(promocodes.promocodeActivity.rechargeAmount));
            params.put("operator_id", AppUtils.encrypt(promocodes.promocodeActivity.operatorId));
            new ApiRequest(promocodes.promocodeActivity, promocodes.promocodeActivity, ApiUrls.PROMOCODE_URL, params, promocodes, true).execute();
        } else {
            QrCollectionAdapter collections = (QrCollectionAdapter) adapter;
            // The details screen receives the whole item under the QRCollection extra.
            Intent intent = new Intent(collections.report, QRCollectionReportDetails.class);
            intent.putExtra("QRCollection", (QrCollectionItem) item);
            collections.report.startActivity(intent);
        }
    }
}
