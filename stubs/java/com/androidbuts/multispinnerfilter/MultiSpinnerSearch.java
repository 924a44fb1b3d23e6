// Stand-in for MultiSpinnerSearch (JitPack only): a spinner whose tap opens a multi-choice dialog (with a
// search box when enabled, and "Select all"); the chosen items' selected flags are set and the listener
// gets the selected ones; the spinner shows their names.
package com.androidbuts.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

public class MultiSpinnerSearch extends AppCompatSpinner {
    private List<KeyPairBoolData> items = new ArrayList<>();
    private MultiSpinnerListener listener;
    private boolean searchEnabled = true;
    private boolean showSelectAllButton;

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchEnabled(boolean enabled) {
        searchEnabled = enabled;
    }

    public void setShowSelectAllButton(boolean show) {
        showSelectAllButton = show;
    }

    public void setItems(List<KeyPairBoolData> items, MultiSpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        showSelection();
    }

    @Override
    public boolean performClick() {
        final List<KeyPairBoolData> shown = new ArrayList<>(items);
        final ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        final Runnable fill = () -> {
            List<String> names = new ArrayList<>();
            for (KeyPairBoolData item : shown) {
                names.add(item.getName());
            }
            list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
            for (int i = 0; i < shown.size(); i++) {
                list.setItemChecked(i, shown.get(i).isSelected());
            }
        };
        list.setOnItemClickListener((parent, view, position, id) -> shown.get(position).setSelected(list.isItemChecked(position)));
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        if (searchEnabled) {
            EditText search = new EditText(getContext());
            search.setHint("Search");
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    shown.clear();
                    for (KeyPairBoolData item : items) {
                        if (item.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            shown.add(item);
                        }
                    }
                    fill.run();
                }
            });
            content.addView(search);
        }
        content.addView(list);
        fill.run();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setView(content)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> {
                    List<KeyPairBoolData> selected = showSelection();
                    if (listener != null) {
                        listener.onItemsSelected(selected);
                    }
                });
        if (showSelectAllButton) {
            builder.setNeutralButton("Select all", (dialog, which) -> {
                for (KeyPairBoolData item : items) {
                    item.setSelected(true);
                }
            });
        }
        builder.show();
        return true;
    }

    private List<KeyPairBoolData> showSelection() {
        List<KeyPairBoolData> selected = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                selected.add(item);
                names.append(names.length() == 0 ? "" : ", ").append(item.getName());
            }
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                new String[]{names.toString()}));
        return selected;
    }
}
