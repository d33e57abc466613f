/*
 * Room entity and Serializable model for one lesson, keyed by position, with its details flattened
 * into the same row; the no-arg constructor gives blank defaults.
 */
package com.torrebex.hellojapanese.repository.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity
data class Lesson(var url: String, var title: String, @PrimaryKey var position: Int, @Embedded var details: LessonDetails?) : Serializable {
    constructor() : this("", "", 0, null)
}
