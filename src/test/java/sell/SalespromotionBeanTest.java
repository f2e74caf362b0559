/*
 * Database tests of SalespromotionBean on the data set loaded by SalesExample.loadSampleData. Each
 * test creates bills through add and checks them both through the bean and by reading tables
 * directly through Db. Bills persist across tests and reloads, so each test uses bill numbers of
 * its own. Tests that change flow steps or permissions reload the sample data in finally. The
 * approval tests rely on the sample flow: step 0 goes to the submitter's department manager and
 * step 1 to u04.
 */
package sell;

import static sell.Db.*;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import example.SalesExample;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sales promotions and the rules they rest on. Bill numbers start with "TS". */
public class SalespromotionBeanTest {
  /**
   * Assertions compare this with the dates the bean returns, which assumes the bean hands back
   * dates in the same yyyy-MM-dd form.
   */
  static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
  final SalespromotionBean bean = new SalespromotionBean();

  @BeforeClass
  public static void sampleData() throws Exception {
    SalesExample.loadSampleData();
  }

  static SalespromotionhBean head(String operator, String range, String remark) {
    SalespromotionhBean h = new SalespromotionhBean();
    h.setOperatdate(TODAY);
    h.setOperatorcod(operator);
    h.setBdate(TODAY);
    // An empty end date is saved and read back as "" (see openOne).
    h.setEdate("");
    h.setRange(range);
    h.setRemark(remark);
    return h;
  }

  static Vector lines(String goonum, String gooname, String qty) {
    Vector v = new Vector();
    v.add(SalesExample.promod(goonum, gooname, qty));
    return v;
  }

  static Vector customers() {
    SalespromotiongesBean g = new SalespromotiongesBean();
    g.setGesnum("G01");
    g.setGesnam("华联超市");
    Vector v = new Vector();
    v.add(g);
    return v;
  }

  /** A promotion of operator with buy line P01 x10, gift P02 x1, customer G01. */
  boolean add(String num, String status, String operator) {
    // Status "1" saves the bill as entered. Status "2" submits at once: the bill reaches "3" if
    // step 0 finds an approver and stays "2" if the flow has no steps.
    return bean.addOneSalespro(num, status, head(operator, "P", "测试" + num), lines("P01", "苹果", "10"),
        lines("P02", "香蕉", "1"), customers());
  }

  String status(String num) {
    return bean.getOneSalesproh(num).getStatus();
  }

  /** The row of num in the pending list of user, or null. */
  List pending(String user, String num) {
    // In a pending row, column 0 is the bill number and column 8 the step text that
    // salespromotDoPass takes back.
    for (Object o : (List) bean.getSalespromotApprove(user, "").get("Record")) {
      if (num.equals(((List) o).get(0))) {
        return (List) o;
      }
    }
    return null;
  }

  static int msgs(String receiver, String num) throws Exception {
    // The pattern "%TS7 %" ends with a space, so messages about TS7B do not match TS7.
    return rows("SELECT c_msgtext FROM DBA.ta_msg WHERE c_receiver=? AND c_msgtext LIKE ?", 1, receiver,
        "%" + num + " %").size();
  }

  static List<String> move(String num) throws Exception {
    List<List<String>> rows = rows("SELECT c_tacheseqno,c_dptcod,c_pendingappman FROM DBA.tbt_tradeflowmove"
        + " WHERE c_flowcode='salepromotflow' AND c_billno=?", 3, num);
    // Fails unless exactly one waiting row exists for the bill.
    assertEquals(1, rows.size());
    return rows.get(0);
  }

  List records(java.util.HashMap hm) {
    return (List) hm.get("Record");
  }

  @Test
  public void createWithBuyAndGiftLinesAndCustomers() throws Exception {
    assertFalse(bean.chkExistOrNot("TS1"));
    assertTrue(add("TS1", "1", "S03"));
    assertTrue(bean.chkExistOrNot("TS1"));
    assertEquals("1", rows("SELECT c_status FROM DBA.tbt_salespromotionh WHERE c_salpromotnum=?", 1, "TS1")
        .get(0).get(0).trim());
    List<List<String>> d = rows("SELECT c_goonum,c_spsign FROM DBA.tbt_salespromotiond WHERE c_salpromotnum=?"
        + " ORDER BY c_goonum", 2, "TS1");
    assertEquals(2, d.size());
    assertEquals("P01", d.get(0).get(0).trim());
    assertEquals("", d.get(0).get(1).trim());
    assertEquals("P02", d.get(1).get(0).trim());
    // The gift line is stored with spsign "L" and the bought line with a blank spsign.
    assertEquals("L", d.get(1).get(1).trim());
    assertEquals(1, rows("SELECT 1 FROM DBA.tbt_salespromotion_ges WHERE c_salpromotnum=? AND c_gesnum='G01'", 1,
        "TS1").size());
  }

  @Test
  public void editVoidAndSetStatus() {
    assertTrue(add("TS2", "1", "S03"));
    // The new lines replace the old ones. A null gift list and null customers leave none, as the
    // counts below show.
    assertTrue(bean.updSalespro("TS2", "1", head("S03", "A", "改后"), lines("P02", "香蕉", "3"), null, null));
    SalespromotionhBean h = bean.getOneSalesproh("TS2");
    assertEquals("改后", h.getRemark());
    assertEquals("A", h.getRange());
    assertEquals("1", h.getStatus());
    Vector buy = bean.getSalesprodBySal("TS2", "");
    assertEquals(1, buy.size());
    assertEquals("P02", ((SalespromotiondBean) buy.get(0)).getGoonum());
    assertEquals(0, bean.getSalesprodBySal("TS2", "L").size());
    assertEquals(0, bean.getSalesprogesBySal("TS2").size());

    SalespromotionhBean h2 = head("S03", "A", "改后");
    h2.setEdate("2099-12-31");
    assertTrue(bean.updOneSalesproh("TS2", h2));
    assertEquals("2099-12-31", bean.getOneSalesproh("TS2").getEdate());
    assertTrue(bean.setSalesproStatus("TS2", "6"));
    assertEquals("6", status("TS2"));
    // With null header and null lines only the status changes, and the line from the earlier
    // update stays.
    assertTrue(bean.updSalespro("TS2", "0", null, null, null, null));
    assertEquals("0", status("TS2"));
    assertEquals(1, bean.getSalesprodBySal("TS2", "").size());
  }

  @Test
  public void openOne() {
    assertTrue(add("TS3", "1", "S03"));
    SalespromotionhBean h = bean.getOneSalesproh("TS3");
    assertEquals("TS3", h.getSalpromotnum());
    assertEquals(TODAY, h.getOperatdate());
    assertEquals("S03", h.getOperatorcod());
    // The operator name is looked up from S03's staff row.
    assertEquals("王业务", h.getOperatornam());
    assertEquals(TODAY, h.getBdate());
    assertEquals("", h.getEdate());
    assertEquals("P", h.getRange());
    assertEquals("测试TS3", h.getRemark());
    assertEquals("1", h.getStatus());
    Vector buy = bean.getSalesprodBySal("TS3", "");
    assertEquals(1, buy.size());
    SalespromotiondBean d = (SalespromotiondBean) buy.get(0);
    assertEquals("P01", d.getGoonum());
    assertEquals("苹果", d.getGooname());
    assertEquals(10.0, Double.parseDouble(d.getQty()), 0);
    Vector gift = bean.getSalesprodBySal("TS3", "L");
    assertEquals(1, gift.size());
    assertEquals("P02", ((SalespromotiondBean) gift.get(0)).getGoonum());
    assertEquals("L", ((SalespromotiondBean) gift.get(0)).getSpsign());
    Vector ges = bean.getSalesprogesBySal("TS3");
    assertEquals(1, ges.size());
    SalespromotiongesBean g = (SalespromotiongesBean) ges.get(0);
    assertEquals("G01", g.getGesnum());
    assertEquals("华联超市", g.getGesnam());
    // The customer's level comes from tba_gescod, where G01 has level A.
    assertEquals("A", g.getGeslev());
  }

  @Test
  public void listWithCounts() {
    assertTrue(add("TS4", "1", "S03"));
    // Index 0 counts all non-void bills; indexes 1 to 8 count statuses "0" to "7". TS4 has status
    // "1", so index 2 is 1.
    assertArrayEquals(new String[] {"1", "0", "1", "0", "0", "0", "0", "0", "0"},
        bean.getSalesproRecCount("", "", "TS4", "", "u03"));
    List rows = records(bean.getAllSalesproh("", "", 10, 1, "TS4", "", "", "u03"));
    assertEquals(1, rows.size());
    List r = (List) rows.get(0);
    // In the 8 columns, index 4 is the end date, index 5 shows range P as 部分客户 and index 7 shows
    // status "1" as 录入.
    assertEquals(8, r.size());
    assertEquals("TS4", r.get(0));
    assertEquals(TODAY, r.get(1));
    assertEquals("王业务", r.get(2));
    assertEquals("", r.get(4));
    assertEquals("部分客户", r.get(5));
    assertEquals("录入", r.get(7));
    // Page 2 of size 10 is empty, and so is status filter "2".
    assertEquals(0, records(bean.getAllSalesproh("", "", 10, 2, "TS4", "", "", "u03")).size());
    assertEquals(0, records(bean.getAllSalesproh("", "", 10, 1, "TS4", "2", "", "u03")).size());
  }

  @Test
  public void printHeadAndAllEightLineColumns() {
    assertTrue(add("TS5", "1", "S03"));
    List head = records(bean.getOneSalesprohprint("TS5"));
    assertEquals(1, head.size());
    // The print header lists number, date, operator code, operator name, begin date, end date,
    // range, remark and status.
    assertEquals(java.util.Arrays.asList("TS5", TODAY, "S03", "王业务", TODAY, "", "P", "测试TS5", "1"),
        head.get(0));
    java.util.HashMap hm = bean.getSalesproprint("TS5");
    // Both the buy line and the gift line appear, each as 8 values in the order of the columns
    // string.
    assertEquals("stockindnum,seqno,goonum,goonam,standard,unit,qty,remark", hm.get("columns"));
    List rows = records(hm);
    assertEquals(2, rows.size());
    List<String> goods = new ArrayList<String>();
    for (Object o : rows) {
      List r = (List) o;
      assertEquals(8, r.size());
      assertEquals("TS5", r.get(0));
      goods.add((String) r.get(2));
    }
    assertTrue(goods.contains("P01") && goods.contains("P02"));
  }

  @Test
  public void searchReadsPromotionTablesFiltersOperatorAndReturnsRows() {
    assertTrue(add("TS6", "1", "S04"));
    // Search returns one row per line of the bill, with 16 columns; column 2 is the operator code.
    // Filtering on S03 drops S04's bill, and the goods name 香蕉 keeps only the gift line, with
    // goods number in column 9 and spsign in column 15.
    List rows = records(bean.searchAllSalespro("TS6", "", "", "S04", "", "", "", 10, 1));
    assertEquals(2, rows.size());
    for (Object o : rows) {
      List r = (List) o;
      assertEquals(16, r.size());
      assertEquals("TS6", r.get(0));
      assertEquals("S04", r.get(2));
    }
    assertEquals(0, records(bean.searchAllSalespro("TS6", "", "", "S03", "", "", "", 10, 1)).size());
    List gift = records(bean.searchAllSalespro("TS6", "", "", "", "", "", "香蕉", 10, 1));
    assertEquals(1, gift.size());
    assertEquals("P02", ((List) gift.get(0)).get(9));
    assertEquals("L", ((List) gift.get(0)).get(15));
  }

  @Test
  public void approvalSubmitPassPassAndBack() throws Exception {
    assertTrue(add("TS7", "1", "S03"));
    // Submitting at step 0 sets status "3" and waits for u01, manager of S03's department D01.
    assertTrue(bean.salespromotDook("TS7", "", "0"));
    assertEquals("3", status("TS7"));
    List p = pending("u01", "TS7");
    assertNotNull(p);
    assertEquals("0*D01", p.get(8));
    // D01 has no parent, so this pass moves the bill to step 1 for u04 and sends one message to
    // the submitter u03.
    assertTrue(bean.salespromotDoPass("TS7", "", "0*D01", "u01"));
    assertEquals("3", status("TS7"));
    assertEquals("u04", move("TS7").get(2).trim());
    assertEquals("1", pending("u04", "TS7").get(8));
    assertEquals(1, msgs("u03", "TS7"));
    // Passing the last step gives status "5" and a second message.
    assertTrue(bean.salespromotDoPass("TS7", "", "1", "u04"));
    assertEquals("5", status("TS7"));
    assertEquals(2, msgs("u03", "TS7"));

    // Adding with status "2" submits at once. A send-back by u01 then gives status "4" and one
    // message.
    assertTrue(add("TS7B", "2", "S03"));
    assertEquals("3", status("TS7B"));
    assertTrue(bean.salespromotDoBack("TS7B", "", "u01"));
    assertEquals("4", status("TS7B"));
    assertEquals(1, msgs("u03", "TS7B"));
  }

  @Test
  public void countsByStatus() {
    assertTrue(add("TSC-A", "1", "S03"));
    assertTrue(add("TSC-B", "1", "S03"));
    assertTrue(add("TSC-C", "1", "S03"));
    assertTrue(bean.setSalesproStatus("TSC-B", "0"));
    assertTrue(bean.setSalesproStatus("TSC-C", "7"));
    // TSC-A has status "1", TSC-B "0" and TSC-C "7". Index 0 is 2 because the void bill TSC-B is
    // left out, while indexes 1, 2 and 8 are 1 each. The lower-case "tsc-" still matches the
    // bills, and the unfiltered list below also leaves out the void bill.
    assertArrayEquals(new String[] {"2", "1", "1", "0", "0", "0", "0", "0", "1"},
        bean.getSalesproRecCount("", "", "", "tsc-", "u03"));
    assertEquals(1, records(bean.getAllSalesproh("", "", 10, 1, "", "0", "TSC-", "u03")).size());
    assertEquals(2, records(bean.getAllSalesproh("", "", 10, 1, "", "", "TSC-", "u03")).size());
  }

  @Test
  public void ownRowsOnlyWithoutReadAllFlag() throws Exception {
    try {
      // u05 gets read flag F for this module, so it sees only bills whose operator is its own
      // staff member S05. u03, with flag T, sees both bills.
      exec("INSERT INTO DBA.ta_usrmodprm (c_usrid,c_modcode,c_addprm,c_updprm,c_dptqryprm,c_delprm,c_prtprm,"
          + "c_readprm) VALUES ('u05','Salespromt','T','T','F','T','T','F')");
      assertTrue(add("TSO-5", "1", "S05"));
      assertTrue(add("TSO-3", "1", "S03"));
      List own = records(bean.getAllSalesproh("", "", 10, 1, "", "", "TSO-", "u05"));
      assertEquals(1, own.size());
      assertEquals("TSO-5", ((List) own.get(0)).get(0));
      assertEquals("1", bean.getSalesproRecCount("", "", "", "TSO-", "u05")[0]);
      assertEquals(2, records(bean.getAllSalesproh("", "", 10, 1, "", "", "TSO-", "u03")).size());
      assertEquals("2", bean.getSalesproRecCount("", "", "", "TSO-", "u03")[0]);
    } finally {
      // Reloading removes u05's module row and restores the flow steps for the other tests.
      SalesExample.loadSampleData();
    }
  }

  @Test
  public void submitWithoutConfiguredStepConfirmsAtOnce() throws Exception {
    try {
      // With no steps configured, a status "2" bill stays at "2" and no waiting row is written.
      exec("DELETE FROM DBA.tbt_tradeflowtache WHERE c_flowcode=?", "salepromotflow");
      assertTrue(add("TSA-N", "2", "S03"));
      assertEquals("2", status("TSA-N"));
      assertEquals(0, rows("SELECT 1 FROM DBA.tbt_tradeflowmove WHERE c_billno=?", 1, "TSA-N").size());
    } finally {
      SalesExample.loadSampleData();
    }
  }

  @Test
  public void departmentStepEscalatesToParentDepartmentManager() throws Exception {
    // S05 is in D02, so step 0 goes to u02, D02's manager, not u01. Passing "0*D02" moves the bill
    // up to parent D01: it stays at step 0 with department D01 and approver u01, and submitter u05
    // gets one message.
    assertTrue(add("TSA-D", "2", "S05"));
    assertEquals("3", status("TSA-D"));
    assertNull(pending("u01", "TSA-D"));
    assertEquals("0*D02", pending("u02", "TSA-D").get(8));
    assertTrue(bean.salespromotDoPass("TSA-D", "", "0*D02", "u02"));
    assertEquals("3", status("TSA-D"));
    List<String> m = move("TSA-D");
    assertEquals("0", m.get(0).trim());
    assertEquals("D01", m.get(1).trim());
    assertEquals("u01", m.get(2).trim());
    assertEquals("0*D01", pending("u01", "TSA-D").get(8));
    assertEquals(1, msgs("u05", "TSA-D"));
  }

  @Test
  public void returnedPromotionCanBeResubmitted() throws Exception {
    assertTrue(add("TSA-R", "2", "S03"));
    // Sending back sets status "4" and leaves a message to u03 that contains the bill number and
    // 退回.
    assertTrue(bean.salespromotDoBack("TSA-R", "", "u01"));
    assertEquals("4", status("TSA-R"));
    assertEquals(1, rows("SELECT 1 FROM DBA.ta_msg WHERE c_receiver='u03' AND c_msgtext LIKE ?", 1,
        "%TSA-R %退回%").size());
    // Updating with status "2" submits again, so the bill returns to "3" and waits at "0*D01".
    assertTrue(bean.updSalespro("TSA-R", "2", head("S03", "P", "再提交"), lines("P01", "苹果", "20"), null, null));
    assertEquals("3", status("TSA-R"));
    assertEquals("0*D01", pending("u01", "TSA-R").get(8));
  }

  @Test
  public void emptyNumberWritesNothing() throws Exception {
    // The return value is not checked. The queries below confirm that none of the three tables
    // gained a row with an empty or NULL bill number.
    bean.addOneSalespro(" ", "1", head("S03", "A", "空单号"), lines("P01", "苹果", "1"), lines("P02", "香蕉", "1"),
        customers());
    assertFalse(bean.addOneSalesproh("", head("S03", "A", "空单号")));
    assertFalse(bean.updOneSalesproh("", head("S03", "A", "空单号")));
    assertFalse(bean.setSalesproStatus(" ", "2"));
    assertEquals(0, rows("SELECT 1 FROM DBA.tbt_salespromotionh WHERE COALESCE(c_salpromotnum,'')=''", 1).size());
    assertEquals(0, rows("SELECT 1 FROM DBA.tbt_salespromotiond WHERE COALESCE(c_salpromotnum,'')=''", 1).size());
    assertEquals(0, rows("SELECT 1 FROM DBA.tbt_salespromotion_ges WHERE COALESCE(c_salpromotnum,'')=''", 1).size());
  }
}
