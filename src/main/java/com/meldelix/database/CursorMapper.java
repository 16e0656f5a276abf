package com.meldelix.database;

import android.database.Cursor;

/**
 * Interface for mapping a value from cursor.
 *
 * @param <T> The type of the result
 */
public interface CursorMapper<T> {
	/**
	 * The cursor is open on entry and the caller closes it afterwards, so implementations must not
	 * keep it.
	 */
	T mapCursor(Cursor pCursor);
}
