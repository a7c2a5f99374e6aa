/*
 * Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow names this class of API 36,
 * which SDK 35 lacks, so WallpaperManager cannot load without it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
