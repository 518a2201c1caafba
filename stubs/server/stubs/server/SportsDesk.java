/*
 * Part of the stand-in for the app's HTTP server (see StubServer): ScoreData.aspx,
 * ScoreChange.aspx and OddData.aspx, seeded from leagues.txt, matches.txt, companies.txt and
 * odds.txt. Match start times are minutes from the moment the data was read; each match's state
 * and score follow the server's clock: first half for 45 minutes, half time until 60, second
 * half until 110, then finished.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class SportsDesk
{
  private static final long MINUTE = 60000L;
  // A match started up to this long ago is live; one started before it, up to a day earlier,
  // is yesterday's.
  private static final long LIVE = 12 * 60 * MINUTE;
  // ScoreChange.aspx lists the matches whose state changed within this time.
  private static final long CHANGES = 5 * MINUTE;

  private final List<String[]> leagues = StubServer.read("leagues.txt", 4);
  private final List<String[]> matches = StubServer.read("matches.txt", 8);
  private final List<String[]> companies = StubServer.read("companies.txt", 2);
  private final List<String[]> odds = StubServer.read("odds.txt", 11);
  private final long base = System.currentTimeMillis();
  long shift = 0;

  private long now()
  {
    return System.currentTimeMillis() + this.shift;
  }

  private static String time(long t)
  {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
  }

  private long start(String[] match)
  {
    return this.base + StubServer.number(match[4], 0) * MINUTE;
  }

  private String[] league(String id)
  {
    for (String[] l : this.leagues)
    {
      if (l[0].equals(id))
      {
        return l;
      }
    }
    return new String[] { id, "", "其他", "0" };
  }

  /** Match minute on the clock at time t: 0-45 first half, 45 at half time, 45-90+ second half. */
  private static double played(long start, long t)
  {
    double m = (t - start) / (double) MINUTE;
    return m < 45 ? m : m < 60 ? 45 : m - 15;
  }

  /** {status code, status text, home, away, home half, away half} at time t. */
  private Object[] state(String[] match, long t)
  {
    long start = start(match);
    double m = (t - start) / (double) MINUTE;
    int code = m < 0 ? 0 : m < 45 ? 1 : m < 60 ? 2 : m < 110 ? 3 : -1;
    String status = code == 0 ? "未" : code == 1 ? "上" : code == 2 ? "中" : code == 3 ? "下" : "完";
    int[] goals = new int[4];
    double now = played(start, t);
    for (String g : match[7].trim().isEmpty() ? new String[0] : match[7].trim().split("\\s+"))
    {
      int minute = StubServer.number(g.substring(1), 0);
      int side = g.startsWith("h") ? 0 : 1;
      if (m >= 0 && minute <= now)
      {
        goals[side]++;
        goals[side + 2] += minute <= 45 ? 1 : 0;
      }
    }
    return new Object[] { code, status, goals[0], goals[1], goals[2], goals[3] };
  }

  private boolean live(String[] match)
  {
    return start(match) >= now() - LIVE;
  }

  private List<String> leagueLines(List<String[]> of)
  {
    List<String> lines = new ArrayList<>();
    for (String[] l : this.leagues)
    {
      for (String[] match : of)
      {
        if (match[1].equals(l[0]))
        {
          lines.add(l[0] + "," + l[1] + "," + l[2] + "," + l[3]);
          break;
        }
      }
    }
    return lines;
  }

  private List<String[]> liveMatches()
  {
    List<String[]> list = new ArrayList<>();
    for (String[] match : this.matches)
    {
      if (live(match))
      {
        list.add(match);
      }
    }
    return list;
  }

  /**
   * No parameters: the leagues of the live matches, "id,name,category,round". id=<ids>: the
   * live matches of those leagues; type=1: yesterday's matches. A match is
   * "id,league,round,#colour,start,second half start,home,h-a,away,hh-ha,status,server time".
   */
  String scores(Map<String, String> p)
  {
    long now = now();
    if (!p.containsKey("id") && !p.containsKey("type"))
    {
      return StubServer.text("0", leagueLines(liveMatches()));
    }
    List<String> ids = Arrays.asList(p.getOrDefault("id", "").split(","));
    List<String> lines = new ArrayList<>();
    for (String[] match : this.matches)
    {
      long start = start(match);
      boolean wanted = "1".equals(p.get("type")) ? start < now - LIVE && start >= now - LIVE - 24 * 60 * MINUTE
          : live(match) && ids.contains(match[1]);
      if (wanted)
      {
        Object[] s = state(match, now);
        lines.add(match[0] + "," + league(match[1])[1] + "," + match[2] + "," + match[3] + "," + time(start) + ","
            + time(start + 60 * MINUTE) + "," + match[5] + "," + s[2] + "-" + s[3] + "," + match[6] + "," + s[4] + "-" + s[5]
            + "," + s[1] + "," + time(now));
      }
    }
    return StubServer.text("0", lines);
  }

  /**
   * The live matches whose state or score changed within the last five minutes:
   * "id,status code,h,a,hh,ha,time,server time" (code 0 未, 1 上, 2 中, 3 下, -1 完; time is the
   * second half start while in the second half, else the start).
   */
  String changes()
  {
    long now = now();
    List<String> lines = new ArrayList<>();
    for (String[] match : liveMatches())
    {
      Object[] s = state(match, now);
      if (!Arrays.equals(s, state(match, now - CHANGES)))
      {
        long start = start(match);
        lines.add(match[0] + "," + s[0] + "," + s[2] + "," + s[3] + "," + s[4] + "," + s[5] + ","
            + time((int) s[0] == 3 ? start + 60 * MINUTE : start) + "," + time(now));
      }
    }
    return StubServer.text("0", lines);
  }

  /**
   * No parameters: the companies, "id,name". CompanyId only: the leagues of the live matches that
   * company has odds for. CompanyId and SclassId=<league ids>: its odds rows for the live matches
   * of those leagues, "HH:mm,league,home,away," then nine odds: asian home, line, away; europe
   * home, draw, away; over, goal line, under.
   */
  String odds(Map<String, String> p)
  {
    List<String> lines = new ArrayList<>();
    if (!p.containsKey("CompanyId"))
    {
      for (String[] c : this.companies)
      {
        lines.add(c[0] + "," + c[1]);
      }
      return StubServer.text("0", lines);
    }
    List<String> ids = p.containsKey("SclassId") ? Arrays.asList(p.get("SclassId").split(",")) : null;
    List<String[]> quoted = new ArrayList<>();
    for (String[] o : this.odds)
    {
      for (String[] match : liveMatches())
      {
        if (o[0].equals(p.get("CompanyId")) && o[1].equals(match[0]))
        {
          quoted.add(match);
          if (ids != null && ids.contains(match[1]))
          {
            lines.add(new SimpleDateFormat("HH:mm").format(new Date(start(match))) + "," + league(match[1])[1] + ","
                + match[5] + "," + match[6] + "," + String.join(",", Arrays.copyOfRange(o, 2, 11)));
          }
        }
      }
    }
    return StubServer.text("0", ids == null ? leagueLines(quoted) : lines);
  }
}
