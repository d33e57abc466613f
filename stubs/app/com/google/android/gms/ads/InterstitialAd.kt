// Stand-in for the ad service's SDK, which can't be had here: an ad service with nothing to serve,
// so each load reports no fill to the listener and nothing becomes loaded.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded = false

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(3) }
    }

    fun show() {}
}
