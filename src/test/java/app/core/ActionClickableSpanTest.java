package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.Selection;
import android.text.SpannableString;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionClickableSpanTest {
    @Test
    public void clickResetsSelectionAndRunsTheAction() {
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        textView.setText(new SpannableString("Terms and conditions"), TextView.BufferType.SPANNABLE);
        // Selects chars 5 to 9 (" and"), so a reset to 0..0 can be seen afterwards.
        Selection.setSelection((SpannableString) textView.getText(), 5, 9);
        View[] clicked = new View[1];
        // The one-element array lets the lambda record which view it was handed.
        new ActionClickableSpan(new Pair<>("terms", (View.OnClickListener) v -> clicked[0] = v)).onClick(textView);
        assertSame(textView, clicked[0]);
        // The click must also collapse the selection to the start of the text.
        assertEquals(0, Selection.getSelectionStart(textView.getText()));
        assertEquals(0, Selection.getSelectionEnd(textView.getText()));
    }
}
