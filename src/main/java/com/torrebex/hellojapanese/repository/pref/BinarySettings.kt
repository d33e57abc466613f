/*
 * Persists two boolean flags through Kotpref, both defaulting to true.
 */
package com.torrebex.hellojapanese.repository.pref

import com.chibatching.kotpref.KotprefModel

object BinarySettings : KotprefModel(){
    var isRecommendRate by booleanPref(true)
    var isFirstOpenApp by booleanPref(true)
}
