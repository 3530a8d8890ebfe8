package brasano.smoky.eyes.app;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * The photo grid's column count for the display.
 */
public final class ColumnCalculator {

    private ColumnCalculator() {
    }

    /**
     * A thumbnail starts at a third of the shorter side; the width divided by that, rounded up,
     * is the column count.
     */
    public static int calculateColumnCount(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
        int columnCount = display.getWidth() / thumbnailSize;
        if (columnCount < (double) display.getWidth() / thumbnailSize) {
            columnCount++;
        }
        return columnCount;
    }
}
