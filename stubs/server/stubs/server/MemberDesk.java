/*
 * Part of the stand-in for the app's HTTP server (see StubServer): the Member/*.aspx paths.
 * Members, sessions (GUID), follows, purchases, recharge notes and feedback live here in memory;
 * products and product info items are read from products.txt and productinfo.txt, the members
 * known at start from members.txt. A failure answers "false" and one tz code per form field;
 * the codes are those of the app's http_error_code array (tzNNN shows entry NNN).
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class MemberDesk
{
  // Entry NNN (1-based) of the app's http_error_code array shows for code tzNNN.
  static final String NAME_TAKEN = "tz001";
  static final String NAME_BAD = "tz002";
  static final String NO_MEMBER = "tz003";
  static final String WRONG_PASSWORD = "tz004";
  static final String PASSWORD_BAD = "tz005";
  static final String FINE = "tz006";
  static final String REPEAT_BAD = "tz007";
  static final String EMAIL_BAD = "tz008";
  static final String EMAIL_TAKEN = "tz009";
  static final String MOBILE_BAD = "tz010";
  static final String UNPAID = "tz012";
  static final String NO_PRODUCT = "tz013";
  static final String FOLLOWED = "tz014";
  static final String GENERIC = "tz015";
  static final String SESSION = "tz016";
  static final String NOT_FOLLOWED = "tz017";
  static final String NO_RECORDS = "tz018";

  private static final long DAY = 24L * 3600 * 1000;

  static final class Member
  {
    String name;
    String md5;
    String email;
    String mobile;
    int balance;
    final Set<String> follows = new LinkedHashSet<>();
    final List<String> recharges = new ArrayList<>();
  }

  static final class Purchase
  {
    String order;
    String member;
    String code;
    String title;
    int proId;
    int style;
    int price;
    long time;
  }

  private final Map<String, Member> members = new LinkedHashMap<>();
  private final Map<String, String> sessions = new LinkedHashMap<>();
  private final List<String[]> products = StubServer.read("products.txt", 6);
  private final List<String[]> items = StubServer.read("productinfo.txt", 12);
  private final List<Purchase> purchases = new ArrayList<>();
  final List<String[]> feedback = new ArrayList<>();
  private int orders = 0;

  MemberDesk()
  {
    for (String[] r : StubServer.read("members.txt", 4))
    {
      add(r[0], r[1], r[2], r[3]);
    }
  }

  private Member add(String name, String md5, String email, String mobile)
  {
    Member m = new Member();
    m.name = name;
    m.md5 = md5;
    m.email = email;
    m.mobile = mobile;
    this.members.put(name, m);
    return m;
  }

  void setBalance(String name, int amount)
  {
    Member m = this.members.get(name);
    if (m == null)
    {
      throw new IllegalArgumentException("no member " + name);
    }
    if (amount > m.balance)
    {
      // Only a rise adds a recharge note, of the difference: setting a balance of 10 to 50 adds a
      // note of 40, and lowering adds none. Recharge and purchase numbers share the orders
      // counter.
      m.recharges.add("R" + (++this.orders) + "^" + (amount - m.balance) + "^" + day(System.currentTimeMillis()) + "^成功");
    }
    m.balance = amount;
  }

  /** md5 as the app computes it: each char's low byte, as 32 lower-case hex digits. */
  static String md5(String s)
  {
    byte[] bytes = new byte[s.length()];
    for (int i = 0; i < bytes.length; i++)
    {
      bytes[i] = (byte) s.charAt(i);
    }
    try
    {
      StringBuilder sb = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
      {
        sb.append(String.format("%02x", b & 0xff));
      }
      return sb.toString();
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static String fail(String... codes)
  {
    return StubServer.one("false " + String.join("^", codes));
  }

  private static boolean lengthOk(String s)
  {
    return s != null && s.length() >= 6 && s.length() <= 20;
  }

  private static String day(long time)
  {
    return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
  }

  /** The member whose session GUID is given (and whose MemberId matches, when sent), else null. */
  private Member session(Map<String, String> p)
  {
    String name = this.sessions.get(p.get("GUID"));
    Member m = name == null ? null : this.members.get(name);
    if (m == null || (p.containsKey("MemberId") && !m.name.equals(p.get("MemberId"))))
    {
      return null;
    }
    return m;
  }

  // The app sends the register fields Uri-encoded inside the form body, so they are decoded
  // once more here.
  String register(Map<String, String> p)
  {
    String name = StubServer.decode(p.getOrDefault("MemberLoginName", ""));
    String password = StubServer.decode(p.getOrDefault("PassWord", ""));
    String repeat = StubServer.decode(p.getOrDefault("RepeatPassword", ""));
    String email = StubServer.decode(p.getOrDefault("Email", ""));
    String mobile = StubServer.decode(p.getOrDefault("Mobile", ""));
    // All five checks run before any failure is answered, so the reply carries one code per field
    // in form order. For example, a bad mobile alone gives "false tz006^tz006^tz006^tz006^tz010".
    String[] codes = {
        !lengthOk(name) || !name.matches("[^\\s^,|&=]+") ? NAME_BAD : this.members.containsKey(name) ? NAME_TAKEN : FINE,
        lengthOk(password) ? FINE : PASSWORD_BAD,
        password.equals(repeat) ? FINE : REPEAT_BAD,
        !email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") ? EMAIL_BAD : emailUsed(email) ? EMAIL_TAKEN : FINE,
        mobile.matches("1\\d{10}") ? FINE : MOBILE_BAD };
    for (String c : codes)
    {
      if (!FINE.equals(c))
      {
        return fail(codes);
      }
    }
    add(name, md5(password), email, mobile);
    return StubServer.one("true " + name);
  }

  private boolean emailUsed(String email)
  {
    for (Member m : this.members.values())
    {
      if (m.email.equalsIgnoreCase(email))
      {
        return true;
      }
    }
    return false;
  }

  // Success: "true <MemberId>^<member name>^<member name>^<GUID>".
  String login(Map<String, String> p)
  {
    String name = p.getOrDefault("MemberLoginName", "");
    Member m = this.members.get(name);
    if (m == null)
    {
      return fail(NO_MEMBER, FINE);
    }
    // The form carries the hash, not the password, and it is compared case-insensitively with the
    // stored lower-case hex.
    if (!m.md5.equalsIgnoreCase(p.getOrDefault("PassWord", "")))
    {
      return fail(FINE, WRONG_PASSWORD);
    }
    String guid = UUID.randomUUID().toString().toUpperCase();
    this.sessions.put(guid, m.name);
    // The login name is sent back as MemberId and in both name fields.
    return StubServer.one("true " + m.name + "^" + m.name + "^" + m.name + "^" + guid);
  }

  private int points(Member m)
  {
    int sum = 0;
    for (Purchase b : this.purchases)
    {
      sum += b.member.equals(m.name) ? b.price : 0;
    }
    return sum;
  }

  // "true <MemberId>^<login name>^<mobile>^<email>^<balance>^<points>"
  String queryInfo(Map<String, String> p)
  {
    Member m = session(p);
    if (m == null)
    {
      return fail(SESSION);
    }
    return StubServer.one("true " + m.name + "^" + m.name + "^" + m.mobile + "^" + m.email + "^" + m.balance + "^" + points(m));
  }

  String changePassword(Map<String, String> p)
  {
    Member m = session(p);
    if (m == null)
    {
      return fail(SESSION);
    }
    // the passwords come Uri-encoded inside the form body, as the register fields do
    String password = StubServer.decode(p.getOrDefault("Password", ""));
    String[] codes = {
        m.md5.equals(md5(StubServer.decode(p.getOrDefault("OldPassword", "")))) ? FINE : WRONG_PASSWORD,
        lengthOk(password) ? FINE : PASSWORD_BAD,
        password.equals(StubServer.decode(p.getOrDefault("RepeatPassword", ""))) ? FINE : REPEAT_BAD };
    if (!String.join("", codes).equals(FINE + FINE + FINE))
    {
      return fail(codes);
    }
    m.md5 = md5(password);
    return StubServer.one("true " + m.name);
  }

  private String[] product(String code)
  {
    for (String[] r : this.products)
    {
      if (r[1].equals(code))
      {
        return r;
      }
    }
    return null;
  }

  // "true <code>^<name>^<price>^<monthly 1/0>^<followed 1/0>^<charge style>" per product of QType.
  String productList(Map<String, String> p)
  {
    Member m = null;
    if (p.containsKey("GUID") && (m = session(p)) == null)
    {
      return fail(SESSION);
    }
    List<String> lines = new ArrayList<>();
    for (String[] r : this.products)
    {
      if (r[0].equals(p.get("QType")))
      {
        lines.add("true " + r[1] + "^" + r[2] + "^" + r[3] + "^" + r[4] + "^" + (m != null && m.follows.contains(r[1]) ? 1 : 0) + "^" + r[5]);
      }
    }
    return lines.isEmpty() ? fail(NO_PRODUCT) : StubServer.text("0", lines);
  }

  private String[] item(int id)
  {
    for (String[] r : this.items)
    {
      if (StubServer.number(r[0], 0) == id)
      {
        return r;
      }
    }
    return null;
  }

  // ProID -1: buy the product once (CStyle 0); ProID 0 with CStyle 2: a month of the product;
  // ProID > 0: one product info item. The price comes from the member's balance.
  String buy(Map<String, String> p)
  {
    Member m = session(p);
    if (m == null)
    {
      return fail(SESSION);
    }
    String code = p.getOrDefault("TCID", "");
    String[] product = product(code);
    int proId = StubServer.number(p.getOrDefault("ProID", "-1"), -1);
    String[] item = proId > 0 ? item(proId) : null;
    // An item must belong to the product named by TCID. A ProID above 0 pays the item's column 8;
    // otherwise the product's column 3 is paid.
    if (product == null || (proId > 0 && (item == null || !item[1].equals(code))))
    {
      return fail(NO_PRODUCT);
    }
    int price = StubServer.number(item != null ? item[8] : product[3], 0);
    if (m.balance < price)
    {
      return fail(UNPAID);
    }
    m.balance -= price;
    Purchase b = new Purchase();
    b.order = "P" + (++this.orders);
    b.member = m.name;
    b.code = code;
    b.title = item != null ? item[3] : product[2];
    b.proId = proId;
    b.style = StubServer.number(p.getOrDefault("CStyle", "0"), 0);
    b.price = price;
    b.time = System.currentTimeMillis();
    this.purchases.add(b);
    return StubServer.one("true " + b.order);
  }

  String follow(Map<String, String> p)
  {
    Member m = session(p);
    if (m == null)
    {
      return fail(SESSION);
    }
    String code = p.getOrDefault("TCID", "");
    if (product(code) == null)
    {
      return fail(NO_PRODUCT);
    }
    if (!m.follows.add(code))
    {
      return fail(FOLLOWED);
    }
    return StubServer.one("true " + code);
  }

  // Without ProID: "true <QType>^<product name>^<code>" per followed product (none:
  // "false tz018"). With ProID=<code>: cancels that follow.
  String followed(Map<String, String> p)
  {
    Member m = session(p);
    if (m == null)
    {
      return fail(SESSION);
    }
    if (p.containsKey("ProID"))
    {
      return m.follows.remove(p.get("ProID")) ? StubServer.one("true " + p.get("ProID")) : fail(NOT_FOLLOWED);
    }
    List<String> lines = new ArrayList<>();
    for (String code : m.follows)
    {
      String[] r = product(code);
      lines.add("true " + r[0] + "^" + r[2] + "^" + r[1]);
    }
    return list(lines);
  }

  /** A list answer, or "false tz018" when it is empty. */
  private static String list(List<String> lines)
  {
    return lines.isEmpty() ? fail(NO_RECORDS) : StubServer.text("0", lines);
  }

  /** End of the member's month of the product (0 when never bought monthly). */
  private long monthEnd(Member m, String code)
  {
    long end = 0;
    for (Purchase b : this.purchases)
    {
      if (b.member.equals(m.name) && b.code.equals(code) && b.style == 2)
      {
        // Monthly purchases stack: buying on day 0 and again on day 10 gives an end of day 30
        // after the first and max(30, 10) + 30 = day 60 after the second. This relies on purchases
        // being listed in time order.
        end = Math.max(end, b.time) + 30 * DAY;
      }
    }
    return end;
  }

  private boolean owns(Member m, String code, int proId)
  {
    for (Purchase b : this.purchases)
    {
      if (b.member.equals(m.name) && b.code.equals(code) && b.style != 2 && (b.proId == -1 || b.proId == proId))
      {
        return true;
      }
    }
    return monthEnd(m, code) > System.currentTimeMillis();
  }

  // Code line: the item count. Per item from Index, at most Length:
  // "true id^title^subtitle^desc^date^time^price^rate^icon^code^<kind>" where kind is
  // "Buy^<price>元^<1 paid/0>" or "Read^<price>元^<1/0>" or "Empty"; an open item (paid or Empty)
  // is followed by its content line.
  String productInfo(Map<String, String> p)
  {
    Member m = session(p);
    if (m == null)
    {
      return fail(SESSION);
    }
    int from = Math.max(0, StubServer.number(p.getOrDefault("Index", "0"), 0));
    int length = StubServer.number(p.getOrDefault("Length", "10"), 10);
    List<String> lines = new ArrayList<>();
    // A negative Index is raised to 0, a negative Length gives no lines, and the page stops at the
    // last item. The code line still counts every item, not only those on the page.
    for (int i = from; i < Math.min(this.items.size(), from + Math.max(0, length)); i++)
    {
      String[] r = this.items.get(i);
      boolean open = "Empty".equals(r[2]) || owns(m, r[1], StubServer.number(r[0], 0));
      String kind = "Empty".equals(r[2]) ? "Empty" : r[2] + "^" + r[8] + "元^" + (open ? 1 : 0);
      lines.add("true " + r[0] + "^" + r[3] + "^" + r[4] + "^" + r[5] + "^" + r[6] + "^" + r[7] + "^" + r[8]
          + "^" + r[9] + "^" + r[10] + "^" + r[1] + "^" + kind);
      if (open)
      {
        lines.add(r[11]);
      }
    }
    return StubServer.text(String.valueOf(this.items.size()), lines);
  }

  // "true <title>^1^<price>^<date>^<已支付|包月>" per purchase, newest first (none: tz018).
  String buyHistory(Map<String, String> p)
  {
    Member m = session(p);
    if (m == null)
    {
      return fail(SESSION);
    }
    List<String> lines = new ArrayList<>();
    for (Purchase b : this.purchases)
    {
      if (b.member.equals(m.name))
      {
        lines.add(0, "true " + b.title + "^1^" + b.price + "^" + day(b.time) + "^" + (b.style == 2 ? "包月" : "已支付"));
      }
    }
    return list(lines);
  }

  // "true <orderNo>^<amount>^<date>^成功" per recharge (setBalance rises only;
  // none: tz018).
  String rechargeNotes(Map<String, String> p)
  {
    Member m = session(p);
    if (m == null)
    {
      return fail(SESSION);
    }
    List<String> lines = new ArrayList<>();
    for (String r : m.recharges)
    {
      lines.add("true " + r);
    }
    return list(lines);
  }

  // "true <code>^<QType>^<product name>^<days left>^<member>^<正常|已过期>^<1 running/0>^<price>"
  // per product the member bought monthly (none: tz018).
  String monthly(Map<String, String> p)
  {
    Member m = session(p);
    if (m == null)
    {
      return fail(SESSION);
    }
    Set<String> codes = new LinkedHashSet<>();
    for (Purchase b : this.purchases)
    {
      if (b.member.equals(m.name) && b.style == 2)
      {
        codes.add(b.code);
      }
    }
    List<String> lines = new ArrayList<>();
    long now = System.currentTimeMillis();
    for (String code : codes)
    {
      String[] r = product(code);
      // Days left round up, so 1 ms left counts as 1 day; past the end the max gives 0, which
      // selects the expired status.
      long left = Math.max(0, (monthEnd(m, code) - now + DAY - 1) / DAY);
      lines.add("true " + code + "^" + r[0] + "^" + r[2] + "^" + left + "^" + m.name + "^" + (left > 0 ? "正常^1" : "已过期^0") + "^" + r[3]);
    }
    return list(lines);
  }

  String feedback(Map<String, String> p)
  {
    Member m = session(p);
    if (m == null)
    {
      return fail(SESSION);
    }
    String text = p.getOrDefault("Text", "").trim();
    if (text.isEmpty())
    {
      return fail(GENERIC);
    }
    this.feedback.add(new String[] { m.name, text });
    return StubServer.one("true " + this.feedback.size());
  }

  /** A small solid PNG for a product code named in an item's icon path, else null (404). */
  byte[] icon(String name)
  {
    for (String[] r : this.items)
    {
      if (r[10].toLowerCase().endsWith("/icon/" + name + ".png"))
      {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        // The colour comes from the hash of the product code, so the same code always gets the
        // same colour.
        int rgb = Color.HSBtoRGB((r[1].hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 48; y++)
        {
          for (int x = 0; x < 48; x++)
          {
            image.setRGB(x, y, rgb);
          }
        }
        return DrawDesk.png(image);
      }
    }
    return null;
  }
}
