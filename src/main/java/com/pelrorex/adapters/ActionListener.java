/*
 * Declares two callbacks, onFirstAction and onSecondAction, taking no arguments and returning
 * nothing.
 */
package com.pelrorex.adapters;

public interface ActionListener {
	
	public void onFirstAction();
	
	public void onSecondAction();
}
