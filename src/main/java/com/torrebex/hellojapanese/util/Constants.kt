/*
 * Holds NHK web addresses derived from one base URL, and all but the first carry a %s slot that
 * callers must format.
 */
package com.torrebex.hellojapanese.util

class Constants {
    companion object{
        @JvmField var NHK_URL = "https://www.nhk.or.jp/"
        /**
         * These are joined once when the class initializes, so reassigning NHK_URL later does not
         * change them.
         */
        @JvmField var NHK_EASY_JAPANESE_URL = NHK_URL+"lesson/%s/easyjapanese/"
        @JvmField var NHK_EASY_JAPANESE_ARCHIVE = NHK_EASY_JAPANESE_URL+"assets/js/archive.js"
        @JvmField var NHK_EASY_JAPANESE_LESSON_DETAILS = NHK_EASY_JAPANESE_URL+"lesson/lesson_tv.json"
    }

}
