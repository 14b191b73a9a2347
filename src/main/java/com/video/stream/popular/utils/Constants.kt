/*
 * Shared intent and bundle keys, store URL templates, an item count and ad identifiers.
 */
package com.video.stream.popular.utils

object Constants {
  val EXTRA_REQUEST_CODE = "request_code"

    val KEY_QUERY = "key_query"

  private const val KEY_ID_VIDEO = "key_id_video"
  val KEY_TITLE = "key_title"
  val KEY_OPEN_SEARCH = "key_open_search"
  private const val WEBMARKET_APP_URL = "https://play.google.com/store/apps/details?id=%s"
  /**
   * Format template whose %s receives the app id in the Play Store market scheme.
   */
  val MARKET_APP_URL = "market://details?id=%s"


  val KEY_LINK_TYPE = "key_link_type"
  val KEY_SERVICE_ID = "key_service_id"

  val KEY_URL = "key_url"

  val NUMBER_ITEM_VIDEO = 15
    /**
     * Facebook native, banner and interstitial placements and AdMob banner and interstitial units,
     * with banners split between the home and playback screens.
     */
    val KEY_NATIVE_FACE = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID"
    val KEY_BANNER_HOME_FACE = "YOUR_FACEBOOK_BANNER_HOME_PLACEMENT_ID"
    val KEY_BANNER_PLAY_FACE = "YOUR_FACEBOOK_BANNER_PLAY_PLACEMENT_ID"
    val KEY_FULL_FACE = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID"
    val KEY_BANNER_PLAY_GOOGLE = "YOUR_ADMOB_BANNER_PLAY_AD_UNIT_ID"
    val KEY_BANNER_HOME_GOOGLE = "YOUR_ADMOB_BANNER_HOME_AD_UNIT_ID"
    val KEY_FULL_GOOGLE = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID"
}
