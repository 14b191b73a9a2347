/*
 * A presenter with no behaviour of its own that only keeps the bus passed to it.
 */
package com.video.stream.popular.presenters

import com.video.stream.popular.presenters.base.BasePresenter
import com.video.stream.popular.rxjava.RxBus
import com.video.stream.popular.ui.views.View

class EmptyPresenter(private val rxBus: RxBus) : BasePresenter<View>() {

}
