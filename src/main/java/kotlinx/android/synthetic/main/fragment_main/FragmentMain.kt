// Stand-in for the kotlin-android-extensions synthetic properties of layout fragment_main.
package kotlinx.android.synthetic.main.fragment_main

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.video.stream.popular.R

// Unchecked like the plugin's platform types: null (no view yet) passes through, so `?.` stays safe.
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.viewpage: ViewPager get() = find(R.id.viewpage)
val Fragment.bottom_navigation: AHBottomNavigation get() = find(R.id.bottom_navigation)
