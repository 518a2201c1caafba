/*
 * Keeps DbRecord rows in SQLite tables inside one database file, data.db in the savedata folder of
 * the app's files directory. Each public method opens the database, runs its SQL, and closes the
 * cursor and database in a finally block, so no connection outlives a call. setContext has to run
 * first; until then openDatabase returns null, and each call that reaches the database ends in its
 * catch and returns its failure value. saveRow creates a table on first use from the record's
 * column types, replaces a row that matches the record's where clause, and holds a table at 200
 * rows by dropping the one with the lowest sid.
 */
package cn.ixreren.android.client.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixreren.android.client.AppUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

public final class TableStore
{
  /**
   * Shared by every call. While it is null, openDatabase returns null.
   */
  private static Context context = null;

  /**
   * Returns -1 for null arguments or failure, and 1 once the insert succeeds, even after replacing
   * a match. It returns 0 only when a matching row was deleted but the insert then failed.
   */
  public static int saveRow(String tableName, DbRecord record)
  {
    if ((tableName == null) || (record == null))
      return -1;
    SQLiteDatabase database = null;
    Cursor cursor = null;
    int result = -1;
    try
    {
      database = openDatabase();
      try
      {
        // This probe query throws when the table is missing, which sends control to the create
        // branch. Its cursor is closed at once.
        database.rawQuery("SELECT * FROM " + tableName, null).close();
      }
      catch (Exception missingTable)
      {
        // The table does not exist yet: create it from the record's column types
        Hashtable columnTypes = record.getColumnTypes();
        StringBuffer sql = new StringBuffer();
        // sid is an INTEGER PRIMARY KEY, so SQLite gives it a value on each insert, and the
        // queries that order by sid rely on it.
        sql.append("CREATE TABLE ").append(tableName).append(" (sid INTEGER PRIMARY KEY,");
        Enumeration columns = columnTypes.keys();
        while (columns.hasMoreElements())
        {
          String column = (String)columns.nextElement();
          sql.append(column).append(" ").append((String)columnTypes.get(column)).append(",");
        }
        // Drops the trailing comma. With no columns, it removes the one after the sid definition,
        // which leaves "(sid INTEGER PRIMARY KEY)".
        sql.deleteCharAt(sql.length() - 1);
        sql.append(")");
        database.execSQL(sql.toString());
      }
      // Only the first matching row is replaced.
      cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE " + record.getWhereClause(), null);
      if (cursor.getCount() > 0)
      {
        // Replace the existing matching row
        cursor.moveToFirst();
        int sidIndex = cursor.getColumnIndex("sid");
        // The replacement is inserted as a new row with its own sid, not updated in place.
        database.execSQL("DELETE FROM " + tableName + " WHERE sid=" + cursor.getInt(sidIndex));
        result = 0;
      }
      else
      {
        // Keep at most 200 rows: drop the oldest one when full
        closeCursor(cursor);
        cursor = database.rawQuery("SELECT * FROM " + tableName + " ORDER BY sid DESC", null);
        // The rows are sorted by descending sid, so the last row has the lowest sid. At 200 rows
        // one is deleted and the insert brings the count back to 200.
        if (cursor.getCount() >= 200)
        {
          cursor.moveToLast();
          int sidIndex = cursor.getColumnIndex("sid");
          database.execSQL("DELETE FROM " + tableName + " WHERE sid=" + cursor.getInt(sidIndex));
        }
      }
      // insert gives -1 when the row could not be written
      if (database.insert(tableName, null, record.toContentValues()) != -1)
        result = 1;
    }
    catch (Exception e)
    {
      // Failures are swallowed and printed only when debugging is on. result keeps whatever it
      // held when the exception came.
      if (AppUtils.debugEnabled)
        e.printStackTrace();
    }
    finally
    {
      closeCursor(cursor);
      closeDatabase(database);
    }
    return result;
  }

  private static SQLiteDatabase openDatabase()
  {
    SQLiteDatabase database = null;
    if (context != null)
    {
      // Every folder on the path is created before the database file is opened or created.
      String dir = context.getFilesDir().getPath() + "/savedata";
      ensureDirectory(dir);
      database = SQLiteDatabase.openOrCreateDatabase(dir + "/data.db", null);
    }
    return database;
  }

  public static void setContext(Context newContext)
  {
    context = newContext;
  }

  private static void closeCursor(Cursor cursor)
  {
    if (cursor != null)
    {
      cursor.deactivate();
      cursor.close();
    }
  }

  private static void closeDatabase(SQLiteDatabase database)
  {
    if ((database != null) && (database.isOpen()))
      database.close();
  }

  /**
   * Rows come newest first, so records[0] receives the row with the highest sid. The loop covers
   * every row, and a null slot skips loading but still advances the cursor.
   */
  public static void loadRows(String tableName, DbRecord[] records)
  {
    if ((tableName == null) || (records == null))
      return;
    Cursor cursor = null;
    SQLiteDatabase database = null;
    try
    {
      database = openDatabase();
      cursor = database.rawQuery("SELECT * FROM " + tableName + " ORDER BY sid DESC", null);
      if (cursor.moveToFirst())
      {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++)
        {
          if (records[i] != null)
            records[i].loadFromCursor(cursor);
          cursor.moveToNext();
        }
      }
    }
    catch (Exception e)
    {
      if (AppUtils.debugEnabled)
        e.printStackTrace();
    }
    finally
    {
      closeCursor(cursor);
      closeDatabase(database);
    }
  }

  /**
   * Returns true only when the DROP statement completes; a missing table or a null context gives
   * false.
   */
  public static boolean dropTable(String tableName)
  {
    boolean dropped = false;
    if (tableName != null)
    {
      SQLiteDatabase database = null;
      try
      {
        database = openDatabase();
        database.execSQL("DROP TABLE " + tableName);
        dropped = true;
      }
      catch (Exception e)
      {
        if (AppUtils.debugEnabled)
          e.printStackTrace();
      }
      finally
      {
        closeDatabase(database);
      }
    }
    return dropped;
  }

  /**
   * Returns 0 on any failure, including a missing table.
   */
  public static int countRows(String tableName)
  {
    Cursor cursor = null;
    int count = 0;
    SQLiteDatabase database = null;
    try
    {
      database = openDatabase();
      cursor = database.rawQuery("SELECT * FROM " + tableName, null);
      if (cursor != null)
        count = cursor.getCount();
    }
    catch (Exception e)
    {
      if (AppUtils.debugEnabled)
        e.printStackTrace();
    }
    finally
    {
      closeCursor(cursor);
      closeDatabase(database);
    }
    return count;
  }

  /**
   * Returns true when the DELETE runs, even if no row matched.
   */
  public static boolean deleteRows(String tableName, DbRecord record)
  {
    boolean deleted = false;
    if (tableName != null)
    {
      SQLiteDatabase database = null;
      try
      {
        database = openDatabase();
        database.execSQL("DELETE FROM " + tableName + " WHERE " + record.getWhereClause());
        deleted = true;
      }
      catch (Exception e)
      {
        if (AppUtils.debugEnabled)
          e.printStackTrace();
      }
      finally
      {
        closeDatabase(database);
      }
    }
    return deleted;
  }

  private static void ensureDirectory(String path)
  {
    // Create each parent directory along the path, then the last one (an absolute path keeps
    // its root, so it does not depend on the working directory)
    int slash = path.indexOf('/', 1);
    while (slash != -1)
    {
      File parent = new File(path.substring(0, slash));
      if (!parent.exists())
        parent.mkdir();
      // This steps past the slash just found so the next search finds the following one.
      slash++;
      slash = path.indexOf('/', slash);
    }
    File dir = new File(path);
    if (!dir.exists())
      dir.mkdir();
  }
}
