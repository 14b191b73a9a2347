// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_main.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.video.stream.popular.R

// Unchecked like the plugin's platform types: null passes through, so `?.` stays safe.
@Suppress("UNCHECKED_CAST")
private fun <T> Activity.find(id: Int): T = findViewById<View>(id) as T

val Activity.drawer_layout: DrawerLayout get() = find(R.id.drawer_layout)
val Activity.toolbar: Toolbar get() = find(R.id.toolbar)
val Activity.toolbar_logo: TextView get() = find(R.id.toolbar_logo)
val Activity.toolbar_search_container: FrameLayout get() = find(R.id.toolbar_search_container)
val Activity.nav_view: NavigationView get() = find(R.id.nav_view)
