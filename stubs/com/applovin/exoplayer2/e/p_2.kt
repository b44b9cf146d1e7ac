// Stand-in for a stream's time-to-target conversion.
package com.applovin.exoplayer2.e

fun interface p_2 { fun a(timeUs: Long): Long }
