/*
 * Room DAO for the lesson table: it inserts one or many lessons, replacing any row whose position
 * key already exists, and streams all rows.
 */
package com.torrebex.hellojapanese.repository.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query

import com.torrebex.hellojapanese.repository.model.Lesson

import io.reactivex.Flowable

@Dao
interface LessonDao {

    @Insert(onConflict = REPLACE)
    fun insertLesson(lesson: Lesson)

    @Insert(onConflict = REPLACE)
    fun insertLessons(lessons: MutableList<Lesson>)

    /**
     * The whole list is emitted again on every table change.
     */
    @Query(value = "SELECT * FROM lesson")
    fun loadAllLessons(): Flowable<MutableList<Lesson>>
}
