/*
 * Reads one option value by key from ta_opt, using a connection opened and closed for each call.
 * The lookup filters on the key only. Errors are logged with the SQL and rethrown as EJBException.
 */
package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * 系统选项
 */
public class OptSesEJBBean {
  static Logger log = new Logger();

  public OptSesEJBBean() {
  }

  /**
   * Keeps no state from its argument.
   */
  public OptSesEJBBean(String tenantID) {
  }

  /* 选项的值，未设为"" */
  public String getOptVal(String tenantID, String key) {
    DBManipulation1 dbManipulation = null;
    String strSql = "SELECT c_optval FROM DBA.ta_opt WHERE c_optkey=?";
    try {
      dbManipulation = new DBManipulation1("usr");
      ArrayList al_Tmp = dbManipulation.execSQL(strSql, 1, key);
      // No row and a NULL value both give "". With several rows only the first is used, and its
      // value is trimmed.
      if (al_Tmp.size() == 0 || ((ArrayList) al_Tmp.get(0)).get(0) == null) {
        return "";
      }
      return ((ArrayList) al_Tmp.get(0)).get(0).toString().trim();
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "OptSesEJBBean", "getOptVal", "OptSesEJBBean--->getOptVal():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("OptSesEJBBean-->getOptVal():关闭数据库失败" + e.getMessage());
      }
    }
  }
}
