/*
 * Supplies a list view with report tiles, one per label, pairing each label with the icon at the
 * same index, so icons must be at least as long as labels. The count comes only from labels.
 * getView ignores the recycled view and inflates a new tile on each call, and tile colors
 * alternate by position.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalrorex.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;

public final class ReportAdapter extends BaseAdapter {
    public ArrayList<String> labels;
    public ArrayList<Integer> icons;
    /**
     * All three fields must be set before the adapter is attached, since nothing here assigns
     * them.
     */
    public Context context;

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int i) {
        return labels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids identify items only while the list order stays the
        // same.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View reportView = LayoutInflater.from(context).inflate(R.layout.report_item_view, null);

        ImageView imageView = reportView.findViewById(R.id.imageView);
        TextView textView = reportView.findViewById(R.id.textView);
        CardView cardView = reportView.findViewById(R.id.cardView);
        RoundRectView rectView = reportView.findViewById(R.id.rectView);
        // Even positions, e.g. 0 and 2, get color_1_50 with a color_1 border; odd positions, e.g.
        // 1, get color_2_50 with a color_2 border.
        if (i % 2 == 0) {
            cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_1_50));
            rectView.setBorderColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_1));
        }
        else {
            cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_2_50));
            rectView.setBorderColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_2));
        }
        imageView.setImageResource(icons.get(i));
        textView.setText(labels.get(i));

        return reportView;
    }
}
