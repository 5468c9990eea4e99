/*
 * Records one wheel spin for a feed: who spun, when, the reward, and whether it was free.
 */
package com.altaren.sharkpick.model;

import java.util.Date;

public class WheelFeedItem {
    public Date when;
    public String userDisplayName;
    public Integer reward;
    public Boolean freeSpin;
    public String userId;
}
