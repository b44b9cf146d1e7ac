// Stand-in for uCrop's aspect ratio: a title and x:y.
package com.yalantis.ucrop.model

import android.os.Parcel
import android.os.Parcelable

class AspectRatio(val title: String?, val x: Float, val y: Float) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, f: Int) { p.writeString(title); p.writeFloat(x); p.writeFloat(y) }
    companion object CREATOR : Parcelable.Creator<AspectRatio> {
        override fun createFromParcel(p: Parcel) = AspectRatio(p.readString(), p.readFloat(), p.readFloat())
        override fun newArray(n: Int) = arrayOfNulls<AspectRatio>(n)
    }
}
