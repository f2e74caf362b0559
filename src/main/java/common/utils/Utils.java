/*
 * Static string helpers that turn null into "". specialCharForSave and specialReal are inverses
 * for the two quote characters, and ProcQuotForPage applies the same mapping as
 * specialCharForSave.
 */
package common.utils;

/**
 * 字符串处理（null 一律作 ""）。
 */
public class Utils {
  /* 去掉前后空格和中间多余的空格串（只保留一个） */
  public static String pasteStr(String s) {
    // Example: "  a \t  b " becomes "a b".
    return s == null ? "" : s.trim().replaceAll("\\s+", " ");
  }

  /* 用“[]”把特殊字符(%,[,])括起来 */
  public static String specCharInSQL(String s) {
    // Each of %, [ and ] is wrapped on its own, e.g. "5%[x]" becomes "5[%][[]x[]]".
    return s == null ? "" : s.replaceAll("([%\\[\\]])", "[$1]");
  }

  /* 保存前把引号换成网页实体 */
  public static String specialCharForSave(String s) {
    return s == null ? "" : s.replace("\"", "&quot;").replace("'", "&#39;");
  }

  /* 送往页面前把引号换成网页实体 */
  public static String ProcQuotForPage(String s) {
    return specialCharForSave(s);
  }

  /* 把网页实体换回引号 */
  public static String specialReal(String s) {
    return s == null ? "" : s.replace("&quot;", "\"").replace("&#39;", "'");
  }
}
