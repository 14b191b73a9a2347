/*
 * Operator overloads let `bundle[key] = value` store Int or nullable String entries.
 */
package com.video.stream.popular.extension

import android.os.Bundle

operator fun Bundle.set(key: String, value: Int) = putInt(key, value)

operator fun Bundle.set(key: String, value: String?) = putString(key, value)
