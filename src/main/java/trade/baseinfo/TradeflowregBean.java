/*
 * Approval-flow lookups over two tables. tbt_tradeflowtache holds the steps of each flow code,
 * numbered by c_tacheseqno; tbt_tradeflowmove holds where a bill currently waits. getTradeappterm
 * reads a step's condition and next step number. doAddtradeflowmove works out who must approve a
 * bill at a step and replaces the bill's waiting row. Each call opens its own "usr" connection and
 * closes it in finally; errors are logged with the last SQL and rethrown as EJBException.
 */
package trade.baseinfo;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 审批流程：环节设置(tbt_tradeflowtache)和单据的审批流转(tbt_tradeflowmove)
 */
public class TradeflowregBean {
  static Logger log = new Logger();

  public TradeflowregBean() {
  }

  public TradeflowregBean(String tenantID) {
  }

  /* 环节的设置：无此环节为null；最后环节为[条件]，否则为[条件,下一环节序号] */
  public Vector getTradeappterm(String flowcode, String seqno) {
    DBManipulation1 dbManipulation = null;
    String strSql = "SELECT c_appterm,c_nextseqno FROM DBA.tbt_tradeflowtache WHERE c_flowcode=? AND c_tacheseqno=?";
    try {
      dbManipulation = new DBManipulation1("usr");
      // seqno must be a number after trimming. A non-number throws NumberFormatException, which is
      // logged and rethrown like a database error.
      ArrayList al_Tmp = dbManipulation.execSQL(strSql, 2, flowcode, Integer.valueOf(seqno.trim()));
      if (al_Tmp.size() == 0) {
        return null;
      }
      ArrayList al_Tmp2 = (ArrayList) al_Tmp.get(0);
      Vector vct = new Vector();
      vct.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
      // A null or blank next step leaves the Vector with one item, which marks the last step. With
      // the sample data, step 0 gives ["", "1"] and step 1 gives [""].
      if (al_Tmp2.get(1) != null && !"".equals(al_Tmp2.get(1).toString().trim())) {
        vct.add(al_Tmp2.get(1).toString().trim());
      }
      return vct;
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "TradeflowregBean", "getTradeappterm", "TradeflowregBean--->getTradeappterm():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("TradeflowregBean-->getTradeappterm():关闭数据库失败" + e.getMessage());
      }
    }
  }

  /**
   * 单据进入环节seqno（"序号"或"序号*部门"，后者转到该部门的上级部门）等待审批。
   * stfnum为单据提交人的员工号。有审批人时返回"Y"，没有时返回"N"。
   */
  public String doAddtradeflowmove(String flowcode, String billno, String seqno, String stfnum) {
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    String dptcod = "";
    String appman = "";
    // Example: "0*D01" gives star 1, step 0 and department D01. "1" gives star -1 and step 1.
    int star = seqno.indexOf("*");
    Integer tacheseqno = Integer.valueOf(star >= 0 ? seqno.substring(0, star).trim() : seqno.trim());
    try {
      dbManipulation = new DBManipulation1("usr");
      strSql = "SELECT c_tachename,c_apptype,c_appman FROM DBA.tbt_tradeflowtache WHERE c_flowcode=? AND c_tacheseqno=?";
      ArrayList al_Tmp = dbManipulation.execSQL(strSql, 3, flowcode, tacheseqno);
      if (al_Tmp.size() == 0) {
        return "N";
      }
      ArrayList tache = (ArrayList) al_Tmp.get(0);
      // A plain step of type U takes its approvers from c_appman with spaces removed, e.g. " u04 "
      // becomes "u04". A star always takes the department route, whatever the step type.
      if (star < 0 && "U".equals(tache.get(1))) {
        appman = tache.get(2) == null ? "" : tache.get(2).toString().replace(" ", "");
      } else {
        if (star >= 0) {
          strSql = "SELECT c_updptnum FROM DBA.ta_dptcod WHERE c_dptnum=?";
          // "step*department" means moving up one level: the parent of the named department is
          // looked up. Example: "0*D02" finds D01, while "0*D01" finds D01's blank parent.
          al_Tmp = dbManipulation.execSQL(strSql, 1, seqno.substring(star + 1).trim());
        } else {
          strSql = "SELECT c_dptnum FROM DBA.ta_stfcod WHERE c_stfnum=?";
          // Without a star, the department of the submitting staff member is used.
          al_Tmp = dbManipulation.execSQL(strSql, 1, stfnum);
        }
        // If there is no row or the value is NULL, dptcod stays "" and the manager query runs with
        // "".
        if (al_Tmp.size() > 0 && ((ArrayList) al_Tmp.get(0)).get(0) != null) {
          dptcod = ((ArrayList) al_Tmp.get(0)).get(0).toString().trim();
        }
        // Selects the active users whose staff number is the department's manager, sorted and
        // joined by commas, e.g. "u01" or "u01,u07".
        strSql = "SELECT u.c_usrid FROM DBA.ta_usr AS u,DBA.ta_dptcod AS d WHERE d.c_dptnum=?"
            + " AND u.c_stfnum=d.c_dptmanager AND u.c_active='Y' ORDER BY u.c_usrid";
        al_Tmp = dbManipulation.execSQL(strSql, 1, dptcod);
        for (int i = 0; i < al_Tmp.size(); i++) {
          appman += (i == 0 ? "" : ",") + ((ArrayList) al_Tmp.get(i)).get(0).toString().trim();
        }
      }
      // With no approver, "N" is returned before anything is written, so an earlier waiting row
      // for the bill stays.
      if ("".equals(appman)) {
        return "N";
      }
      // Deleting and then inserting leaves one waiting row per flow and bill. The two statements
      // are committed separately.
      strSql = "DELETE FROM DBA.tbt_tradeflowmove WHERE c_flowcode=? AND c_billno=?";
      dbManipulation.execUpdate(strSql, flowcode, billno);
      strSql = "INSERT INTO DBA.tbt_tradeflowmove (c_flowcode,c_billno,c_tacheseqno,c_dptcod,c_tachename,"
          + "c_pendingappman,c_movemsg,c_appstatus,c_referdate) VALUES (?,?,?,?,?,?,'','0',CURRENT_TIMESTAMP)";
      // c_dptcod records the department whose manager was chosen; it stays "" on a U step. The
      // status '0' and the empty message are fixed.
      dbManipulation.execUpdate(strSql, flowcode, billno, tacheseqno, dptcod, tache.get(0), appman);
      return "Y";
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "TradeflowregBean", "doAddtradeflowmove", "TradeflowregBean--->doAddtradeflowmove():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("TradeflowregBean-->doAddtradeflowmove():关闭数据库失败" + e.getMessage());
      }
    }
  }
}
