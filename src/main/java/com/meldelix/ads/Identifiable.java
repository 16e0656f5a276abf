/*
 * Contract for any object that can report its string identifier.
 */
package com.meldelix.ads;

public interface Identifiable {
	 String getIdentifier();
}
