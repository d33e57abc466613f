package com.torrebex.hellojapanese.repository.pref

/**
 * Preferences are managed using Kotpref.
 * Check the [BinarySettings] class to view all available prefs.
 */
interface Prefs{
    /**
     * Reads and writes the single recommend-rate flag that BinarySettings keeps.
     */
    fun isRecommendRate():Boolean;
    fun setRecommendRate(isRecommend:Boolean);
}
