/*
 * Pairs a stake amount and a straight or parlay Type with a PlacedWager.
 */
package com.altaren.sharkpick.model;

public class SlipSubmission {

    public enum Type {
        STRAIGHT, PARLAY
    }

    public String amount;
    public Type type;
    public PlacedWager placedWager;

}
