/*
 * Loads lessons from DataManager through RxJava streams that run on the io scheduler and deliver
 * on the main thread, then publishes the results to LiveData. Construction starts a local load at
 * once. getLessons fetches lessons and sets isLoading before and after the request, while
 * getLessonsDetails only toggles that flag.
 */
package com.torrebex.hellojapanese.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.torrebex.hellojapanese.repository.DataManager
import com.torrebex.hellojapanese.repository.model.Lesson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Exposes the lesson list and a loading flag; every Rx subscription is collected in
 * compositeDisposable and disposed when the ViewModel is cleared.
 */
class MainViewModel(private val dataManager: DataManager) : ViewModel() {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Both the local load and getLessons write this list, so whichever finishes last decides what
     * is shown.
     */
    val mutableLesson: MutableLiveData<List<Lesson>> = MutableLiveData()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // postValue is used throughout because it may be called from any thread.
        isLoading.postValue(false)
        getLessonLocal()
    }


    private fun getLessonLocal(){
        compositeDisposable.add(
        dataManager.loadAllLessons()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { lessons ->
                mutableLesson.postValue(lessons)
            }
        )
    }

    fun getLessons() {
        compositeDisposable.add(
            dataManager.getLessons()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isLoading.postValue(true) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ lessonResults ->
                    isLoading.postValue(false)
                    mutableLesson.postValue(lessonResults.lesson)
                }, { throwable ->
                    isLoading.postValue(false)
                    // On failure the list keeps its previous value, and only the loading flag is
                    // reset.
                    throwable.printStackTrace()
                })
        )
    }

    fun getLessonsDetails() {
        compositeDisposable.add(
            dataManager.getLessonsDetails()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isLoading.postValue(true) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    isLoading.postValue(false)
                }, { _ ->
                    isLoading.postValue(false)
                })
        )
    }

    override fun onCleared() {
        // Disposing cancels pending loads so nothing posts after clearing, and anything later
        // added to a disposed container is disposed at once.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
