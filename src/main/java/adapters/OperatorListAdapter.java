/*
 * Builds the rows of an operator picker list shown by MobileToDTHID, drawing each operator's name
 * and remote image and marking the row at selectedPosition. Each row gets a SelectionClickListener
 * tied to its position and this adapter.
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

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.OperatorItem;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.dalrorex.home.MobileToDTHID;

import java.util.ArrayList;
import java.util.List;

public final class OperatorListAdapter extends ArrayAdapter{
    public MobileToDTHID host;
    public int layoutResId;
    public ArrayList items;
    /**
     * Starts at 0 as an int field, so the first row is highlighted until it is changed.
     */
    public int selectedPosition;

    /**
     * The context must be the MobileToDTHID activity, since it is cast directly; objects must be
     * an ArrayList for the same reason.
     */
    public OperatorListAdapter(Context context, int layoutResourceId, List objects) {
        super(context, layoutResourceId, objects);
        this.host = (MobileToDTHID) context;
        this.layoutResId = layoutResourceId;
        this.items = (ArrayList) objects;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent){

        View view;
        ImageView operatorImage;
        TextView name;
        RelativeLayout background;
        LinearLayout triangleLayout;

        MobileToDTHID context = host;
        // A new row is inflated on every call; convertView is never reused, so each call builds
        // fresh views and listeners.
        view = LayoutInflater.from(context).inflate(layoutResId, null);
        operatorImage = (ImageView) view.findViewById(R.id.operator_image);
        name = (TextView)view.findViewById(R.id.tvOperator);
        background = (RelativeLayout)view.findViewById(R.id.background_layout);
        triangleLayout = (LinearLayout)view.findViewById(R.id.triangle_layout);

        OperatorItem operatorItem = (OperatorItem) items.get(position);

        name.setText(operatorItem.name);
        AppUtils.loadImage(context,operatorImage, ApiUrls.imageBaseUrl+operatorItem.imagePath);

        // Exactly one row, the one whose position equals selectedPosition, gets the coloured
        // border and visible triangle; every other row gets the gray border with the triangle
        // hidden.
        if(selectedPosition== position) {

            background.setBackground(context.getResources().getDrawable(R.drawable.background_white_color1_border,null));
            triangleLayout.setVisibility(View.VISIBLE);
        }else{

            background.setBackground(context.getResources().getDrawable(R.drawable.background_white_gray_border,null));
            triangleLayout.setVisibility(View.GONE);
        }

        view.setOnClickListener(new SelectionClickListener(this, position, 2));
        ButtonStyler.apply(view);
        return view;
    }
}
