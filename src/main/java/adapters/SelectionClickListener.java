/*
 * Click listener that marks position as selected in one of three adapter types and redraws it.
 * kind 0 means OperatorAdapter, 1 means OperatorAdapter2, and any other value OperatorListAdapter.
 * The adapter passed in must be of the type its kind names, or the cast fails on click.
 */
package adapters;

import android.view.View;
import android.widget.ArrayAdapter;

public final class SelectionClickListener implements View.OnClickListener {
    public final int kind;
    public final ArrayAdapter adapter;
    public final int position;

    public SelectionClickListener(ArrayAdapter adapter, int position, int kind) {

        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                var operatorAdapter = (OperatorAdapter) adapter;
                operatorAdapter.selectedPosition = position;
                // Redrawing makes getView run again for the visible rows, so the highlight moves
                // to the new selectedPosition.
                operatorAdapter.notifyDataSetChanged();
            }
            case 1 -> {
                var operatorAdapter2 = (OperatorAdapter2) adapter;
                operatorAdapter2.selectedPosition = position;
                operatorAdapter2.notifyDataSetChanged();
            }
            // Any kind other than 0 or 1 is treated as an OperatorListAdapter.
            default -> {
                var operatorListAdapter = (OperatorListAdapter) adapter;
                operatorListAdapter.selectedPosition = position;
                operatorListAdapter.notifyDataSetChanged();
            }
        }
    }
}
