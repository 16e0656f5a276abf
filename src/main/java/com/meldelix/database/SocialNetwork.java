package com.meldelix.database;

/** The SocialNetwork class contains implementation details related to the use of social network platforms in client operations. */
public class SocialNetwork {

	/**
	 * toString() returns the numeric id string, so Anonymous gives "24". name() still returns the
	 * constant name.
	 */
	public enum Provider {
		Facebook
		{
			@Override public String toString() { return "1"; }
		},
		Meldelix
		{
			@Override public String toString() { return "18"; }
		},
		GooglePlus
		{
			@Override public String toString() { return "21"; }
		},
		GamesWithFriends
		{
			@Override public String toString() { return "22"; }
		},
		Anonymous
		{
			@Override public String toString() { return "24"; }
		},
		MeldelixWFN
		{
			@Override public String toString() { return "104"; }
		}
	}
}
