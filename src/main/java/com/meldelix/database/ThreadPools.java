package com.meldelix.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A utility class that provides access to prepared executor services and posts work to the main thread.
 */
public enum ThreadPools {
	
	INSTANCE;
	
	private static String TAG = ThreadPools.class.getSimpleName();
	
	// constants used to configure the thread pools
	private static final int poolThreadCount = 3;

	/**
	 * Bound explicitly to the main looper, so class initialisation can happen on any thread.
	 */
	private static final Handler mainHandler = new Handler( Looper.getMainLooper() );

	// executor services
	private ExecutorService serialExecutor;
	private ExecutorService poolExecutor;
	private ExecutorService singleExecutor;

	// creates the executor services
	private ThreadPools() {
		// Runs submitted tasks one at a time, in submission order.
		serialExecutor = Executors.newSingleThreadExecutor();
		// At most three tasks run at once. Further tasks wait in the executor's queue.
		poolExecutor = Executors.newFixedThreadPool( poolThreadCount );
		singleExecutor = Executors.newSingleThreadExecutor();
	}

	// accessor for the serial queue instance
	private ExecutorService getSerialExecutor() {
		return serialExecutor;
	}
	
	// accessor for the parallel queue instance
	private ExecutorService getPoolExecutor() {
		return poolExecutor;
	}

	/** @return The static serial executor instance. */
	public static ExecutorService serialExecutor() {
		return INSTANCE.getSerialExecutor();
	}

	/** @return The static pool executor instance. */
	public static ExecutorService poolExecutor() {
		return INSTANCE.getPoolExecutor();
	}
	
	/** Posts a runnable to the app's main thread. */
	public static boolean postToMain(Runnable r) {
		boolean result = false;
		
		// Returns false for a null runnable or when the main looper refuses the post. The failure
		// is logged only when logging is enabled.
		if ((r != null) && mainHandler.post(r))
			result = true;
		else if (LogConfig.loggingEnabled)
			Log.e(TAG, "could not post runnable on UI thread");
		
		return result;
	}
	
	/** @return An indication of whether the caller is on the application's UI thread. */
	public static boolean checkMainThread( Object t ) {
		// The argument only supplies the log tag. A null argument suppresses the log line.
		boolean result = (Looper.getMainLooper().getThread() == Thread.currentThread());
		
		if( LogConfig.loggingEnabled && t != null )
			Log.d( t.getClass().getSimpleName(), String.format( Locale.ENGLISH, "is %s UI thread", result ? "on" : "not on" ));
		
		return result;
	}
	
	/** @return An indication of whether the caller is on the application's UI thread. */
	public static boolean isOnMainThread() {
		return checkMainThread( null );
	}
}
