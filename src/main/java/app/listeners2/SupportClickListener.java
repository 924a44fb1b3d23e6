/*
 * Handles taps on the Support screen's contact entries, with action choosing which field to use.
 * An empty field, as judged by ValidationUtils.isEmpty, ends the click with no effect. Actions 0
 * to 3 dial a support number through Support.dialWithPermission. Action 4 opens a WhatsApp send
 * link. Any other action opens a map search for the address.
 */
package app.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.handlers.ValidationUtils;
import com.dalrorex.settings.Support;

public final class SupportClickListener implements View.OnClickListener {
    public final Support support;
    public final int action;

    public SupportClickListener(Support support,
                                int action) {
        this.action = action;
        this.support = support;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                if (ValidationUtils.isEmpty(support.customerSupport1, "")) {
                    return;
                }
                // Each phone button passes its own distinct int to Support.dialWithPermission, so
                // these values must stay unique across the four cases.
                Support.dialWithPermission(support, 6479);
                break;
            case 1:
                if (ValidationUtils.isEmpty(support.customerSupport2, "")) {
                    return;
                }
                Support.dialWithPermission(support, 6578);
                break;
            case 2:
                if (ValidationUtils.isEmpty(support.salesSupport1, "")) {
                    return;
                }
                Support.dialWithPermission(support, 3678);
                break;
            case 3:
                if (ValidationUtils.isEmpty(support.salesSupport2, "")) {
                    return;
                }
                Support.dialWithPermission(support, 3154);
                break;
            case 4:
                if (ValidationUtils.isEmpty(support.whatsAppSupport, "")) {
                    return;
                }
                // The trimmed field text is appended after "91" in the link, e.g. a field holding
                // " 12345 " gives phone=9112345; the chooser has an empty title.
                support.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=91" + support.whatsAppSupport.getText().toString().trim())), ""));
                break;
            default:
                if (ValidationUtils.isEmpty(support.address, "")) {
                    return;
                }
                // The geo:0,0 form with q asks the maps app to search for the trimmed address text
                // as given.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + support.address.getText().toString().trim());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // setPackage limits the intent to the Google Maps app before it is wrapped in a
                // chooser.
                mapIntent.setPackage("com.google.android.apps.maps");
                support.startActivity(Intent.createChooser(mapIntent, ""));
                break;
        }
    }
}
