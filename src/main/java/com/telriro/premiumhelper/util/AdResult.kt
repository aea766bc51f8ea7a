/*
 * Sealed result type whose only variant wraps a failing exception.
 */
package com.telriro.premiumhelper.util

sealed class AdResult<out T> {
    class Failure(val error: Exception) : AdResult<Nothing>()
}
