package share.iklan.data

/** A row of a list: a wallpaper, or an ad of the network named by type. */
class NativeData<T>(val isAd: Boolean, val type: String?, val data: T)
