/*
 * Test helper for reading and writing rows directly. Each call opens its own "usr" connection,
 * runs one statement with bound parameters and closes it, so it sees rows the beans have
 * committed. rows returns each row's first n columns as strings, with null for SQL NULL. num
 * parses trimmed text as a double.
 */
package sell;

import common.db.DBManipulation1;
import java.util.ArrayList;
import java.util.List;

/** Reads and writes the tests' own rows through DBManipulation1, with values as parameters. */
class Db {
  /**
   * execSQL returns a raw ArrayList, so this cast to typed rows is unchecked.
   */
  @SuppressWarnings("unchecked")
  static ArrayList<List<String>> rows(String sql, int n, Object... params) throws Exception {
    DBManipulation1 db = new DBManipulation1("usr");
    try {
      return db.execSQL(sql, n, params);
    } finally {
      db.disConnect();
    }
  }

  static void exec(String sql, Object... params) throws Exception {
    DBManipulation1 db = new DBManipulation1("usr");
    try {
      db.execUpdate(sql, params);
    } finally {
      db.disConnect();
    }
  }

  static double num(Object s) {
    return Double.parseDouble(s.toString().trim());
  }
}
