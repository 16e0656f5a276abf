/*
 * Enum vocabulary for analytics events, grouped by the slot each fills; the Subject and Detail
 * marker interfaces let one slot accept several enums, as Toggle and Completion show.
 */
package com.meldelix.solitaire;

/**
 * The names tracked events are made of. The analytics AnalyticsManager implements this interface,
 * so it uses the nested types unqualified. Each constant's toString(), its name, is the value sent
 * to the server.
 */
public interface AnalyticsEvents {

    /** What an event's subject slot accepts. */
    interface Subject {
    }

    /** What an event's detail slot accepts; callers pass null. */
    interface Detail {
    }

    enum Category {
        AD_TRACKING, DATA_REQUEST, GAMES, SESSION, SETTINGS, TOS, SKU, SESSION_STATS, PERFORMANCE;

        /** True when value, as stored in an event (a string), names this category. */
        public boolean matches(Object value) {
            // For example, GAMES.matches("GAMES") and GAMES.matches(GAMES) are both true, since
            // both sides are compared as strings, while matches(null) and matches("games") are
            // false because the comparison is case-sensitive.
            return value != null && toString().equals(value.toString());
        }
    }

    enum Placement {
        BANNER, INTERSTITIAL, DIALOG, PIN, FOREGROUNDED, GAME_END, NEW_GAME, REPLAY, SOUND, STARTED,
        SESSION_LENGTH, ENDED, BACKGROUNDED, INTERACTIVEFTUE, LOGIN_SCREEN
    }

    enum AdProvider {
        TOP_BANNER, NEW_GAME_BANNER, BOTTOM_RIGHT, MENU, SUCCESS, LINK, RESPONSE, WARM_START, COLD_START,
        TOTAL_TIME, COMPLETE, INCOMPLETE, FACEBOOK, MOPUB
    }

    enum Action {
        CLICK, DISMISS, FAIL, LOAD, REQUEST, VIEW
    }

    /**
     * ON and OFF can fill a subject slot because this enum implements Subject.
     */
    enum Toggle implements Subject {
        ON, OFF
    }

    enum Completion implements Subject {
        COMPLETE, INCOMPLETE
    }

    /** The kind of a tracked event (its "ztrackEvent" value). */
    enum EventType {
        COUNT, ASSOCIATE, MESSAGE, MESSAGE_CLICK, INSTALL, VISIT, SESSION, DEMOGRAPHIC;

        /** True when value, as stored in an event (a string), names this type. */
        public boolean matches(Object value) {
            // Uses the same string comparison as Category.matches, so COUNT.matches("COUNT") is
            // true and matches(null) is false.
            return value != null && toString().equals(value.toString());
        }
    }

    /** The attribute of an association event. */
    enum Association {
        SNUID_DEVICE_MAPPING, UNIQUE_DEVICE_IDENTIFIER, ADJUST_DEVICE_TRACKING
    }
}
