/*
 * Implements DataManager by passing each call straight to one of three injected collaborators:
 * preference calls go to Prefs, lesson storage to LessonDao, and network fetches to NHKCrawler. It
 * keeps no state beyond those references and adds no caching, threading or error handling. Return
 * values, threads and failures are therefore exactly those of the delegate.
 */
package com.torrebex.hellojapanese.repository

import com.torrebex.hellojapanese.repository.local.LessonDao
import com.torrebex.hellojapanese.repository.model.GetLessonsResponse
import com.torrebex.hellojapanese.repository.model.Lesson
import com.torrebex.hellojapanese.repository.model.LessonDetails
import com.torrebex.hellojapanese.repository.pref.Prefs
import com.torrebex.hellojapanese.repository.remote.NHKCrawler

import io.reactivex.Flowable
import io.reactivex.Observable

class DataManagerImpl(
    private val nhkCrawler: NHKCrawler,
    private val pref: Prefs,
    private val lessonDao: LessonDao
) : DataManager {

    override fun setRecommendRate(isRecommend: Boolean) {
        pref.setRecommendRate(isRecommend)
    }

    override fun isRecommendRate(): Boolean {
        return pref.isRecommendRate()
    }

    override fun insertLesson(lesson: Lesson) {
        lessonDao.insertLesson(lesson)
    }

    override fun insertLessons(lessons: MutableList<Lesson>) {
        lessonDao.insertLessons(lessons)
    }

    /**
     * Returns the DAO's Flowable directly, so subscribers get a fresh list each time Room sees the
     * lesson table change.
     */
    override fun loadAllLessons(): Flowable<MutableList<Lesson>> {
        return lessonDao.loadAllLessons()
    }

    override fun getLessonsDetails(): Observable<List<LessonDetails>> {
        return nhkCrawler.getLessonsDetails()
    }

    override fun getLessons(): Observable<GetLessonsResponse> {
        return nhkCrawler.getLessons()
    }
}
