/*
 * Merges the crawler, preference and lesson-storage contracts into one interface, so callers need
 * only a single dependency.
 */
package com.torrebex.hellojapanese.repository

import com.torrebex.hellojapanese.repository.local.LessonDao
import com.torrebex.hellojapanese.repository.pref.Prefs
import com.torrebex.hellojapanese.repository.remote.NHKCrawler

interface DataManager : NHKCrawler, Prefs, LessonDao
