// Stand-in for a decoder's output buffer.
package com.applovin.exoplayer2.i

import com.applovin.exoplayer2.c.i_2

class k_2(owner: a_2) : i_2(owner)
