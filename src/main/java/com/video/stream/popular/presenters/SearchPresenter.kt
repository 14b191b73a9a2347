/*
 * Turns typed search text into suggestion lists, runs searches and page loads, resolves a query
 * into an Intent, and deletes history entries, then hands each result to the attached view or to a
 * per-call callback interface. Suggestions come from one long-lived chain: a PublishSubject of
 * query strings is debounced, and each query is mapped to local history matches merged with
 * service suggestions. Every chain is passed through RxUtil's composite-disposable and scheduler
 * transformers before subscribing. Callers set up the suggestion chain once with
 * initSuggestionObserver and then push text into the subject they passed in.
 */
package com.video.stream.popular.presenters

import android.app.Activity
import android.content.Intent

import com.video.stream.popular.database.AppDatabase
import com.video.stream.popular.models.SuggestionItem
import com.video.stream.popular.presenters.base.BasePresenter
import com.video.stream.popular.rxjava.RxUtil
import com.video.stream.popular.ui.NavigationHelper
import com.video.stream.popular.ui.views.SearchView
import com.video.stream.popular.utils.ExtractorHelper

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketException
import java.util.concurrent.TimeUnit

import org.schabi.newpipe.extractor.ListExtractor
import org.schabi.newpipe.extractor.StreamingService
import org.schabi.newpipe.extractor.search.SearchEngine
import org.schabi.newpipe.extractor.search.SearchResult

class SearchPresenter(private val appDatabase: AppDatabase) : BasePresenter<SearchView>() {

    fun initSuggestionObserver(
        initialSearchQuery: String?,
        showSuggestions: Boolean,
        serviceId: Int,
        contentCountry: String,
        suggestionPublisher: PublishSubject<String>
    ) {

        val searchHistoryDAO = appDatabase.searchHistoryDAO()
        // Only the last text of a burst of key presses passes, once 120 ms go by with no new
        // value. startWith seeds the initial query, with null becoming "", so suggestions show
        // before any typing. showSuggestions is captured when this method is called, so changing
        // the setting needs a new call.
        suggestionPublisher.debounce(120, TimeUnit.MILLISECONDS)//after every key up, wait for 120ms.
            .startWith(initialSearchQuery.orEmpty())
            .filter { showSuggestions }//if user disable suggestions setting, we'll just use this to hide them all
            .observeOn(Schedulers.computation())
            .switchMap { query: String ->
                // Get suggestion from history
                val historyObservable = (if (query.isNotEmpty())
                    searchHistoryDAO.getSimilarEntries(query, 3)
                else
                    searchHistoryDAO.getUniqueEntries(25)
                        ).toObservable().map { searchHistoryEntries ->
                            val itemList = mutableListOf<SuggestionItem>()
                            // History entries are flagged true in SuggestionItem, which sets them
                            // apart from service results, flagged false below.
                            for (searchHistoryEntry in searchHistoryEntries) {
                                itemList.add(SuggestionItem(true, searchHistoryEntry.search))
                            }
                            itemList
                        }

                // Empty queries only get suggestions from history
                if (query.length < 1) {
                    // materialize wraps values, errors and completion as Notification objects.
                    // Because of this, a failing lookup reaches the subscriber as data and does
                    // not end the outer stream, so later queries still work.
                    return@switchMap historyObservable.materialize()
                }

                // Make suggestion from service
                val serviceObservable = ExtractorHelper.suggestionsFor(serviceId, query, contentCountry).toObservable().map { strings ->
                    val itemList = mutableListOf<SuggestionItem>()
                    // Service suggestions are flagged false. This list is mutable, which the
                    // iterator remove() in the zip below relies on.
                    for (search in strings) {
                        itemList.add(SuggestionItem(false, search))
                    }
                    itemList
                }

                //concat history with service by zip
                return@switchMap Observable.zip(historyObservable, serviceObservable, BiFunction { local, remote ->
                    val total = mutableListOf<SuggestionItem>()
                    // History items go first, so they appear above service suggestions.
                    if (local.isNotEmpty()) {
                        total.addAll(local)
                    }
                    // Remove duplicate if suggestion from service already exist on history
                    with(remote.iterator()) {
                        // Drops each service suggestion whose query text equals a history entry.
                        // For example, local ["cats"] and remote ["cats","dogs"] give total
                        // ["cats","dogs"], not ["cats","cats","dogs"]. The check on local never
                        // changes inside the loop, so with no history the remote list is added
                        // untouched.
                        while (hasNext() && local.isNotEmpty()) {
                            val item = next()
                            for (itemHistory in local) {
                                if (itemHistory.query == item.query) {
                                    remove()
                                    break
                                }
                            }
                        }
                    }
                    if (remote.isNotEmpty()) {
                        total.addAll(remote)
                    }
                    // zip pairs the first history list with the first service list, so an error
                    // from either source becomes a single error notification for this query.
                    total
                }).materialize()
            }
            .compose(RxUtil.addObservableToCompositeDisposable(this))
            .compose(RxUtil.applySchedulersToObservable())
            .subscribe(Consumer { listNotification ->
                if (listNotification.isOnNext) {
                    // Completion notifications fall through both branches and are ignored.
                    listNotification.value?.let {
                        handleSuggestions(it)
                    }
                } else if (listNotification.isOnError) {
                    val error = listNotification.error
                    // Errors that ExtractorHelper matches to these I/O, socket or interruption
                    // types are dropped without telling the view. All other errors are passed to
                    // onSuggestionError.
                    if (!ExtractorHelper.hasAssignableCauseThrowable(
                            error, IOException::class.java,
                            SocketException::class.java,
                            InterruptedException::class.java,
                            InterruptedIOException::class.java
                        )
                    ) {
                        error?.let {
                            onSuggestionError(it)
                        }
                    }
                }
            })
    }

    /**
     * Removes every history row whose query equals this suggestion's text. onSuccess runs with the
     * DAO call's return value ignored, and any exception it throws goes to onError.
     */
    fun deleteSuggestion(suggestionItem: SuggestionItem, callBackDeleteSuggestion: CallBackDeleteSuggestion) {
        Observable.fromCallable {
            appDatabase.searchHistoryDAO().deleteAllWhereQuery(suggestionItem.query)
        }
            .compose(RxUtil.addObservableToCompositeDisposable(this))
            .compose(RxUtil.applySchedulersToObservable())
            .subscribe(Consumer {
                callBackDeleteSuggestion.onSuccess()
            }, Consumer {
                callBackDeleteSuggestion.onError(it)
            }, Action { })
    }

    interface CallBackDeleteSuggestion {
        fun onSuccess()
        fun onError(throwable: Throwable)
    }

    //region onSearch
    fun onSearch(query: String?, streamingService: StreamingService, activity: Activity, callBackSearch: CallBackSearch) {
        // fromCallable defers the link resolution until subscription, so it runs on the schedulers
        // RxUtil applies, and an exception it throws reaches callBackSearch.onError.
        Observable.fromCallable {
            NavigationHelper.getIntentByLink(
                activity,
                streamingService,
                query
            )
        }
            .compose(RxUtil.addObservableToCompositeDisposable(this))
            .compose(RxUtil.applySchedulersToObservable())
            .subscribe(Consumer {
                callBackSearch.onSuccess(it)
            }, Consumer {
                callBackSearch.onError(it)
            }, Action { })
    }

    interface CallBackSearch {
        fun onSuccess(intent: Intent)
        fun onError(throwable: Throwable)
    }
    //endregion

    //region onStartSearch
    fun onStartSearch(
        serviceId: Int,
        query: String?,
        pageNumber: Int,
        contentCountry: String?,
        searchFilter: SearchEngine.Filter,
        callBack: CallBackStartSearch
    ) {

        // Loads the first result set for a query. onLoadMoreSearch below takes the same parameters
        // but returns a single further page through a different callback type.
        ExtractorHelper.searchFor(
            serviceId,
            query,
            pageNumber,
            contentCountry,
            searchFilter
        ).compose(RxUtil.addSingleToCompositeDisposable(this))
            .compose(RxUtil.applySchedulersToSingle())
            .subscribe(Consumer {
                callBack.onSuccess(it)
            }, Consumer {
                callBack.onError(it)
            })
    }

    interface CallBackStartSearch {
        fun onSuccess(result: SearchResult)
        fun onError(throwable: Throwable)
    }
    //endregion

    //region onLoadMoreSearch
    fun onLoadMoreSearch(
        serviceId: Int,
        query: String?,
        pageNumber: Int,
        contentCountry: String?,
        searchFilter: SearchEngine.Filter,
        callBack: CallBackLoadMoreSearch
    ) {

        // pageNumber and searchFilter are passed through unchanged, so the caller must track which
        // page comes next.
        ExtractorHelper.getMoreSearchItems(
            serviceId,
            query,
            pageNumber,
            contentCountry,
            searchFilter
        ).compose(RxUtil.addSingleToCompositeDisposable(this))
            .compose(RxUtil.applySchedulersToSingle())
            .subscribe(Consumer {
                callBack.onSuccess(it)
            }, Consumer {
                callBack.onError(it)
            })
    }

    interface CallBackLoadMoreSearch {
        fun onSuccess(page: ListExtractor.InfoItemPage<*>)
        fun onError(throwable: Throwable)
    }
    //endregion

    fun handleSuggestions(suggestions: List<SuggestionItem>) {
        // When no view is attached, the suggestions are dropped silently.
        view?.handleSuggestions(suggestions)
    }

    fun onSuggestionError(exception: Throwable) {
        // Only reached for errors that passed the network-error check in initSuggestionObserver.
        view?.onSuggestionError(exception)
    }

}
