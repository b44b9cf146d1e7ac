// Stand-in for the player's listener set: a_2 is an event sent to each listener.
package com.applovin.exoplayer2.l

interface p_2 { fun interface a_2 { fun invoke(listener: Any?) } }
