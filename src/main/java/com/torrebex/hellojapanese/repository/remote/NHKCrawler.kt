package com.torrebex.hellojapanese.repository.remote

import com.torrebex.hellojapanese.repository.model.GetLessonsResponse
import com.torrebex.hellojapanese.repository.model.LessonDetails
import io.reactivex.Observable

/**
 * Remote source of lessons. Each call fetches over the network and delivers its result through the
 * returned Observable.
 */
interface NHKCrawler {
    /**
     * Get the whole list of lessons from the remote web site
     * @return [GetLessonsResponse] which contains a list of [Lesson]
     */
    fun getLessons():Observable<GetLessonsResponse>

    /**
     * Get the list of lessons details from the remote json file
     * @return a list of [LessonDetails]
     */
    fun getLessonsDetails():Observable<List<LessonDetails>>
}
