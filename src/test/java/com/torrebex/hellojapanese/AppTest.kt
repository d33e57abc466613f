package com.torrebex.hellojapanese

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.torrebex.hellojapanese.util.Constants
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import nhk.NhkSite
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** Runs the app as Robolectric hosts it, against the NHK stand-in on a folder. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    private var site: NhkSite? = null
    private val siteDir: File = Files.createTempDirectory("nhk").toFile()

    @Before
    fun startSite() = serve(siteDir)

    @After
    fun stopApp() {
        stopKoin()
        site?.stop()
    }

    /** Serves [folder] and points the app's NHK URLs at it. */
    fun serve(folder: File) {
        site?.stop()
        val url = NhkSite(folder).also { site = it }.url
        Constants.NHK_EASY_JAPANESE_URL = Constants.NHK_EASY_JAPANESE_URL.replace(Constants.NHK_URL, url)
        Constants.NHK_EASY_JAPANESE_ARCHIVE = Constants.NHK_EASY_JAPANESE_ARCHIVE.replace(Constants.NHK_URL, url)
        Constants.NHK_EASY_JAPANESE_LESSON_DETAILS = Constants.NHK_EASY_JAPANESE_LESSON_DETAILS.replace(Constants.NHK_URL, url)
        Constants.NHK_URL = url
    }

    /** Writes NHK's two files for [lang] into the served folder, with an archive entry for each of [titles] and details for [pages]. */
    fun serveLessons(titles: List<String>, pages: List<Int> = titles.indices.map { it + 1 }, lang: String = "en") {
        val base = File(siteDir, "lesson/$lang/easyjapanese").apply { File(this, "assets/js").mkdirs(); File(this, "lesson").mkdirs() }
        File(base, "assets/js/archive.js").writeText(titles.withIndex().joinToString("") { (i, title) ->
            "<li><a href=\"/lesson/${i + 1}.html\"><span>#${i + 1}</span>$title</a></li>"
        })
        File(base, "lesson/lesson_tv.json").writeText(pages.joinToString(",", "[", "]") { n ->
            """{"page":"$n","data":{"$lang":{"movie1":"full$n","movie2":"kanji$n","chapter":{"1":"full$n","2":"skit$n","3":"explanation$n","4":"trip$n"}}}}"""
        })
    }

    inline fun <reified T : Any> koin(): T = KoinContextHandler.get().get()

    /** Runs [block] off the main thread, where Room allows database access. */
    fun <T : Any> inBackground(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))

    /** Lets the main looper run until [done] holds, as the app's background work posts back to it. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (idle().let { !done() }) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** What each row of the lesson list shows, position and title, once it shows every lesson it holds. */
    fun rows(activity: MainActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rvLessons)
        waitFor { list.childCount > 0 && list.childCount == list.adapter!!.itemCount }
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            row.findViewById<android.widget.TextView>(R.id.tvPosition).text.toString() + " " +
                    row.findViewById<android.widget.TextView>(R.id.tvTitle).text
        }
    }
}
