/*
 * Adds no members, so implementers handle only the inherited item click.
 */
package com.video.stream.popular.ui.adapters.callback

interface ISubscriptionAdapter : BaseCallBack
