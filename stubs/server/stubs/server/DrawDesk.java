/*
 * Part of the stand-in for the app's HTTP server (see StubServer): android.aspx, the lottery
 * draws, news lines and charts, seeded from draws.txt and news.txt. A chart is a PNG drawn from
 * the draw history with java.awt.image.BufferedImage (headless).
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class DrawDesk
{
  static
  {
    System.setProperty("java.awt.headless", "true");
  }

  private static final int CELL = 16;

  // lottery code -> draws {code, issue, date, numbers}, newest first
  private final Map<String, List<String[]>> draws = new LinkedHashMap<>();
  private final List<String[]> news = StubServer.read("news.txt", 1);

  DrawDesk()
  {
    for (String[] r : StubServer.read("draws.txt", 4))
    {
      this.draws.computeIfAbsent(r[0], k -> new ArrayList<>()).add(r);
    }
    for (List<String[]> list : this.draws.values())
    {
      list.sort((a, b) -> b[1].compareTo(a[1]));
    }
  }

  private static String line(String[] r)
  {
    return r[0] + " " + r[2] + " " + r[3] + "," + r[1];
  }

  /**
   * No lottery_type: code line "0 <n>", the latest draw of each of the n lotteries, then one
   * "rollText <news>" line each. lottery_type only: that lottery's draws, newest first.
   * lottery_type and chart_type: the chart PNG.
   */
  Object answer(Map<String, String> p)
  {
    String code = p.get("lottery_type");
    List<String> lines = new ArrayList<>();
    if (code == null)
    {
      for (List<String[]> list : this.draws.values())
      {
        lines.add(line(list.get(0)));
      }
      int n = lines.size();
      for (String[] r : this.news)
      {
        lines.add("rollText " + r[0]);
      }
      return StubServer.text("0 " + n, lines);
    }
    List<String[]> list = this.draws.getOrDefault(code, new ArrayList<>());
    if (p.containsKey("chart_type"))
    {
      // chart_type is 1-based, so a value that number reads as 0 gives zone -1, and chart answers
      // null.
      return chart(list, StubServer.number(p.get("chart_type"), 0) - 1);
    }
    for (String[] r : list)
    {
      lines.add(line(r));
    }
    return StubServer.text("0 " + lines.size(), lines);
  }

  /**
   * The draw's zones: with '|' the part before and after it; without, one zone per position.
   */
  private static List<List<Integer>> zones(String numbers)
  {
    List<List<Integer>> zones = new ArrayList<>();
    String[] parts = numbers.contains("|") ? numbers.split("\\|") : numbers.split(",");
    for (String part : parts)
    {
      List<Integer> zone = new ArrayList<>();
      for (String n : part.split(","))
      {
        zone.add(StubServer.number(n, 0));
      }
      zones.add(zone);
    }
    return zones;
  }

  /**
   * Chart N shows zone N (1-based): one row per draw, oldest at the top, one column per number
   * from the lowest to the highest drawn in that zone, a dot where the number was drawn; a
   * one-number zone also joins its dots as a trend line. No such zone: null (404).
   */
  private static byte[] chart(List<String[]> list, int zone)
  {
    if (list.isEmpty() || zone < 0 || zone >= zones(list.get(0)[3]).size())
    {
      return null;
    }
    List<List<Integer>> rows = new ArrayList<>();
    int lo = Integer.MAX_VALUE;
    int hi = Integer.MIN_VALUE;
    for (int i = list.size() - 1; i >= 0; i--)
    {
      List<Integer> z = zones(list.get(i)[3]).get(zone);
      rows.add(z);
      for (int n : z)
      {
        lo = Math.min(lo, n);
        hi = Math.max(hi, n);
      }
    }
    // For example, zone numbers from 3 to 12 give 10 columns and an image 161 px wide: one 16 px
    // cell per number, plus one pixel for the last grid line.
    int cols = hi - lo + 1;
    BufferedImage image = new BufferedImage(cols * CELL + 1, rows.size() * CELL + 1, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    g.setColor(Color.LIGHT_GRAY);
    for (int x = 0; x <= cols; x++)
    {
      g.drawLine(x * CELL, 0, x * CELL, image.getHeight());
    }
    for (int y = 0; y <= rows.size(); y++)
    {
      g.drawLine(0, y * CELL, image.getWidth(), y * CELL);
    }
    // Only the zones after the first '|' are drawn blue; zone 0, and every zone of a draw without
    // '|', is drawn red.
    g.setColor(zone > 0 && list.get(0)[3].contains("|") ? Color.BLUE : Color.RED);
    for (int y = 0; y < rows.size(); y++)
    {
      for (int n : rows.get(y))
      {
        g.fillOval((n - lo) * CELL + 2, y * CELL + 2, CELL - 3, CELL - 3);
        if (rows.get(y).size() == 1 && y > 0)
        {
          g.drawLine((rows.get(y - 1).get(0) - lo) * CELL + CELL / 2, (y - 1) * CELL + CELL / 2, (n - lo) * CELL + CELL / 2, y * CELL + CELL / 2);
        }
      }
    }
    g.dispose();
    return png(image);
  }

  static byte[] png(BufferedImage image)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try
    {
      ImageIO.write(image, "png", out);
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e);
    }
    return out.toByteArray();
  }
}
