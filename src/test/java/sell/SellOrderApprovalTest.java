/*
 * Checks SellOrderBean's order jobs against the sample database: the shortage report and its
 * print, the multi-step approval flow with its messages, the ready-to-ship list, reopening,
 * customer contact lookup and the import-contract lists. Orders are built by SalesExample helpers
 * and passed through the bean. Results are then read back through the bean or straight from tables
 * via Db.rows, and sell-out bills, contracts, options and permissions are inserted with Db.exec.
 * Tests that change shared configuration (flow steps, options, permissions) undo it in finally
 * blocks, by deleting rows or reloading the sample data, so that tests run in any order see the
 * same setup.
 */
package sell;

import static sell.Db.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import example.SalesExample;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sell order jobs (shortage, approval, ready to ship, reopen, contact, import contracts) and
 *  the rules under them. Order and contract numbers start with "TA". */
public class SellOrderApprovalTest {
  /**
   * Today's date in yyyy-MM-dd form, which rows built from SalesExample.orderh are expected to
   * show as both submit and delivery date.
   */
  static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
  final SellOrderBean bean = new SellOrderBean();

  @BeforeClass
  public static void sampleData() throws Exception {
    SalesExample.loadSampleData();
  }

  /**
   * Deletes lines before headers for the contracts importContracts inserted, so later test classes
   * never see them.
   */
  @AfterClass
  public static void dropContracts() throws Exception {
    exec("DELETE FROM DBA.tbt_importd WHERE c_contractnum LIKE 'TAI%'");
    exec("DELETE FROM DBA.tbt_importh WHERE c_contractnum LIKE 'TAI%'");
  }

  /** An order of operator with lines P01 x10 and P02 x5 (c_consqty = qty). */
  boolean add(String num, String status, String operator) {
    return bean.addSellOrd(num, status, SalesExample.orderh(operator), lines());
  }

  /**
   * Ordered quantities of 10 for P01 and 5 for P02 are what the shortage tests compare shipments
   * against.
   */
  static Vector lines() {
    return new Vector(Arrays.asList(SalesExample.orderd("P01", "苹果", "10", "20"),
        SalesExample.orderd("P02", "香蕉", "5", "10")));
  }

  static String status(String num) throws Exception {
    // Trimmed so the stored code compares equal to plain strings such as "6".
    return rows("SELECT c_status FROM DBA.tbt_saleindomestich WHERE c_saleindomesticnum=?", 1, num).get(0).get(0).trim();
  }

  /** The row of num in the pending list of user, or null. */
  List pending(String user, String num) {
    for (Object o : (List) bean.getSellOrdApprove(user, "").get("Record")) {
      if (num.equals(((List) o).get(0))) {
        return (List) o;
      }
    }
    return null;
  }

  /** [step, department, pending approvers] of num in tbt_tradeflowmove. */
  static List<String> move(String num) throws Exception {
    List<List<String>> rows = rows("SELECT c_tacheseqno,c_dptcod,c_pendingappman FROM DBA.tbt_tradeflowmove"
        + " WHERE c_flowcode='saleindomtflow' AND c_billno=?", 3, num);
    assertEquals(1, rows.size());
    return Arrays.asList(rows.get(0).get(0).trim(), rows.get(0).get(1).trim(), rows.get(0).get(2).trim());
  }

  static int msgs(String receiver, String pattern) throws Exception {
    // The pattern is a SQL LIKE. Callers put a space after the number, as in "%TA9 %", so messages
    // about TA9B are not counted for TA9.
    return rows("SELECT 1 FROM DBA.ta_msg WHERE c_receiver=? AND c_msgtext LIKE ?", 1, receiver, pattern).size();
  }

  /**
   * goodsQty alternates goods number and quantity: "P01", 7, "P02", 3 adds two detail rows. An odd
   * count throws ArrayIndexOutOfBoundsException at goodsQty[i + 1].
   */
  static void sellOut(String billno, String contractnum, String status, String recmrk, Object... goodsQty)
      throws Exception {
    exec("INSERT INTO DBA.tbs_selloutdepoth (c_selloutdnum,c_contractnum,c_status,c_recmrk) VALUES (?,?,?,?)",
        billno, contractnum, status, recmrk);
    for (int i = 0; i < goodsQty.length; i += 2) {
      exec("INSERT INTO DBA.tbs_selloutdepotd (c_selloutdnum,c_goonum,c_qty) VALUES (?,?,?)", billno,
          goodsQty[i], goodsQty[i + 1]);
    }
  }

  /**
   * A negative col skips the value check, so value may be null in that case; the first row
   * matching wins.
   */
  static List rowOf(List records, Object first, int col, Object value) {
    for (Object o : records) {
      List r = (List) o;
      if (first.equals(r.get(0)) && (col < 0 || value.equals(r.get(col)))) {
        return r;
      }
    }
    return null;
  }

  @Test
  public void shortageReportListsLinesShippedBeyondOrderedAndPrintListsAll() throws Exception {
    assertTrue(add("TA8", "1", "S03"));
    sellOut("TA8-OUT1", "TA8", "1", "OB", "P01", 7, "P02", 3);
    // P01 is now shipped 7 + 5 = 12 against 10 ordered, and P02 is shipped 3 against 5.
    sellOut("TA8-OUT2", "TA8", "1", "OB", "P01", 5);
    List rec = (List) bean.searchAllGapSellOrd("TA8", "", "", "", "", 10, 1, "u03").get("Record");
    assertEquals(1, rec.size()); // P01: shipped 12 > ordered 10; P02 (3 < 5) has no gap
    List r = (List) rec.get(0);
    assertEquals(Arrays.asList("TA8", "华联超市", "王业务", TODAY, TODAY, "P01", "苹果"), r.subList(0, 7));
    assertEquals(12.0, num(r.get(7)), 1e-9);
    assertEquals(10.0, num(r.get(8)), 1e-9);
    assertEquals(100.0, num(r.get(9)), 1e-9);
    // Gap column: 12 shipped minus 10 ordered is 2.
    assertEquals(2.0, num(r.get(10)), 1e-9);

    HashMap print = bean.getGapPrint("TA8", "", "", "", "");
    assertEquals("ordernum,gesname,subdate,deliverydate,gooname,listqty,deliverqty,stockqty,gap", print.get("columns"));
    List all = (List) print.get("Record");
    // Unlike the report, the print lists every line of the order, with or without a gap.
    assertEquals(2, all.size());
    List p02 = rowOf(all, "TA8", 4, "香蕉");
    assertEquals(Arrays.asList("TA8", "华联超市", TODAY, TODAY, "香蕉"), p02.subList(0, 5));
    assertEquals(3.0, num(p02.get(5)), 1e-9);
    assertEquals(5.0, num(p02.get(6)), 1e-9);
    // The print's gap is shipped minus ordered, so it can be negative: 3 − 5 = −2 for P02.
    assertEquals(-2.0, num(p02.get(8)), 1e-9);
    assertEquals(2.0, num(rowOf(all, "TA8", 4, "苹果").get(8)), 1e-9);
  }

  @Test
  public void shortagePagesCountGapLinesOnly() throws Exception {
    for (int i = 1; i <= 3; i++) {
      assertTrue(add("TAG" + i, "1", "S03"));
      // Shipping 11 of P01 against 10 ordered gives each order exactly one gap line.
      sellOut("TAG" + i + "-OUT", "TAG" + i, "1", "OB", "P01", 11); // P01 has a gap, P02 has none
    }
    Set<String> seen = new TreeSet<String>();
    for (int page = 1; page <= 3; page++) {
      // With page size 1, each of pages 1 to 3 must hold exactly one of the three gap lines.
      List rec = (List) bean.searchAllGapSellOrd("TAG", "", "", "", "", 1, page, "u03").get("Record");
      assertEquals(1, rec.size());
      seen.add((String) ((List) rec.get(0)).get(0));
    }
    assertEquals(set("TAG1", "TAG2", "TAG3"), seen);
    // Page 4 is empty because the three P02 lines have no gap and are not counted into the pages.
    assertEquals(0, ((List) bean.searchAllGapSellOrd("TAG", "", "", "", "", 1, 4, "u03").get("Record")).size());
  }

  @Test
  public void submitPassPassAndBack() throws Exception {
    assertTrue(add("TA9", "1", "S03"));
    // Submitting moves the order to status "6" while approval is pending.
    assertTrue(bean.sellOrdDook("TA9", "", "0"));
    assertEquals("6", status("TA9"));
    List p = pending("u01", "TA9");
    // Column 9 of the 16-column pending row is the step token sellOrdDoPass takes back: the step
    // number, then "*" and the department when the step is tied to one.
    assertEquals(16, p.size());
    assertEquals("0*D01", p.get(9));
    assertTrue(bean.sellOrdDoPass("TA9", "", "0*D01", "u01"));
    assertEquals("6", status("TA9"));
    // After the first pass the order is at step 1 with no department and u04 pending, while its
    // status stays "6".
    assertEquals(Arrays.asList("1", "", "u04"), move("TA9"));
    assertEquals("1", pending("u04", "TA9").get(9));
    // Each pass sends one message to u03, the user behind operator S03.
    assertEquals(1, msgs("u03", "%TA9 %"));
    assertTrue(bean.sellOrdDoPass("TA9", "", "1", "u04"));
    // Passing the last step sets status "8".
    assertEquals("8", status("TA9"));
    assertEquals(2, msgs("u03", "%TA9 %"));

    // Adding with status "2" submits at once, as status "6" shows without a separate sellOrdDook
    // call.
    assertTrue(add("TA9B", "2", "S03"));
    assertEquals("6", status("TA9B"));
    assertTrue(bean.sellOrdDoBack("TA9B", "", "u01"));
    assertEquals("7", status("TA9B"));
    // A return sets status "7", and the message names the returning approver followed by the
    // return text.
    assertEquals(1, msgs("u03", "%TA9B %张经理 退回%"));
  }

  @Test
  public void ordersReadyToShipAreConfirmedOrApproved() throws Exception {
    // Taken as a baseline because sample data and other tests also add orders.
    int before = Integer.parseInt(bean.getSaleOrdhCount());
    assertTrue(add("TA10A", "1", "S03"));
    assertTrue(add("TA10B", "1", "S03"));
    assertTrue(add("TA10C", "1", "S03"));
    assertTrue(bean.setSellOrdStatus("TA10A", "2"));
    assertTrue(bean.setSellOrdStatus("TA10B", "8"));
    assertTrue(bean.setSellOrdStatus("TA10C", "6"));
    // Only statuses "2" and "8" are counted, so three new orders add 2.
    assertEquals(before + 2, Integer.parseInt(bean.getSaleOrdhCount()));

    HashMap<String, String> shown = new HashMap<String, String>();
    // A page size of 100000 fetches the whole list on one page.
    for (Object o : (List) bean.getSaleOrdh(100000, 1).get("Record")) {
      SellOrderhBean h = (SellOrderhBean) o;
      shown.put(h.getSaleindomesticnum(), h.getStatus());
    }
    assertEquals("确认", shown.get("TA10A"));
    assertEquals("审批通过", shown.get("TA10B"));
    assertFalse(shown.containsKey("TA10C"));

    HashMap print = bean.getSaleOrdhPrint();
    assertEquals("saleindomesticnum,gesnam,stfnum,stfnam,subdate,deliverydate,status", print.get("columns"));
    List rec = (List) print.get("Record");
    assertEquals(Arrays.asList("TA10A", "华联超市", "S03", "王业务", TODAY, TODAY, "确认"), rowOf(rec, "TA10A", -1, null));
    assertEquals("审批通过", rowOf(rec, "TA10B", -1, null).get(6));
    assertNull(rowOf(rec, "TA10C", -1, null));
  }

  @Test
  public void reopenUnlessLiveSellOutBillExists() throws Exception {
    assertTrue(add("TA11A", "1", "S03"));
    assertTrue(bean.setSellOrdStatus("TA11A", "2"));
    sellOut("TA11-V", "TA11A", "0", "OB", "P01", 1); // void bill
    sellOut("TA11-X", "TA11A", "1", "XX", "P01", 1); // not a sell-out ("OB") bill
    assertFalse(bean.chkSellOutnumExistOrNotByOrd("TA11A"));
    // Neither the void bill nor the non-"OB" bill blocks, so reopening returns "1" and sets status
    // "1".
    assertEquals("1", bean.recoverOneSellOrd("TA11A"));
    assertEquals("1", status("TA11A"));

    assertTrue(add("TA11B", "1", "S03"));
    assertTrue(bean.setSellOrdStatus("TA11B", "8"));
    sellOut("TA11-B", "TA11B", "1", "OB", "P01", 1);
    assertTrue(bean.chkSellOutnumExistOrNotByOrd("TA11B"));
    // A live "OB" bill blocks reopening: the method returns "2" and the status stays "8".
    assertEquals("2", bean.recoverOneSellOrd("TA11B"));
    assertEquals("8", status("TA11B"));

    // A blank number returns "0", neither reopened nor refused.
    assertEquals("0", bean.recoverOneSellOrd(" "));
  }

  @Test
  public void customerMobileAndPrimaryContact() {
    // Mobile number first, then the name of the primary contact.
    assertEquals(Arrays.asList("13800000001", "陈采购"), bean.getOneGesCod("G01"));
  }

  /** Open = status 2 or 6 with a line where c_otherqty exceeds c_instockqty. */
  static void importContracts() throws Exception {
    // Clears earlier inserts first, because several tests call this and the contract numbers
    // repeat.
    dropContracts();
    contract("TAI1", "2", "u05", "", 30, 10); // c_stfnum holds a user id
    // TAI1's second line is fully received (5 of 5), but its first line (10 of 30) keeps the
    // contract open.
    exec("INSERT INTO DBA.tbt_importd (c_contractnum,c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_packsize,"
        + "c_pcs,c_otherqty,c_instockqty) VALUES ('TAI1',2,'P02','香蕉','1kg','件',5,1,5,5)");
    // TAI2's c_stfnum matches no user, so it can only be reached through its follow-up staff
    // number S05.
    contract("TAI2", "6", "x", "S05", 8, 0);
    contract("TAI3", "6", "u02", "", 8, 0);
    contract("TAI4", "2", "u03", "", 8, 0);
    contract("TAI5", "2", "u03", "", 4, 4); // fully received
    contract("TAI6", "1", "u03", "", 8, 0); // not confirmed
  }

  static void contract(String num, String status, String stfnum, String followman, int otherqty, int instockqty)
      throws Exception {
    exec("INSERT INTO DBA.tbt_importh (c_contractnum,c_splnam,c_stfnam,c_stfnum,c_followman,c_subdate,c_status)"
        + " VALUES (?,'东方贸易','业务员',?,?,'2030-06-01',?)", num, stfnum, followman, status);
    exec("INSERT INTO DBA.tbt_importd (c_contractnum,c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_packsize,"
        + "c_pcs,c_otherqty,c_instockqty) VALUES (?,1,'P01','苹果','500g','箱',10,3,?,?)", num, otherqty, instockqty);
  }

  /** Our contracts (TAI…) that getAllImporth shows to usr. */
  Set<String> contractsFor(String usr) {
    // A TreeSet makes the comparison independent of list order. Only TAI contracts are kept, so
    // other contracts in the sample data don't change the result.
    Set<String> out = new TreeSet<String>();
    for (Object o : (List) bean.getAllImporth("", usr).get("Record")) {
      String n = ((List) o).get(0).toString().trim();
      if (n.startsWith("TAI")) {
        out.add(n);
      }
    }
    return out;
  }

  static Set<String> set(String... s) {
    return new TreeSet<String>(Arrays.asList(s));
  }

  static void option(String key, String val) throws Exception {
    // Delete, then insert, so exactly one row holds the key, whatever an earlier test left.
    exec("DELETE FROM DBA.ta_opt WHERE c_optkey=?", key);
    exec("INSERT INTO DBA.ta_opt (c_optkey,c_optval) VALUES (?,?)", key, val);
  }

  static void dropOptions() throws Exception {
    exec("DELETE FROM DBA.ta_opt WHERE c_optkey IN ('SALESDOCUMENT','PURADMINMODE')");
  }

  @Test
  public void openImportContractsAndTheirLines() throws Exception {
    importContracts();
    // SALESDOCUMENT unset: every open contract, for any user
    assertEquals(set("TAI1", "TAI2", "TAI3", "TAI4"), contractsFor("u05"));
    assertEquals(Arrays.asList("TAI1", "东方贸易", "2030-06-01", "业务员"),
        rowOf((List) bean.getAllImporth("", "u05").get("Record"), "TAI1", -1, null));
    // Lines come back in sequence order as SellOrderdBean objects.
    Vector d = bean.GetOneImportd("TAI1");
    assertEquals(2, d.size());
    SellOrderdBean l = (SellOrderdBean) d.get(0);
    assertEquals(Arrays.asList("1", "P01", "苹果", "500g", "箱"),
        Arrays.asList(l.getSeqno(), l.getGoonum(), l.getGooname(), l.getStandard(), l.getUnit()));
    assertEquals(30.0, num(l.getQty()), 1e-9); // qty is c_otherqty (column 7), not c_unit
    assertEquals("P02", ((SellOrderdBean) d.get(1)).getGoonum());
    assertEquals(5.0, num(((SellOrderdBean) d.get(1)).getQty()), 1e-9);
  }

  @Test
  public void importContractVisibilityWithSalesFollowUp() throws Exception {
    importContracts();
    try {
      option("SALESDOCUMENT", "Y");
      // no rights: c_stfnum = user id, or c_followman = the user's staff number
      assertEquals(set("TAI1", "TAI2"), contractsFor("u05"));
      assertEquals(set("TAI1", "TAI2", "TAI3", "TAI4"), contractsFor("u03")); // read flag "T" on Import
      // The watalltrk sub-permission lets u01 see every open contract. It is removed before the
      // PURADMINMODE checks so u01 is judged by department alone.
      exec("INSERT INTO DBA.ta_subprm (c_prmcode,c_objtype,c_objcode) VALUES ('watalltrk','U','u01')");
      assertEquals(set("TAI1", "TAI2", "TAI3", "TAI4"), contractsFor("u01"));
      exec("DELETE FROM DBA.ta_subprm WHERE c_prmcode='watalltrk' AND c_objcode='u01'");
      option("PURADMINMODE", "M");
      // u02 manages D02: its users u02, u05; u01 manages D01: u01, u03, u04
      assertEquals(set("TAI1", "TAI3"), contractsFor("u02"));
      // u01's department D01 includes u03, owner of TAI4. TAI2's owner is no user, so it does not
      // show.
      assertEquals(set("TAI4"), contractsFor("u01"));
    } finally {
      // Repeated in finally so a failed assertion cannot leave the grant in place for other tests.
      exec("DELETE FROM DBA.ta_subprm WHERE c_prmcode='watalltrk' AND c_objcode='u01'");
      dropOptions();
    }
  }

  /** With the leader flag, the department comes from the user's staff number, not the user id. */
  @Test
  public void importDepartmentLeaderFlagShowsOwnDepartmentsStaff() throws Exception {
    importContracts();
    try {
      option("SALESDOCUMENT", "Y");
      option("PURADMINMODE", "M");
      // Only the department-query flag c_dptqryprm is set to "T" on the Import module for u04.
      exec("INSERT INTO DBA.ta_usrmodprm (c_usrid,c_modcode,c_addprm,c_updprm,c_dptqryprm,c_delprm,c_prtprm,"
          + "c_readprm) VALUES ('u04','Import','F','F','T','F','F','F')");
      // u04 (S04, D01, manages no department) sees D01's users u01, u03, u04: TAI4 of u03, not TAI3 of u02
      assertEquals(set("TAI4"), contractsFor("u04"));
    } finally {
      dropOptions();
      // The sample data is reloaded because this test inserted a user permission row directly.
      SalesExample.loadSampleData();
    }
  }

  @Test
  public void submitWithoutConfiguredStepConfirmsAtOnce() throws Exception {
    try {
      // Removes every approval step of the sales flow.
      exec("DELETE FROM DBA.tbt_tradeflowtache WHERE c_flowcode='saleindomtflow'");
      assertTrue(add("TAN", "2", "S03"));
      assertEquals("2", status("TAN"));
      // With no steps, a submitted order is confirmed at status "2" and no move row is written.
      assertEquals(0, rows("SELECT 1 FROM DBA.tbt_tradeflowmove WHERE c_billno=?", 1, "TAN").size());
    } finally {
      // Reloaded so later tests get the flow steps back.
      SalesExample.loadSampleData();
    }
  }

  @Test
  public void departmentStepEscalatesToParentDepartmentManager() throws Exception {
    assertTrue(add("TAD", "2", "S05"));
    assertEquals("6", status("TAD"));
    // An order by S05 starts at step 0 in D02, with u02 pending.
    assertEquals(Arrays.asList("0", "D02", "u02"), move("TAD"));
    // u01 does not see the order while it waits in D02.
    assertNull(pending("u01", "TAD"));
    assertEquals("0*D02", pending("u02", "TAD").get(9));
    assertTrue(bean.sellOrdDoPass("TAD", "", "0*D02", "u02"));
    assertEquals("6", status("TAD"));
    // u02's pass keeps step 0 but moves it to D01 with u01 pending, and the status stays "6".
    assertEquals(Arrays.asList("0", "D01", "u01"), move("TAD"));
    // The pass sends one message to u05, the user behind operator S05.
    assertEquals(1, msgs("u05", "%TAD %"));
  }

  @Test
  public void returnedOrderResubmittedStartsAgainAtStepZero() throws Exception {
    assertTrue(add("TAR", "2", "S03"));
    // u01 passes step 0, so the order reaches step 1 with u04 pending.
    assertTrue(bean.sellOrdDoPass("TAR", "", "0*D01", "u01"));
    assertEquals(Arrays.asList("1", "", "u04"), move("TAR"));
    assertTrue(bean.sellOrdDoBack("TAR", "", "u04"));
    assertEquals("7", status("TAR"));
    assertEquals(1, msgs("u03", "%TAR %赵审批 退回%"));
    // Resubmitting a returned order through updSellOrd with status "2" sets it back to "6" and
    // restarts the move row at step 0 in D01.
    assertTrue(bean.updSellOrd("TAR", "2", SalesExample.orderh("S03"), lines()));
    assertEquals("6", status("TAR"));
    assertEquals(Arrays.asList("0", "D01", "u01"), move("TAR"));
    assertNotNull(pending("u01", "TAR"));
  }
}
