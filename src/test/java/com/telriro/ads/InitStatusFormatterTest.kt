/*
 * Checks that two adapters become two newline-joined lines, in the insertion order mapOf keeps.
 */
package com.telriro.ads

import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.AdapterStatus.State
import org.junit.Assert.assertEquals
import org.junit.Test

class InitStatusFormatterTest {
    @Test
    fun formatsOneLinePerAdapter() {
        val status = mapOf("a" to AdapterStatus { State.READY }, "b" to AdapterStatus { State.NOT_READY })
        // The status and both adapters are lambdas over single-method interfaces.
        assertEquals("a: READY\nb: NOT_READY", InitStatusFormatter.format { status })
    }
}
