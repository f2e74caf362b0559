/*
 * Saves one message row in ta_msg, with the send time set by the database. Each call uses a new
 * "usr" connection, which the finally block closes. Database errors are logged together with the
 * SQL text and rethrown as EJBException, so callers get either true or an exception.
 */
package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;

import javax.ejb.EJBException;

/**
 * 消息
 */
public class MsgSesEJBBean {
  /**
   * One logger is shared by all instances.
   */
  static Logger log = new Logger();

  public MsgSesEJBBean() {
  }

  /* 保存一条消息（参数依次存入ta_msg，并记下发送时间） */
  public boolean msgSnd(String tenantid, String msgtype, String sndmode, String sender, String receiver,
      String msgtext, String url, String billno, String remark, String msgcls) {
    DBManipulation1 dbManipulation = null;
    String strSql = "INSERT INTO DBA.ta_msg (c_tenantid,c_msgtype,c_sndmode,c_sender,c_receiver,c_msgtext,c_url,"
        + "c_billno,c_remark,c_msgcls,c_sndtime) VALUES (?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP)";
    try {
      dbManipulation = new DBManipulation1("usr");
      // The ten arguments fill the ten placeholders in column order, and c_sndtime comes from
      // CURRENT_TIMESTAMP.
      return dbManipulation.execUpdate(strSql, tenantid, msgtype, sndmode, sender, receiver, msgtext, url, billno,
          remark, msgcls);
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "MsgSesEJBBean", "msgSnd", "MsgSesEJBBean--->msgSnd():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("MsgSesEJBBean-->msgSnd():关闭数据库失败" + e.getMessage());
      }
    }
  }
}
