/*
 * Empty class with no members or state.
 */
package com.telriro.ads.applovin

class AppLovinAd
