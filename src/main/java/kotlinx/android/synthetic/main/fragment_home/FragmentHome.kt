// Stand-in for the kotlin-android-extensions synthetic properties of layout fragment_home.
package kotlinx.android.synthetic.main.fragment_home

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.video.stream.popular.R

// Unchecked like the plugin's platform types: null (no view yet) passes through, so `?.` stays safe.
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.refresh: SwipeRefreshLayout get() = find(R.id.refresh)
val Fragment.recyclerViewVideo: RecyclerView get() = find(R.id.recyclerViewVideo)
val Fragment.bannerContainer: FrameLayout get() = find(R.id.bannerContainer)
