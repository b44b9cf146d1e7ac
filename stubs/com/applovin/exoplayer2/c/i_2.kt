// Stand-in for a decoder output buffer that its owner (a_2) takes back on release.
package com.applovin.exoplayer2.c

open class i_2(private val owner: a_2) {
    fun release() = owner.releaseOutputBuffer(this)
    fun interface a_2 { fun releaseOutputBuffer(buffer: i_2?) }
}
