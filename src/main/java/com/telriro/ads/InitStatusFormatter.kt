/*
 * Renders adapter states as text, in map iteration order; an empty map yields an empty string.
 */
package com.telriro.ads

import com.google.android.gms.ads.initialization.InitializationStatus

object InitStatusFormatter {
    /** One line per adapter: its name and its initialization state. */
    fun format(status: InitializationStatus): String =
        status.adapterStatusMap.entries.joinToString("\n") { "${it.key}: ${it.value.initializationState}" }
}
