package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.core.OperatorItem;

import com.dalrorex.home.MobileToDTHID;
import com.dalrorex.home.Service;

import androidx.appcompat.app.AlertDialog;

public final class OperatorSelectListener implements View.OnClickListener {
    public final TextView input;
    public final AlertDialog dialog;
    public final MobileToDTHID activity;
    public final OperatorItem operator;
    public final int mode;

    public OperatorSelectListener(MobileToDTHID activity, AlertDialog dialog, TextView input, OperatorItem operator, int mode) {
        this.mode=mode;
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
        this.operator = operator;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode){
            case 0:
                dialog.dismiss();
                String customerNumber = input.getText().toString().trim();
                if (!(customerNumber.equals("") || customerNumber.equals("null"))) {
                    Intent intent1 = new Intent(activity, Service.class);
                    intent1.putExtra("OperatorID", operator.id);
                    intent1.putExtra("OperatorName", operator.name);
                    intent1.putExtra("CustomerNumber", customerNumber);
                    activity.setResult(Activity.RESULT_OK, intent1);
                    activity.finish();
                }
                break;

            default:
                dialog.dismiss();
                String customerNumber1 = input.getText().toString().trim();
                if (!(customerNumber1.equals("") || customerNumber1.equals("null"))) {
                    Intent intent2 = new Intent(activity, Service.class);
                    intent2.putExtra("OperatorID", operator.id);
                    intent2.putExtra("OperatorName", operator.name);
                    intent2.putExtra("CustomerNumber", customerNumber1);
                    activity.setResult(Activity.RESULT_OK, intent2);
                    activity.finish();
                }
        }
    }
}
