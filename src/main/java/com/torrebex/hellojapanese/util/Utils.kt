package com.torrebex.hellojapanese.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.util.Locale

object Utils {
    /**
     * The device's language code, which fills the %s of the NHK URL templates and picks the
     * lesson data's entry.
     */
    fun getLanguageCode(): String = Locale.getDefault().language

    /** Opens this app's page in the app store. */
    fun rate(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
    }

    /** Opens the publisher's page of apps in the app store. */
    fun more(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Torrebex")))
    }
}
