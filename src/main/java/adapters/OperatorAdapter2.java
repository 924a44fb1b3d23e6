/*
 * Lists HeavyRefresh's operators as tiles, each showing a name and an image loaded from
 * IMAGE_BASE_URL plus its path. The tile at selectedPosition gets the highlighted border and a
 * visible triangle, and every other tile gets the gray border. Each tile's click hands this
 * adapter and the tile's position to SelectionClickListener with kind 1.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.OperatorItem;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.dalrorex.home.HeavyRefresh;

import java.util.ArrayList;

public final class OperatorAdapter2 extends ArrayAdapter {
    public HeavyRefresh context;
    public int layoutResource;
    public ArrayList items;
    /**
     * Starts at 0, so the first operator is highlighted until another position is stored.
     */
    public int selectedPosition;

    public OperatorAdapter2(HeavyRefresh context, int layoutResource, ArrayList items) {
        super(context, layoutResource, items);
        this.context = context;
        this.layoutResource = layoutResource;
        this.items = items;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call and ignores convertView, so no recycled view keeps an
        // old highlight.
        View view = LayoutInflater.from(context).inflate(layoutResource, null);
        ImageView operatorImage = view.findViewById(R.id.operator_image);
        TextView name = view.findViewById(R.id.tvOperator);
        RelativeLayout background = view.findViewById(R.id.background_layout);
        LinearLayout triangleLayout = view.findViewById(R.id.triangle_layout);

        // Items must be OperatorItem instances; the list is raw, so a wrong type fails only at
        // this cast.
        OperatorItem operatorItem = (OperatorItem) items.get(position);
        name.setText(operatorItem.name);
        AppUtils.loadImage(context, operatorImage, ApiUrls.IMAGE_BASE_URL + operatorItem.imagePath);

        // The triangle appears only for the selected tile; every other tile hides it with GONE.
        if (selectedPosition == position) {
            background.setBackground(context.getResources().getDrawable(R.drawable.background_white_color1_border, null));
            triangleLayout.setVisibility(View.VISIBLE);
        } else {
            background.setBackground(context.getResources().getDrawable(R.drawable.background_white_gray_border, null));
            triangleLayout.setVisibility(View.GONE);
        }

        view.setOnClickListener(new SelectionClickListener(this, position, 1));
        ButtonStyler.apply(view);
        return view;
    }
}
