/*
 * Handles taps on a member credit/debit row, either opening the details screen for that row or
 * sending a fund transfer request for it. The holder adapter supplies both the context and the
 * host, each cast to MemberCreditDebit, and both paths read the same row map.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import adapters.MultiItemAdapter;

import app.core.ApiUrls;
import app.core.AppUtils;
import network.ApiRequest;

import com.dalrorex.reports.MemberCreditDebit;
import com.dalrorex.reports.MemberCreditDebitDetails;

import java.util.HashMap;

public final class MemberCreditDebitClickListener implements View.OnClickListener  {
    public final MultiItemAdapter holder;
    public final HashMap details;
    public final int mode;

    public MemberCreditDebitClickListener(MultiItemAdapter holder,HashMap details,int mode) {
        this.mode= mode;
        this.holder= holder;
        this.details=details;
    }

    @Override
    public final void onClick(View view) {
        // mode 0 opens the details screen, any other mode sends a request for the fund transfer
        switch(this.mode) {
            case 0: {
                MultiItemAdapter adapter;
                // The intent carries the whole row map under the Details extra; HashMap is
                // Serializable, so it can travel in the Intent.
                Intent intent = new Intent((MemberCreditDebit) (adapter= this.holder).context, MemberCreditDebitDetails.class);
                intent.putExtra("Details", details);
                ((MemberCreditDebit)adapter.host).startActivity(intent);
                break;
            } default: {
                HashMap map = new HashMap<>();
                // The row's fund_transfer_id must be a String, and it is passed through
                // AppUtils.encrypt before it goes into the request map.
                map.put("fund_transfer_id",AppUtils.encrypt((String)this.details.get("fund_transfer_id")));
                MultiItemAdapter adapter;
                new ApiRequest((MemberCreditDebit) (adapter= this.holder).context,(MemberCreditDebit) (adapter).host,ApiUrls.FUND_TRANSFER_URL, map, (MultiItemAdapter) adapter,true).send();
                break;
            }
        }
    }
}
