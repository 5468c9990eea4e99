/*
 * Tracks one wheel spin from submission through settlement, holding the offered potentialRewards
 * and the reward given. State marks its progress, and freeSpin is a primitive boolean that
 * defaults to false.
 */
package com.altaren.sharkpick.model;

import java.util.Date;
import java.util.List;

public class WheelSpin {
    public enum State {
        SUBMITTED, REJECTED, SETTLED_SERVER, SETTLED_BOTH
    }
    public Date submittedEpoch;
    public List<Integer> potentialRewards;
    public State state;
    public Integer reward;
    public boolean freeSpin;
    public String userId;
    public String spinId;
}
