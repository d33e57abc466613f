/*
 * Gson shape of a chapter object whose JSON keys are "1" to "4", each mapped to a named id field.
 */
package com.torrebex.hellojapanese.repository.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LessonDetailsDataChapter(
    @SerializedName("1") val fullEpisodeId: String,
    @SerializedName("2") val skitId: String,
    @SerializedName("3") val explanationId: String,
    @SerializedName("4") val tripTipId: String
) : Serializable
