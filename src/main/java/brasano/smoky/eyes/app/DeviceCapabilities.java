package brasano.smoky.eyes.app;

import android.os.Build;

/**
 * What the device can do for the galleries.
 */
public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /** WallpaperManager exists from ECLAIR (API 5) on. */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
