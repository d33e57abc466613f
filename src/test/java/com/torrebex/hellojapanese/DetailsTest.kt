/*
 * Checks the lesson details screen, reached by tapping the first row of the list: the videos it
 * plays, its part chips, how a Chinese locale changes it, and when it asks for an interstitial ad.
 * serveLessons writes details that give page n ids such as full1 and kanji1. Each VideoView's URI
 * is compared with lesson_video_url formatted with that id.
 */
package com.torrebex.hellojapanese

import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.torrebex.hellojapanese.repository.pref.BinarySettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.Locale

class DetailsTest : AppTest() {
    /**
     * rows waits until the list shows every lesson, so a first child exists to click; idle then
     * lets the navigation to details run.
     */
    private fun MainActivity.openFirstLesson() = apply {
        rows(this)
        findViewById<RecyclerView>(R.id.rvLessons).getChildAt(0).performClick()
        idle()
    }

    /**
     * Robolectric's VideoView plays nothing; its shadow keeps the last URI set, and that is what
     * these tests compare.
     */
    private fun MainActivity.playing(id: Int) = shadowOf(findViewById<VideoView>(id)).videoURIString

    private fun MainActivity.video(id: String) = getString(R.string.lesson_video_url).format(id)

    @Test
    fun `tapping a lesson opens its details, playing the full episode, with chips for each part and the kanji video`() {
        serveLessons(listOf("Hello"))
        val activity = launch().openFirstLesson()
        assertEquals(R.id.detailsFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        assertEquals("Hello", activity.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(activity.video("full1"), activity.playing(R.id.videoView))
        assertEquals(activity.video("kanji1"), activity.playing(R.id.videoViewKanji))
        // The full-episode chip comes last, so the loop also checks switching back from trip1 to
        // full1.
        for ((chip, id) in listOf(R.id.chipSkit to "skit1", R.id.chipExplantion to "explanation1", R.id.chipTripTip to "trip1", R.id.chipFullEpisode to "full1")) {
            activity.findViewById<View>(chip).performClick()
            assertEquals(activity.video(id), activity.playing(R.id.videoView))
        }
    }

    @Test
    fun `a Chinese locale gets only the full episode, with the chips hidden`() {
        val locale = Locale.getDefault()
        // Utils.getLanguageCode reads the default locale and gives zh here, so the lesson data is
        // served under zh to match. The finally block restores the earlier locale for later tests.
        Locale.setDefault(Locale.CHINESE)
        try {
            serveLessons(listOf("你好"), lang = "zh")
            val activity = launch().openFirstLesson()
            assertEquals(View.GONE, activity.findViewById<View>(R.id.chipGroup).visibility)
            assertEquals(activity.video("full1"), activity.playing(R.id.videoView))
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun `the interstitial is asked for on details but not on the first open, and again after it closes`() {
        serveLessons(listOf("Hello"))
        val activity = launch()
        // The app's listener is kept so its onAdClosed can be called by hand later. The
        // replacement counts requests, since each load reports failure to whatever listener is
        // set.
        val appListener = activity.mInterstitialAd.adListener!!
        var loads = 0
        activity.mInterstitialAd.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                loads++
            }
        }
        // On the first open, showAds requests no interstitial, so the count stays 0.
        BinarySettings.isFirstOpenApp = true
        activity.showAds()
        idle()
        assertEquals(0, loads)
        BinarySettings.isFirstOpenApp = false
        // Opening details with isFirstOpenApp off makes one request, and closing the ad through
        // the app's listener makes the next: 1, then 2.
        activity.openFirstLesson()
        assertEquals(1, loads)
        appListener.onAdClosed()
        idle()
        assertEquals(2, loads)
    }
}
