package adapters;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalrorex.banking.aeps.pay2new.BarcodeScanner;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.dalrorex.home.MobilePrepaid;

import mb.q_2;
import mb.s_2;
import o.x1;
import o.z1_2;
import ob.a;
import ob.c_2;
import qb.e_2;
import wb.l_2;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                MobilePrepaid prepaid = (MobilePrepaid) target;

                // A tap on the right-hand drawable opens the contact picker
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (prepaid.mobileNumberInput.getRight() - prepaid.mobileNumberInput.getCompoundDrawables()[2].getBounds().width())) {
                        if (ContextCompat.checkSelfPermission(prepaid, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(prepaid, Manifest.permission.READ_CONTACTS)) {
                                ActivityCompat.requestPermissions(prepaid, new String[]{Manifest.permission.READ_CONTACTS}, 6571);
                            } else {
                                ActivityCompat.requestPermissions(prepaid, new String[]{Manifest.permission.READ_CONTACTS}, 6571);
                            }
                        } else {
                            prepaid.pickContact();
                        }

                        return true;
                    }

                }
                break;
            case 1:
                z1_2 listPopup = (z1_2) target;
                x1 resizeRunnable = listPopup.y;
                Handler handler = listPopup.C;
                PopupWindow popup = listPopup.G;
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();

                // A press inside the popup schedules the resize; lifting the finger cancels it
                if (action == MotionEvent.ACTION_DOWN && popup != null && popup.isShowing() && x >= 0 && x < popup.getWidth()
                        && y >= 0 && y < popup.getHeight()) {
                    handler.postDelayed(resizeRunnable, 250L);
                } else if (action == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(resizeRunnable);
                }
                return false;
            case 2:
                a inAppMessageHolder = (a) target;

                c_2 inAppMessageController = inAppMessageHolder.o;

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    s_2 callbacks = inAppMessageController.r;
                    if (callbacks != null) {
                        ((l_2) callbacks).i(q_2.UNKNOWN_DISMISS_TYPE);
                    }

                    e_2.a("Dismissing fiam");
                    inAppMessageController.c(inAppMessageHolder.f);
                    inAppMessageController.q = null;
                    inAppMessageController.r = null;
                    return true;
                }
                return false;
            default:
                Pay2NewAEPSActivity pay2NewAEPSActivity = (Pay2NewAEPSActivity) target;

                // A tap on the right-hand drawable opens the barcode scanner
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (pay2NewAEPSActivity.scanInput.getRight() - pay2NewAEPSActivity.scanInput.getCompoundDrawables()[2].getBounds().width())) {
                        if (ContextCompat.checkSelfPermission(pay2NewAEPSActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(pay2NewAEPSActivity, Manifest.permission.CAMERA)) {
                                ActivityCompat.requestPermissions(pay2NewAEPSActivity, new String[]{Manifest.permission.CAMERA}, 6874);
                            } else {
                                ActivityCompat.requestPermissions(pay2NewAEPSActivity, new String[]{Manifest.permission.CAMERA}, 6874);
                            }
                        } else {
                            Intent intent = new Intent(pay2NewAEPSActivity, BarcodeScanner.class);
                            pay2NewAEPSActivity.startActivityForResult(intent, 3);
                        }

                        return true;
                    }

                }
                break;
        }

        return false;
    }
}
