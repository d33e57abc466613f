// Stand-in for the ad service's SDK, which can't be had here: a banner that stays empty, since
// the service has no ad to fill it with.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd(request: AdRequest) {
        Log.i("AdView", "banner request: no fill")
    }
}
