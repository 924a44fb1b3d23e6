/*
 * Dialog, task-failure and ScratchView reveal callbacks behind one int type; the click and failure
 * handlers act the same for every type. The two reveal callbacks drive a ScratchView: the percent
 * callback calls reveal(), and onRevealed then hides the view. currentTime returns wall-clock
 * milliseconds.
 */
package app.handlers;

import android.view.View;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.android.gms.tasks.OnFailureListener;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class ViewHandler implements AbstractDialog.OnClickListener, OnFailureListener, ScratchView.IRevealListener {
    public final int type;

    public ViewHandler(int type) {
        this.type = type;
    }

    @Override
    public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface paymentRequest, int which) {
        switch (type) {
            case 1:
                paymentRequest.dismiss();
                break;
            case 3:
                paymentRequest.dismiss();
                break;
            case 8:
                paymentRequest.dismiss();
                break;
            case 13:
                paymentRequest.dismiss();
                break;
            default:
                paymentRequest.dismiss();
                break;
        }

    }

    @Override
    public void onFailure(Exception exc) {
        switch (type) {
            case 2:
                exc.printStackTrace();
                break;
            case 4:
                exc.printStackTrace();
                break;
            default:
                exc.printStackTrace();
                break;
        }

    }

    // kind 19: the cashback scratch card (AppUtils.showCashbackDialog): half scratched shows the whole card,
    // and the revealed layer no longer takes the touches
    @Override
    public void onRevealed(ScratchView scratchView) {
        // GONE removes the view from layout as well as from drawing, so the card underneath takes
        // its place fully.
        scratchView.setVisibility(View.GONE);
    }

    @Override
    public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
        // The isRevealed() check keeps reveal() from running again on later updates; for example
        // 0.5 and then 0.6 reveal only once.
        if (percent >= 0.5f && !scratchView.isRevealed()) {
            scratchView.reveal();
        }
    }

    public long currentTime() {
        // Wall-clock time can jump when the device clock changes, unlike the boot-based
        // MultiTypeHandler.currentTime.
        return System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // Only type 0 replaces the text with a String built from a fixed byte table; other types
        // use Object.toString().
        switch (type) {
            case 0:
                byte[] val = new byte[]{
                        (byte) 475233, (byte) 86885, (byte) 222717552, (byte) 42355, (byte) 249135,
                        (byte) 13183600, (byte) 2114610, (byte) 243558, (byte) 559,
                        (byte) 360036, (byte) 225892709, (byte) 647532, (byte) 1360997, (byte) 35700,
                        (byte) 1637, (byte) 21057, (byte) 45925, (byte) 28691568, (byte) 1010532211,
                        (byte) 65, (byte) 13667, (byte) 229918051, (byte) 111, (byte) 3445, (byte) 8558,
                        (byte) 4212};
                return new String(val);
        }
        return super.toString();
    }

}
