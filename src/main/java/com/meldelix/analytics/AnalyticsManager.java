/*
 * Collects analytics events from calling threads, adds client ids and a timestamp to each, and
 * passes them through an in-memory queue to a single worker thread. The worker stores them in a
 * local "events" table and uploads them in batches of up to 50 rows. Public track methods feed
 * trackCount or recordEvent, then enrichAndQueue. The worker loops takeNext → processEvent, which
 * inserts rows, sums stat rows or runs flush and wipe commands, and then calls sendPending →
 * uploadBatch → deleteEvents. startSession and endSession count nesting depth, and a 60-second
 * timer decides when a session has really ended. initialize must run first, because configure sets
 * the context, ids and listener and starts the worker.
 */
package com.meldelix.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.meldelix.auth.AuthSession;
import com.meldelix.database.AppConfig;
import com.meldelix.database.CursorMapper;
import com.meldelix.database.DatabaseManager;
import com.meldelix.database.DeviceInfo;
import com.meldelix.database.JsonUtils;
import com.meldelix.database.LogConfig;
import com.meldelix.database.NetworkUtils;
import com.meldelix.database.SocialNetwork;
import com.meldelix.database.ThreadPools;
import com.meldelix.solitaire.PelrorexApplication;
import com.meldelix.solitaire.AnalyticsEvents;
import com.meldelix.solitaire.ads.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Queues tracking events, stores them in a local database
 * and uploads them in batches with a TrackingRequest.
 */
public class AnalyticsManager implements DatabaseManager.DatabaseListener, AnalyticsEvents {
	private static final String TAG = AnalyticsManager.class.getSimpleName();
	
	/**
	 * Lazily created by getInstance or initialize, both synchronized on the class; peekInstance
	 * reads it without locking and returns null before either has run.
	 */
	private static AnalyticsManager instance = null; 
	
    private TrackingListener sessionListener; 
    private Context context;
    private IdProvider identityProvider;
    private String clientId;
    private String gameId;
    private String sku;
    private String deviceId;
    private String deviceKey;
    /**
     * Set when an ASSOCIATE event is stored; the next ordinary event then forces an upload, and
     * every upload started from processEvent clears it.
     */
    private boolean associatePending = false;
    /**
     * False until the first startSession of the process, so only that first call is tagged
     * COLD_START and fires onColdStart.
     */
    private boolean coldStarted;
    /**
     * Non-null while a session end is pending; startSession cancels and clears it to resume the
     * same session without new start events.
     */
    private Timer sessionTimer = null;
    /**
     * Names of commands queued but not yet completed by the worker; duplicates collapse into one
     * entry, so one completion releases every waiter for that name.
     */
    private final HashSet<String> pendingCommands = new HashSet<String>();
    private EventListener eventListener = null;
    
    /**
     * -1 means no start time is recorded, so onSessionTimeout skips the length calculation and
     * reports 1 second.
     */
    private long sessionStartMillis = -1;
    
    /**
     * While true, enrichAndQueue still queues events but does not wake the worker, and the debug
     * line is marked " PAUSED".
     */
    private boolean paused = false;
    /**
     * While true, enrichAndQueue discards events; command maps from enqueueCommand are still
     * queued.
     */
    private boolean disabled = false;
    /**
     * Guards deviceKey only, separate from the instance monitor that guards queue.
     */
    private final Object lock = new Object(); 
    /**
     * Count of startSession calls not yet matched by endSession; endSession never leaves it below
     * 0.
     */
    private int sessionDepth = 0;
	  
	/**
	 * Guarded by synchronized(this); holds event maps and command maps that carry the "xxITYPExx"
	 * key.
	 */
	private List<Map<String, Object>> queue = new ArrayList<Map<String, Object>>();
	/**
	 * 0 means not yet generated; see getSessionId.
	 */
	private int sessionId = 0;
    
    private AnalyticsManager() {
    	coldStarted = false;
	}

    /**
     * An instance created here has no context, ids or worker thread until initialize configures
     * it.
     */
    public synchronized static AnalyticsManager getInstance() {
    	if (instance == null) {
    		instance = new AnalyticsManager();
    	} 
    	return instance; 
    }
    
	/**
	 * Reuses an existing instance and reconfigures it; each call runs configure, which starts
	 * another WorkerThread.
	 */
	public synchronized static AnalyticsManager initialize(
			Context context, 
			TrackingListener sessionListener, 
			int clientId,
			int gameId, 
			String sku, 
			IdProvider identityProvider) {
		
		if (instance == null) {
			instance = new AnalyticsManager();
		}
		
		instance.configure(context, sessionListener, clientId, gameId, sku, identityProvider);
		return instance;
	}
	
	public static AnalyticsManager peekInstance() {
		return instance;
	}
    
    private void configure(
    		Context context, 
    		TrackingListener sessionListener, 
    		int clientId,
    		int gameId, 
    		String sku, 
    		IdProvider identityProvider) {
		// The application context is kept so the long-lived singleton holds no Activity.
		this.context = context.getApplicationContext();
		// Ids are kept as strings because they are copied into every event map as string values.
		this.clientId = String.valueOf(clientId);
		this.gameId = String.valueOf(gameId);
		this.sku = sku;
		this.sessionListener = sessionListener;
		
		deviceId = DeviceInfo.getDeviceId(this.context);
		this.identityProvider = identityProvider;
		// The worker opens the database before it drains the queue, so events tracked earlier wait
		// in memory until takeNext returns them.
		new WorkerThread().start();
	} 
    
    /**
     * Only the change of depth from 0 to 1 matters: a pending end timer is cancelled and the
     * session continues, otherwise a new session begins with start events. Example: start, start,
     * end, end moves depth 1, 2, 1, 0, and only the final end schedules the timer.
     */
    public void startSession() { 
		AdProvider launchType = AdProvider.WARM_START;
		
		if (!coldStarted) {
			launchType = AdProvider.COLD_START;
			coldStarted = true;
			sessionListener.onColdStart();
		}
		
		sessionDepth += 1;
		
		if (sessionDepth == 1) {
			if (sessionTimer != null) {
	            sessionTimer.cancel();
	            sessionTimer = null;
				
			} else {
	           	sessionListener.onSessionStart();
	            // Goes through trackCount, so it is dropped when addIdentity cannot supply valid
	            // primary ids.
	            trackEventWithValue(Category.SESSION, Placement.STARTED, launchType, null, null, null, 1);
	            
	            // record the session start num values
	            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	            
	            // The SKU counter carries sku, device model, OS version, carrier name and
	            // connection type in the kingdom to genus slots.
	            trackCounter(Category.SKU, sku, DeviceInfo.getDeviceModel(), DeviceInfo.getOsVersion(), manager.getNetworkOperatorName(), NetworkUtils.getConnectionType(context), 1, null );
	            
	            // Set after the start events, so the reported session length is measured from
	            // here.
	            sessionStartMillis = System.currentTimeMillis();
			}
		}
    } 
    
    /**
     * On reaching depth 0, any previous timer is cancelled and a new one-minute timer starts; a
     * startSession within that minute cancels it and the session goes on.
     */
    public void endSession() {
    	sessionDepth -= 1;
    	
		// start track ending session
		if (sessionDepth <= 0) {
        	if (sessionTimer != null) sessionTimer.cancel();
        	sessionTimer = new Timer("Session End Timer");
            // SessionEndTask posts onSessionTimeout to the main thread, so the timer thread itself
            // never touches session state.
            sessionTimer.schedule(new SessionEndTask(), 60000);
		}
		
		// Extra endSession calls cannot drive the depth negative, so the next startSession always
		// brings it back to 1.
		sessionDepth = Math.max(0, sessionDepth);
	} 
    
	/**
	 * wait=true blocks until the worker completes "flush"; calling it with wait from the worker
	 * thread would block forever, since only the worker completes commands.
	 */
	private void flush(boolean wait) {
		enqueueCommand("flush");
		if (wait) awaitCommand("flush");
	} 
	
	/**
	 * Does nothing when startSession has already cancelled and cleared the timer, so a task that
	 * runs late is ignored.
	 */
	private void onSessionTimeout() {
		if (sessionTimer != null) {
    		sessionTimer.cancel();
    		sessionTimer = null;
           	sessionListener.onSessionEnd();

            long numSecs = 1;
        	if (sessionStartMillis != -1) { 
                // The 60-second grace period is subtracted because the app left at endSession
                // time. Example: start 1,000,000 ms, timeout at 1,200,000 ms gives end 1,140,000
                // ms and numSecs 140.
                long endTimeMillis = System.currentTimeMillis() - 60000;
                numSecs = (endTimeMillis - sessionStartMillis) / 1000L;

                // filter invalid session times
                if (numSecs >= 0) {
	    			// record this sessionStats
	    			trackCount(Category.SESSION, Placement.SESSION_LENGTH, AdProvider.TOTAL_TIME, null, null, null, numSecs, null, null);
	    			trackSession(sessionStartMillis / 1000L, endTimeMillis / 1000L);
	    		} else {
	    			// A negative duration, as when the system clock moved back, is reported as 1
	    			// second and no session event is sent.
	    			numSecs = 1;
	    		}
				
	    		sessionStartMillis = -1;
	    	} 

			// ENDED and BACKGROUNDED both carry numSecs, which is 1 when no start time was
			// recorded.
			trackCount(Category.SESSION, Placement.ENDED, "background", null, null, null, numSecs, null, null);
			trackCount(Category.SESSION, Placement.BACKGROUNDED, "background", null, null, null, numSecs, null, null);

	    	// send all the events once the session has ended
	    	flush(false);
		}
	} 
	
	/**
	 * Runs on the worker and uploads one batch of up to 50 rows, stats included; older rows beyond
	 * that wait for later uploads. It then releases any awaitCommand("flush") callers.
	 */
	private void sendAllEvents() {  
		// send any pending
		sendPending(true); 
		completeCommand("flush");
	} 
	
	/**
	 * Discards all queued maps, drops and recreates the events table, then releases "wipe"
	 * waiters.
	 */
	private void wipeEvents() {
		synchronized (this) {
			queue.clear();
		}
		
		clearEvents();
		createTable();

		completeCommand("wipe");
	} 
	
	@SuppressWarnings("serial")
	private void enqueueCommand(final String cmd) {
		synchronized(pendingCommands) {  
			pendingCommands.add(cmd);  
		} 
		
		Map<String, Object> event = new HashMap<String, Object>() {{
			put("xxITYPExx", cmd);
		}};

		synchronized(this) {
			queue.add(event);
			notify();
		}
	}
	
	/**
	 * Interrupts are swallowed; the loop only ends once completeCommand removes the name.
	 */
	private void awaitCommand(String cmd) {
		synchronized(pendingCommands) {
			while (pendingCommands.contains(cmd)) {
				try {
					pendingCommands.wait();
				} catch (InterruptedException e) {
					// keep waiting until the command is completed
				}
			}
		}
	}
	
	
	/**
	 * notifyAll is used because threads may be waiting for different command names on the same
	 * monitor.
	 */
	private void completeCommand(String cmd) {
		synchronized(pendingCommands) {
			pendingCommands.remove(cmd);
			pendingCommands.notifyAll();
		}
	} 
	
	/**
	 * Builds a string-valued map from the slots, fills genus and attribute defaults, then merges
	 * extra keys. Those extra keys override slot values with the same name. The map is then queued
	 * and handed to eventListener.
	 */
	private void recordEvent(
			Object ztrackEvent, 
			Object counter, 
			Object kingdom, 
			Object phylum, 
			Object clazz, 
			Object family, 
			Object genus, 
			long value, 
			Object attribute,
			Map<String, Object> sourceKeyValues) {
		
		// Fill the event with the passed parameters
        Map<String, Object> keyValues = new HashMap<String, Object>();
		
		putIfPresent(keyValues, ztrackEvent, "ztrackEvent");
		putIfPresent(keyValues, counter, "counter");  
		putIfPresent(keyValues, kingdom, "kingdom");  
		putIfPresent(keyValues, phylum, "phylum");  
		putIfPresent(keyValues, clazz, "class");  
		putIfPresent(keyValues, family, "family");  
		putIfPresent(keyValues, genus, "genus");  
		putIfPresent(keyValues, attribute, "attribute");
		
		// Add value param
		keyValues.put("value", Long.toString(value));  
		
		// if no genus value was assigned, use the OS release
		if (!applyGenus(keyValues, kingdom) && !keyValues.containsKey("genus")) {
			keyValues.put("genus", android.os.Build.VERSION.RELEASE);  
		}
		
		// if no attribute value was assigned, use the sku
		if (!keyValues.containsKey("attribute")) {
			// A missing attribute defaults to the sku, as with every trackCounter call whose
			// attribute is null.
			keyValues.put("attribute", sku);  
		}
		
		// apply any extra attributes
		if (sourceKeyValues != null) {
			// Applied last, so callers' maps override slot and default values, such as the
			// "attribute" set by trackAssociation.
			keyValues.putAll(sourceKeyValues);
		}
		
		// enrich it with client info
		enrichAndQueue(keyValues);
		
		// and write to peek listener
		if (eventListener != null) {
			eventListener.onEvent(
					(String) keyValues.get("counter"),
					(String) keyValues.get("kingdom"),
					(String) keyValues.get("phylum"),
					(String) keyValues.get("class"),
					(String) keyValues.get("family"),
					(String) keyValues.get("genus"),
					(String) keyValues.get("value"),
					(String) keyValues.get("attribute"));
		}
	} 
	
	/**
	 * Null values and empty strings are skipped, leaving the key absent so the defaults in
	 * recordEvent can still apply.
	 */
	private void putIfPresent(Map<String, Object> map, Object value, String key) {
		if (map == null || value == null || 
				TextUtils.isEmpty(key)) {
			return;
		}
		
		String finalValue = value.toString();
		if (!TextUtils.isEmpty(finalValue)) {
			map.put(key, finalValue);
		} 
	} 
	
	
	private void enrichAndQueue(Map<String, Object> event) {
		// enrich it with client info
		event.put("clientId", clientId);  
		event.put("gameId", gameId);  
		// Seconds since the epoch, taken when the event is queued rather than when it is stored.
		event.put("clientDeviceTs", String.valueOf(System.currentTimeMillis() / 1000));
		
		// The debug line tags fields with short prefixes, e.g. "[count:session] k:started v:1
		// m:sku".
		if (LogConfig.loggingEnabled) { 
			StringBuilder sb = new StringBuilder();
			sb.append("[").append(event.get("ztrackEvent"));
			if (event.containsKey("counter")) {
				sb.append(":").append(event.get("counter"));
			} sb.append("]");
			if (paused) {
				sb.append(" PAUSED");
			}
			if (event.containsKey("kingdom")) { 
				sb.append(" k:").append(event.get("kingdom"));
			}
			if (event.containsKey("phylum")) { 
				sb.append(" p:").append(event.get("phylum"));
			}
			if (event.containsKey("class")) { 
				sb.append(" c:").append(event.get("class"));
			}
			if (event.containsKey("family")) { 
				sb.append(" f:").append(event.get("family"));
			}
			if (event.containsKey("genus")) { 
				sb.append(" g:").append(event.get("genus"));
			}
			if (event.containsKey("value")) { 
				sb.append(" v:").append(event.get("value"));
			}
			if (event.containsKey("attribute")) { 
				sb.append(" m:").append(event.get("attribute"));
			}
			if (event.containsKey("primarySn")) { 
				sb.append(" snid:").append(event.get("primarySn"));
			}
			if (event.containsKey("primaryZid")) { 
				sb.append(" uid:").append(event.get("primaryZid"));
			}
			
			Log.d(TAG, sb.toString());
		}
		
		// add to the queue
		synchronized(this) {	
			// Disabled events are dropped without notice; the listener in recordEvent has already
			// been called by then.
			if (!disabled) {
				queue.add(event);
				// While paused, events pile up and are processed at the next notify from another
				// event or a command.
				if (!paused) {
					notify();
				}
			} 
		}
	}
	
	/**
	 * Holds the thread until next event is ready
	 */
	private synchronized Map<String, Object> takeNext() {
		Map<String, Object> event = null;
		if (queue.size() == 0) {
			try {
				wait();
			} catch (InterruptedException e) {}
		} if (queue.size() > 0) {
			event = queue.get(0);
			queue.remove(0);
		} return event;
	} 
	
	/**
	 * Checks run in order: counter categories, then the event type, then command keys. Returns
	 * true in every case, so the worker loop never ends. Stat rows never count toward the 20-row
	 * limit, because countPending counts only isstat=0 rows.
	 */
	private boolean processEvent(Map<String, Object> event) {
		// save this event
		if (event != null) {
			boolean flush = false;  

			// handle stats specially
			if (Category.SESSION_STATS.matches(event.get("counter"))) {
				// Session stats are summed into one row per kingdom instead of being stored one by
				// one.
				upsertStat(event);

			// performance data is not cumulative and must be sent immediately
			} else if (Category.PERFORMANCE.matches(event.get("counter"))) {
				insertEvent(event, false, 0);
				// Performance rows are uploaded at once, together with any other pending non-stat
				// rows, up to 50.
				flush = true; 		 

			// hold associate calls until the next regular event is saved
			} else if (EventType.ASSOCIATE.matches(event.get("ztrackEvent"))) {
				associatePending = true;
				insertEvent(event, false, 0); 

			// handle commands
			} else if ("flush".equals(event.get("xxITYPExx"))) {
				sendAllEvents();

			// handle commands
			} else if ("wipe".equals(event.get("xxITYPExx"))) {
				wipeEvents();

			// save other events for periodic tracking
			} else {
				insertEvent(event, false, 0);
				flush = associatePending;  
			}
			
			// transmit pending events that are scheduled or full
			if (flush || countPending() >= 20) {
				associatePending = false;
				sendPending(false);
			}
		}
		
		// keep the worker thread running
		return true;
	}
	
	/**
	 * Sends a single batch and does not loop, so rows beyond 50 wait for the next trigger.
	 */
	private void sendPending(boolean includeStats) {
		// includeStats true selects stat rows as well; false selects only non-stat rows. At most
		// 50 rows are taken, oldest first.
		ArrayList<EventRow> events = queryEvents(includeStats);
		uploadBatch(events);
	}
	
	/**
	 * Parses each stored row, wraps them in an envelope with the current session ids and sends it.
	 * Success deletes the batch; failure deletes only rows older than 7 days. Returns true when
	 * there is nothing to send or sending succeeded.
	 */
	private boolean uploadBatch(ArrayList<EventRow> events) {
		// no rows to send?
		if (events == null || events.size() == 0) {
			return true;
		}
		
		JsonObject jo = null;
		
		try { 
			JsonArray data = new JsonArray();
			
			for (int i = 0, len = events.size(); i < len; i++) {
				EventRow row = events.get(i);
				try {
					JsonObject ro = JsonUtils.parseJson(row.json);
					if (ro != null) {
						data.add(ro);
					}
				} catch (Exception e) {
					// An unparseable row is left out of the payload but is still in events, so it
					// is deleted along with the batch.
					logException(new IllegalArgumentException("bad json: " + row.json));
				}
			} 
			
			// wrap in a data object
			if (data.size() > 0) {
				// The envelope ids come from the current AuthSession, not from the per-event
				// primary ids.
				long zid = AuthSession.getInstance().getZid();
				long snId = AuthSession.getInstance().getSnId();
				jo = new JsonObject(); 
				jo.add("data", data);
				jo.add("primarySn", new JsonPrimitive(snId));
				jo.add("overrideSnid", new JsonPrimitive(snId));
				jo.add("zid", new JsonPrimitive(zid));
				jo.add("primaryZid", new JsonPrimitive(zid));
				jo.add("clientId", new JsonPrimitive(clientId));
			}
		} catch (Exception e) {
			logException(e);
		}
		
		// no messages after all serialization?
		if (jo == null) {
			// When no row could be serialized, the batch is deleted so the same rows are not
			// retried on every upload.
			deleteEvents(events);
			return false;
		}
		
		// construct request
		String token = AuthSession.getInstance().getToken();
		TrackingRequest req = new TrackingRequest(context, token, jo);
		req.run();

	    // report to service
		if (req.performRequest()) {  
			// delete the sent rows
	    	deleteEvents(events);  
	    	return true;
	    } 
	    
    	// delete anything more than 7 days old
    	deleteEvents(selectExpired(events));
    	return false;
	} 
	

	/**
	 * Returns null rather than an empty list when nothing is expired; deleteEvents accepts both.
	 */
	private static final ArrayList<EventRow> selectExpired(ArrayList<EventRow> events) {
		ArrayList<EventRow> expired = null;
		
		long now = System.currentTimeMillis();
		int size = events == null ? 0 : events.size();
		
		for (int i = 0; i < size; i++) {
			long t = now - events.get(i).created; 
			if (t >= 604800000L) {
				if (expired == null) 
					expired = new ArrayList<EventRow>();
				expired.add(events.get(i));
			}
		}
		
		return expired;
	} 
	 
	/**
	 * Tracks an event with a value of 0.
	 */
	public void trackEvent(
			Category category,
			Placement placement,
			AdProvider provider,
			Subject subject,
			Detail detail,
			Action action) {
		// Sends value 0 with the sku as attribute; dropped when addIdentity fails.
		trackCount(category, placement, provider, subject, detail, action, 0, null, null);
	}
	
	public void trackEventWithValue(
			Category category,
			Placement placement,
			AdProvider provider,
			Subject subject,
			Detail detail,
			Action action, long value) {
		
		// The enum arguments fill the kingdom to genus slots in order, and category becomes the
		// counter.
		trackCount(category, placement, provider, subject, detail, action, value, null, null);
	}

	/**
	 * Tracks a counter.
	 */
	public void trackCounter(
			Category category,
			Object kingdom,
			Object phylum,  
			Object clazz,
			Object family,  
			Object genus,
			long value, 
			Object attribute) {
		// A null attribute becomes the sku in recordEvent.
		trackCount(category, kingdom, phylum, clazz, family, genus, value, attribute, null);
	}
	
	
	/**
	 * Adds the primary ids to the event; returns false when they are not available.
	 */
	private boolean addIdentity(Map<String, Object> event) {
		// Primary ids are read on each event, so ids that appear later apply to later events only.
		Pair<String, String> ids = identityProvider != null ? identityProvider.getPrimaryIds() : null;
		if (ids == null) {
			return false;
		} 
		
		String primarySn = ids.first;  
		String primaryZid = ids.second;
		
		if (TextUtils.isEmpty(primarySn) || TextUtils.isEmpty(primaryZid)) {
			return false;
		} 
		
		// Rejects zids shorter than 2 characters or negative ones, e.g. "0" or "-1"; "12" passes.
		if (primaryZid.length() < 2 || primaryZid.charAt(0) == '-') {
			return false;
		} 
		
		event.put("primarySn", primarySn);  
		event.put("primaryZid", primaryZid);
		// Overwrites any zid the caller already set, as trackInstall and trackLanguage do before
		// calling this.
		event.put("zid", primaryZid); 
		return true;
	}
	
	/**
	 * The given map both carries extra keys and receives the identity keys; null is replaced by a
	 * new map.
	 */
	private void trackCount(
			Category category,
			Object kingdom,
			Object phylum,  
			Object clazz,
			Object family,  
			Object genus,
			long value, 
			Object attribute,
			Map<String, Object> event) {
		
		// pass these values to the KeyValue map
		if (event == null) {
			event = new HashMap<String, Object>();
		}
		
		// we must be associated with an account, otherwise the event is dropped
		if (!addIdentity(event)) {
			return;
		}
		
		// The category goes into the counter slot and the event type into ztrackEvent.
		recordEvent(EventType.COUNT, category, kingdom, phylum, clazz, family, genus, value, attribute, event);
	}
	
	/**
	 * Records a message event
	 * 
	 * @param metaData
	 * @param message
	 */
	public void trackMessage(PushMetadata metaData, String message) {
		if (metaData == null) {
			return;
		} 
		
		Map<String, Object> event = new HashMap<String, Object>();
		
		// Category, subcategory and family map to override keys 1, 2 and 4; no overrideKey3 is set
		// here.
		if (metaData.channel != null) 
			event.put("channel", metaData.channel);
		
		if (message != null) 
			event.put("status", message);
		
		if (metaData.category != null) 
			event.put("overrideKey1", metaData.category);
		
		if (metaData.subcategory != null) 
			event.put("overrideKey2", metaData.subcategory);
		
		if (metaData.family != null) 
			event.put("overrideKey4", metaData.family);
		
		// Only message events carry toZidList; trackMessageClick omits it.
		if (metaData.toUid != null) {
			event.put("toZidList", metaData.toUid);
		} 
		
		// we must be associated with an account
		if (!addIdentity(event)) {
			return;
		}
		
		recordEvent(EventType.MESSAGE, null, null, null, null, null, null, 0, null, event);
	}
	
	/**
	 * Records message clicked
	 * 
	 * @param metaData
	 * @param message
	 */
	public void trackMessageClick(PushMetadata metaData, String message) {
		if (metaData == null) {
			return;
		}
		
		Map<String, Object> event = new HashMap<String, Object>();
		
		if (metaData.channel != null) 
			event.put("channel", metaData.channel);
		
		if (message != null) 
			event.put("status", message);
		
		if (metaData.category != null) 
			event.put("overrideKey1", metaData.category);
		
		if (metaData.subcategory != null) 
			event.put("overrideKey2", metaData.subcategory);
		
		if (metaData.family != null) 
			event.put("overrideKey4", metaData.family);
		
		// we must be associated with an account
		if (!addIdentity(event)) {
			return;
		}
		
		recordEvent(EventType.MESSAGE_CLICK, null, null, null, null, null, null, 0, null, event);
	}
	
	public void trackDeviceMapping(String zid, String snId, String value2, String value3) { 
		trackDeviceIdentity(
				Association.SNUID_DEVICE_MAPPING.toString(), 
				zid, 
				snId, 
				value2, 
				value3 );
	}
	
	/**
	 * Nothing is recorded until the ad manager calls back, which then sends two ASSOCIATE events.
	 * Neither passes through addIdentity, and params carries its own "attribute", which overrides
	 * the sku default.
	 */
	public void trackDeviceIdentity(String type, final String zid, final String snId, final String value2, final String value3) { 
		
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("attribute", type);
		params.put("zid", zid);
		params.put("primaryZid", zid); 
		params.put("primarySn", snId); 
		
		String udid = DeviceInfo.getDeviceId(context);
		if (udid != null) {
			params.put("value1", udid);
		}
		if (value2 != null) {
			params.put("value2", value2);
		}
		if (value3 != null) {
			params.put("value3", value3);
		}
		
		// The callback fills params with the advertising id as value4 before recording it.
		PelrorexApplication.getInstance().getAdManager().requestAdvertisingId(new AdManager.AdIdListener() {
			
			@Override
			public void onAdvertisingId(String adid, boolean limitTracking) {
				if (adid != null) {
					params.put("value4", adid);
				}
				
				// first send the device association
				AnalyticsManager.this.recordEvent(
						EventType.ASSOCIATE, 
						null, 
						AppConfig.getExistingInstance().getVersionName(), 
						Build.VERSION.RELEASE, 
						Build.MODEL, 
						deviceId, 
						null, 
						0, 
						null, 
						params);
				
				// then post the device identity
				AnalyticsManager.this.trackAssociation(
						Association.UNIQUE_DEVICE_IDENTIFIER, 
						String.valueOf(AuthSession.getInstance().getZid()), 
						SocialNetwork.Provider.Meldelix.toString(), 
						limitTracking ? "true" : "false", 
						AppConfig.getExistingInstance().getVersionName(), 
						"prod", 
						adid != null ? "gpsadid" : "aid", 
						"SDK", 
						deviceId, 
						null, 
						null, 
						null);
			}
		});
	} 

	/**
	 * Records an association event.
	 * The value entries are only added when value1 is not empty.
	 * 
	 * @param association
	 * @param zid
	 * @param snId
	 * @param kingdom
	 * @param phylum
	 * @param clazz
	 * @param family
	 * @param genus
	 * @param value1
	 * @param value2
	 * @param value3
	 * @param value4
	 */
	public void trackAssociation(Association association, String zid, String snId, 
			String kingdom, String phylum, String clazz, 
			String family, String genus, String value1, 
			String value2, String value3, String value4) {  
		// No identity check: the primary ids come straight from the arguments.
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("zid", zid);
		event.put("primaryZid", zid);
		event.put("primarySn", snId);
		event.put("attribute", association.toString());  
		if (!TextUtils.isEmpty(value1)) { 
			event.put("value1", value1); 
		} if (!TextUtils.isEmpty(value1)) { 
			event.put("value2", value2); 
		} if (!TextUtils.isEmpty(value1)) { 
			event.put("value3", value3); 
		} if (!TextUtils.isEmpty(value1)) { 
			event.put("value4", value4); 
		}
		
		recordEvent(EventType.ASSOCIATE, null, kingdom, phylum, clazz, family, genus, 0, null, event);
	}
	
	/**
	 * Sends the current session zid and snId as strings through the device mapping path.
	 */
	public void trackIdentity() {
		AuthSession session = AuthSession.getInstance();
		trackDeviceMapping(String.valueOf(session.getZid()), String.valueOf(session.getSnId()), null, null);
	}

	/**
	 * Records an install and the demographic data of the user.
	 * 
	 * @param zid
	 */
	public void trackInstall(String zid) {
		// Sent even without a valid account: the demographic event at the end does not check
		// identity.
		Map<String, Object> event = new HashMap<String, Object>();
		// Merged directly in recordEvent, so this empty channel is kept; putIfPresent would drop
		// it.
		event.put("channel", "");  
		event.put("zid", zid);
		
		// we must be associated with an account
		if (!addIdentity(event)) {
			return;
		}

		recordEvent(EventType.INSTALL, null, null, null, null, null, null, 0, null, event);
		trackDemographic(zid);
	}
	
	/**
	 * Records a visit. Does not require an associated account.
	 */
	public void trackVisit(String userId) {
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("user_id", userId); 
		recordEvent(EventType.VISIT, null, null, null, null, null, null, 0, null, event);
	}

	/**
	 * Track session 
	 * 
	 * @param startTs
	 * @param endTs
	 */ 
	public void trackSession(long startTs, long endTs) {
		// Timestamps are seconds (onSessionTimeout divides by 1000) and are stored as Long
		// objects, not strings.
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("endTs", endTs);  
		event.put("startTs", startTs);  

		// we must be associated with an account
		if (!addIdentity(event)) {
			return;
		}
		
		recordEvent(EventType.SESSION, null, null, null, null, null, null, 0, null, event);
	}
	
	/**
	 * Track user selected language 
	 * 
	 * @param zid
	 * @param lang
	 */
	public void trackLanguage(String zid, String lang, Boolean changed) {
		Map<String, Object> event = new HashMap<String, Object>();
		// changed is unboxed here, so a null Boolean throws NullPointerException.
		if (!changed) {
			event.put("attribute", "language");
		} else {
			event.put("attribute", "language_change");
		}
		
		event.put("value1", lang);
		event.put("zid", zid);
		
		// we must be associated with an account
		if (!addIdentity(event)) {
			return;
		}
		
		recordEvent(EventType.ASSOCIATE, null, null, null, null, null, null, 0, null, event);
	}
	
	/**
	 * Tracks user demographics: age, email, firstName, lastName, userName, gender, locale, timezone
	 * @param zid
	 */
	public void trackDemographic(String zid) {
		// Only locale and timezone come from the device; the other fields are fixed empty or zero
		// values, and no identity check is made.
		Map<String, Object> event = new HashMap<String, Object>(); 

		// Hard coded values
		String age = "0"; 
		String lastName = "";  
		String email = ""; 
		String firstName = ""; 
		String userName = ""; 
		String gender = "";  
		
		String locale = Locale.getDefault().toString();
		// Truncated to 5 characters, e.g. "en_US_POSIX" becomes "en_US", while "fr" stays "fr".
		locale = locale.substring(0, Math.min(locale.length(), 5));  
		String sTimeZone = TimeZone.getDefault().getID();
		
		event.put("age", age);  
		event.put("email", email);  
		event.put("firstName", firstName);  
		event.put("lastName", lastName);  
		event.put("userName", userName);  
		event.put("gender", gender);  
		
		event.put("locale", locale);
		event.put("timezone", sTimeZone); 
		event.put("zid", zid); 
		
		recordEvent(EventType.DEMOGRAPHIC, null, null, null, null, null, null, 0, null, event);
	} 
	
	public int getSessionId() {
		if (sessionId == 0) {
			// nextInt gives 0 to MAX_VALUE-1; adding MIN_VALUE yields MIN_VALUE to -2, never 0, so
			// the id is generated once per instance.
			sessionId = (new Random().nextInt(Integer.MAX_VALUE) + Integer.MIN_VALUE);
		} 

		return sessionId;
	}
	
	@Override
	public void onCreate() {
		// db did not exist and will be created
		createTable();
	} 
	
	/**
	 * An upgrade to version 1 recreates the table; other upgrades go to onCounterChanged, which
	 * does nothing; downgrades are ignored.
	 */
	@Override
	public void onUpgrade(int oldVersion, int newVersion) {		
		if (oldVersion < newVersion) {
			if (newVersion == 1) {
				// drop the old table and create a new one
				clearEvents();
				createTable();
			} else {
				onCounterChanged(oldVersion, newVersion);
			}
		}
	}

	@Override
	public void onOpen() {
		// do nothing for now
	} 
	
	/**
	 * Builds e.g. "delete from events where pk in (3,7,9)"; setLength removes the trailing comma.
	 * The delete runs asynchronously.
	 */
	private static void deleteEvents(ArrayList<EventRow> events) {
		if (events == null || events.size() == 0) {
			return;
		}

		DatabaseManager manager = DatabaseManager.getInstance("analman");
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("delete from events where pk in (");
			
			for (int i = 0, len = events.size(); i < len; i++) {
				sb.append(events.get(i).pk).append(",");
			} 
			
			sb.setLength(sb.length() - 1);
			sb.append(")");
			manager.execSQLAsync(sb.toString());
		} catch (Exception e) {
			logException(e);
		}
	}
	
	/**
	 * The first stat for a kingdom is inserted with its value; later ones add to the stored sum,
	 * e.g. 40 + 5 gives 45.
	 */
	private static void upsertStat(Map<String, Object> event) {
		DatabaseManager manager = DatabaseManager.getInstance("analman");
		try {
			final String kingdom = (String) event.get("kingdom");
			// the value is stored as a string in the event
			final long value = Long.parseLong(String.valueOf(event.get("value")));
			
			EventRow row = findStat(manager, kingdom);
			if (row == null) {
				insertEvent(event, true, value);
			} else {
				updateStatValue(manager, row.pk, row.value + value);
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	private static void updateStatValue(DatabaseManager manager, int pk, long value) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("update events set value=").append(String.valueOf(value));
			sb.append(" where pk=").append(pk).append(" and isstat=1");
			manager.execSQLAsync(sb.toString());
		} catch (Exception e) {
			logException(e);
		}
	} 
	
	/**
	 * Blocks on the query future. The kingdom is escaped, and a null kingdom is matched as the
	 * text "null". Returns null when no row exists or the query fails.
	 */
	private static EventRow findStat(DatabaseManager manager, String kingdom) {
		EventRow row = null;
		
		try {
			String sql = "select pk, value from events where kingdom=" + DatabaseUtils.sqlEscapeString(String.valueOf(kingdom)) + " and isstat=1";
			row = (EventRow) manager.queryAsync(sql, new CursorMapper() {
				@Override
				public Object mapCursor(Cursor c) {
					return findRow(c);
				} 
				
				private EventRow findRow(Cursor c) {
					EventRow row = null;
					if (c.moveToFirst()) {
						row = new EventRow();
						row.pk = c.getInt(c.getColumnIndex("pk"));
						row.value = c.getLong(c.getColumnIndex("value"));
					}
					
					return row;
				} 
			}).get();
		} catch (Exception e) {
			logException(e);
		}
		
		return row;
	} 
	
	/**
	 * Non-stat rows store value 0, with the event's own value kept inside the JSON; the kingdom
	 * column lets findStat look up stat rows.
	 */
	private static void insertEvent(Map<String, Object> event, boolean isStat, long value) {
		DatabaseManager manager = DatabaseManager.getInstance("analman");
		try {
			ContentValues values = new ContentValues();
			values.put("kingdom", (String)event.get("kingdom"));
			values.put("isstat", isStat);
			values.put("value", value);
			values.put("created", System.currentTimeMillis());
			values.put("json", JsonUtils.toJsonCompatible(event).toString());
			manager.insertAsync("events", values);
		} catch (Exception e) {
			logException(e);
		}
	}
	
	/**
	 * Returns 0 when the query fails, so a failure never triggers the 20-row upload.
	 */
	private static int countPending() {
		DatabaseManager manager = DatabaseManager.getInstance("analman");
		int count = 0;
		try {
			String sql = "select count(pk) as cnt from events where isstat=0";
			count = (Integer) manager.queryAsync(sql, new CursorMapper() {
				@Override
				public Object mapCursor(Cursor c) {
					return readCount(c);
				} 
				
				private Integer readCount(Cursor c) {
					int count = 0;
					if (c.moveToFirst()) {
						count = c.getInt(c.getColumnIndex("cnt"));
					} 
					return count;
				}		
			}).get();
		} catch (Exception e) {
			logException(e);
		}
		
		return count;
	} 
	
	@SuppressWarnings("unchecked")
	private static ArrayList<EventRow> queryEvents(boolean includeStats) {
		DatabaseManager manager = DatabaseManager.getInstance("analman");
		ArrayList<EventRow> events = null;
		
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select * from events");
			if (!includeStats) {
				sb.append(" where isstat=0");
			}
			
			sb.append(" order by created asc");
			sb.append(" limit 50");
			String sql = sb.toString();
			events = (ArrayList<EventRow>) manager.queryAsync(sql, new CursorMapper() {
				@Override
				public Object mapCursor(Cursor c) {
					return readRows(c);
				} 
				
				private ArrayList<EventRow> readRows(Cursor c) {
					ArrayList<EventRow> events = null;
					
					if (c.moveToFirst()) {
						events = new ArrayList<EventRow>();
						do {
							EventRow row = new EventRow();
							row.pk = c.getInt(c.getColumnIndex("pk"));
							row.value = c.getLong(c.getColumnIndex("value"));
							row.created = c.getLong(c.getColumnIndex("created"));
							row.json = c.getString(c.getColumnIndex("json"));
							events.add(row);
						} while (c.moveToNext());
					}
					
					return events;
				}
			}).get();
		} catch(Exception e) {
			logException(e);
		}
		
		return events;		
	} 
	
	/**
	 * Drops the whole table; createTable must follow before any insert.
	 */
	private static void clearEvents() {
		DatabaseManager.getInstance("analman").dropTableAsync("events"); 
	} 
	
	@SuppressWarnings({"UnusedParameters"})
	private static void onCounterChanged(int oldVersion, int newVersion) {
	}  
	
	/**
	 * Each column is added with its own asynchronous call after the table is created.
	 */
	private static void createTable() {
		DatabaseManager manager = DatabaseManager.getInstance("analman");
		manager.createTableAsync("events");
		manager.addColumnAsync("kingdom", "events", DatabaseManager.ColumnType.String, true);
		manager.addColumnAsync("isstat", "events", DatabaseManager.ColumnType.Bool, true);
		manager.addColumnAsync("value", "events", DatabaseManager.ColumnType.Long, false);
		manager.addColumnAsync("created", "events", DatabaseManager.ColumnType.Long, false);
		manager.addColumnAsync("json", "events", DatabaseManager.ColumnType.String, false);
	}
	
	/**
	 * The placement argument is the event's kingdom value. deviceKey stays null until the worker
	 * sets it, so events before then get the OS release as genus.
	 */
	private boolean applyGenus(Map<String, Object> event, Object placement) {
		boolean applied = false;
		
		synchronized(lock) {
			if (deviceKey != null && (Placement.INTERACTIVEFTUE.equals(placement) || Placement.LOGIN_SCREEN.equals(placement))) {
				event.put("genus", deviceKey);
				applied = true;
			}
		} 
		
		return applied;
	} 
	
	private void setDeviceKey(String key) {
		synchronized(lock) {
			deviceKey = key;
		}
	}
	
	/**
	 * Uses the hardware id, or the device id when that is empty; removes dashes and spaces and
	 * lowercases, e.g. "AB-12 CD" becomes "ab12cd". Returns null when both are empty.
	 */
	private static String buildDeviceKey(Context context) {
		StringBuilder key = new StringBuilder();
		key.append(DeviceInfo.getHardwareId(context));
		
		if (key.length() == 0 ) {
			try {
				key.append(DeviceInfo.getDeviceId(context));
			} catch(Exception e) {
				// ignore failures reading the device id
			}
		}
		
		if (key.length() == 0 ) {
			return null;
		}
		
		// Walks backward so each deletion does not shift characters that are still to be checked.
		for ( int i = key.length() - 1; i>=0; --i ) {
			char ch = key.charAt(i);
			if ( ch == '-' || ch == ' ') {
				key.deleteCharAt(i);
			}
		}
		
		return key.toString().toLowerCase();
	}

	/**
	 * Logs the exception to Crashlytics when the SDK is enabled.
	 */
	public static void logException(Throwable throwable) {
		Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
		// Returns without logging when the Crashlytics SDK is disabled; otherwise the call is
		// timed by StartTimeStats.
		if (!DexBridge.isSDKEnabled("com.crashlytics")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.crashlytics",
				"Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
		Crashlytics.logException(throwable);
		stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
	}
	
	/**
	 * Receives the final string values after defaults and overrides, before the disabled check in
	 * enrichAndQueue.
	 */
	public interface EventListener {
		void onEvent(String counter, String kingdom, String phylum, String clazz, String family, String genus, String value, String attribute);
	}  
	
	/**
	 * Runs on the timer thread and only posts the real work to the main thread.
	 */
	private class SessionEndTask extends TimerTask {
		@Override
		public void run() {
			ThreadPools.postToMain(new Runnable() {
				@Override
				public void run() {
					onSessionTimeout();
				}
			});
		}
	}
	
	/**
	 * value holds the running sum for stat rows and 0 otherwise; created is in milliseconds; json
	 * is the serialized event map.
	 */
	private static class EventRow {
		public int pk;
		public long value;
		public long created;
		public String json;
	}

	/**
	 * The only consumer of queue; it opens the database, sets the device key, uploads leftovers,
	 * then processes events.
	 */
	private class WorkerThread extends Thread {

		public WorkerThread() {
			super("AnalyticsManager");
		}
		
		@Override
		public void run() {
        	// This object is the DatabaseListener, so onCreate or onUpgrade can run while the
        	// database opens.
        	DatabaseManager manager = DatabaseManager.open("analman", context, "ztrack", 1, AnalyticsManager.this);
        	manager.open(); 
        	
    		// Set on the worker thread, so events recorded earlier get the OS release as genus.
    		setDeviceKey(buildDeviceKey(PelrorexApplication.getInstance()));
        	
        	// leftovers from last run
        	sendPending(true);
    		
            while(true) {
            	Map<String, Object> event = takeNext(); 
        		if (processEvent(event)) { continue; } 
        		else { break; }
            }

        	manager.close();
		}
	}

    /**
     * Returns the primary network id and primary zid; a null pair or invalid ids cause
     * identity-checked events to be dropped.
     */
    public interface IdProvider {
        Pair<String, String> getPrimaryIds();
    } 
}
