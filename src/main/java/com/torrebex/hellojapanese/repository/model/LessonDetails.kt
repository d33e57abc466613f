/*
 * Gson-mapped page and raw JSON data of a lesson, embedded in Lesson rows; the no-arg constructor
 * sets page "0" and an empty object.
 */
package com.torrebex.hellojapanese.repository.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LessonDetails(@SerializedName("page") var page: String, @SerializedName("data") var data: JsonObject) : Serializable {
    constructor() : this("0", JsonObject())
}
