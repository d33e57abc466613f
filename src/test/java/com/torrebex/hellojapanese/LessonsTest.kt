/*
 * Checks the lesson list and the data behind it. Lessons are fetched from the served files, stored
 * through DataManager into Room and shown in the list. Stored rows stay when a fetch fails, and
 * the Room subscription is released when the screen goes. Tests also cover the loading flag and
 * the rate preference. Room writes go through inBackground, and reads use blockingFirst on what
 * DataManager returns.
 */
package com.torrebex.hellojapanese

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.torrebex.hellojapanese.repository.DataManager
import com.torrebex.hellojapanese.repository.model.Lesson
import com.torrebex.hellojapanese.repository.pref.BinarySettings
import com.torrebex.hellojapanese.repository.remote.NHKCrawler
import com.torrebex.hellojapanese.ui.main.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import io.reactivex.schedulers.Schedulers
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

class LessonsTest : AppTest() {
    /**
     * Asks for the model scoped to the nav host's first child fragment, the list, so
     * ViewModelProvider returns the instance the screen already uses rather than a new one.
     */
    private fun MainActivity.listModel(): MainViewModel =
        ViewModelProvider((supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0]).get(MainViewModel::class.java)

    @Test
    fun `the app starts its parts and opens on the lesson list with its chrome`() {
        serveLessons(listOf("Hello"))
        val activity = launch()
        assertTrue(activity.application is BinaryApplication)
        assertTrue(Timber.treeCount() > 0)
        koin<DataManager>().isRecommendRate()
        assertEquals(R.id.mainFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        assertEquals("Lessons", activity.binding.toolbar.title)
        assertTrue(ShadowLog.getLogsForTag("AdView").isNotEmpty())
    }

    @Test
    fun `the list fetches NHK's lessons, stores them in Room and shows each one's position and title`() {
        serveLessons(listOf("Hello", "Thank you"))
        val activity = launch()
        // serveLessons numbers the archive entries from 1, so the rows read 1 Hello and 2 Thank
        // you, and Room holds the same positions.
        assertEquals(listOf("1 Hello", "2 Thank you"), rows(activity))
        assertEquals(listOf(1, 2), koin<DataManager>().loadAllLessons().blockingFirst().map { it.position })

        // Setting isLoading directly shows that the progress bar follows the flag, without waiting
        // on a fetch.
        activity.listModel().isLoading.value = true
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun `a failed fetch keeps the stored lessons shown and hides the spinner`() {
        // Nothing is served here, so the site answers 404 and the fetch fails; the row inserted
        // before launch is what the list must keep.
        inBackground { koin<DataManager>().insertLessons(mutableListOf(Lesson("/lesson/7.html", "Stored", 7, null))) }
        val activity = launch()
        assertEquals(listOf("7 Stored"), rows(activity))
        // The sleep gives the failed fetch time to finish on its background thread; idle then runs
        // what it posted back.
        Thread.sleep(300)
        idle()
        assertEquals(listOf("7 Stored"), rows(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun `leaving the list lets go of the model's Room subscription`() {
        // The controller is kept so the activity can be destroyed while the model is still
        // referenced.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val viewModel = controller.get().listModel()
        controller.destroy()
        // A lesson inserted after destroy must not reach the model, so its value stays null or
        // empty.
        inBackground { koin<DataManager>().insertLesson(Lesson("/lesson/1.html", "Late", 1, null)) }
        Thread.sleep(300)
        idle()
        assertTrue(viewModel.mutableLesson.value.isNullOrEmpty())
    }

    @Test
    fun `the crawler pairs each archive entry with its details by page, and stores all`() {
        // There are three archive entries but details only for pages 3 and 1, listed out of order.
        // Entry 1 gets page 1, entry 2 gets none and entry 3 gets page 3, so pairing goes by page
        // number, not by order in lesson_tv.json.
        serveLessons(listOf("One", "Two", "Three"), pages = listOf(3, 1))
        val lessons = koin<NHKCrawler>().getLessons().subscribeOn(Schedulers.io()).blockingFirst().lesson
        assertEquals(listOf("/lesson/1.html", "/lesson/2.html", "/lesson/3.html"), lessons.map { it.url })
        assertEquals(listOf("One", "Two", "Three"), lessons.map { it.title })
        assertEquals("1", lessons[0].details?.page)
        assertNull(lessons[1].details)
        assertEquals("kanji3", lessons[2].details?.data?.getAsJsonObject("en")?.get("movie2")?.asString)
        // The crawler's result equals what Room holds, so fetching stores the lessons even without
        // the list screen.
        assertEquals(lessons, koin<DataManager>().loadAllLessons().blockingFirst())
    }

    @Test
    fun `a lesson stored again at the same position replaces the old row`() {
        val dataManager = koin<DataManager>()
        // Both inserts use position 1, and only the second row remains, so position decides which
        // row is replaced.
        inBackground { dataManager.insertLesson(Lesson("/old.html", "Old", 1, null)) }
        inBackground { dataManager.insertLesson(Lesson("/new.html", "New", 1, null)) }
        assertEquals(listOf(Lesson("/new.html", "New", 1, null)), dataManager.loadAllLessons().blockingFirst())
    }

    @Test
    fun `the lesson details fetch parses lesson_tv json while isLoading goes true, then false`() {
        serveLessons(listOf("One", "Two"))
        assertEquals(listOf("1", "2"), koin<DataManager>().getLessonsDetails().blockingFirst().map { it.page })

        val viewModel = koin<MainViewModel>()
        idle()
        val states = mutableListOf<Boolean>()
        // observeForever delivers the current value at once, the leading false; the fetch then
        // adds true and false, giving three states.
        viewModel.isLoading.observeForever { states.add(it) }
        viewModel.getLessonsDetails()
        waitFor { states.size == 3 }
        assertEquals(listOf(false, true, false), states)
    }

    @Test
    fun `the recommend-rate preference reaches BinarySettings through the data manager`() {
        val dataManager = koin<DataManager>()
        // The write goes through DataManager and the read through BinarySettings, then the
        // reverse, so both sides share one stored value.
        dataManager.setRecommendRate(false)
        assertEquals(false, BinarySettings.isRecommendRate)
        BinarySettings.isRecommendRate = true
        assertEquals(true, dataManager.isRecommendRate())
    }
}
