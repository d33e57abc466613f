// Stand-in for the ad service's SDK, which can't be had here: an ad service with nothing to serve.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {}
}
