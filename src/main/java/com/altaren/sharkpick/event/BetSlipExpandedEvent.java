package com.altaren.sharkpick.event;

/**
 * An event that signals that the bet slip has been expanded to full size.
 */
public class BetSlipExpandedEvent {
}
