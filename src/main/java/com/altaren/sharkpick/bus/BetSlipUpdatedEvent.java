package com.altaren.sharkpick.bus;

/**
 * Provides a signal to listeners that the bet slip items have been updated.
 */
public class BetSlipUpdatedEvent {
}
