package brasano.smoky.eyes.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Decides how the galleries set a wallpaper: through the "set as" chooser on every release, and,
 * when no app takes that, straight through WallpaperManager by the gallery's own code.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    public static boolean prefersChooser() {
        return true;
    }

    public static boolean hasWallpaperChooser() {
        return false;
    }

    public static void openWallpaperChooser(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
