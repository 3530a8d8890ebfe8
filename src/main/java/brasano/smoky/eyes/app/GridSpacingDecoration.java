/*
 * Offsets each grid cell by R.dimen.grid_spacing pixels on all four sides.
 */
package brasano.smoky.eyes.app;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same small gap around every cell of the photo grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add their own offset, so two adjacent cells sit twice the spacing apart.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
