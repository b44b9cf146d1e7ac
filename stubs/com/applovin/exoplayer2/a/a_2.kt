// Stand-in for the player's analytics collector: delivers events to a listener.
package com.applovin.exoplayer2.a

import com.applovin.exoplayer2.am

object a_2 {
    fun h(t: b_2.a_2, l: b_2) = l.onSeek(t)
    fun p(t: b_2.a_2, l: b_2) = l.onReleased(t)
    fun I(t: b_2.a_2, l: b_2) = l.onFirstFrame(t)
    fun k(t: b_2.a_2, p: am, l: b_2) = l.onParameters(t, p)
}
