/*
 * Starts the ad SDK picked by the configuration in a background coroutine, bounded by a timeout,
 * and signals the end through a flag and a state flow. For AdMob it waits for the
 * MobileAds.initialize callback. For AppLovin it only reads the stored consent string on the IO
 * dispatcher. If the wait throws, such as on the timeout, the error is logged and an empty status
 * is used instead. The startup tracker is then told, the flag is set and adInitFlow emits true, in
 * that order.
 */
package com.telriro.ads

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.telriro.ads.applovin.AppLovinAd
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.configuration.Configuration.AdProvider
import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.util.AdResult
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.slf4j.LoggerFactory

internal class AdManager(
    private val applicationContext: Context,
    private val configuration: Configuration
) {

    private val logger = LoggerFactory.getLogger(AdManager::class.java)

    /** Turns true once the ad SDK setup has ended, on success or on the timeout alike. */
    val adInitFlow = MutableStateFlow(false)

    /**
     * Set only at the end of either provider path, after any timeout has been handled; the private
     * setter keeps outside code from changing it.
     */
    var isAdSdkInitialized = false
        private set

    /** The IAB TCF consent string that the app's consent platform stored, or null. */
    var consentInfo: String? = null
        private set

    /**
     * The timeout is in milliseconds, as withTimeout takes it. The returned Job lets the caller
     * join or cancel the setup.
     */
    fun initializeAdSDK(scope: CoroutineScope, timeout: Long): Job =
        InitializeAdSdkLauncher(timeout)(scope)

    private fun adProvider() = configuration.adProvider

    private fun onAdSdkInitialized() {
        isAdSdkInitialized = true
    }

    private fun loadConsentInfo() {
        // Reads the default shared preferences, so the value is null when the key was never
        // written.
        consentInfo = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .getString("IABTCF_TCString", null)
    }

    // Only ConsentFormCallback calls this, and nothing creates that callback.
    private fun showConsentForm() {}

    /**
     * Wrapped as a function object so initializeAdSDK only has to call it with the caller's scope.
     */
    private inner class InitializeAdSdkLauncher(
        private val timeout: Long
    ) : (CoroutineScope) -> Job {
        override fun invoke(scope: CoroutineScope): Job {
            return scope.launch(Dispatchers.Default) {
                when (adProvider()) {
                    AdProvider.ADMOB -> {
                        val status = try {
                            withTimeout(timeout) {
                                // Bridges the callback into a suspension. The isActive check skips
                                // resuming once the timeout has cancelled the wait.
                                suspendCancellableCoroutine { cont ->
                                    MobileAds.initialize(applicationContext) {
                                        if (cont.isActive) {
                                            cont.resume(it)
                                        }
                                    }
                                }
                            }
                        } catch (ex: Exception) {
                            logger.error("AdManager: initialize timeout!")
                            // An empty adapter map stands in for the real status, so the log line
                            // below still has something to format.
                            InitializationStatus { mutableMapOf() }
                        }
                        // Reached on success and on timeout alike, so listeners of adInitFlow are
                        // never left waiting forever.
                        StartupPerformanceTracker.getInstance().onAdsInitialized()
                        onAdSdkInitialized()

                        adInitFlow.emit(true)
                        Log.d("ADS_TEST", "initializeAdSDK finished: ")
                        logger.info("AdManager with AdMob initialized:\n${InitStatusFormatter.format(status)}")
                    }

                    AdProvider.APPLOVIN -> {
                        try {
                            withTimeout(timeout) {
                                suspendCancellableCoroutine { cont ->
                                    launch(Dispatchers.IO) {
                                        loadConsentInfo()
                                        withContext(Dispatchers.Default) {
                                            if (cont.isActive) {
                                                cont.resume(InitializationStatus { mutableMapOf() })
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (ex: Exception) {
                            logger.error("AppLovinManager: initialize timeout!")
                            InitializationStatus { mutableMapOf() }
                        }
                        // Logged whether the consent read finished or timed out.
                        logger.info("AdManager with AppLovin initialized")
                        StartupPerformanceTracker.getInstance().onAdsInitialized()
                        onAdSdkInitialized()
                        adInitFlow.emit(true)
                    }
                }
            }
        }
    }

    @Suppress("unused")
    private inner class ConsentFormCallback(private val onContinue: () -> Unit) :
        (ConsentForm.ConsentResult) -> Unit {
        /**
         * showConsentForm is started on its own coroutine and not awaited, so onContinue runs
         * right away.
         */
        override fun invoke(consentResult: ConsentForm.ConsentResult) {
            CoroutineScope(Dispatchers.Default).launch {
                showConsentForm()
            }
            onContinue()
        }
    }

    /**
     * Overrides only the failure case. It resumes the waiting load with a Failure that carries the
     * SDK's error message.
     */
    private class AppLovinLoadCallback(
        private val continuation: CancellableContinuation<AdResult<AppLovinAd>>
    ) : AdLoadCallback() {

        override fun onAdLoadFailed(error: AdLoadError) {
            continuation.resume(AdResult.Failure(IllegalStateException(error.message)))
        }
    }
}
