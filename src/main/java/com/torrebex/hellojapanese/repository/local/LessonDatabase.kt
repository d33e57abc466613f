/*
 * Room database holding only the Lesson table at schema version 2, with Converters registered so
 * JsonObject fields can be stored.
 */
package com.torrebex.hellojapanese.repository.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.torrebex.hellojapanese.repository.model.Lesson

@Database(entities = [Lesson::class], version = 2, exportSchema = false)
@TypeConverters(Converters::class)
abstract class LessonDatabase : RoomDatabase() {
    abstract fun lessonDao(): LessonDao
}
