/*
 * Immutable search suggestion pairing a query with whether it came from history.
 */
package com.video.stream.popular.models

class SuggestionItem {
    val fromHistory: Boolean
    val query: String

    constructor(fromHistory: Boolean, query: String) {
        this.fromHistory = fromHistory
        this.query = query
    }

    override fun toString(): String {
        // For example, true and "cats" give "[true→cats]".
        return "[" + fromHistory + "\u2192" + query + ']'
    }
}
