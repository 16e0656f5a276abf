/*
 * LOCAL_NOTIF and LAPSER are the only values these two enums allow.
 */
package com.meldelix.solitaire;

/**
 * The channel and campaign names of tracked notification messages; toString() is the name sent.
 */
public class TrackingTypes {

    public enum EventType {
        LOCAL_NOTIF
    }

    public enum CampaignType {
        LAPSER
    }
}
