// Stand-in for the ad service's SDK, which can't be had here: an ad service with nothing to serve.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
