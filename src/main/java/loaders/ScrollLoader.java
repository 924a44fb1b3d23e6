/*
 * The theme's divider is read once in the constructor; getItemOffsets reserves its intrinsic
 * height below each row, and onDraw paints it into that gap.
 */
package loaders;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mva2.adapter.MultiViewAdapter;
import mva2.adapter.decorator.Decorator;

// The divider under every row of a MultiViewAdapter list (QRCollectionReport): the theme's list divider.
public final class ScrollLoader extends Decorator {
    public final Drawable divider;

    public ScrollLoader(MultiViewAdapter adapter, Context context) {
        super(adapter);
        // The attribute array is recycled once read. A theme without a list divider leaves divider
        // null, and then rows get neither the extra space nor a drawn divider.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        this.divider = attributes.getDrawable(0);
        attributes.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int adapterPosition) {
        if (divider != null) {
            outRect.bottom += divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state, View child, int adapterPosition) {
        if (divider != null) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider follows the row's bottom edge, bottom margin and translation: bottom
            // 200, margin 8 and translation 12.4 give a top of 220, and a 2 px divider then spans
            // 220 to 222 across the parent's width inside its padding.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
