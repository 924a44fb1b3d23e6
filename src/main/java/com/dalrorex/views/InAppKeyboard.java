/*
 * A numeric on-screen keypad that types into whatever InputConnection it is given. The constructor
 * inflates the key layout, sends every key's clicks to onClick, and fills buttonValues with the
 * digit each of the ten number keys produces. onClick then commits digits, deletes text or calls
 * submit through the InputConnection and SubmitListener, which callers must set with the two
 * setters before any key has an effect.
 */
package com.dalrorex.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import com.dalrorex.R;

import app.keyboard.SubmitListener;

//Keyboard
public class InAppKeyboard extends LinearLayout
        implements View.OnClickListener {
    public InputConnection inputConnection;
    /**
     * Keyed by view id; only the ten digit buttons have entries, so delete and enter are handled
     * before any lookup.
     */
    public final SparseArray<String> buttonValues = new SparseArray<>();
    public SubmitListener submitListener;

    public InAppKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attaching the inflated layout to this view makes the buttons its children, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.keyboard_layout, this, true);
        // button listeners
        ((AppCompatButton) findViewById(R.id.button_1)).setOnClickListener(this);
        ((AppCompatButton) findViewById(R.id.button_2)).setOnClickListener(this);
        ((AppCompatButton) findViewById(R.id.button_3)).setOnClickListener(this);
        ((AppCompatButton) findViewById(R.id.button_4)).setOnClickListener(this);
        ((AppCompatButton) findViewById(R.id.button_5)).setOnClickListener(this);
        ((AppCompatButton) findViewById(R.id.button_6)).setOnClickListener(this);
        ((AppCompatButton) findViewById(R.id.button_7)).setOnClickListener(this);
        ((AppCompatButton) findViewById(R.id.button_8)).setOnClickListener(this);
        ((AppCompatButton) findViewById(R.id.button_9)).setOnClickListener(this);
        ((AppCompatButton) findViewById(R.id.button_0)).setOnClickListener(this);
        ((AppCompatImageButton) findViewById(R.id.button_delete)).setOnClickListener(this);
        ((AppCompatImageButton) findViewById(R.id.button_enter)).setOnClickListener(this);
        // map buttons IDs to input strings
        buttonValues.put(R.id.button_1, "1");
        buttonValues.put(R.id.button_2, "2");
        buttonValues.put(R.id.button_3, "3");
        buttonValues.put(R.id.button_4, "4");
        buttonValues.put(R.id.button_5, "5");
        buttonValues.put(R.id.button_6, "6");
        buttonValues.put(R.id.button_7, "7");
        buttonValues.put(R.id.button_8, "8");
        buttonValues.put(R.id.button_9, "9");
        buttonValues.put(R.id.button_0, "0");
    }

    public void setInputConnection(InputConnection ic) {
        this.inputConnection = ic;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void onClick(View view) {
        // do nothing until both the InputConnection and the submit listener are set
        if (inputConnection == null || submitListener == null) return;
        // Delete text or input key value
        // All communication goes through the InputConnection
        if (view.getId() == R.id.button_delete) {
            // Flag 0 asks for the selection as plain characters without styles; null or empty
            // means nothing is selected.
            final CharSequence selectedText = inputConnection.getSelectedText(0);
            // deleteSurroundingText(1, 0) removes one character before the cursor and none after
            // it, while committing an empty string replaces the whole selection with nothing.
            if (TextUtils.isEmpty(selectedText)) {
                // no selection, so delete previous character
                inputConnection.deleteSurroundingText(1, 0);
            } else {
                // delete the selection
                inputConnection.commitText("", 1);
            }
        } else if (view.getId() == R.id.button_enter){
            submitListener.onSubmit();
        }
        else {
            // Any other clicked view is treated as a digit key, and its id looks up the string
            // stored in the constructor, for example button_7 gives "7".
            final String value = buttonValues.get(view.getId());
            // A newCursorPosition of 1 leaves the cursor just after the committed text, so
            // repeated digits append in order.
            inputConnection.commitText(value, 1);
        }
    }
}
