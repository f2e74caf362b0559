/*
 * Appends one line per call to ejb.log in the process's working directory, opening and closing the
 * file each time. The line holds a timestamp, the level, the two extra fields, class.method and
 * the message. Any failure is printed to standard output instead of being thrown.
 */
package common.log;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * EJB日志：每次追加一行到日志文件 ejb.log，自身从不抛出异常。
 */
public class Logger {
  public Logger() {
  }

  public void writeLog(String level, String a, String b, String className, String method, String message) {
    String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + level + " " + a + " " + b
        + " " + className + "." + method + ": " + message + System.getProperty("line.separator");
    try {
      FileWriter fw = new FileWriter("ejb.log", true);
      try {
        fw.write(line);
      } finally {
        fw.close();
      }
    } catch (Exception e) {
      System.out.println("Logger-->writeLog():" + e.getMessage());
    }
  }
}
