/*
 * Account holding a public token; name and scope stay private.
 */
package com.video.stream.popular.models

/**
 * As a data class, equals and toString still include the private name and scope.
 */
data class AccountYoutube(
        private val name: String,
        val token: String,
        private val scope: String) {
}
