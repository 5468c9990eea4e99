package com.altaren.sharkpick.bus;

import com.altaren.sharkpick.model.AvailableWager;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.model.WagerPick;

/**
 * Provides a signal to listeners that an odd has been selected. Also includes the event, wager,
 * and wager pick.
 */
public class OddSelectedEvent {
	/**
	 * Immutable carrier: the event, wager and pick are fixed at construction and returned
	 * unchanged, so every listener sees exactly what the sender passed, including any nulls.
	 */
	private final Event mEvent;
	private final AvailableWager mWager;
	private final WagerPick mWagerPick;

	public OddSelectedEvent(Event event, AvailableWager wager, WagerPick wagerPick) {
		mEvent = event;
		mWager = wager;
		mWagerPick = wagerPick;
	}

	public Event getEvent() {
		return mEvent;
	}

	public AvailableWager getWager() {
		return mWager;
	}

	public WagerPick getWagerPick() {
		return mWagerPick;
	}
}
