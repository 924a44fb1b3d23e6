/*
 * Draws its text as an underlined link in the paint's link color. A tap is passed on to the
 * View.OnClickListener held as the second element of its Pair.
 */
package app.core;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

public final class ActionClickableSpan extends ClickableSpan {
    public final Pair action;

    public ActionClickableSpan(Pair action) {
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        TextView tv = (TextView) widget;
        Spannable spannable = (Spannable) tv.getText();
        // Collapses the selection to offset 0 so the tapped link does not stay highlighted. The
        // widget must be a TextView whose text is Spannable, or the casts above throw.
        Selection.setSelection(spannable, 0);
        widget.invalidate();
        ((View.OnClickListener) action.second).onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }
}
