/*
 * ArrayAdapter that shows operators as tiles, each with a name and an icon, and highlights the
 * tile at selectedPosition. The constructor only passes its arguments to super. items, layoutId,
 * activity and selectedOperatorId must be assigned on the fields before getView runs, because
 * getView reads only those fields. A tile click goes to SelectionClickListener kind 0, which
 * stores the tile's position in selectedPosition and calls notifyDataSetChanged so every tile is
 * drawn again.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.dalrorex.home.DTHWrongRecharge;

import androidx.appcompat.app.AppCompatActivity;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.OperatorItem;

import java.util.ArrayList;
import java.util.List;

public final class OperatorAdapter extends ArrayAdapter {
    public String selectedOperatorId;

    public ArrayList items;
    public int layoutId;
    public DTHWrongRecharge activity;
    public int selectedPosition;

    public OperatorAdapter(Context activity, int layoutId, List items) {
        super(activity, layoutId,items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused. Each call inflates a new view with no parent, using the
        // activity field.
        AppCompatActivity baseActivity = this.activity;
        View rootView = LayoutInflater.from(baseActivity).inflate(this.layoutId, null);
        ImageView img_icon       = rootView.findViewById(R.id.operator_image);
        TextView tv_operator     = rootView.findViewById(R.id.tvOperator);
        RelativeLayout layout_background = rootView.findViewById(R.id.background_layout);
        LinearLayout layout_triangle     = rootView.findViewById(R.id.triangle_layout);
        // Reads the adapter's own items field, not the list given to super. Each element must be
        // an OperatorItem.
        OperatorItem item = (OperatorItem) this.items.get(position);
        tv_operator.setText(item.name);
        AppUtils.loadImage(baseActivity, img_icon, ApiUrls.ASSET_BASE_URL + item.imagePath);
        // Exactly one tile, the one at selectedPosition, gets the highlighted border and a visible
        // triangle. All others get the gray border and a hidden triangle.
        if (selectedPosition == position) {
            layout_background.setBackground(baseActivity.getResources().getDrawable(R.drawable.background_white_color1_border, null));
            layout_triangle.setVisibility(View.VISIBLE);
        } else {
            layout_background.setBackground(baseActivity.getResources().getDrawable(R.drawable.background_white_gray_border, null));
            layout_triangle.setVisibility(View.GONE);
        }

        rootView.setOnClickListener(new SelectionClickListener(this, position, 0));
        ButtonStyler.apply(rootView);
        // selectedOperatorId must not be null here. The tile whose id matches clicks itself, which
        // makes its position the selected one and redraws the list.
        if (selectedOperatorId.equals(item.id)) {
            rootView.performClick();
        }
        return rootView;
    }
}
