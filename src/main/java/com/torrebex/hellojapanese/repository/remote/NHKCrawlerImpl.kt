/*
 * Fetches lesson data from NHK pages inside Rx Observables, doing blocking URL reads on whatever
 * thread subscribes. getLessons first downloads the JSON details list and indexes it by page. It
 * then scans the archive HTML with a regex and builds one Lesson per matched list item, with its
 * matching details. Finally it stores the list through LessonDao and emits it.
 */
package com.torrebex.hellojapanese.repository.remote

import com.torrebex.hellojapanese.repository.local.LessonDao
import com.torrebex.hellojapanese.repository.model.GetLessonsResponse
import com.torrebex.hellojapanese.repository.model.Lesson
import com.torrebex.hellojapanese.repository.model.LessonDetails
import com.torrebex.hellojapanese.util.Constants
import com.torrebex.hellojapanese.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import java.net.URL
import java.util.regex.Pattern

class NHKCrawlerImpl(private val lessonDao: LessonDao) : NHKCrawler {
    override fun getLessonsDetails(): Observable<List<LessonDetails>> {
        return Observable.create {
            val request = String.format(Constants.NHK_EASY_JAPANESE_LESSON_DETAILS, Utils.getLanguageCode())
            val url = URL(request)
            val json = url.readText()
            it.onNext(Gson().fromJson<List<LessonDetails>>(json, object : TypeToken<ArrayList<LessonDetails>>() {}.type))
        }
    }

    override fun getLessons(): Observable<GetLessonsResponse> {
        return Observable.create {

            /**load lessons details from the json file in the remote web site*/
            val lessonsDetailsRequest = String.format(Constants.NHK_EASY_JAPANESE_LESSON_DETAILS, Utils.getLanguageCode())
            val url = URL(lessonsDetailsRequest)
            val json = url.readText()
            val lessonsDetailsList = Gson().fromJson<List<LessonDetails>>(json, object : TypeToken<ArrayList<LessonDetails>>() {}.type)
            // Keyed by page text; if two entries share a page, associateBy keeps the last one.
            val lessonsDetailsMap = lessonsDetailsList.associateBy({ it.page }, { it })

            val getLessonsResponse = GetLessonsResponse()
            val remoteRequest = String.format(Constants.NHK_EASY_JAPANESE_ARCHIVE, Utils.getLanguageCode())
            val remoteUrl = URL(remoteRequest)
            val htmlSourceCode = remoteUrl.readText()
            // For <li><a href="x"><span>#12</span>Title</a></li>, group 1 is x (url), group 2 is
            // 12 (position) and group 3 is Title.
            val matcher = Pattern.compile("<li><a href=\"(.+?)\"><span>#(.+?)</span>(.+?)</a></li>").matcher(htmlSourceCode)
            while (matcher.find()) {
                // Group 2 must parse as an integer or toInt throws into the Observable; its string
                // form is also the details key, so a page with no entry gets null details.
                getLessonsResponse.lesson.add(Lesson(url = matcher.group(1), title = matcher.group(3),
                        position = matcher.group(2).toInt(), details = lessonsDetailsMap[matcher.group(2)]))
            }
            /**save the new list into the local database*/
            lessonDao.insertLessons(getLessonsResponse.lesson)
            it.onNext(getLessonsResponse)
        }
    }
}
