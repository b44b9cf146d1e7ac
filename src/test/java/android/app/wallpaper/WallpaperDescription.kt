// Robolectric 4.18.1 shadows WallpaperManager with this SDK 36 type, which android-all 35 lacks.
package android.app.wallpaper

/**
 * Declares no members or constructor arguments.
 */
class WallpaperDescription
