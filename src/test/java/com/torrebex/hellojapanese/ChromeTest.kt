/*
 * Checks the app's frame around its screens: four drawer items, the rate prompt and its three
 * buttons, the toolbar's home button and Back, ad loading at start, the push service's
 * declaration, and the JavaScript bridge. Each test launches MainActivity through AppTest, whose
 * teardown stops Koin and the served site between tests. tapDrawer fires a menu item and then
 * idles the main looper, so navigation and started activities settle before the assertions.
 */
package com.torrebex.hellojapanese

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import com.torrebex.hellojapanese.notification.BinaryMessagingService
import com.torrebex.hellojapanese.repository.pref.BinarySettings
import com.torrebex.hellojapanese.util.NHKJavaScriptInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

class ChromeTest : AppTest() {
    /**
     * Matches the URI that Utils.rate builds from the package name, so both the Rate item and the
     * prompt's positive button are checked against it.
     */
    private val storePage = Uri.parse("market://details?id=com.torrebex.hellojapanese")

    /**
     * performIdentifierAction runs the item's handler as a tap would; idle then runs what the
     * handler posted to the main looper.
     */
    private fun MainActivity.tapDrawer(item: Int) {
        binding.navView.menu.performIdentifierAction(item, 0)
        idle()
    }

    /**
     * Returns null when the nav controller has no destination yet, which fails any assertEquals
     * against an id.
     */
    private fun MainActivity.destination() = findNavController(R.id.nav_host_fragment).currentDestination?.id

    @Test
    fun `the drawer's About opens the about screen`() {
        val activity = launch()
        activity.tapDrawer(R.id.actionAbout)
        assertEquals(R.id.aboutFragment, activity.destination())
        assertEquals("About", activity.binding.toolbar.title)
    }

    @Test
    fun `the drawer's Privacy policy shows the bundled page`() {
        val activity = launch()
        activity.tapDrawer(R.id.actionPrivacy)
        val webView = activity.findViewById<WebView>(R.id.webView)
        // Robolectric's WebView renders nothing, so the URL it was asked to load is compared, and
        // the asset's text is checked separately.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(activity.assets.open("privacy_policy.html").reader().readText().contains("Privacy policy"))
    }

    @Test
    fun `the drawer's Rate opens the app's store page`() {
        val activity = launch()
        activity.tapDrawer(R.id.actionRate)
        // Intent does not override equals, so the two intents are compared by their toUri(0)
        // strings.
        assertEquals(Intent(Intent.ACTION_VIEW, storePage).toUri(0), shadowOf(activity).nextStartedActivity.toUri(0))
    }

    @Test
    fun `the drawer's More opens the publisher's store page`() {
        val activity = launch()
        activity.tapDrawer(R.id.actionMore)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only the prefix is checked, which leaves the publisher name out of the test.
        assertTrue(intent.data.toString().startsWith("market://search?q=pub:"))
    }

    @Test
    fun `the rate prompt waits for the second launch, shows once a process, and its buttons rate, leave or stop it`() {
        // With isFirstOpenApp true, the first launch shows no dialog, as the count of 0 confirms.
        BinarySettings.isFirstOpenApp = true
        BinarySettings.isRecommendRate = true
        launch()
        assertEquals(0, ShadowDialog.getShownDialogs().size)

        // Each call expects a prompt to be showing. The newest dialog is cast to AlertDialog, so
        // if none was shown, the cast or the click fails the test.
        fun prompt(button: Int): MainActivity {
            val activity = launch()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            idle()
            return activity
        }
        val activity = prompt(AlertDialog.BUTTON_POSITIVE)
        assertEquals(storePage, shadowOf(activity).nextStartedActivity.data)
        launch()
        // A third launch in the same process adds no dialog, so the count stays at 1, the prompt
        // tapped above.
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        // A new process lets the prompt show again.
        val app = activity.application as BinaryApplication
        // actionRate is reset before each launch, as a new process would reset it. The shown count
        // then goes to 2 after Neutral and to 3 after Negative.
        app.actionRate = true
        prompt(AlertDialog.BUTTON_NEUTRAL)
        // Neutral leaves the preference on, so the prompt can come back; Negative below turns it
        // off.
        assertTrue(BinarySettings.isRecommendRate)
        app.actionRate = true
        prompt(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(BinarySettings.isRecommendRate)
        // isRecommendRate is now false, so even with actionRate set, this launch adds no dialog
        // and the count stays at 3.
        app.actionRate = true
        launch()
        assertEquals(3, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun `home opens the drawer on the list and goes back elsewhere, and Back closes the drawer first`() {
        val activity = launch()
        val drawer = activity.binding.drawerLayout
        // The toolbar's home button is found as its ImageButton child; first throws if the toolbar
        // has none.
        val home = { (0 until activity.binding.toolbar.childCount).map(activity.binding.toolbar::getChildAt).first { it is ImageButton }.performClick() }
        // Robolectric draws nothing, so the drawer's slide is stepped as drawing would step it.
        home()
        // computeScroll advances the drawer's settle animation one step, and each waitFor round
        // also idles the looper, until the drawer reports open or ten seconds pass.
        waitFor { drawer.computeScroll(); drawer.isDrawerOpen(Gravity.START) }
        // Back with the drawer open only closes it: the destination stays the list, as the
        // assertion below shows.
        activity.onBackPressed()
        waitFor { drawer.computeScroll(); !drawer.isDrawerVisible(Gravity.START) }
        assertEquals(R.id.mainFragment, activity.destination())

        activity.tapDrawer(R.id.actionAbout)
        // Away from the list, home goes back instead of opening the drawer, returning to
        // mainFragment and its Lessons title.
        home()
        idle()
        assertEquals(R.id.mainFragment, activity.destination())
        assertEquals("Lessons", activity.binding.toolbar.title)
    }

    @Test
    fun `the banner and the interstitial load through the ad stand-in at start`() {
        launch()
        // The banner's loadAd logs under the AdView tag. The ERROR message "3" carries the code
        // that InterstitialAd.loadAd posts to onAdFailedToLoad, so it shows the interstitial was
        // requested too.
        assertTrue(ShadowLog.getLogsForTag("AdView").isNotEmpty())
        assertTrue(ShadowLog.getLogs().any { it.type == android.util.Log.ERROR && it.msg == "3" })
    }

    @Test
    fun `the push service is declared for MESSAGING_EVENT and runs as a service`() {
        val app = RuntimeEnvironment.getApplication()
        // single() fails if no service, or more than one, answers the action within the app's
        // package.
        val services = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(BinaryMessagingService::class.java.name, services.single().serviceInfo.name)
        // Runs the service through create, one start command and destroy, and checks only that
        // none of these throws.
        Robolectric.buildService(BinaryMessagingService::class.java).create().startCommand(0, 1).destroy()
    }

    @Test
    fun `the JavaScript bridge logs the HTML it is given on the calling thread's looper`() {
        // The check before idle shows the logging is posted to the looper rather than done inside
        // showHTML.
        NHKJavaScriptInterface(RuntimeEnvironment.getApplication()).showHTML("<p>lesson</p>")
        assertFalse(ShadowLog.getLogs().any { it.msg == "<p>lesson</p>" })
        idle()
        assertTrue(ShadowLog.getLogs().any { it.msg == "<p>lesson</p>" })
    }
}
