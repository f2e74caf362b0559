/*
 * Demonstration driver. loadSampleData empties nine tables and refills a small fixed data set.
 * main then uses the sell beans to create a plan, an order, a return notice and a promotion,
 * printing each result, list and count array. It then submits the order and the promotion and
 * passes each through both approval steps. print sends every result through describe, so header
 * beans appear as number plus status. The tests also call loadSampleData to reset state.
 */
package example;

import common.db.DBManipulation1;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import sell.SalespromotionBean;
import sell.SalespromotiondBean;
import sell.SalespromotionhBean;
import sell.SellBackNoticeBean;
import sell.SellBackNoticedBean;
import sell.SellBackNoticehBean;
import sell.SellOrderBean;
import sell.SellOrderdBean;
import sell.SellOrderhBean;
import sell.SellPlanBean;
import sell.SellplandBean;
import sell.SellplanhBean;

/**
 * 示例：做网页前端的那一部分，调用销售模块的各个bean。
 * 先把样例数据放入数据库，再新建销售计划、销货订单、退货申请单和促销单，列出各单据及数量，
 * 把订单和促销单提交审批并审批到底。
 */
public class SalesExample {
  /**
   * Computed once when the class loads, so a run that crosses midnight keeps the earlier date.
   */
  static String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

  /**
   * 样例数据：两个部门（D01是D02的上级，经理S01、S02），员工及其用户，u03在各模块可读全部，
   * 一个客户及主联系人，两个商品及库存，两个流程各两步（0：提交人部门经理审批，下一步1；1：u04审批，最后一步）。
   */
  public static void loadSampleData() throws Exception {
    // One connection serves all deletes and inserts. Because of auto-commit, rows written before a
    // failing step stay, and finally still closes the connection.
    DBManipulation1 db = new DBManipulation1("usr");
    try {
      String[] tables = {"ta_dptcod", "ta_stfcod", "ta_usr", "ta_usrmodprm", "tba_gescod", "tba_gesconman", "tba_goocod",
          "tbs_stock", "tbt_tradeflowtache"};
      for (int i = 0; i < tables.length; i++) {
        // Only these tables are emptied. Bills, pending approvals (tbt_tradeflowmove) and messages
        // (ta_msg) survive a reload.
        db.execUpdate("DELETE FROM DBA." + tables[i]);
      }
      // The table string carries the column list, whose length must equal the number of values
      // passed.
      insert(db, "ta_dptcod (c_dptnum,c_dptnam,c_updptnum,c_dptmanager)", "D01", "销售部", "", "S01");
      insert(db, "ta_dptcod (c_dptnum,c_dptnam,c_updptnum,c_dptmanager)", "D02", "销售一组", "D01", "S02");
      String[][] staff = {{"S01", "张经理", "D01"}, {"S02", "李组长", "D02"}, {"S03", "王业务", "D01"},
          {"S04", "赵审批", "D01"}, {"S05", "孙业务", "D02"}};
      for (int i = 0; i < staff.length; i++) {
        insert(db, "ta_stfcod (c_stfnum,c_stfnam,c_dptnum)", staff[i][0], staff[i][1], staff[i][2]);
        // User ids follow the staff order: u01 is S01 (manager of D01), u02 is S02 (manager of
        // D02), u03 is S03, u04 is S04 and u05 is S05.
        insert(db, "ta_usr (c_usrid,c_usrnam,c_stfnum,c_active)", "u0" + (i + 1), staff[i][1], staff[i][0], "Y");
      }
      String[] mods = {"Saleindomt", "Salespromt", "Slindtb", "Import", "Invoice"};
      for (int i = 0; i < mods.length; i++) {
        // Only u03 gets module rows. Other users have none for these modules.
        insert(db, "ta_usrmodprm (c_usrid,c_modcode,c_addprm,c_updprm,c_dptqryprm,c_delprm,c_prtprm,c_readprm)",
            "u03", mods[i], "T", "T", "F", "T", "T", "T");
      }
      insert(db, "tba_gescod (c_gesnum,c_gesnam,c_conmbl,c_geslev)", "G01", "华联超市", "13800000001", "A");
      insert(db, "tba_gesconman (c_gesnum,c_connam,c_primrk)", "G01", "陈采购", "Y");
      insert(db, "tba_goocod (c_goonum,c_brand)", "P01", "红星");
      insert(db, "tba_goocod (c_goonum,c_brand)", "P02", "蓝天");
      insert(db, "tbs_stock (c_goonum,c_qty)", "P01", 100);
      insert(db, "tbs_stock (c_goonum,c_qty)", "P02", 50);
      String[] flows = {"saleindomtflow", "salepromotflow"};
      for (int i = 0; i < flows.length; i++) {
        // Step 0 has type D and a blank approver, so TradeflowregBean looks up the submitter's
        // department manager; its next step is "1". Step 1 has type U with u04 and a blank next
        // step, which marks it as the last.
        insert(db, "tbt_tradeflowtache (c_flowcode,c_tacheseqno,c_tachename,c_apptype,c_appman,c_appterm,c_nextseqno)",
            flows[i], 0, "部门经理审批", "D", "", "", "1");
        insert(db, "tbt_tradeflowtache (c_flowcode,c_tacheseqno,c_tachename,c_apptype,c_appman,c_appterm,c_nextseqno)",
            flows[i], 1, "总审批", "U", "u04", "", "");
      }
    } finally {
      db.disConnect();
    }
  }

  private static void insert(DBManipulation1 db, String table, Object... values) throws Exception {
    // Example: 3 values give "?,?,?".
    String marks = "?";
    for (int i = 1; i < values.length; i++) {
      marks += ",?";
    }
    db.execUpdate("INSERT INTO DBA." + table + " VALUES (" + marks + ")", values);
  }

  /**
   * The operator code is also used as the staff number. Customer G01 matches the sample data.
   */
  public static SellOrderhBean orderh(String operatorcod) {
    SellOrderhBean h = new SellOrderhBean();
    h.setOperatdate(today);
    h.setSubdate(today);
    h.setDeliverydate(today);
    h.setOperatorcod(operatorcod);
    h.setStfnum(operatorcod);
    h.setGesnum("G01");
    h.setGesnam("华联超市");
    h.setTrafficwise("汽运");
    h.setDeliveryadd("上海");
    h.setAmt("250");
    return h;
  }

  public static SellOrderdBean orderd(String goonum, String gooname, String qty, String price) {
    return new SellOrderdBean("箱", "", "", qty, "", qty, price, "", "", "", "", "", goonum, gooname, "500g", "");
  }

  public static void main(String[] args) throws Exception {
    loadSampleData();

    SellPlanBean plan = new SellPlanBean();
    Vector pland = new Vector();
    pland.add(new SellplandBean("", "", "P01", "500g", "箱", "20", "", "100", "", "苹果"));
    // Arguments: bill number, status "1", header, lines.
    print("sell plan SP001 created", plan.addOneSellPlan("SP001", "1",
        new SellplanhBean("SP001", today, "S03", today, today, "1", "春季计划", ""), pland));
    print("sell plans", plan.getAllSellPlanh("", "", 10, 1, "", "").get("Record"));
    print("sell plan counts [all,void,entered,confirmed]", Arrays.asList(plan.getSellPlanRecCount("", "", "")));

    SellOrderBean order = new SellOrderBean();
    Vector orderd = new Vector();
    orderd.add(orderd("P01", "苹果", "10", "20"));
    orderd.add(orderd("P02", "香蕉", "5", "10"));
    print("sell order SO001 created", order.addSellOrd("SO001", "1", orderh("S03"), orderd));
    // u03 is passed as the user, and the sample data lets u03 read all rows of these modules.
    print("sell orders", order.getAllSaleindomestich("", "", 10, 1, "", "", "", "", "u03").get("Record"));
    print("sell order counts [all,0..8]", Arrays.asList(order.getSellOrderSdhCount("", "", "", "", "", "u03")));

    SellBackNoticeBean back = new SellBackNoticeBean();
    SellBackNoticehBean backh = new SellBackNoticehBean();
    backh.setOperatdate(today);
    backh.setOperatorcod("S03");
    backh.setGesnum("G01");
    backh.setGesnam("华联超市");
    backh.setBacktype("质量");
    SellBackNoticedBean backd = new SellBackNoticedBean();
    backd.setGoonum("P01");
    backd.setGooname("苹果");
    backd.setQty("2");
    Vector backds = new Vector();
    backds.add(backd);
    print("sell back notice SB001 created", back.addOneSellBack("SB001", "1", backh, backds));
    print("sell back notices", back.getAllSellBackh("", "", 10, 1, "", "", "", "", "u03").get("Record"));
    print("sell back notice counts [all,void,entered,confirmed]",
        Arrays.asList(back.getSellBackNoticehCount("", "", "", "", "", "u03")));

    SalespromotionBean promo = new SalespromotionBean();
    SalespromotionhBean promoh = new SalespromotionhBean();
    promoh.setOperatdate(today);
    promoh.setOperatorcod("S03");
    promoh.setBdate(today);
    promoh.setEdate("3000-01-01");
    promoh.setRange("A");
    Vector buy = new Vector();
    Vector gift = new Vector();
    buy.add(promod("P01", "苹果", "10"));
    gift.add(promod("P02", "香蕉", "1"));
    print("promotion SP-P001 created", promo.addOneSalespro("SP-P001", "1", promoh, buy, gift, null));
    print("promotions", promo.getAllSalesproh("", "", 10, 1, "", "", "", "u03").get("Record"));
    print("promotion counts [all,0..7]", Arrays.asList(promo.getSalesproRecCount("", "", "", "", "u03")));

    // Step "0" sends the order to the manager of S03's department D01, that is S01, whose user is
    // u01.
    print("order submitted", order.sellOrdDook("SO001", "", "0"));
    print("order status", order.GetOneSaleindh("SO001").getStatus());
    print("pending for u01", order.getSellOrdApprove("u01", "").get("Record"));
    // "0*D01" is step 0 in department D01, which has no parent. After u01 passes, the bill waits
    // at step 1 for u04, as the promotion tests show.
    print("u01 passes", order.sellOrdDoPass("SO001", "", "0*D01", "u01"));
    print("order status", order.GetOneSaleindh("SO001").getStatus());
    // Step 1 has no next step, so this pass ends the flow.
    print("u04 passes", order.sellOrdDoPass("SO001", "", "1", "u04"));
    print("order status", order.GetOneSaleindh("SO001").getStatus());

    print("promotion submitted", promo.salespromotDook("SP-P001", "", "0"));
    print("promotion status", promo.getOneSalesproh("SP-P001").getStatus());
    print("pending for u01", promo.getSalespromotApprove("u01", "").get("Record"));
    print("u01 passes", promo.salespromotDoPass("SP-P001", "", "0*D01", "u01"));
    print("promotion status", promo.getOneSalesproh("SP-P001").getStatus());
    print("u04 passes", promo.salespromotDoPass("SP-P001", "", "1", "u04"));
    print("promotion status", promo.getOneSalesproh("SP-P001").getStatus());
  }

  /**
   * Builds a promotion line with only goods number, name and quantity set; every other field stays
   * "".
   */
  public static SalespromotiondBean promod(String goonum, String gooname, String qty) {
    SalespromotiondBean d = new SalespromotiondBean();
    d.setGoonum(goonum);
    d.setGooname(gooname);
    d.setQty(qty);
    return d;
  }

  static void print(String what, Object result) {
    System.out.println(what + ": " + describe(result));
  }

  /* 单据头表bean显示为：单号 状态 */
  static Object describe(Object o) {
    if (o instanceof List) {
      List out = new ArrayList();
      for (Iterator it = ((List) o).iterator(); it.hasNext();) {
        out.add(describe(it.next()));
      }
      return out;
    } else if (o instanceof SellplanhBean) {
      return ((SellplanhBean) o).getSellplannum() + " " + ((SellplanhBean) o).getStatus();
    } else if (o instanceof SellOrderhBean) {
      return ((SellOrderhBean) o).getSaleindomesticnum() + " " + ((SellOrderhBean) o).getStatus();
    } else if (o instanceof SellBackNoticehBean) {
      return ((SellBackNoticehBean) o).getSaleindomesticbnum() + " " + ((SellBackNoticehBean) o).getStatus();
    }
    return o;
  }
}
