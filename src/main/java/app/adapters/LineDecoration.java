/*
 * Draws a horizontal divider drawable under each visible RecyclerView row. The drawable is loaded
 * once in the constructor and reused for every row and frame. No item offsets are reserved, so the
 * line is painted over whatever lies just below each row's bottom edge.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.solitairemarathon.R;

public class LineDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;


    public LineDecoration(Context context) {
        divider = context.getResources().getDrawable(R.drawable.line_decor);
    }

    // draws the divider line below every child
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the parent's width inside its left and right padding, not each child's
        // own width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts at the child's bottom plus its bottom margin, and is as tall as the
            // drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            // One Drawable instance is re-bounded and drawn once per child, so bounds must be set
            // before every draw call.
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
