/*
 * Holds the chosen ad provider, one of two enum values.
 */
package com.telriro.premiumhelper.configuration

class Configuration(val adProvider: AdProvider) {
    enum class AdProvider { ADMOB, APPLOVIN }
}
