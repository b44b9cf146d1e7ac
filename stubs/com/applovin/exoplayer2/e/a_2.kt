// Stand-in for the player's seeker; d_2 maps a seek time to its target time.
package com.applovin.exoplayer2.e

interface a_2 { fun interface d_2 { fun timeUsToTargetTime(timeUs: Long): Long } }
