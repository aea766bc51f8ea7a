/*
 * Logs how long after process start ads finished initializing, through one shared instance made
 * eagerly in the companion.
 */
package com.telriro.premiumhelper.performance

import android.os.Process
import android.os.SystemClock
import android.util.Log

class StartupPerformanceTracker private constructor() {

    fun onAdsInitialized() {
        // Both clocks are elapsed realtime, so a start at 3000 and a call at 5200 logs 2200 ms.
        val ms = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
        Log.i(TAG, "Ads initialized $ms ms after process start")
    }

    companion object {
        private const val TAG = "StartupPerformance"
        private val instance = StartupPerformanceTracker()

        fun getInstance() = instance
    }
}
