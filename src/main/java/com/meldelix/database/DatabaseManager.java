/*
 * Keeps one DatabaseManager per caller-chosen key in a static map, each wrapping an
 * SQLiteOpenHelper over one database file. Every public operation has an async form: called on the
 * main thread it submits the work to a single-thread executor shared by all managers, and on any
 * other thread it runs the work at once and wraps the result in an ImmediateFuture. Because that
 * executor runs tasks in submission order, open() must be called before other main-thread calls so
 * they find the database open. The helper's callbacks hand the SQLiteDatabase back through
 * setDatabase. Write failures are logged and reported as false or -1, while query and open
 * failures are thrown.
 */
package com.meldelix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DatabaseManager {
	private static final String logTag = DatabaseManager.class.getSimpleName();

	/**
	 * Maps to SQLite column types in addColumn: Int, Bool and Long become NUMERIC, Date and String
	 * become TEXT, Data becomes BLOB and Double becomes REAL, so dates are stored as text.
	 */
	public enum ColumnType {
		Int,
		Bool,
		Double,
		Date,
		String,
		Data,
		Long
	}

	/**
	 * Keyed by the name passed to open, not by the database file name, and guarded by the class
	 * lock of the two static synchronized methods.
	 */
	private static Map<String, DatabaseManager> instances = new HashMap<String, DatabaseManager>();
	/**
	 * Created lazily when the first manager is registered, so open(...) must have run before any
	 * main-thread async call can submit work.
	 */
	private static ExecutorService executor = null;

	/**
	 * Returns null for a name that was never opened; only a null name throws.
	 */
	public static synchronized DatabaseManager getInstance(String pName) {
		if (pName == null) {
			throw new IllegalStateException("Invalid database handle - was the AppModel initialized?");
		}
		return instances.get(pName);
	}

	/**
	 * Creates and registers a manager under pName, or returns the one already registered under it.
	 */
	public static synchronized DatabaseManager open(String pName, Context pContext, String pDatabaseName, int pDatabaseVersion,
	                                                DatabaseListener pListener) {

		DatabaseManager manager;
		// A duplicate registration is reported to Crashlytics but not thrown, and the existing
		// manager is returned; this call's context, file name, version and listener are ignored.
		if (instances.containsKey(pName)) {
			logCrashlyticsException(new IllegalArgumentException(
					"Attempt to initialize a database that has already been initialized: " + pName + ", thread = " +
					Thread.currentThread().getName()));
			manager = instances.get(pName);
		}
		else {
			if (executor == null) {
				executor = Executors.newSingleThreadExecutor();
			}
			manager = new DatabaseManager(pContext, pDatabaseName, pDatabaseVersion);
			instances.put(pName, manager);
			// Building the helper does not touch the file; it is opened later by open().
			manager.initHelper(pContext, pListener);
		}

		return manager;
	}

	private final Context appContext;

	private final String name;
	private final int version;

	private DatabaseHelper helper;
	private SQLiteDatabase database;

	/**
	 * Checked by the three transaction helpers below; when false, or before a database is set,
	 * statements run without an explicit transaction.
	 */
	private boolean transactional = true;

	/**
	 * Written only by recordError, which only insert calls.
	 */
	private String lastError;

	private DatabaseManager(Context pContext, String pDatabaseName, int pVersion) {
		// The application context is kept for the path and free-space checks in openDatabase, so
		// the manager does not hold the caller's context.
		appContext = pContext.getApplicationContext();
		name = pDatabaseName;
		version = pVersion;
	}

	public void initHelper(Context pContext, DatabaseListener pListener) {
		helper = new DatabaseHelper(pContext.getApplicationContext(), name, version, this, pListener);
	}

	/**
	 * The helper callbacks run inside getWritableDatabase. Setting the handle here lets listener
	 * code in onCreate or onUpgrade run statements through this manager before openDatabase
	 * returns.
	 */
	private synchronized void setDatabase(SQLiteDatabase pDatabase) {
		// Called by DatabaseHelper.onCreate/onUpgrade/onOpen.
		database = pDatabase;
	}

	/**
	 * The synchronized lock covers only choosing and submitting; the insert itself runs later on
	 * the executor thread when the caller is the main thread.
	 */
	public synchronized Future<Integer> insertAsync(final String pTable, final ContentValues pValues) {
		if (ThreadPools.isOnMainThread()) {
			return executor.submit(new Callable<Integer>() {
				@Override public Integer call() {
					return insertNow();
				}

				public Integer insertNow() {
					return insert(pTable, pValues);
				}
			});
		}
		else {
			return new ImmediateFuture<Integer>(insert(pTable, pValues));
		}
	}

	/**
	 * Insert a row.
	 *
	 * @param pTable  The table.
	 * @param pValues The values.
	 * @return The row id
	 */
	public int insert(String pTable, ContentValues pValues) {
		// Stays -1 on any failure; insertOrThrow throws instead of returning -1, so a constraint
		// violation lands in the catch.
		int ret = -1;
		try {
			beginTransaction();
			long rowId = database.insertOrThrow(pTable, null, pValues);
			ret = (int)rowId;
			// Marked successful only after the insert returns, so endTransaction in the finally
			// block commits on success and rolls back otherwise.
			setTransactionSuccessful();
		}
		catch (Exception e) {
			if (LogConfig.loggingEnabled) {
				Log.e(logTag, name, e);
			}
			recordError(e, pValues);
		}
		finally {
			endTransaction();
		}

		return ret;
	}

	private boolean createIndex(String pColumn, String pTable) {
		boolean ret = true;
		// The index name joins column, table and "Index" with no separator: column "age" on table
		// "users" gives "ageusersIndex", and a second call for the same pair fails because the
		// index exists.
		StringBuilder sb = new StringBuilder()
				.append("CREATE INDEX ")
				.append(pColumn)
				.append(pTable)
				.append("Index")
				.append(" ON ")
				.append(pTable)
				.append(" (")
				.append(pColumn)
				.append(')');

		try {
			database.execSQL(sb.toString());
		}
		catch (Exception e) {
			if (LogConfig.loggingEnabled) {
				Log.e(logTag, name, e);
			}
			ret = false;
		}

		return ret;
	}

	/**
	 * The default value is appended verbatim, so a text default must carry its own quotes, such as
	 * "'none'".
	 */
	public synchronized Future<Boolean> addColumnAsync(final String pColumn, final String pTable, final ColumnType pDataType,
	                                                   final boolean pCreateIndex, final String pDefaultValue) {
		if (ThreadPools.isOnMainThread()) {
			return executor.submit(new Callable<Boolean>() {
				@Override public Boolean call() {
					return addColumnNow();
				}

				public Boolean addColumnNow() {
					return addColumn(pColumn, pTable, pDataType, pCreateIndex, pDefaultValue);
				}
			});
		}
		else {
			return new ImmediateFuture<Boolean>(addColumn(pColumn, pTable, pDataType, pCreateIndex, pDefaultValue));
		}
	}

	/**
	 * Adds a column to an existing table.
	 */
	private boolean addColumn(String pColumn, String pTable, ColumnType pDataType, boolean pCreateIndex, String pDefaultValue) {
		String SQLiteType;

		// Every current constant has a case; a null pDataType makes the switch itself throw
		// NullPointerException.
		switch (pDataType) {
			case Bool:
			case Int:
				SQLiteType = "NUMERIC";
				break;
			case Date:
			case String:
				SQLiteType = "TEXT";
				break;
			case Data:
				SQLiteType = "BLOB";
				break;
			case Double:
				SQLiteType = "REAL";
				break;
			case Long:
				SQLiteType = "NUMERIC";
				break;
			default:
				throw new IllegalArgumentException("Unsupported database pDataType: " + pDataType);
		}

		boolean ret = true;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("ALTER TABLE ")
					.append(pTable)
					.append(" ADD ")
					.append(pColumn)
					.append(' ')
					.append(SQLiteType);
			if (pDefaultValue != null) {
				sb.append(" DEFAULT " + pDefaultValue);
			}
			// Runs outside a transaction, unlike insert and execSQL.
			database.execSQL(sb.toString());
		}
		catch (Exception ex) {
			if (LogConfig.loggingEnabled) {
				Log.e(logTag, name, ex);
			}
			ret = false;
		}

		// The index is attempted only if the column was added; if the column is added but the
		// index fails, false is returned though the column exists.
		if (pCreateIndex && ret) {
			ret = createIndex(pColumn, pTable);
		}

		return ret;
	}

	public synchronized Future<Boolean> addColumnAsync(final String pColumn, final String pTable, final ColumnType pDataType,
	                                                   final boolean pCreateIndex) {

		// A null default leaves out the DEFAULT clause.
		return addColumnAsync(pColumn, pTable, pDataType, pCreateIndex, null);
	}

	public synchronized Future<Boolean> dropTableAsync(final String pTable) {
		if (ThreadPools.isOnMainThread()) {
			return executor.submit(new Callable<Boolean>() {
				@Override public Boolean call() {
					return dropTableNow();
				}

				public Boolean dropTableNow() {
					return dropTable(pTable);
				}
			});
		}
		else {
			return new ImmediateFuture<Boolean>(dropTable(pTable));
		}
	}

	/**
	 * Deletes a table
	 *
	 * @param pTable the name of the table to delete
	 * @return whether or not the dropping succeeded
	 */
	private boolean dropTable(String pTable) {
		boolean ret = true;
		try {
			// Without IF EXISTS, dropping a missing table throws and is reported as false.
			String sql = "DROP TABLE " + pTable;
			database.execSQL(sql);
		}
		catch (Exception e) {
			if (LogConfig.loggingEnabled) {
				Log.e(logTag, name, e);
			}
			ret = false;
		}

		return ret;
	}

	public synchronized Future<Boolean> createTableAsync(final String pTable) {
		if (ThreadPools.isOnMainThread()) {
			return executor.submit(new Callable<Boolean>() {
				@Override public Boolean call() {
					return createTableNow();
				}

				public Boolean createTableNow() {
					return createTable(pTable);
				}
			});
		}
		else {
			return new ImmediateFuture<Boolean>(createTable(pTable));
		}
	}

	/**
	 * Inserts a new table
	 *
	 * @param pTable the name of the table to create
	 * @return whether or not the creation succeeded
	 */
	private boolean createTable(String pTable) {
		boolean ret = true;
		try {
			// Each new table starts with only an autoincrementing integer key column "pk"; other
			// columns come through addColumn. An existing table yields false.
			String sql = "CREATE TABLE " + pTable + "(" + "pk" + " INTEGER PRIMARY KEY AUTOINCREMENT)";
			database.execSQL(sql);
		}
		catch (Exception e) {
			if (LogConfig.loggingEnabled) {
				Log.e(logTag, name, e);
			}
			ret = false;
		}

		return ret;
	}

	public synchronized Future<Boolean> execSQLAsync(final String pStatement) {
		return execSQLAsync(pStatement, null);
	}

	public synchronized Future<Boolean> execSQLAsync(final String pStatement, final String[] pBindArgs) {
		if (ThreadPools.isOnMainThread()) {
			return executor.submit(new Callable<Boolean>() {
				@Override public Boolean call() {
					return execSQLNow();
				}

				public Boolean execSQLNow() {
					return execSQL(pStatement, pBindArgs);
				}
			});
		}
		else {
			// A null pBindArgs selects the no-argument execSQL overload below.
			return new ImmediateFuture<Boolean>(execSQL(pStatement, pBindArgs));
		}
	}

	/**
	 * Execute an arbitrary SQL statement in the underlying database.
	 *
	 * @param pStatement The SQL statement.
	 * @param pBindArgs  The bind arguments (if the binding is used in the statement).
	 */
	private boolean execSQL(String pStatement, String[] pBindArgs) {
		boolean ret = true;
		try {
			// One statement per transaction: it commits on success, and a failure rolls back and
			// returns false.
			beginTransaction();
			if (pBindArgs == null) {
				database.execSQL(pStatement);
			}
			else {
				database.execSQL(pStatement, pBindArgs);
			}
			setTransactionSuccessful();
		}
		catch (Exception e) {
			if (LogConfig.loggingEnabled) {
				Log.e(logTag, name, e);
			}
			ret = false;
		}
		finally {
			endTransaction();
		}

		return ret;
	}

	private Cursor rawQuery(String pQuery) {
		Cursor cursor;
		try {
			// Unlike the write paths, a failure here is rethrown as IllegalArgumentException; on
			// the executor path it reaches the caller through Future.get.
			cursor = database.rawQuery(pQuery, new String[]{});
		}
		catch (Exception ex) {
			if (LogConfig.loggingEnabled) {
				Log.e(logTag, name, ex);
			}
			throw new IllegalArgumentException("Could not create cursor for sql: " + pQuery, ex);
		}
		return cursor;
	}

	public <T> Future<T> queryAsync(final String pSql, final CursorMapper<T> pMapper) {
		if (ThreadPools.isOnMainThread()) {
			return executor.submit(new Callable<T>() {
				@Override public T call() {
					// The cursor is closed as soon as the mapper returns, so the mapper must copy
					// everything it needs out of it rather than keep the cursor.
					Cursor c = rawQuery(pSql);
					try {
						return pMapper.mapCursor(c);
					}
					finally {
						c.close();
					}
				}
			});
		}
		else {
			Cursor c = rawQuery(pSql);
			try {
				return new ImmediateFuture<T>(pMapper.mapCursor(c));
			}
			finally {
				c.close();
			}
		}
	}

	private void beginTransaction() {
		// These helpers do nothing while database is null, so an insert before opening fails
		// inside insertOrThrow and returns -1.
		if (transactional && database != null) {
			database.beginTransaction();
		}
	}

	private void setTransactionSuccessful() {
		if (transactional && database != null) {
			database.setTransactionSuccessful();
		}
	}

	private boolean endTransaction() {
		boolean ret = true;
		try {
			// The inTransaction check keeps endTransaction from running when beginTransaction was
			// skipped.
			if (transactional && database != null && database.inTransaction()) {
				database.endTransaction();
			}
		}
		catch (Exception e) {
			if (LogConfig.loggingEnabled) {
				Log.e(logTag, name, e);
			}
			ret = false;
		}
		return ret;
	}

	/**
	 * From the main thread this returns before the file is open, and a failure to open it is thrown
	 * on the executor's thread. Async calls made afterwards queue behind it on the same executor, so
	 * they see the open database.
	 */
	public synchronized void open() {
		if (ThreadPools.isOnMainThread()) {
			executor.execute(new Runnable() {
				@Override public void run() {
					openDatabase();
				}
			});
		}
		else {
			openDatabase();
		}
	}

	private void openDatabase() {
		// Reopens only when there is no handle or it was closed; repeated calls reuse the open
		// handle.
		if (database == null || !database.isOpen()) {
			try {
				// This call runs the helper's onCreate, onUpgrade and onOpen, which set database
				// before it returns.
				database = helper.getWritableDatabase();
			}
			catch (SQLiteException e1) {
				// On failure a single message is built from free space, directory and file checks,
				// with the original exception last, and thrown as a new SQLiteException, e.g.
				// "avail space: ...,db file does not exist," followed by the cause.
				File dbFile = appContext.getDatabasePath(name);
				if (dbFile == null) {
					throw new SQLiteException("Error opening database: We have no idea where to put the file.");
				}
				// try to determine what the issue is
				StringBuilder info = new StringBuilder();

				File refFile = appContext.getFilesDir();
				if (refFile != null) {
					// create the files directory if it doesn't exist yet
					if (!refFile.exists()) {
						// File.getUsableSpace returns 0 for a path that names no partition, so the
						// files directory is created before it is measured.
						refFile.mkdir();
					}

					// output how many bytes are available on the files directory
					info.append("avail space: " + refFile.getUsableSpace());
				}
				else {
					// no ref we cannot calculate the available space
					info.append("ref file came back null, therefore we cannot output the avail space");
				}
				info.append(",");


				File dbDir = dbFile.getParentFile();
				if (dbDir == null) {
					info.append("db file has no parent,");
				}
				else {
					if (!dbDir.exists()) {
						info.append("db dir does not exist,");
					}
					if (!dbDir.isDirectory()) {
						info.append("db dir is not a directory,");
					}
					if (!dbDir.canRead()) {
						info.append("db dir cannot be read,");
					}
					if (!dbDir.canWrite()) {
						info.append("db dir cannot be written,");
					}
				}
				if (!dbFile.exists()) {
					info.append("db file does not exist,");
				}
				if (!dbFile.canRead()) {
					info.append("db file cannot be read,");
				}
				if (!dbFile.canWrite()) {
					info.append("db file cannot be written,");
				}

				// add the original exception, and capture everything in one exception
				info.append(e1);
				throw new SQLiteException(info.toString());
			}
		}
	}

	public synchronized void close() {
		if (ThreadPools.isOnMainThread()) {
			// From the main thread the close queues behind earlier submitted work, so pending
			// async operations finish first.
			executor.submit(new Runnable() {
				@Override public void run() {
					closeDatabase();
				}
			});
		}
		else {
			closeDatabase();
		}
	}

	private void closeDatabase() {
		if (database != null) {
			database.close();
			// Clearing the handle makes the next open() go through the helper again.
			database = null;
		}
	}

	private void recordError(Exception pEx, ContentValues pValues) {
		lastError = "ERROR: [exception=" + pEx + "; values=" + pValues + "]";
	}

	/**
	 * Logs the exception to Crashlytics if the Crashlytics SDK is enabled.
	 */
	public static void logCrashlyticsException(Throwable pThrowable) {
		Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
		// Returns without reporting when the SDK check says Crashlytics is disabled; otherwise the
		// report is bracketed by the start and stop timing measures.
		if (!DexBridge.isSDKEnabled("com.crashlytics")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.crashlytics",
				"Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
		Crashlytics.logException(pThrowable);
		stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
	}

	/**
	 * Callbacks receive no database handle and must act through the manager, which works because
	 * setDatabase runs before each callback. When open() came from the main thread they run on the
	 * executor thread, so the async methods run at once instead of queueing behind the open in
	 * progress.
	 */
	public interface DatabaseListener {
		void onCreate();
		void onUpgrade(int oldVersion, int newVersion);
		void onOpen();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private final DatabaseManager manager;
		private final DatabaseListener listener;

		DatabaseHelper(Context context, String databaseName, int version, DatabaseManager pManager, DatabaseListener pListener) {
			super(context, databaseName, null, version);
			manager = pManager;
			listener = pListener;
		}

		@Override public void onCreate(SQLiteDatabase pSqLiteDatabase) {
			manager.setDatabase(pSqLiteDatabase);
			// SQLiteOpenHelper runs onCreate and onUpgrade inside its own transaction, so
			// transactions begun by insert or execSQL here nest within it.
			listener.onCreate();
		}

		@Override public void onUpgrade(SQLiteDatabase pSqLiteDatabase, int pOldVersion, int pNewVersion) {
			manager.setDatabase(pSqLiteDatabase);
			try {
				listener.onUpgrade(pOldVersion, pNewVersion);
			}
			catch (Exception e) {
				// Inside DatabaseHelper this unqualified call resolves to the nested class's own
				// copy of logCrashlyticsException.
				logCrashlyticsException(new RuntimeException("Could not upgrade database from " + pOldVersion + " to " +
				                                              pNewVersion + ": " + e));
				// A RuntimeException is not an SQLiteException, so it passes through
				// openDatabase's catch without the diagnostic message.
				throw new RuntimeException(e);
			}
		}

		/**
		 * Overrides the base onOpen even without the annotation; it runs on every open, after
		 * onCreate or onUpgrade when those run.
		 */
		public void onOpen(SQLiteDatabase pSqLiteDatabase) {
			manager.setDatabase(pSqLiteDatabase);
			listener.onOpen();
		}

		/**
		 * Logs the exception to Crashlytics if the Crashlytics SDK is enabled.
		 */
		public static void logCrashlyticsException(Throwable pThrowable) {
			Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
			if (!DexBridge.isSDKEnabled("com.crashlytics")) {
				return;
			}
			StartTimeStats stats = StartTimeStats.getInstance();
			stats.startMeasure("com.crashlytics",
					"Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
			Crashlytics.logException(pThrowable);
			stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
		}
	}

	@Override public String toString() {
		// Shows the database file name and schema version, not the registry key.
		return "DatabaseManager for " + name + ":" + version;
	}
}
