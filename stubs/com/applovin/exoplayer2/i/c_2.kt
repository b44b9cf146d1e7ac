// Stand-in for a decoder: keeps its free output buffers.
package com.applovin.exoplayer2.i

class c_2 {
    val free = ArrayDeque<k_2>()
    companion object { fun a(d: c_2, b: k_2?) = synchronized(d) { d.free += b!! } }
}
