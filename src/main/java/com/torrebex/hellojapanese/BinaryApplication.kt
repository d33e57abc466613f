/*
 * Sets up app-wide services at launch. On creation it plants a debug log tree, initializes
 * Kotpref, starts Koin with one module, then initializes the ads SDK. The module wires the
 * crawler, preferences, Room lesson DAO and data manager as shared singletons, and it builds a
 * view model per request.
 */
package com.torrebex.hellojapanese

import androidx.multidex.MultiDexApplication
import androidx.room.Room
import com.torrebex.hellojapanese.repository.DataManager
import com.torrebex.hellojapanese.repository.DataManagerImpl
import com.torrebex.hellojapanese.repository.local.LessonDao
import com.torrebex.hellojapanese.repository.local.LessonDatabase
import com.torrebex.hellojapanese.repository.pref.Prefs
import com.torrebex.hellojapanese.repository.pref.PrefsImpl
import com.torrebex.hellojapanese.repository.remote.NHKCrawler
import com.torrebex.hellojapanese.repository.remote.NHKCrawlerImpl
import com.torrebex.hellojapanese.ui.main.MainViewModel
import com.chibatching.kotpref.Kotpref
import com.google.android.gms.ads.MobileAds
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import timber.log.Timber

class BinaryApplication : MultiDexApplication() {
    var actionRate = true

    /**
     * Koin matches each get() by type when an instance is first needed, so the order of entries
     * here does not matter.
     */
    private val appModule = module {
        single<NHKCrawler> { NHKCrawlerImpl(get()) }
        single<Prefs> { PrefsImpl() }
        single<DataManager> { DataManagerImpl(get(), get(), get()) }
        single<LessonDao> {
            // If the schema version changes, lessons.db is dropped and rebuilt rather than
            // migrated, losing stored lessons.
            Room.databaseBuilder(applicationContext, LessonDatabase::class.java, "lessons.db")
                    .fallbackToDestructiveMigration()
                    .build().lessonDao()
        }

        // Unlike the singletons above, factory gives every requester a new MainViewModel.
        factory { MainViewModel(get()) }

    }

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        Kotpref.init(this)
        // androidContext makes the application context available to the module's definitions.
        startKoin {
            androidContext(this@BinaryApplication)
            modules(appModule)
        }
        MobileAds.initialize(this)
    }
}
