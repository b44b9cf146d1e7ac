// Stand-in for StartApp's ad event listener.
package com.startapp.sdk.adsbase.adlisteners

import com.startapp.sdk.adsbase.Ad

interface AdEventListener { fun onReceiveAd(ad: Ad); fun onFailedToReceiveAd(ad: Ad?) }
