/*
 * Runs search inside a text field that belongs to the host activity's toolbar rather than to this
 * fragment's view. Each edit of that field goes out on suggestionPublisher, which initComponents
 * hands to the presenter, and suggestions come back through handleSuggestions or
 * onSuggestionError. A submitted query goes through search and then startSearch, and scrolling to
 * the bottom calls loadMore. startSearch resets the paging fields searchString, pageNumber and
 * hasMore, and loadMore advances them, so loadMore only continues the query that startSearch last
 * began. findViewByIds has to run before initComponents and setEvents, because both use the views
 * it stores.
 */
package com.video.stream.popular.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.video.stream.popular.InfoItemBuilder
import com.video.stream.popular.R
import com.video.stream.popular.extensions.inflate
import com.video.stream.popular.injection.Injector
import com.video.stream.popular.models.SuggestionItem
import com.video.stream.popular.presenters.SearchPresenter
import com.video.stream.popular.ui.HistoryListener
import com.video.stream.popular.ui.NavigationHelper
import com.video.stream.popular.ui.fragments.base.BaseFragment
import com.video.stream.popular.ui.fragments.base.BaseFragmentMVP
import com.video.stream.popular.ui.views.SearchView
import com.video.stream.popular.ui.widget.ImageViewLocal
import com.video.stream.popular.utils.Constants
import com.video.stream.popular.utils.OnScrollBelowItemsListener
import com.video.stream.popular.utils.StringUtil

import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.ListExtractor
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.search.SearchEngine
import org.schabi.newpipe.extractor.search.SearchResult
import org.schabi.newpipe.extractor.stream.StreamInfoItem

/**
 * Search in the toolbar's field: suggestions while typing, results (paged) once a query is sent.
 */
class SearchVideoFragment : BaseFragmentMVP<SearchView, SearchPresenter>(), SearchView {

    companion object {
        /**
         * Packs serviceId and the query into the arguments bundle, which onCreate reads back. An
         * empty query opens the screen with the keyboard up instead of running a search.
         */
        fun getInstance(serviceId: Int, searchString: String): SearchVideoFragment {
            val fragment = SearchVideoFragment()
            fragment.arguments = Bundle().apply {
                putInt(Constants.KEY_SERVICE_ID, serviceId)
                putString(Constants.KEY_QUERY, searchString)
            }
            return fragment
        }
    }

    @Inject
    lateinit var presenter: SearchPresenter

    /**
     * The service index passed to NewPipe.getService and to the presenter. It is 0 when no
     * argument was given.
     */
    private var serviceId = 0
    /**
     * Query of the current result list. startSearch sets it, and loadMore asks for further pages
     * of it.
     */
    private var searchString = ""
    /**
     * Index of the last page loaded for searchString, starting at 0. loadMore asks for pageNumber
     * + 1 and bumps it only when that page arrives.
     */
    private var pageNumber = 0
    /**
     * Whether the last response reported a next page. While it is false, loadMore returns at once.
     */
    private var hasMore = false
    /**
     * Keeps repeated scroll events from starting a second page request while one is pending. It is
     * cleared on both success and error.
     */
    private var isLoadingMore = false

    /**
     * Belongs to the activity's toolbar, not to this fragment's view, so onDestroyView removes the
     * listeners that setEvents puts on it.
     */
    private var searchEditText: EditText? = null
    private var suggestionsList: RecyclerView? = null
    private var itemsList: RecyclerView? = null
    private val suggestionAdapter = SuggestionAdapter()
    private val resultAdapter = ResultAdapter()
    /**
     * Carries the field's text to the presenter. It emits on every edit, and it emits again after
     * a history suggestion is deleted.
     */
    private val suggestionPublisher = PublishSubject.create<String>()
    private var infoItemBuilder: InfoItemBuilder? = null

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // A suggestion tap calls setText, which lands here and shows the suggestion list. search
        // then calls showSuggestions(false), so the results end up in front.
        override fun afterTextChanged(s: Editable?) {
            showSuggestions(true)
            suggestionPublisher.onNext(s.toString())
        }
    }

    init {
        // Fills presenter at construction, so it is set before any lifecycle method uses it.
        Injector.getPresenterComponent().inject(this)
    }

    override val layoutMain: Int
        get() = R.layout.fragment_search

    override fun createPresenter(): SearchPresenter = presenter

    override fun getMvpView(): SearchView = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave service 0 and an empty query. With an empty query,
        // initComponents focuses the field instead of searching.
        serviceId = arguments?.getInt(Constants.KEY_SERVICE_ID) ?: 0
        searchString = arguments?.getString(Constants.KEY_QUERY).orEmpty()
    }

    override fun findViewByIds() {
        suggestionsList = view!!.findViewById(R.id.suggestions_list)
        itemsList = view!!.findViewById(R.id.items_list)
        suggestionsList?.layoutManager = LinearLayoutManager(baseActivity)
        suggestionsList?.adapter = suggestionAdapter
        itemsList?.layoutManager = LinearLayoutManager(baseActivity)
        itemsList?.adapter = resultAdapter
        // Looked up in the activity rather than in view, because the field sits in the toolbar.
        searchEditText = baseActivity.findViewById(R.id.toolbar_search_edit_text)
        infoItemBuilder = InfoItemBuilder(baseActivity).apply {
            onStreamSelectedListener = object : InfoItemBuilder.OnInfoItemSelectedListener<StreamInfoItem> {
                override fun selected(selectedItem: StreamInfoItem) {
                    NavigationHelper.openVideoPlayer(selectedItem.serviceId, selectedItem.url, selectedItem.name, baseActivity)
                }

                override fun held(selectedItem: StreamInfoItem) {}
            }
        }
    }

    override fun initComponents() {
        baseActivity.findViewById<View>(R.id.toolbar_search_container)?.visibility = View.VISIBLE
        // The text is set before setEvents attaches textWatcher, so this publishes nothing.
        // searchString reaches the suggestion observer directly through initSuggestionObserver
        // instead.
        searchEditText?.setText(searchString)
        searchEditText?.setSelection(searchString.length)
        presenter.initSuggestionObserver(searchString, true, serviceId, StringUtil.getUserCountry(baseActivity), suggestionPublisher)
        // A query from the arguments is searched at once. An empty one puts focus and the soft
        // keyboard on the field.
        if (searchString.isNotEmpty()) {
            search(searchString)
        } else {
            searchEditText?.requestFocus()
            (baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun setEvents() {
        searchEditText?.addTextChangedListener(textWatcher)
        // Only the keyboard's search action runs a search and returns true to consume the event.
        // Other actions return false and keep their default handling.
        searchEditText?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(v.text.toString())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        // Reaching the end of the results calls loadMore, which ignores the call while a page is
        // loading or when no next page exists.
        itemsList?.addOnScrollListener(object : OnScrollBelowItemsListener() {
            override fun onScrolledDown(recyclerView: RecyclerView) {
                loadMore()
            }
        })
    }

    override fun onDestroyView() {
        searchEditText?.removeTextChangedListener(textWatcher)
        searchEditText?.setOnEditorActionListener(null)
        super.onDestroyView()
    }

    fun hideKeyboardSearch() {
        // Does nothing before findViewByIds has stored the field.
        val editText = searchEditText ?: return
        (baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(editText.windowToken, 0)
        editText.clearFocus()
    }

    /**
     * A stream link opens the player; any other query is kept in the history and searched.
     */
    private fun search(query: String) {
        // Empty text is ignored, so pressing search on an empty field neither hides the keyboard
        // nor switches lists.
        if (query.isEmpty()) return
        hideKeyboardSearch()
        showSuggestions(false)
        // onSuccess starts the intent the presenter builds for a stream link. Any error from
        // onSearch is not shown to the user; it falls back to an ordinary search for query.
        presenter.onSearch(query, NewPipe.getService(serviceId), baseActivity, object : SearchPresenter.CallBackSearch {
            override fun onSuccess(intent: Intent) {
                startActivity(intent)
            }

            override fun onError(throwable: Throwable) {
                startSearch(query)
            }
        })
    }

    /**
     * Resets paging before the request, so a loadMore fired meanwhile is blocked by hasMore being
     * false. It also records the query in the host's history when the host is a HistoryListener.
     */
    private fun startSearch(query: String) {
        searchString = query
        pageNumber = 0
        hasMore = false
        (baseActivity as? HistoryListener)?.onSearch(serviceId, query)
        presenter.onStartSearch(serviceId, query, 0, StringUtil.getUserCountry(baseActivity), SearchEngine.Filter.STREAM,
                object : SearchPresenter.CallBackStartSearch {
                    override fun onSuccess(result: SearchResult) {
                        hasMore = result.hasNextPage()
                        // Clearing first drops the previous query's results. The whole list
                        // changed, hence notifyDataSetChanged and the scroll back to the top.
                        resultAdapter.items.clear()
                        resultAdapter.items.addAll(result.results)
                        resultAdapter.notifyDataSetChanged()
                        itemsList?.scrollToPosition(0)
                    }

                    override fun onError(throwable: Throwable) {
                        showMessage(throwable)
                    }
                })
    }

    /**
     * Appends the next page of searchString. For example, if page 0 holds 20 items and page 1
     * brings 20 more, they are inserted at positions 20 to 39 and pageNumber becomes 1.
     */
    private fun loadMore() {
        if (!hasMore || isLoadingMore) return
        isLoadingMore = true
        presenter.onLoadMoreSearch(serviceId, searchString, pageNumber + 1, StringUtil.getUserCountry(baseActivity),
                SearchEngine.Filter.STREAM, object : SearchPresenter.CallBackLoadMoreSearch {
            override fun onSuccess(page: ListExtractor.InfoItemPage<*>) {
                isLoadingMore = false
                // pageNumber only advances on success, so a failed page is requested again on the
                // next scroll to the bottom.
                pageNumber++
                hasMore = page.hasNextPage()
                val start = resultAdapter.items.size
                resultAdapter.items.addAll(page.items)
                resultAdapter.notifyItemRangeInserted(start, page.items.size)
            }

            override fun onError(throwable: Throwable) {
                isLoadingMore = false
                showMessage(throwable)
            }
        })
    }

    /**
     * After the presenter deletes a history entry, the field's current text is published again, so
     * suggestions are requested anew for the same text.
     */
    private fun deleteSuggestion(item: SuggestionItem) {
        presenter.deleteSuggestion(item, object : SearchPresenter.CallBackDeleteSuggestion {
            override fun onSuccess() {
                suggestionPublisher.onNext(searchEditText?.text?.toString().orEmpty())
            }

            override fun onError(throwable: Throwable) {
                showMessage(throwable)
            }
        })
    }

    /**
     * The two lists share one area, and exactly one of them is visible at a time.
     */
    private fun showSuggestions(show: Boolean) {
        suggestionsList?.visibility = if (show) View.VISIBLE else View.GONE
        itemsList?.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun showMessage(throwable: Throwable) {
        // Falls back to toString when the throwable has no message, so the toast always has text.
        Toast.makeText(baseActivity, throwable.message ?: throwable.toString(), Toast.LENGTH_SHORT).show()
    }

    /**
     * Replaces the whole suggestion list and scrolls back to its first row.
     */
    override fun handleSuggestions(suggestions: List<SuggestionItem>) {
        suggestionAdapter.items = suggestions
        suggestionAdapter.notifyDataSetChanged()
        suggestionsList?.scrollToPosition(0)
    }

    override fun onSuggestionError(exception: Throwable) {
        showMessage(exception)
    }

    /**
     * A bare holder: both adapters find and fill the row's views in onBindViewHolder.
     */
    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * History rows show a clock and are deleted by a long press; service rows show a magnifier.
     */
    private inner class SuggestionAdapter : RecyclerView.Adapter<Holder>() {
        /**
         * Replaced as a whole by handleSuggestions rather than changed in place.
         */
        var items: List<SuggestionItem> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
                Holder(parent.inflate(R.layout.item_search_suggestion))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val row = holder.itemView as TextView
            row.text = item.query
            row.setCompoundDrawablesWithIntrinsicBounds(if (item.fromHistory) android.R.drawable.ic_menu_recent_history
                    else android.R.drawable.ic_menu_search, 0, 0, 0)
            // A tap copies the suggestion into the field, with the cursor at the end, and searches
            // it.
            row.setOnClickListener {
                searchEditText?.setText(item.query)
                searchEditText?.setSelection(item.query.length)
                search(item.query)
            }
            // Only history rows are deleted, and only for them is true returned to consume the
            // long press. Service rows leave the event unconsumed.
            row.setOnLongClickListener {
                if (item.fromHistory) deleteSuggestion(item)
                item.fromHistory
            }
        }
    }

    /**
     * Results in the video row; a tap on a video goes to the InfoItemBuilder's listener.
     */
    private inner class ResultAdapter : RecyclerView.Adapter<Holder>() {
        /**
         * Mutable so that startSearch can replace its contents and loadMore can append to it.
         * Those callers notify the adapter.
         */
        val items = mutableListOf<InfoItem>()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val row = parent.inflate(R.layout.item_video)
            // Hidden once per created row, because this adapter binds neither view.
            row.findViewById<View>(R.id.option)?.visibility = View.GONE
            row.findViewById<View>(R.id.liveView)?.visibility = View.GONE
            return Holder(row)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val row = holder.itemView
            // A result that is not a StreamInfoItem shows only its name and thumbnail. Channel,
            // date and duration get null, and a tap does nothing.
            val stream = item as? StreamInfoItem
            row.findViewById<TextView>(R.id.title)?.text = item.name
            row.findViewById<TextView>(R.id.channelTitle)?.text = stream?.uploaderName
            row.findViewById<TextView>(R.id.publishedAt)?.text = stream?.uploadDate
            row.findViewById<TextView>(R.id.tvDuration)?.text =
                    stream?.let { if (it.duration > 0) DateUtils.formatElapsedTime(it.duration) else null }
            // The !! makes a row layout without the thumbnails view fail here.
            BaseFragment.loadImage(item.thumbnailUrl, row.findViewById<ImageViewLocal>(R.id.thumbnails)!!, R.drawable.thumbnail_placeholder, 800)
            row.setOnClickListener {
                // Reuses the listener set in findViewByIds, which opens the player for this
                // stream.
                stream?.let { infoItemBuilder?.onStreamSelectedListener?.selected(it) }
            }
        }
    }
}
