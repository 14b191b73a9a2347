/*
 * Declares no fields, so any JSON mapped to it is dropped.
 */
package com.video.stream.popular.models.video

class PageInfo
