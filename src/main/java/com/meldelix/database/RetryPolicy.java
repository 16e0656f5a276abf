package com.meldelix.database;

/** A strategy for modulating network retries. */
public class RetryPolicy {
	private long currentDelay = 0;
	private int retries;
	
	private final long initialDelay;
	private final float multiplier;
	
	public static final RetryPolicy DEFAULT = new RetryPolicy( 3, 3000, 2 );
	
	public RetryPolicy( int retries, long initialDelay, float multiplier ) {
		this.retries = retries;
		this.initialDelay = initialDelay;
		this.multiplier = multiplier;
	}
	
	/** @return A fresh policy with the same settings, so that a shared one is never used up. */
	public RetryPolicy copy() {
		return new RetryPolicy( retries, initialDelay, multiplier );
	}
	
	/** @return The current delay interval, the time measurement starts from zero. */
	public long getCurrentDelay() {
		return currentDelay;
	}
	
	/** @return True, if more retries are allowed. */
	public boolean hasRetriesLeft() {
		return (retries > 0);
	}
	
	/** Consumes a "retry", advances any delays to the next interval. */
	protected void advance() {
		retries--;
		// The first call jumps from zero to initialDelay, and later calls multiply. DEFAULT gives
		// 3000, 6000, then 12000, and after 3 retries none are left.
		if (currentDelay < initialDelay)
			currentDelay = initialDelay;
		else
			currentDelay *= multiplier;
	}
}
