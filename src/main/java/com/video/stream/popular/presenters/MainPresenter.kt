/*
 * Writes history entries emitted by a subject into the app database on an IO thread. Each entry is
 * compared with the most recent stored entry. A match only gets its date refreshed, and anything
 * else is stored as a new row.
 */
package com.video.stream.popular.presenters

import com.video.stream.popular.database.AppDatabase
import com.video.stream.popular.database.history.dao.HistoryDAO
import com.video.stream.popular.database.history.model.HistoryEntry
import com.video.stream.popular.presenters.base.BasePresenter
import com.video.stream.popular.rxjava.RxUtil
import com.video.stream.popular.ui.views.MainView

import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class MainPresenter(private val appDatabase: AppDatabase) : BasePresenter<MainView>() {

    fun getHistoryEntryConsumer(historyEntrySubject: PublishSubject<HistoryEntry>) {
        // Drops the subscription to any earlier subject, so only the subject passed most recently
        // feeds the database.
        compositeDisposable.clear()
        historyEntrySubject
            .compose(RxUtil.addObservableToCompositeDisposable(this))
            .observeOn(Schedulers.io())
            .subscribe(getHistoryEntryConsumer())
    }

    private fun getHistoryEntryConsumer(): Consumer<HistoryEntry> {
        return Consumer { historyEntry ->
            val searchHistoryDAO = appDatabase.searchHistoryDAO() as HistoryDAO<HistoryEntry>
            // Only the newest entry is checked, so repeating an older entry still inserts a new
            // row.
            val latestEntry = searchHistoryDAO.getLatestEntry()
            // Refresh the date of a repeated entry instead of storing a duplicate
            if (historyEntry.hasEqualValues(latestEntry)) {
                latestEntry.creationDate = historyEntry.creationDate
                searchHistoryDAO.update(latestEntry)
            } else {
                searchHistoryDAO.insert(historyEntry)
            }
        }
    }
}
