/*
 * Room type converters that store Gson JsonObject columns as JSON text and parse that text back
 * when rows are read.
 */
package com.torrebex.hellojapanese.repository.local

import androidx.room.TypeConverter

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object Converters {

    @TypeConverter
    @JvmStatic
    fun jsonToString(data: JsonObject?): String {
        // A null object is written as the text null.
        return data.toString()
    }

    @TypeConverter
    @JvmStatic
    fun stringToJson(data: String?): JsonObject {
        return JsonParser().parse(data).asJsonObject
    }
}
