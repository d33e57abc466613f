/*
 * Implements Prefs by reading and writing the recommend-rate flag held in BinarySettings.
 */
package com.torrebex.hellojapanese.repository.pref

class PrefsImpl : Prefs{
    override fun isRecommendRate(): Boolean {
        return BinarySettings.isRecommendRate;
    }

    override fun setRecommendRate(isRecommend: Boolean) {
        BinarySettings.isRecommendRate = isRecommend
    }
}
