package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Toast;

import com.dalrorex.reports.TransactionHistoryDetailsNew;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        Context context;
        switch (kind) {

        case 0:
            context = (TransactionHistoryDetailsNew) target;
            int defaultValue = TransactionHistoryDetailsNew.defaultValue;
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/redeem"));
                intent.setPackage("com.android.vending");
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Unable to open Play Store.", Toast.LENGTH_SHORT).show();
                return;
            }

        case 1:
            ((com.google.android.material.datepicker.l_2) target).b0();
            throw null;

        case 2:
            l9.d_2 field = (l9.d_2) target;
            if (field.i != null) {
                Editable value = field.i.getText();
                if (value != null) {
                    value.clear();
                }

                field.p();
                return;
            }
            return;

        case 3:
            ((l9.k_2) target).t();
            return;

        default:
            l9.u_2 password = (l9.u_2) target;
            if (password.f != null) {
                int sel = password.f.getSelectionEnd();
                if (password.f != null && (password.f.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                    password.f.setTransformationMethod(null);
                } else {
                    password.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                if (sel >= 0) {
                    password.f.setSelection(sel);
                }

                password.p();
            }
    }
    }
}
