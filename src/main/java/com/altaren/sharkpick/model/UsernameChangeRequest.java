/*
 * Tracks a user's request for a new username through its Status, along with a denial message.
 */
package com.altaren.sharkpick.model;

import java.util.Date;

public class UsernameChangeRequest {
    public Status status;
    public Date requestedEpoch;
    public String requestedUsername;
    public String userKey;
    public String denialMessage;

    public enum Status {
        SUBMITTED, APPROVED, DENIED
    }
}
