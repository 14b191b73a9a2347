/*
 * Holds four direction integers that start at zero; outside code can read them but never set them.
 */
package com.video.stream.popular.ui.fragments.base

class AnimationScreen {
    var enterToRight: Int = 0
        private set
    var enterToLeft: Int = 0
        private set
    var exitToRight: Int = 0
        private set
    var exitToLeft: Int = 0
        private set
}
