/*
 * Gson shape of a lesson's data object: the movie1 and movie2 ids plus a chapter object holding
 * four more ids.
 */
package com.torrebex.hellojapanese.repository.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LessonDetailsData(
    @SerializedName("movie1") val fullEpisodeId: String,
    @SerializedName("movie2") val kanjiId: String,
    @SerializedName("chapter") val chapter: LessonDetailsDataChapter
) : Serializable
