/*
 * Holds the lessons that getLessons returns; the list starts empty.
 */
package com.torrebex.hellojapanese.repository.model

class GetLessonsResponse {
    val lesson: MutableList<Lesson> = mutableListOf()
}
