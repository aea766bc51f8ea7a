/*
 * Abstract callback for load failures, whose error holds only a message.
 */
package com.telriro.ads

abstract class AdLoadCallback {
    abstract fun onAdLoadFailed(error: AdLoadError)
}

class AdLoadError(val message: String)
