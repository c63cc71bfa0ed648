// Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which android-all 15 lacks;
// without it any WallpaperManager use fails with NoClassDefFoundError. Nothing else uses it.
package android.app.wallpaper;

/**
 * Left empty; the shadow only needs the class to load.
 */
public class WallpaperDescription {
}
