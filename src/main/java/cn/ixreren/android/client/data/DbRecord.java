/*
 * Contract for database rows: load from a cursor, declare column types, give a match clause and
 * produce values.
 */
package cn.ixreren.android.client.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Hashtable;

public interface DbRecord {	
	void loadFromCursor(Cursor cursor);
	Hashtable getColumnTypes();
	String getWhereClause();
	ContentValues toContentValues();
}
