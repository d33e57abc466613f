package com.torrebex.hellojapanese

import org.junit.Test
import java.io.File

/**
 * The app's start, outside the default test run: starts the NHK stand-in on a folder (its sample,
 * or the one the system property nhk.folder names), runs the app in Robolectric, its host, and
 * prints what the screen shows once the lesson list has loaded.
 */
class Start : AppTest() {
    @Test
    fun start() {
        serve(File(System.getProperty("nhk.folder", "stubs/nhk/sample")))
        val activity = launch()
        val rows = rows(activity)
        println(activity.binding.toolbar.title)
        rows.forEach(::println)
    }
}
