package com.altaren.sharkpick.event;

/**
 * An event that signals that the bet slip has not been expanded to full size.
 */
public class BetSlipNotExpandedEvent {
}
