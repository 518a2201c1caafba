/*
 * JUnit checks of the StringUtils splitters, each with a worked input. splitByChar trims the whole
 * input, keeps empty pieces and does not split inside quotes or after a backslash. splitByString
 * matches without overlap, splitLines drops blank lines, and a null or empty input gives null or
 * an empty array as shown.
 */
package cn.ixreren.android.client.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The splitting rules every server record goes through. */
public class StringUtilsTest {

  @Test
  public void splitByCharKeepsEmptyPiecesAndTrailingSeparator() {
    // Only the whole input is trimmed: "  a,, b,  " becomes "a,, b,", which gives a, an empty
    // piece, " b" with its space kept, and an empty piece after the trailing comma.
    assertArrayEquals(new String[] { "a", "", " b", "" }, StringUtils.splitByChar("  a,, b,  ", ','));
    assertArrayEquals(new String[] { "abc" }, StringUtils.splitByChar(" abc ", ','));
    assertNull(StringUtils.splitByChar(null, ','));
  }

  @Test
  public void splitByCharDoesNotSplitInsideQuotes() {
    assertArrayEquals(new String[] { "'a,b'", "\"c,\\\"d\"", "e" },
        StringUtils.splitByChar("'a,b',\"c,\\\"d\",e", ','));
  }

  @Test
  public void splitByCharDoesNotSplitAtAnEscapedCharacter() {
    assertArrayEquals(new String[] { "a\\,b", "c" }, StringUtils.splitByChar("a\\,b,c", ','));
    assertArrayEquals(new String[] { "it\\'s", "x" }, StringUtils.splitByChar("it\\'s,x", ','));
  }

  @Test
  public void splitByStringMatchesWithoutOverlap() {
    // "----" holds two non-overlapping "--", which leaves one empty piece between b and c.
    assertArrayEquals(new String[] { "a", "b", "", "c" }, StringUtils.splitByString("a--b----c", "--"));
    assertArrayEquals(new String[] { "a", "" }, StringUtils.splitByString("a|", "|"));
    assertArrayEquals(new String[] { "a-b" }, StringUtils.splitByString("a-b", "--"));
    assertNull(StringUtils.splitByString("a", ""));
  }

  @Test
  public void splitLinesDropsBlankLinesAndReplacesQuotes() {
    String[] lines = StringUtils.splitLines("00 OK\r\n\n  \n0 2\ntrue it's \"x\"\n");
    // The \r of a CRLF stays on its line, and a line of spaces is dropped; ' becomes U+2019 and "
    // becomes U+201D.
    assertArrayEquals(new String[] { "00 OK\r", "0 2", "true it\u2019s \u201dx\u201d" }, lines);
    assertEquals(0, StringUtils.splitLines(null).length);
  }
}
