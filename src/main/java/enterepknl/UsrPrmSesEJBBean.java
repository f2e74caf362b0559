/*
 * Reads user and permission data and returns it flattened. Every public method passes its SQL,
 * column count and parameters to values. That helper opens a connection, appends each row's n
 * values one after another to a single Vector, and closes the connection. Callers read fields by
 * position: with 4 columns, row k's first field sits at index 4k. Errors are logged with the
 * method name and SQL, then rethrown as EJBException.
 */
package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 用户、权限
 */
public class UsrPrmSesEJBBean {
  static Logger log = new Logger();

  public UsrPrmSesEJBBean() {
  }

  public UsrPrmSesEJBBean(String tenantID) {
  }

  /* 用户在模块上的权限：[0]增加 [1]修改 [2]部门领导查询 [3]删除 [4]打印 [5]读取模式（T为全部）；无权限时为空 */
  public Vector getModprm(String usrid, String modcode, String tenantID) {
    // If several rows match, the Vector holds 6 values per row, one row after another.
    return values("getModprm", "SELECT c_addprm,c_updprm,c_dptqryprm,c_delprm,c_prtprm,c_readprm FROM DBA.ta_usrmodprm"
        + " WHERE c_usrid=? AND c_modcode=?", 6, usrid, modcode);
  }

  /* [0]姓名 [1]员工号 */
  public Vector getUsrNamStf(String s, String usrid) {
    // COALESCE takes the staff name and falls back to the user name when the staff row or its name
    // is missing.
    return values("getUsrNamStf", "SELECT COALESCE(s.c_stfnam,u.c_usrnam),u.c_stfnum FROM DBA.ta_usr AS u"
        + " LEFT OUTER JOIN DBA.ta_stfcod AS s ON s.c_stfnum=u.c_stfnum WHERE u.c_usrid=?", 2, usrid);
  }

  /* 有效用户，每人4项：用户id，姓名，员工号，部门 */
  public Vector getUsrLstActive(String s) {
    // Sorting by user id keeps positions stable. This 4-item-per-user layout is what
    // EntUsrSesBean.getStfcode steps through.
    return values("getUsrLstActive", "SELECT u.c_usrid,COALESCE(s.c_stfnam,u.c_usrnam),u.c_stfnum,s.c_dptnum"
        + " FROM DBA.ta_usr AS u LEFT OUTER JOIN DBA.ta_stfcod AS s ON s.c_stfnum=u.c_stfnum"
        + " WHERE u.c_active='Y' ORDER BY u.c_usrid", 4);
  }

  /* 拥有子权限的用户(U)或组(G)的代码 */
  public Vector getSubPrmGrpOrUsrDtl(String s, String prmcode, Character objtype) {
    // The Character is converted to a String so it binds as text.
    return values("getSubPrmGrpOrUsrDtl", "SELECT c_objcode FROM DBA.ta_subprm WHERE c_prmcode=? AND c_objtype=?"
        + " ORDER BY c_objcode", 1, prmcode, String.valueOf(objtype));
  }

  /* 各行的值依次放入一个Vector，null作"" */
  private Vector values(String method, String strSql, int n, Object... params) {
    DBManipulation1 dbManipulation = null;
    Vector vct = new Vector();
    try {
      dbManipulation = new DBManipulation1("usr");
      Iterator it = dbManipulation.execSQL(strSql, n, params).iterator();
      while (it.hasNext()) {
        ArrayList al_Tmp2 = (ArrayList) it.next();
        for (int i = 0; i < n; i++) {
          // Each row adds exactly n items, even for NULLs (stored as ""), so positions stay
          // aligned. Trimming removes padding from fixed-width columns.
          vct.add(al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim());
        }
      }
      return vct;
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "UsrPrmSesEJBBean", method, "UsrPrmSesEJBBean--->" + method + "():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("UsrPrmSesEJBBean-->" + method + "():关闭数据库失败" + e.getMessage());
      }
    }
  }
}
