// Stand-in for AppLovin MAX's ad and error.
package com.applovin.mediation

import com.applovin.mediation.nativeAds.MaxNativeAd

class MaxAd(val nativeAd: MaxNativeAd?)
class MaxError
