/*
 * Hosts the app's navigation graph inside a drawer layout with a collapsing toolbar, and also runs
 * banner and interstitial ads and a rate prompt. onCreate wires the nav controller to the toolbar,
 * app bar and drawer, then calls showRate before initAds. The home button goes back on some
 * screens and opens the drawer on the rest, and back closes an open drawer first.
 * BinarySettings.isFirstOpenApp is cleared at the end of showRate, so the first onCreate skips the
 * rate dialog; showAds checks the same flag.
 */
package com.torrebex.hellojapanese

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.torrebex.hellojapanese.databinding.MainActivityBinding
import com.torrebex.hellojapanese.repository.pref.BinarySettings
import com.torrebex.hellojapanese.util.Utils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.navigation.NavigationView
import timber.log.Timber

class MainActivity : AppCompatActivity() {
    lateinit var binding: MainActivityBinding
    /**
     * Assigned only in initAds, so showAds depends on onCreate having run or the lateinit property
     * is read before it is set.
     */
    lateinit var mInterstitialAd: InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.main_activity)
        val controller = findNavController(R.id.nav_host_fragment)
        controller.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                // Each destination change re-expands the app bar, so a toolbar collapsed on the
                // previous screen does not carry over, and the title follows the destination's
                // label.
                binding.appBar.setExpanded(true, true)
                binding.toolbar.title = destination.label
            }
        })
        val configuration = AppBarConfiguration.Builder(controller.graph)
                .setDrawerLayout(binding.drawerLayout)
                .setFallbackOnNavigateUpListener { false }.build()
        binding.collapsingToolbarLayout.setupWithNavController(binding.toolbar, controller, configuration)
        setSupportActionBar(binding.toolbar)
        binding.navView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.actionAbout -> findNavController(R.id.nav_host_fragment).navigate(R.id.aboutFragment)
                    R.id.actionPrivacy -> findNavController(R.id.nav_host_fragment).navigate(R.id.privacyPolicy)
                    R.id.actionRate -> Utils.rate(this@MainActivity)
                    R.id.actionMore -> Utils.more(this@MainActivity)
                }
                binding.drawerLayout.closeDrawers()
                // The drawer closes for every tapped item, including ids not matched above, and
                // returning false leaves the item unmarked as selected.
                return false
            }
        })
        showRate()
        initAds()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                // On the details, privacy policy and about screens the home icon acts as back; on
                // any other destination, or with no current destination, it opens the drawer. The
                // event is consumed in both cases.
                if (findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.detailsFragment || findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.privacyPolicy ||
                        findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.aboutFragment) onBackPressed() else binding.drawerLayout.openDrawer(Gravity.START)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START))
            binding.drawerLayout.closeDrawer(Gravity.START)
        else
            super.onBackPressed()
    }

    private fun initAds() {
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.ads_id)
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {}
            // Failures are only logged; a later showAds call requests a new load when nothing is
            // loaded.
            override fun onAdFailedToLoad(errorCode: Int) {
                Timber.e(errorCode.toString())
            }

            override fun onAdOpened() {}
            override fun onAdLeftApplication() {}
            override fun onAdClosed() {
                // Reloading after close keeps an ad ready for the next showAds call.
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }
        }
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    fun showAds() {
        // isFirstOpenApp is set to false at the end of showRate during onCreate, so this check
        // only suppresses ads while that flag is still true.
        if (!BinarySettings.isFirstOpenApp) {
            if (mInterstitialAd.isLoaded)
                mInterstitialAd.show()
            else
                mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    private fun showRate() {
        if (BinarySettings.isRecommendRate && !BinarySettings.isFirstOpenApp) {
            // The application's actionRate is set to false right after the dialog is shown, so the
            // dialog appears at most once until something sets it back to true.
            if ((application as BinaryApplication).actionRate) {
                AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setIcon(R.drawable.ic_favorites)
                        .setTitle(R.string.title_give_us_five_stars)
                        .setMessage(R.string.msg_recommend_rate)
                        .setPositiveButton(R.string.action_will_help, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                Utils.rate(this@MainActivity)
                            }
                        })
                        .setNegativeButton(R.string.action_no_thanks) { _, _ -> BinarySettings.isRecommendRate = false }
                        .setNeutralButton(R.string.action_remind_late) { _, _ -> }
                        .show()
                (application as BinaryApplication).actionRate = false
            }
        }
        // Runs on every call whether or not the dialog showed, so the first launch skips the
        // prompt and then marks the app as opened.
        BinarySettings.isFirstOpenApp = false
    }
}
