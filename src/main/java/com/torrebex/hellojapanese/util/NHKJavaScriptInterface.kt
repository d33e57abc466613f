/*
 * Bridge object for a WebView whose JavaScript can call showHTML to log page HTML at error level.
 */
package com.torrebex.hellojapanese.util

import android.content.Context
import android.os.Handler
import android.webkit.JavascriptInterface

import timber.log.Timber

class NHKJavaScriptInterface(private val context: Context) {

    @JavascriptInterface
    fun showHTML(html: String) {
        Handler().post {
            Timber.e(html)
        }
    }
}
