/*
 * Exercises TableStore's static save, count, load, delete and drop on one table, with the
 * Robolectric application set as the context before each test. Picks are type 3 lotteries whose
 * seven digits come from a number, so rows can be told apart by their result string. loadRows
 * fills an array the caller makes, newest first.
 */
package cn.ixreren.android.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved picks' table: save, replace, trim to 200, load newest first, delete, drop. */
@RunWith(RobolectricTestRunner.class)
public class TableStoreTest {

  private static final String TABLE = "table_save3";

  @Before
  public void useTheAppsFiles() {
    TableStore.setContext(RuntimeEnvironment.getApplication());
  }

  /** A 七星彩 pick of the digits of n. */
  private static Lottery pick(int n, String issue) {
    Lottery l = new Lottery(3);
    // Pads n to seven digits and puts a comma after each digit but the last, so 12 becomes
    // 0,0,0,0,0,1,2.
    l.setResult(String.format("%07d", n).replaceAll("(\\d)(?=\\d)", "$1,"));
    l.setIssueNo(issue, "2024-05-05");
    return l;
  }

  private static Lottery[] load(int count) {
    Lottery[] rows = new Lottery[count];
    // loadRows fills existing Lottery objects, so the array is filled with type 3 instances first,
    // and its length sets how many rows are read.
    for (int i = 0; i < count; i++) {
      rows[i] = new Lottery(3);
    }
    TableStore.loadRows(TABLE, rows);
    return rows;
  }

  @Test
  public void savingTheSamePickAgainReplacesItsRow() {
    assertEquals(1, TableStore.saveRow(TABLE, pick(1, "1")));
    assertEquals(1, TableStore.saveRow(TABLE, pick(2, "2")));
    // The same numbers under a new issue replace the old row and move it to the front. Two rows
    // remain, and the newest is pick 1 with issue 3.
    assertEquals(1, TableStore.saveRow(TABLE, pick(1, "3")));
    assertEquals(2, TableStore.countRows(TABLE));
    Lottery[] rows = load(2);
    assertEquals("0,0,0,0,0,0,1,|", rows[0].getResultString());
    assertEquals("第3期 (2024-05-05)", rows[0].getIssue());
    assertTrue(rows[0].fromDb);
    assertEquals("0,0,0,0,0,0,2,|", rows[1].getResultString());
  }

  @Test
  public void tableKeepsTheNewestTwoHundred() {
    for (int i = 1; i <= 201; i++) {
      TableStore.saveRow(TABLE, pick(i, "" + i));
    }
    // The 201st save drops the oldest row, pick 1. Newest first, row 0 is pick 201 and row 199 is
    // pick 2.
    assertEquals(200, TableStore.countRows(TABLE));
    Lottery[] rows = load(200);
    assertEquals("0,0,0,0,2,0,1,|", rows[0].getResultString());
    assertEquals("0,0,0,0,0,0,2,|", rows[199].getResultString());
  }

  @Test
  public void deleteRemovesOneRowAndDropRemovesTheTable() {
    TableStore.saveRow(TABLE, pick(1, "1"));
    TableStore.saveRow(TABLE, pick(2, "2"));
    // Rows are matched by numbers alone, so a pick with a different issue still deletes pick 1.
    assertTrue(TableStore.deleteRows(TABLE, pick(1, "other issue")));
    assertEquals(1, TableStore.countRows(TABLE));
    assertEquals("0,0,0,0,0,0,2,|", load(1)[0].getResultString());
    assertTrue(TableStore.dropTable(TABLE));
    assertEquals(0, TableStore.countRows(TABLE));
    // Dropping a table that no longer exists reports false, and saving afterwards creates the
    // table again.
    assertFalse(TableStore.dropTable(TABLE));
    assertEquals("a missing table is made again", 1, TableStore.saveRow(TABLE, pick(3, "3")));
  }
}
