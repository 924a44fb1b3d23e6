/*
 * Feeds an already-rendered file to the Android print framework. onLayout names the job after the
 * app and leaves the page count unknown. onWrite then copies the bytes behind fileUri into the
 * descriptor the framework supplies. Both receipt and fileUri must be set before printing starts;
 * receipt serves as the Context for resources and the content resolver.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.dalrorex.R;
import com.dalrorex.home.BillPaymentReceipt;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ReceiptPrintAdapter extends PrintDocumentAdapter {

    public BillPaymentReceipt receipt;
    public Uri fileUri;

    @Override
    public void onLayout(PrintAttributes oldAttr, PrintAttributes newAttr, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            PrintDocumentInfo info = (new PrintDocumentInfo.Builder(receipt.getResources().getString(R.string.app_name) + " Document")).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
            // The second argument tells the framework that the layout changed, which is true only
            // when the new attributes differ from the old ones.
            callback.onLayoutFinished(info, !newAttr.equals(oldAttr));
        }
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor fd, CancellationSignal cancellationSignal, WriteResultCallback callback) {

        InputStream in = null;
        OutputStream out = null;

        try {
            in = receipt.getContentResolver().openInputStream(fileUri);
            out = new FileOutputStream(fd.getFileDescriptor());

            byte[] buffer = new byte[16384];
            int size;

            // Copies in 16 KB chunks until read returns -1, and checks for cancellation after each
            // read before writing.
            while ((size = in.read(buffer)) >= 0 && !cancellationSignal.isCanceled()) {
                out.write(buffer, 0, size);
            }

            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // The whole file is always reported as written, whatever page range was asked for.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            // Any failure, including a file that cannot be opened at fileUri, is reported with the
            // exception's message.
            callback.onWriteFailed(e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
