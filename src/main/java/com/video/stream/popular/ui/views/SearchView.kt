/*
 * Gives the search screen suggestion lists, or the error from loading them.
 */
package com.video.stream.popular.ui.views

import com.video.stream.popular.models.SuggestionItem

interface SearchView : View {
    fun handleSuggestions(suggestions: List<SuggestionItem>)
    fun onSuggestionError(exception: Throwable)
}
