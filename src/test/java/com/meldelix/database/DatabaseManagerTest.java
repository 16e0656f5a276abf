/*
 * Checks the database manager. Open creates the database once, running the listener's onCreate
 * before onOpen. Table and column creation, inserts, updates and queries all run through futures,
 * and the manager is registered by name. A failing open from the main thread surfaces as an
 * uncaught SQLiteException.
 */
package com.meldelix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void storesAndReadsRows() throws Exception {
        final List<String> calls = new ArrayList<>();
        // A one-slot array lets the anonymous listener reach the manager returned by the same open
        // call.
        final DatabaseManager[] db = new DatabaseManager[1];
        db[0] = DatabaseManager.open("test", RuntimeEnvironment.getApplication(), "testdb", 1,
                new DatabaseManager.DatabaseListener() {
                    public void onCreate() {
                        calls.add("create");
                        db[0].createTableAsync("items");
                        db[0].addColumnAsync("name", "items", DatabaseManager.ColumnType.String, true);
                        // A default of "7", which the spade row, inserted without a count, later
                        // reads back.
                        db[0].addColumnAsync("count", "items", DatabaseManager.ColumnType.Int, false, "7");
                    }
                    public void onUpgrade(int oldVersion, int newVersion) { calls.add("upgrade"); }
                    public void onOpen() { calls.add("open"); }
                });
        db[0].open();
        // A second open adds no callbacks, so the calls list below holds one create and one open.
        db[0].open();
        ContentValues first = new ContentValues();
        first.put("name", "spade");
        // Row ids start at 1, and get blocks until the async insert finishes.
        assertEquals(1, (int) db[0].insertAsync("items", first).get());
        assertEquals(List.of("create", "open"), calls);
        assertSame(db[0], DatabaseManager.getInstance("test"));

        ContentValues second = new ContentValues();
        second.put("name", "heart");
        second.put("count", 2);
        assertEquals(2, (int) db[0].insertAsync("items", second).get());
        // Inserting into a missing table completes with -1 rather than failing the future.
        assertEquals(-1, (int) db[0].insertAsync("missing", second).get());

        // Bumps heart's count from 2 to 3.
        db[0].execSQLAsync("update items set count = count + 1 where name = ?", new String[]{"heart"}).get();
        String rows = db[0].queryAsync("select name, count from items order by pk", cursor -> {
            StringBuilder text = new StringBuilder();
            while (cursor.moveToNext()) {
                text.append(cursor.getString(0)).append('=').append(cursor.getInt(1)).append(' ');
            }
            return text.toString();
        }).get();
        assertEquals("spade=7 heart=3 ", rows);
    }

    @Test
    public void aFailedOpenFromTheMainThreadIsThrown() throws Exception {
        // A directory where the database file should be makes the open fail.
        RuntimeEnvironment.getApplication().getDatabasePath("folder").mkdirs();
        CompletableFuture<Throwable> thrown = new CompletableFuture<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The exception reaches the default uncaught handler, which completes the future with it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.complete(e));
        try {
            DatabaseManager.open("folder", RuntimeEnvironment.getApplication(), "folder", 1, null).open();
            assertTrue(thrown.get(10, TimeUnit.SECONDS) instanceof SQLiteException);
        } finally {
            // Restored so that later tests keep the previous handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
