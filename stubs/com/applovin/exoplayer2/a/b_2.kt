// Stand-in for the player's analytics listener; a_2 is an event's time.
package com.applovin.exoplayer2.a

import com.applovin.exoplayer2.am

interface b_2 {
    fun onSeek(t: a_2)
    fun onReleased(t: a_2)
    fun onFirstFrame(t: a_2)
    fun onParameters(t: a_2, p: am)
    class a_2(val realtimeMs: Long)
}
