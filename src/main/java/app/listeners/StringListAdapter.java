package app.listeners;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

// A dropdown of fixed choices for an AutoCompleteTextView (account types): the list is never narrowed
// by the text already in the field, so every choice stays offered
public final class StringListAdapter extends ArrayAdapter<String> {
    public final List<String> values;
    public final int kind;

    public StringListAdapter(Context context, int resource, int textViewResourceId, List<String> values, int kind) {
        super(context, resource, textViewResourceId, values);
        this.values = values;
        this.kind = kind;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = values;
                results.count = values.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
