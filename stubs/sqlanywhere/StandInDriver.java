/*
 * The stand-in for the SQL Anywhere server, which can't be had here.
 *
 * A JDBC driver for URLs "jdbc:sqlanywhere-standin:NAME". It hands every statement to an
 * embedded in-memory H2 database NAME (kept for the life of the JVM, schema DBA as the default
 * schema, created from the classpath resource /db/schema.sql when first opened), after rewriting
 * the SQL Anywhere forms H2 lacks. User and password are ignored.
 *
 * H2 runs in MSSQLServer mode, which takes two forms as written: isnull(a,b) and '+' joining
 * strings. The rest is rewritten, each by the narrowest textual rule that covers the beans' SQL
 * (string literals are set aside first, so no rule looks inside one):
 *   insert T (...)                   -> insert INTO T (...)
 *   if c then a else b endif         -> CASE WHEN c THEN a ELSE b END; when one branch is a string
 *                                       literal the other is cast to VARCHAR (H2 would otherwise
 *                                       convert '' to the other branch's number and fail)
 *   String(x)                        -> CAST(x AS VARCHAR)
 *   FROM h as a ,d as b WHERE ... and a.k *= isnull(b.k,'') ...
 *                                    -> FROM h as a LEFT OUTER JOIN d as b ON a.k = isnull(b.k,'')
 *                                       WHERE ...; as in SQL Anywhere, the WHERE conditions on the
 *                                       inner table b go into the ON clause
 *   = 'x  ', between 'a' and 'b  '   -> trailing blanks dropped from literals that are compared
 *                                       (SQL Anywhere ignores them when it compares strings)
 *   like '%[%]%'                     -> like '%\%%': the bracket escapes [%] [[] []] of a LIKE
 *                                       pattern become H2's default escape '\' (a '\' becomes '\\')
 * Everything else passes unchanged.
 */
package sqlanywhere;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInDriver implements Driver {
  public static final String PREFIX = "jdbc:sqlanywhere-standin:";

  /** Names of the H2 databases already created from /db/schema.sql in this JVM. */
  private static final Set<String> created = new HashSet<String>();

  /** The methods of Connection and Statement whose first argument is SQL. */
  private static final Set<String> TAKES_SQL = new HashSet<String>(Arrays.asList("prepareStatement",
      "prepareCall", "nativeSQL", "execute", "executeQuery", "executeUpdate", "executeLargeUpdate", "addBatch"));

  static {
    try {
      DriverManager.registerDriver(new StandInDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    String name = url.substring(PREFIX.length());
    Properties h2Info = new Properties();
    // The caller's user and password are never read and every connection logs in to H2 as sa,
    // unlike a SQL Anywhere server, which rejects a user or password it does not know.
    h2Info.setProperty("user", "sa");
    h2Info.setProperty("password", "");
    // Data lives only in JVM memory and is lost when the JVM ends, unlike a SQL Anywhere database,
    // which keeps its data on disk between runs. DB_CLOSE_DELAY=-1 keeps it for the life of the
    // JVM; without it, H2 drops a named in-memory database when its last connection closes, and
    // the next connect would find no tables.
    Connection h2 = new org.h2.Driver().connect(
        "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1;MODE=MSSQLServer", h2Info);
    Statement st = h2.createStatement();
    try {
      synchronized (created) {
        if (!created.contains(name)) {
          st.execute("CREATE SCHEMA IF NOT EXISTS DBA");
          st.execute("SET SCHEMA DBA");
          st.execute("RUNSCRIPT FROM 'classpath:/db/schema.sql' CHARSET 'UTF-8'");
          created.add(name);
        }
      }
      st.execute("SET SCHEMA DBA");
    } catch (SQLException e) {
      h2.close();
      throw e;
    } finally {
      st.close();
    }
    return (Connection) wrap(h2, Connection.class);
  }

  /** A proxy that rewrites the SQL argument of the TAKES_SQL methods and wraps created statements. */
  private static Object wrap(final Object target, Class<?> iface) {
    return Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] {iface},
        new InvocationHandler() {
          public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            if (args != null && args.length > 0 && args[0] instanceof String && TAKES_SQL.contains(m.getName())) {
              args[0] = rewrite((String) args[0]);
            }
            try {
              Object result = m.invoke(target, args);
              return m.getName().equals("createStatement") ? wrap(result, Statement.class) : result;
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
          }
        });
  }

  // ---- rewriting ----

  /** A string literal set aside: \uE000 index \uE000. */
  private static final String LIT = "\uE000(\\d+)\uE000";
  private static final Pattern LITERAL = Pattern.compile(LIT);
  private static final Pattern INSERT = Pattern.compile("(?i)^(\\s*insert)\\s+(?!into\\b)");
  private static final Pattern IF = Pattern.compile("(?i)\\bif\\b");
  private static final Pattern STRING_FN = Pattern.compile("(?i)\\bstring\\s*\\(([^()]*)\\)");
  private static final Pattern STAR_EQ = Pattern.compile(
      "(?i)\\s+and\\s+(\\w+\\.\\w+)\\s*\\*=\\s*(isnull\\s*\\(\\s*(\\w+)\\.\\w+\\s*,\\s*" + LIT + "\\s*\\))");
  private static final Pattern TWO_TABLES = Pattern.compile(
      "(?i)\\bfrom\\s+([\\w.]+\\s+as\\s+\\w+)\\s*,\\s*([\\w.]+\\s+as\\s+(\\w+))\\s+where\\b");
  private static final Pattern COMPARED = Pattern.compile("(?i)(?:[=<>]|\\bbetween|\\band)\\s*" + LIT);
  private static final Pattern LIKE = Pattern.compile("(?i)\\blike\\s+(?:lower\\s*\\(\\s*)?" + LIT);
  private static final Pattern BRACKET = Pattern.compile("\\[([%\\[\\]])\\]");

  /** The SQL Anywhere statement sql in a form H2 takes. */
  public static String rewrite(String sql) {
    List<String> lits = new ArrayList<String>();
    String s = maskLiterals(sql, lits);
    if (s == null) {
      return sql; // an unclosed quote: leave it to H2 to report
    }
    s = INSERT.matcher(s).replaceFirst("$1 INTO ");
    s = ifEndif(s, lits);
    s = STRING_FN.matcher(s).replaceAll("CAST($1 AS VARCHAR)");
    s = outerJoin(s);
    int from = s.trim().toLowerCase().startsWith("update") ? Math.max(0, findWord(s, 0, "where")) : 0;
    Matcher m = COMPARED.matcher(s);
    while (m.find(from)) {
      int i = Integer.parseInt(m.group(1));
      lits.set(i, lits.get(i).replaceAll(" +$", ""));
      from = m.end();
    }
    m = LIKE.matcher(s);
    while (m.find()) {
      int i = Integer.parseInt(m.group(1));
      Matcher b = BRACKET.matcher(lits.get(i).replace("\\", "\\\\"));
      StringBuffer out = new StringBuffer();
      while (b.find()) {
        b.appendReplacement(out, Matcher.quoteReplacement(b.group(1).equals("%") ? "\\%" : b.group(1)));
      }
      lits.set(i, b.appendTail(out).toString());
    }
    m = LITERAL.matcher(s);
    StringBuffer out = new StringBuffer();
    while (m.find()) {
      m.appendReplacement(out, Matcher.quoteReplacement("'" + lits.get(Integer.parseInt(m.group(1))) + "'"));
    }
    return m.appendTail(out).toString();
  }

  /** sql with each '...' literal replaced by \uE000 index \uE000, its text (quotes off) added to lits. */
  private static String maskLiterals(String sql, List<String> lits) {
    StringBuilder out = new StringBuilder();
    int i = 0;
    while (i < sql.length()) {
      char c = sql.charAt(i);
      if (c != '\'') {
        out.append(c);
        i++;
        continue;
      }
      int j = i + 1;
      while (true) {
        j = sql.indexOf('\'', j);
        if (j < 0) {
          return null;
        }
        if (j + 1 < sql.length() && sql.charAt(j + 1) == '\'') {
          j += 2; // a doubled quote inside the literal
        } else {
          break;
        }
      }
      out.append('\uE000').append(lits.size()).append('\uE000');
      lits.add(sql.substring(i + 1, j));
      i = j + 1;
    }
    return out.toString();
  }

  /** The index of the word at parenthesis depth 0 from 'from' on; -1 if none before the depth drops. */
  private static int findWord(String s, int from, String word) {
    int depth = 0;
    for (int i = from; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '(') {
        depth++;
      } else if (c == ')') {
        if (--depth < 0) {
          return -1;
        }
      } else if (depth == 0 && s.regionMatches(true, i, word, 0, word.length())
          && (i == 0 || !isWordChar(s.charAt(i - 1)))
          && (i + word.length() == s.length() || !isWordChar(s.charAt(i + word.length())))) {
        return i;
      }
    }
    return -1;
  }

  private static boolean isWordChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_';
  }

  /** if c then a else b endif -> CASE WHEN c THEN a ELSE b END (not nested). */
  private static String ifEndif(String s, List<String> lits) {
    StringBuilder out = new StringBuilder();
    int pos = 0;
    Matcher m = IF.matcher(s);
    while (m.find(pos)) {
      int thenAt = findWord(s, m.end(), "then");
      int elseAt = thenAt < 0 ? -1 : findWord(s, thenAt, "else");
      int endAt = elseAt < 0 ? -1 : findWord(s, elseAt, "endif");
      if (endAt < 0) {
        break;
      }
      String a = s.substring(thenAt + 4, elseAt).trim();
      String b = s.substring(elseAt + 4, endAt).trim();
      boolean aLit = a.matches(LIT);
      boolean bLit = b.matches(LIT);
      if (aLit && !bLit) {
        b = "CAST(" + b + " AS VARCHAR)";
      } else if (bLit && !aLit) {
        a = "CAST(" + a + " AS VARCHAR)";
      }
      out.append(s, pos, m.start()).append("CASE WHEN ").append(s, m.end(), thenAt)
          .append(" THEN ").append(a).append(" ELSE ").append(b).append(" END");
      pos = endAt + "endif".length();
    }
    return out.append(s.substring(pos)).toString();
  }

  /** FROM h as a ,d as b WHERE ... and a.k *= isnull(b.k,'') ... -> FROM h as a LEFT OUTER JOIN d as b ON ... */
  private static String outerJoin(String s) {
    Matcher j = STAR_EQ.matcher(s);
    if (!j.find()) {
      return s;
    }
    String inner = j.group(3);
    List<String> on = new ArrayList<String>();
    on.add(j.group(1) + " = " + j.group(2));
    String rest = s.substring(0, j.start()) + " " + s.substring(j.end());
    Matcher f = TWO_TABLES.matcher(rest);
    boolean found = false;
    while (!found && f.find()) {
      found = f.group(3).equalsIgnoreCase(inner);
    }
    if (!found) {
      return s; // not the shape the beans write: leave the *= for H2 to report
    }
    s = rest;
    int end = s.length();
    for (String word : new String[] {"order", "group"}) {
      int at = findWord(s, f.end(), word);
      if (at >= 0 && at < end) {
        end = at;
      }
    }
    // Split the WHERE clause at the top-level ANDs (keeping "between x and y" whole).
    List<String> where = new ArrayList<String>();
    int start = f.end();
    int at = start;
    while ((at = findWord(s, at, "and")) >= 0 && at < end) {
      if (!s.substring(start, at).matches("(?is).*\\bbetween\\s+\\S+\\s*")) {
        where.add(s.substring(start, at).trim());
        start = at + 3;
      }
      at += 3;
    }
    where.add(s.substring(start, end).trim());
    List<String> kept = new ArrayList<String>();
    Pattern onInner = Pattern.compile("(?i)\\b" + Pattern.quote(inner) + "\\.");
    for (String cond : where) {
      if (cond.length() > 0) {
        (onInner.matcher(cond).find() ? on : kept).add(cond);
      }
    }
    StringBuilder out = new StringBuilder(s.substring(0, f.start()));
    out.append("FROM ").append(f.group(1)).append(" LEFT OUTER JOIN ").append(f.group(2)).append(" ON ");
    out.append(join(on, " AND "));
    if (!kept.isEmpty()) {
      out.append(" WHERE ").append(join(kept, " AND "));
    }
    return out.append(' ').append(s.substring(end)).toString();
  }

  private static String join(List<String> parts, String sep) {
    StringBuilder out = new StringBuilder();
    for (String p : parts) {
      out.append(out.length() == 0 ? "" : sep).append(p);
    }
    return out.toString();
  }

  // ---- the rest of Driver ----

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
