package base;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

// What a DialogBuilder's dialog will show; screens set these fields before create()
public final class DialogParams {

    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public View view;
    public View customView;
    public boolean cancelable = true;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
