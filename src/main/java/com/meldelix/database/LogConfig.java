package com.meldelix.database;

/**
 * The LogConfig class is a single location for configuration of debug logging throughout the framework.  
 */
public final class LogConfig {
	/** Allows the class's debug logging statements to produce output on the console. */
	public static boolean loggingEnabled = false;
}
