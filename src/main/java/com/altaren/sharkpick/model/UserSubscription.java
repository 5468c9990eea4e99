/*
 * Links a subscriber to the user they subscribe to, by id and by name.
 */
package com.altaren.sharkpick.model;

public class UserSubscription {
    public String subscriberName;
    public String subscribedToId;
    public String subscribedToName;
    public String subscriberId;
}
