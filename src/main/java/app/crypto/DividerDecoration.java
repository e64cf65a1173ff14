/*
 * Draws a drawable resource as a divider under each visible RecyclerView child. It is inset from
 * the start and end edges, and the insets are swapped for right-to-left layouts.
 */
package app.crypto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int[] attrs = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private Context context;
    private int insetStart;
    private int insetEnd;


    public DividerDecoration(Context context, int resId, int insetStart, int insetEnd) {
        this.context = context;
        divider = ContextCompat.getDrawable(context, resId);
        this.insetStart = insetStart;
        this.insetEnd = insetEnd;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Inset divider by default image dimen
        int left = parent.getPaddingStart() + insetStart;
        // Left-to-right bounds put the start inset on the left. Example: width 1080, no padding,
        // insetStart 200 and insetEnd 40 give 200 to 1040.
        int right = parent.getWidth() - parent.getPaddingEnd() - insetEnd;

        // Mirrored bounds for right-to-left put the end inset on the left, so the same numbers
        // give 40 to 880.
        int insetLeft = parent.getPaddingLeft() + insetEnd;
        int insetRight = parent.getWidth() - parent.getPaddingRight() - insetStart;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider sits just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            if (AppUtils.isRightToLeft(context)) {
                divider.setBounds(insetLeft, top, insetRight, bottom);
            } else {
                divider.setBounds(left, top, right, bottom);
            }

            divider.draw(c);
        }
    }
}
