/*
 * Robolectric tests that start AdManager with each ad provider and check what startup prints,
 * stores and flags. The start helper builds a manager, blocks until the job from initializeAdSDK
 * joins, then asserts both initialized flags and a StartupPerformance log entry, so every test
 * checks those too.
 */
package com.telriro.ads

import android.preference.PreferenceManager
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.configuration.Configuration.AdProvider
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun start(provider: AdProvider, timeout: Long) = AdManager(app, Configuration(provider)).also {
        runBlocking { it.initializeAdSDK(this, timeout).join() }
        assertTrue(it.isAdSdkInitialized && it.adInitFlow.value)
        assertTrue(ShadowLog.getLogsForTag("StartupPerformance").isNotEmpty())
    }

    @Test
    fun admobStartLogsTheSdkStatus() {
        val err = System.err
        // Redirects stderr into a buffer, with autoflush, and restores it in finally even when
        // start fails.
        val log = ByteArrayOutputStream().also { System.setErr(PrintStream(it, true)) }
        try {
            start(AdProvider.ADMOB, 1000)
        } finally {
            System.setErr(err)
        }
        assertTrue(log.toString().contains("AdMob initialized:\ncom.google.android.gms.ads.MobileAds: READY"))
    }

    @Test
    fun appLovinStartLoadsStoredConsent() {
        // commit writes synchronously, so the value is stored before start runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IABTCF_TCString", "CQxyz").commit()
        assertEquals("CQxyz", start(AdProvider.APPLOVIN, 1000).consentInfo)
    }

    @Test
    fun timeoutStillCompletesStart() {
        // A zero timeout must still finish startup for every provider.
        AdProvider.values().forEach { start(it, 0) }
    }
}
