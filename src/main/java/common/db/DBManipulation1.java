/*
 * Opens one JDBC connection using the settings stored under a data-source name in the classpath
 * file db.properties, then runs parameterised queries and updates on it. Every statement goes
 * through prepare, which binds the varargs values in order, and each statement is closed once it
 * has run. The connection is therefore the only state kept between calls. Callers create an
 * instance, make their calls, then call disConnect.
 */
package common.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 数据库操作：按 db.properties 中数据源名的设置打开一个连接（自动提交）。
 */
public class DBManipulation1 {
  /**
   * Set by the constructor and reset to null by disConnect, so a second disConnect does nothing.
   */
  private Connection conn = null;

  public DBManipulation1(String name) throws Exception {
    Properties prop = new Properties();
    // The leading slash makes the path absolute from the classpath root rather than relative to
    // this package.
    InputStream in = DBManipulation1.class.getResourceAsStream("/db.properties");
    try {
      prop.load(in);
    } finally {
      in.close();
    }
    // The keys are built from the name, e.g. name "usr" reads usr.driver, usr.url, usr.user and
    // usr.password.
    Class.forName(prop.getProperty(name + ".driver"));
    conn = DriverManager.getConnection(prop.getProperty(name + ".url"),
        prop.getProperty(name + ".user"), prop.getProperty(name + ".password"));
    // With auto-commit on, every execUpdate is committed as soon as it runs, and no transaction
    // spans two calls.
    conn.setAutoCommit(true);
  }

  /* 查询：每行取前n列（getString），返回每行一个ArrayList */
  public ArrayList execSQL(String sql, int n, Object... params) throws Exception {
    ArrayList rows = new ArrayList();
    PreparedStatement ps = prepare(sql, params);
    try {
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        ArrayList row = new ArrayList();
        // Columns are 1-based, and n must not exceed the result's column count. SQL NULL comes
        // back as null.
        for (int i = 1; i <= n; i++) {
          row.add(rs.getString(i));
        }
        rows.add(row);
      }
    } finally {
      ps.close();
    }
    return rows;
  }

  /* 更新：语句执行了即为true，与影响的行数无关 */
  public boolean execUpdate(String sql, Object... params) throws Exception {
    PreparedStatement ps = prepare(sql, params);
    try {
      ps.execute();
    } finally {
      ps.close();
    }
    // The result is true whenever no exception was thrown, so a failure reaches the caller only as
    // an exception.
    return true;
  }

  public void disConnect() throws Exception {
    if (conn != null) {
      conn.close();
      conn = null;
    }
  }

  private PreparedStatement prepare(String sql, Object[] params) throws Exception {
    PreparedStatement ps = conn.prepareStatement(sql);
    for (int i = 0; i < params.length; i++) {
      // params[0] binds to placeholder 1, params[1] to placeholder 2, and so on.
      ps.setObject(i + 1, params[i]);
    }
    return ps;
  }
}
