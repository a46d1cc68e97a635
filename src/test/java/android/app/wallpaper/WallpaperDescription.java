// Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which
// SDK 35 lacks, so WallpaperManager fails to load in tests without it. Nothing uses it.
package android.app.wallpaper;

/**
 * An empty body is enough, because the shadow only needs the class to load.
 */
public final class WallpaperDescription {
}
