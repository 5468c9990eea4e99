package com.altaren.sharkpick.bus;

/**
 * Sent to signal listeners to show an interstitial if it's available.
 */
public class ShowInterstitialIfAvailableEvent {
}
