package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this API 36 class in its methods, and SDK 35's
 * framework lacks it, so WallpaperManager can't load under Robolectric without it. Test only.
 */
public final class WallpaperDescription {
}
