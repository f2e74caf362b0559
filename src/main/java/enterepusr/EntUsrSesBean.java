/*
 * Department and staff lookups. Two methods read the database through query, which always reads 2
 * columns with one String parameter. getStfcode works only in memory, on a list laid out as 4
 * items per user.
 */
package enterepusr;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 部门、员工
 */
public class EntUsrSesBean {
  static Logger log = new Logger();

  public EntUsrSesBean() {
  }

  /* "Record"：该姓名的员工任经理的各部门 [部门编码,部门名称] */
  public HashMap getDptmanager(String s, String stfnam) {
    HashMap hm = new HashMap();
    // The "Record" value is an ArrayList of [department code, department name] rows. If several
    // staff share the name, departments of all of them are returned.
    hm.put("Record", query("getDptmanager", "SELECT d.c_dptnum,d.c_dptnam FROM DBA.ta_dptcod AS d,DBA.ta_stfcod AS s"
        + " WHERE s.c_stfnum=d.c_dptmanager AND s.c_stfnam=? ORDER BY d.c_dptnum", stfnam));
    return hm;
  }

  /* 用户列表（每人4项：用户id，姓名，员工号，部门）中该部门的用户id，作SQL的IN列表；没有时为"" */
  public String getStfcode(String dptcod, List usrLst) {
    String usrids = "";
    // Steps 4 items at a time, so the list size must be a multiple of 4. Index i is the user id
    // and index i+3 the department.
    for (int i = 0; i < usrLst.size(); i += 4) {
      String usrid = (String) usrLst.get(i);
      if (dptcod.equals(usrLst.get(i + 3)) && !"".equals(usrid)) {
        // Example: users u01 and o'k in the department give 'u01','o''k'. Doubling the quote keeps
        // each id a single SQL literal, and empty ids are skipped.
        usrids += ("".equals(usrids) ? "" : ",") + "'" + usrid.replace("'", "''") + "'";
      }
    }
    return usrids;
  }

  /* 员工所在部门 [部门编码,部门名称]；不知时为空 */
  public Vector getDptNumAndNamViaStfNum(String s, String stfnum) {
    ArrayList al_Tmp = query("getDptNumAndNamViaStfNum", "SELECT d.c_dptnum,d.c_dptnam FROM DBA.ta_stfcod AS s,"
        + "DBA.ta_dptcod AS d WHERE d.c_dptnum=s.c_dptnum AND s.c_stfnum=?", stfnum);
    // Only the first row is used, copied into a Vector as [code, name].
    return al_Tmp.size() == 0 ? new Vector() : new Vector((ArrayList) al_Tmp.get(0));
  }

  private ArrayList query(String method, String strSql, String param) {
    DBManipulation1 dbManipulation = null;
    try {
      dbManipulation = new DBManipulation1("usr");
      return dbManipulation.execSQL(strSql, 2, param);
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "EntUsrSesBean", method, "EntUsrSesBean--->" + method + "():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("EntUsrSesBean-->" + method + "():关闭数据库失败" + e.getMessage());
      }
    }
  }
}
