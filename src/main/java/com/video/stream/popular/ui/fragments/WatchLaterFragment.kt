/*
 * Lists videos saved for later from the stored list the presenter loads, with pull-to-refresh and
 * a bottom sheet for deleting or sharing an entry. initComponents starts the spinner and asks the
 * presenter for the data. The presenter answers through onUpdateView, which toggles the
 * empty-state view and hands the list to the adapter, then onComplete or onError stops the
 * spinner. Deletion goes through the presenter with a callback that reloads the whole list on
 * success.
 */
package com.video.stream.popular.ui.fragments

import android.support.design.widget.BottomSheetDialog
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.video.stream.popular.R
import com.video.stream.popular.database.WatchLaterModel
import com.video.stream.popular.injection.Injector
import com.video.stream.popular.presenters.base.WatchLaterPresenter
import com.video.stream.popular.ui.NavigationHelper
import com.video.stream.popular.ui.adapters.WatchLaterAdapter
import com.video.stream.popular.ui.adapters.callback.IWatchLaterAdapter
import com.video.stream.popular.ui.fragments.base.BaseFragmentMVP
import com.video.stream.popular.ui.views.WatchLaterView
import com.video.stream.popular.utils.IntentUtils
import com.video.stream.popular.utils.StringUtil
import java.util.ArrayList
import javax.inject.Inject

class WatchLaterFragment : BaseFragmentMVP<WatchLaterView, WatchLaterPresenter>(),
    SwipeRefreshLayout.OnRefreshListener, IWatchLaterAdapter, WatchLaterView {

    override val layoutMain: Int
        get() = R.layout.fragment_home
    private var listWatch: List<WatchLaterModel> = ArrayList()
    var adapter: WatchLaterAdapter? = null
        private set

    @Inject
    lateinit var watchLaterPresenter: WatchLaterPresenter

    init {
        // Injection runs at construction, so watchLaterPresenter is set before createPresenter
        // returns it.
        Injector.getPresenterComponent().inject(this)
    }

    override fun findViewByIds() {
        view!!.findViewById<RecyclerView>(R.id.recyclerViewVideo)?.layoutManager = LinearLayoutManager(baseActivity)
        // Lets the RecyclerView skip relayout of itself when adapter contents change.
        view!!.findViewById<RecyclerView>(R.id.recyclerViewVideo)?.setHasFixedSize(true)
        adapter = WatchLaterAdapter(this)
        view!!.findViewById<RecyclerView>(R.id.recyclerViewVideo).adapter = adapter
    }

    override fun initComponents() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing = true
        watchLaterPresenter.getDataFromRealm()
    }

    fun handleResult(list: List<WatchLaterModel>?) {
        // A null list leaves both the empty view and the adapter untouched. An empty list shows
        // viewNullWatch and still passes the empty list to the adapter.
        if (list != null) {
            view!!.findViewById<LinearLayout>(R.id.viewNullWatch)?.visibility =
                if (list.size == 0) View.VISIBLE else View.GONE
            adapter?.addItemList(list)
        }
    }

    override fun setEvents() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh)?.setOnRefreshListener(this)
    }

    override fun createPresenter(): WatchLaterPresenter {
        return watchLaterPresenter
    }

    override fun getMvpView(): WatchLaterView {
        return this
    }

    override fun onRefresh() {
        // A refresh reruns the full load, spinner included.
        initComponents()
    }

    override fun onUpdateView(list: List<WatchLaterModel>?) {
        handleResult(list)
    }

    override fun onComplete() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing = false
    }

    override fun onError() {
        // Errors only stop the spinner; the list and the empty-state view keep their last state.
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing = false
    }

    override fun onClickItemAdapter(model: WatchLaterModel?) {
        val link = StringUtil.getLinkVideo(model?.id)
        model?.title?.let { title ->
            NavigationHelper.openVideoPlayer(0, link, title, baseActivity)
        }
    }

    override fun onClickMore(watchLaterModel: WatchLaterModel?, position: Int) {
        // The dialog is null when the fragment has no activity; the sheet is still inflated and
        // wired, but nothing is shown.
        val dialog = activity?.let { BottomSheetDialog(it) }
        val view = layoutInflater.inflate(R.layout.bottom_sheet_watch_later, null)
        dialog?.setContentView(view)
        dialog?.show()
        // These lookups throw if the inflated layout lacks these ids or uses another view type.
        val showPopupLayout: LinearLayout = view.findViewById(R.id.bottomShowPopup)
        val watchLaterLayout: LinearLayout = view.findViewById(R.id.bottomWatchLater)
        val cancelLayout: LinearLayout = view.findViewById(R.id.cancel_action)
        val imOne = view.findViewById<AppCompatImageView>(R.id.imOne)
        val tvOne = view.findViewById<TextView>(R.id.tvOne)
        val imTwo = view.findViewById<AppCompatImageView>(R.id.imTwo)
        val tvTwo = view.findViewById<TextView>(R.id.tvTwo)
        // The sheet has two generic rows. Row one is labelled delete and row two share, matching
        // the listeners below: bottomShowPopup deletes and bottomWatchLater shares.
        imOne.setImageResource(R.drawable.ic_delete)
        imTwo.setImageResource(R.drawable.ic_share)
        tvOne.text = getText(R.string.sheet_delete)
        tvTwo.text = getText(R.string.sheet_share)
        cancelLayout.setOnClickListener { dialog?.dismiss() }
        showPopupLayout.setOnClickListener {
            // Nothing is deleted when the model or its id is null, but the sheet is still
            // dismissed.
            watchLaterModel?.id?.let {
                watchLaterPresenter.onDeleteItemFromRealm(it, object
                    : WatchLaterPresenter.CallBack {
                    override fun onSuccess() {
                        adapter?.let {
                            // Reloads the list, then sets the empty-state view from the adapter's
                            // data list: VISIBLE only when that list exists and has size 0,
                            // otherwise GONE.
                            initComponents()
                            this@WatchLaterFragment.view!!.findViewById<LinearLayout>(R.id.viewNullWatch)?.visibility =
                                if (it.getItemVideoDataManager()?.dataList != null
                                    && it.getItemVideoDataManager()?.dataList?.size == 0
                                ) View.VISIBLE else View.GONE
                        }

                    }

                    // A failed delete changes nothing on screen.
                    override fun onError() {}
                })
            }
            // Dismissal happens right after the delete request, without waiting for its callback.
            dialog?.dismiss()
        }
        watchLaterLayout.setOnClickListener {
            // The shared link is built from the model id, which is null when the model is null.
            IntentUtils.onShare(
                StringUtil.getLinkVideo(watchLaterModel?.id),
                activity
            )
            dialog?.dismiss()
        }
    }
}
