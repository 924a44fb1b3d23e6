package dialogs;

import android.content.Context;
import android.view.View;

import base.AppDialog;
import base.DialogParams;

// Builds the app's alert dialogs: screens fill params (title, message, view, buttons, cancelable) or call
// setView/setCancelable, then create() (or build()) the AppDialog and show it
public final class DialogBuilder {

    public final DialogParams params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public DialogBuilder setView(View view) {
        params.view = view;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    public AppDialog create() {
        return new AppDialog(params.context, params);
    }

    public AppDialog build() {
        return create();
    }
}
