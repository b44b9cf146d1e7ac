// Stand-in for the player's playback parameters.
package com.applovin.exoplayer2

class am(val speed: Float, val pitch: Float)
