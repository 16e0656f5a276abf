package com.meldelix.database;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A future that is already complete.
 *
 * @param <V> The type of the value that the future returns
 */
public class ImmediateFuture<V> implements Future<V> {
	/**
	 * The value is already computed, so get never blocks and ignores its timeout.
	 */
	private final V value;

	/**
	 * Create a future that immediately completes with the specified value.
	 * @param pValue The value of the future
	 */
	public ImmediateFuture(V pValue) {
		value = pValue;
	}

	/**
	 * Nothing is left to cancel, so this always returns false, and isCancelled agrees.
	 */
	@Override public boolean cancel(boolean mayInterruptIfRunning) {
		return false;
	}

	@Override public V get() {
		return value;
	}

	@Override public V get(long timeout, TimeUnit unit) {
		return value;
	}

	@Override public boolean isCancelled() {
		return false;
	}

	@Override public boolean isDone() {
		return true;
	}
}
