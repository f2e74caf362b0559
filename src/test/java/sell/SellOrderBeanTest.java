/*
 * Exercises SellOrderBean against sample sales data that is loaded once before any test. The tests
 * cover creating, editing, voiding, gift lines, listing, searching, counting and printing sell
 * orders. Each test writes through a bean and reads back either through the bean's getters or
 * straight from the DBA tables with the rows, exec and num helpers from Db. All tests share one
 * database and nothing is cleaned up between them, so each test keeps to its own order numbers or
 * its own date range; this stops counts and pages from picking up rows written by other tests.
 * Expected names and amounts such as 王业务, 华联超市 and 250 come from the sample data, not from values
 * passed here.
 */
package sell;

import static sell.Db.*;

import static example.SalesExample.orderd;
import static org.junit.Assert.*;

import example.SalesExample;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import javax.ejb.EJBException;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sell order jobs and the rules under them; every order number starts with "TO". */
public class SellOrderBeanTest {
  /**
   * JUnit 4 builds a new test object for each test method, so no bean state carries over between
   * tests; only database rows do.
   */
  private final SellOrderBean bean = new SellOrderBean();

  /**
   * Runs once for the class, before the first test. Every test depends on the staff, customer and
   * goods rows it loads.
   */
  @BeforeClass
  public static void sampleData() throws Exception {
    SalesExample.loadSampleData();
  }

  /** The sample header of operator op, entered and wanted on date; delivery 2040-12-31. */
  private static SellOrderhBean head(String op, String date) {
    SellOrderhBean h = SalesExample.orderh(op);
    h.setOperatdate(date);
    h.setSubdate(date);
    h.setDeliverydate("2040-12-31");
    return h;
  }

  /**
   * Wraps the given lines in a raw Vector, the collection type the bean's add and update methods
   * take. With no arguments it gives an empty Vector, which is what the void update passes.
   */
  private static Vector lines(Object... l) {
    return new Vector(Arrays.asList(l));
  }

  /**
   * Adds a status-1 order with one P01 line of 10 at 20 and asserts success. It is used where only
   * the header matters, for listing and counting.
   */
  private void create(String num, String op, String date) {
    assertTrue(bean.addSellOrd(num, "1", head(op, date), lines(orderd("P01", "苹果", "10", "20"))));
  }

  /**
   * Looks a line up by sequence number rather than by position in the Vector. Fails the test with
   * an AssertionError when no line has that number.
   */
  private static SellOrderdBean seq(Vector v, String seqno) {
    for (Object o : v) {
      if (seqno.equals(((SellOrderdBean) o).getSeqno())) {
        return (SellOrderdBean) o;
      }
    }
    throw new AssertionError("no line " + seqno);
  }

  /**
   * The list, search and print methods all return their rows under the key "Record".
   */
  private static List records(HashMap hm) {
    return (List) hm.get("Record");
  }

  /**
   * Rows are header beans from the list methods, or raw row lists from the search and print
   * methods; in those lists column 0 is the order number.
   */
  private static List nums(HashMap hm) {
    List out = new ArrayList();
    for (Object o : records(hm)) {
      out.add(o instanceof SellOrderhBean ? ((SellOrderhBean) o).getSaleindomesticnum() : ((List) o).get(0));
    }
    return out;
  }

  /**
   * Builds the array getSellOrderSdhCount returns: slot 0 is the total, and the count for status s
   * sits at index s+1. byStatus is status/count pairs, and every slot not given is "0". For
   * example, counts("2","2","1","8","1") gives {"2","0","0","1","0","0","0","0","0","1"}.
   */
  private static String[] counts(String total, String... byStatus) {
    String[] c = {total, "0", "0", "0", "0", "0", "0", "0", "0", "0"};
    for (int i = 0; i < byStatus.length; i += 2) {
      c[Integer.parseInt(byStatus[i]) + 1] = byStatus[i + 1];
    }
    return c;
  }

  @Test
  public void createOrderWithLines() throws Exception {
    // The number is free before the add and taken after it.
    assertFalse(bean.chkSaleIndnumExistOrNot("TO1"));
    assertTrue(bean.addSellOrd("TO1", "1", head("S03", "2040-01-01"),
        lines(orderd("P01", "苹果", "10", "20"), orderd("P02", "香蕉", "5", "10"))));
    assertTrue(bean.chkSaleIndnumExistOrNot("TO1"));
    assertEquals("1", bean.GetOneSaleindh("TO1").getStatus());
    // Reads the stored lines straight from the detail table as 7 string columns, ordered by
    // sequence number. Lines are numbered 1 and 2 in the order they were given.
    List<List<String>> d = rows("select c_seqno,c_goonum,c_gooname,c_qty,c_consqty,c_price,c_spsign from DBA.tbt_saleindomesticd"
        + " where c_saleindomesticnum=? order by c_seqno", 7, "TO1");
    assertEquals(2, d.size());
    assertEquals(Arrays.asList("1", "P01", "苹果", "10"), d.get(0).subList(0, 4));
    // c_consqty starts equal to the ordered quantity of 10; it is compared as a number.
    assertEquals(10.0, num(d.get(0).get(4)), 1e-9);
    assertEquals(Arrays.asList("2", "P02", "香蕉", "5"), d.get(1).subList(0, 4));
    // Index 5 is the price of 10, and index 6 is the gift sign, which is empty for an ordinary
    // line.
    assertEquals(Arrays.asList("10", ""), d.get(1).subList(5, 7));
  }

  @Test
  public void editVoidAndSetStatus() {
    assertTrue(bean.addSellOrd("TO2", "1", head("S03", "2040-01-02"),
        lines(orderd("P01", "苹果", "10", "20"), orderd("P02", "香蕉", "5", "10"))));
    SellOrderhBean h = head("S03", "2040-01-03");
    h.setRemark("改后");
    h.setTrafficwise("空运");
    // An update at status 1 rewrites the header fields and replaces the whole line set: two lines
    // become one, numbered 1 again.
    assertTrue(bean.updSellOrd("TO2", "1", h, lines(orderd("P02", "香蕉", "3", "10"))));
    SellOrderhBean got = bean.GetOneSaleindh("TO2");
    assertEquals("改后", got.getRemark());
    assertEquals("空运", got.getTrafficwise());
    assertEquals("2040-01-03", got.getSubdate());
    assertEquals("1", got.getStatus());
    Vector d = bean.GetOneSaleindd("TO2", true);
    assertEquals(1, d.size());
    assertEquals("P02", seq(d, "1").getGoonum());
    assertEquals(3.0, num(seq(d, "1").getQty()), 1e-9);
    // a line that can't be stored (quantity "x") leaves the saved lines as they were
    try {
      bean.updSellOrd("TO2", "1", h, lines(orderd("P01", "苹果", "2", "20"), orderd("P01", "苹果", "x", "20")));
      fail();
    } catch (EJBException e) {
    }
    d = bean.GetOneSaleindd("TO2", true);
    assertEquals(1, d.size());
    assertEquals("P02", seq(d, "1").getGoonum());

    h.setRemark("再改");
    // updOneSellOrdh changes only the header, and setSellOrdStatus then sets the status on its
    // own.
    assertTrue(bean.updOneSellOrdh("TO2", h));
    assertEquals("再改", bean.GetOneSaleindh("TO2").getRemark());
    assertTrue(bean.setSellOrdStatus("TO2", "5"));
    assertEquals("5", bean.GetOneSaleindh("TO2").getStatus());

    h.setRemark("作废不改");
    // Status 0 only sets the status. The new remark in h and the empty line Vector are ignored, so
    // the remark stays 再改 and the one line is kept.
    assertTrue(bean.updSellOrd("TO2", "0", h, lines()));
    got = bean.GetOneSaleindh("TO2");
    assertEquals("0", got.getStatus());
    assertEquals("再改", got.getRemark());
    assertEquals(1, bean.GetOneSaleindd("TO2", true).size());
  }

  /** Promotion TOSP3 runs in March 2019 (no other class's promotion covers it): buy 4 TOG3, get 2 P02. */
  @Test
  public void presentAddsGiftLines() throws Exception {
    SalespromotionBean promo = new SalespromotionBean();
    SalespromotionhBean ph = new SalespromotionhBean();
    ph.setOperatdate("2019-03-01");
    ph.setOperatorcod("S03");
    ph.setBdate("2019-03-01");
    ph.setEdate("2019-03-31");
    ph.setRange("A");
    assertTrue(promo.addOneSalespro("TOSP3", "1", ph, lines(SalesExample.promod("TOG3", "促销品", "4")),
        lines(SalesExample.promod("P02", "香蕉", "2")), null));
    // getPresent below is expected to find TOSP3 for an order dated inside its March range once
    // the promotion is at status 6.
    assertTrue(promo.setSalesproStatus("TOSP3", "6"));

    SellOrderhBean h = head("S03", "2019-03-15");
    // The order is added with a header only (null lines); getPresent then writes the lines.
    assertTrue(bean.addSellOrd("TO3", "1", h, null));
    SellOrderdBean oldGift = orderd("P02", "香蕉", "99", "0");
    // A P02 line already marked "L" (gift), with 99 pieces, as a previous pricing would leave it.
    oldGift.setSpsign("L");
    // 9 bought / 4 = 2 times (floor) -> 2 x 2 = 4 gifts; the old gift line is dropped; P01 has no promotion
    assertTrue(bean.getPresent("TO3", lines(orderd("TOG3", "促销品", "9", "5"), oldGift, orderd("P01", "苹果", "3", "20")),
        "1", h));
    // The gift line takes sequence 1. The bought lines follow in the order given: the promotion
    // good is marked "P" and the others are left empty.
    List<List<String>> d = rows("select c_seqno,c_goonum,c_spsign,c_qty,c_consqty,c_stockqty from DBA.tbt_saleindomesticd"
        + " where c_saleindomesticnum=? order by c_seqno", 6, "TO3");
    assertEquals(3, d.size());
    List gift = d.get(0);
    assertEquals(Arrays.asList("1", "P02", "L"), gift.subList(0, 3));
    // The gift quantity and the consqty are both 4, and c_stockqty is filled in when the line is
    // written (50 for P02).
    assertEquals(4.0, num(gift.get(3)), 1e-9);
    assertEquals(4.0, num(gift.get(4)), 1e-9);
    assertEquals(50.0, num(gift.get(5)), 1e-9);
    assertEquals(Arrays.asList("2", "TOG3", "P", "9"), d.get(1).subList(0, 4));
    assertEquals(Arrays.asList("3", "P01", "", "3"), d.get(2).subList(0, 4));
    try {
      // An unparsable quantity throws, and the count below shows the three earlier lines are still
      // there.
      bean.getPresent("TO3", lines(orderd("TOG3", "促销品", "x", "5")), "1", h);
      fail();
    } catch (EJBException e) {
    }
    assertEquals(3, rows("select 1 from DBA.tbt_saleindomesticd where c_saleindomesticnum=?", 1, "TO3").size());
  }

  @Test
  public void openOrder() throws Exception {
    SellOrderhBean h = head("S03", "2040-01-04");
    h.setStfnum("S05");
    h.setGestelnum("13800000001");
    h.setGeslinkman("陈采购");
    h.setRemark("开放");
    h.setFilename("c.pdf");
    assertTrue(bean.addSellOrd("TO4", "1", h, lines(orderd("P01", "苹果", "10", "20"), orderd("TOG4", "样品", "5", "1"))));
    SellOrderhBean got = bean.GetOneSaleindh("TO4");
    // Names come from lookups: S03 and S05 resolve to staff names and G01 to the customer name.
    // The header amount stays at the sample 250 rather than the line sum of 10x20 + 5x1 = 205.
    assertEquals(Arrays.asList("TO4", "S03", "王业务", "S05", "孙业务", "G01", "华联超市", "13800000001", "陈采购"),
        Arrays.asList(got.getSaleindomesticnum(), got.getOperatorcod(), got.getOperatorcodman(), got.getStfnum(),
            got.getStfname(), got.getGesnum(), got.getGesnam(), got.getGestelnum(), got.getGeslinkman()));
    assertEquals(Arrays.asList("2040-01-04", "2040-01-04", "2040-12-31", "汽运", "上海", "开放", "1", "250", "c.pdf"),
        Arrays.asList(got.getOperatdate(), got.getSubdate(), got.getDeliverydate(), got.getTrafficwise(),
            got.getDeliveryadd(), got.getRemark(), got.getStatus(), got.getAmt(), got.getFilename()));

    // TOG4: 7 going out on an entered sell-out bill, 100 on a void one; no stock row
    exec("insert into DBA.tbs_selloutdepoth (c_selloutdnum,c_contractnum,c_status) values (?,?,?)", "TOSO4A", "TO4", "1");
    exec("insert into DBA.tbs_selloutdepoth (c_selloutdnum,c_contractnum,c_status) values (?,?,?)", "TOSO4B", "TO4", "0");
    exec("insert into DBA.tbs_selloutdepotd (c_selloutdnum,c_goonum,c_qty) values (?,?,?)", "TOSO4A", "TOG4", 7);
    exec("insert into DBA.tbs_selloutdepotd (c_selloutdnum,c_goonum,c_qty) values (?,?,?)", "TOSO4B", "TOG4", 100);
    exec("update DBA.tbt_saleindomesticd set c_selloutqty=? where c_saleindomesticnum=? and c_seqno=?", 4, "TO4", 1);
    exec("update DBA.tbt_saleindomesticd set c_selloutqty=? where c_saleindomesticnum=? and c_seqno=?", 5, "TO4", 2);
    Vector all = bean.GetOneSaleindd("TO4", true);
    assertEquals(2, all.size());
    SellOrderdBean p01 = seq(all, "1"), tog4 = seq(all, "2");
    assertEquals(Arrays.asList("TO4", "P01", "苹果", "500g", "箱", ""), Arrays.asList(p01.getSaleindomesticnum(),
        p01.getGoonum(), p01.getGooname(), p01.getStandard(), p01.getUnit(), p01.getSpsign()));
    // P01 carries the stock of 100 from the sample data; TOG4 has no stock row, so its stock reads
    // as "".
    assertEquals(100.0, num(p01.getStockqty()), 1e-9);
    assertEquals(10.0, num(p01.getConsqty()), 1e-9);
    assertEquals(20.0, num(p01.getPrice()), 1e-9);
    assertEquals("0", p01.getAmt());
    assertEquals("", tog4.getStockqty());
    // oqty counts only the entered bill (7); the void bill's 100 is left out.
    assertEquals(7.0, num(tog4.getOqty()), 1e-9);
    // controlAC false: only lines not fully shipped, with the quantity still open
    Vector open = bean.GetOneSaleindd("TO4", false);
    assertEquals(1, open.size());
    assertEquals("P01", seq(open, "1").getGoonum());
    // The open quantity is 10 - 4 = 6. TOG4's 5 - 5 = 0 drops it from the list.
    assertEquals(6.0, num(seq(open, "1").getConsqty()), 1e-9);
  }

  @Test
  public void listWithCounts() {
    create("TO5", "S03", "2040-01-05");
    // The customer filter matches part of the name (华联 finds 华联超市), and a customer that doesn't
    // exist gives all zeros.
    assertArrayEquals(counts("1", "1", "1"), bean.getSellOrderSdhCount("", "", "TO5", "", "", "u03"));
    assertArrayEquals(counts("1", "1", "1"), bean.getSellOrderSdhCount("", "", "TO5", "华联", "", "u03"));
    assertArrayEquals(counts("0"), bean.getSellOrderSdhCount("", "", "TO5", "无此客户", "", "u03"));
    List rec = records(bean.getAllSaleindomestich("", "", 10, 1, "TO5", "华联", "", "", "u03"));
    assertEquals(1, rec.size());
    SellOrderhBean h = (SellOrderhBean) rec.get(0);
    // The list shows the status as the label 录入 rather than the code 1, and getStfnum carries the
    // staff name here.
    assertEquals(Arrays.asList("TO5", "华联超市", "2040-01-05", "2040-12-31", "录入", "250", "王业务", "上海"),
        Arrays.asList(h.getSaleindomesticnum(), h.getGesnam(), h.getSubdate(), h.getDeliverydate(), h.getStatus(),
            h.getAmt(), h.getStfnum(), h.getDeliveryadd()));
  }

  @Test
  public void printOrder() {
    SellOrderhBean h = head("S03", "2040-01-06");
    h.setRemark("印");
    SellOrderdBean d = orderd("P01", "苹果", "10", "20");
    d.setAmt("200");
    d.setRemark("轻放");
    assertTrue(bean.addSellOrd("TO6", "1", h, lines(d)));
    // Print results give their comma-joined column names under "columns" and one row list per
    // order under "Record".
    HashMap head = bean.getOneSellOrderprint("TO6");
    assertEquals("saleindomesticnum,operatorcodman,gesnum,gesnam,gestelnum,geslinkman,subdate,deliverydate,operatdate,"
        + "trafficwise,deliveryadd,stfnum,stfname,remark,status,amt,operatorcod", head.get("columns"));
    // Telephone and linkman are "" because head leaves them unset.
    assertEquals(Arrays.asList("TO6", "王业务", "G01", "华联超市", "", "", "2040-01-06", "2040-12-31", "2040-01-06", "汽运",
        "上海", "S03", "王业务", "印", "1", "250", "S03"), records(head).get(0));
    HashMap body = bean.getSellOrderprint("TO6");
    assertEquals("amt,consqty,gooname,goonum,price,qty,remark,saleindomesticnum,seqno,spsign,standard,stockqty,unit,brand",
        body.get("columns"));
    assertEquals(1, records(body).size());
    List r = (List) records(body).get(0);
    assertEquals(10.0, num(r.get(1)), 1e-9);
    assertEquals("200", r.get(0));
    // r.subList(2, 14) runs from gooname to brand. The gift sign and stockqty come back as "".
    assertEquals(Arrays.asList("苹果", "P01", "20", "10", "轻放", "TO6", "1", "", "500g", "", "箱", "红星"), r.subList(2, 14));
  }

  @Test
  public void searchAndPrint() {
    SellOrderhBean h = head("S03", "2040-01-07");
    h.setGeslinkman("陈采购");
    SellOrderdBean banana = orderd("P02", "香蕉", "5", "10");
    banana.setAmt("50");
    banana.setRemark("熟");
    assertTrue(bean.addSellOrd("TO7", "1", h, lines(orderd("P01", "苹果", "10", "20"), banana)));
    // Search rows are one per matching order line, so the 香蕉 goods filter keeps only the P02 line
    // and returns its amount and remark.
    List rec = records(bean.searchAllSellOrd("TO7", "2040-01-01", "2040-01-31", "华联", "S03", "汽运", "香蕉", 10, 1, "u03"));
    assertEquals(1, rec.size());
    assertEquals(Arrays.asList("TO7", "华联超市", "录入", "2040-12-31", "汽运", "2040-01-07", "王业务", "王业务", "上海", "陈采购",
        "P02", "香蕉", "500g", "箱", "5", "50", "熟"), rec.get(0));
    // Without the goods filter, both lines of TO7 come back.
    assertEquals(2, records(bean.searchAllSellOrd("TO7", "", "", "", "", "", "", 10, 1, "u03")).size());
    // A transport of 空运 or a start date after the order date each leave no rows.
    assertEquals(0, records(bean.searchAllSellOrd("TO7", "", "", "", "", "空运", "", 10, 1, "u03")).size());
    assertEquals(0, records(bean.searchAllSellOrd("TO7", "2040-02-01", "", "", "", "", "", 10, 1, "u03")).size());

    // Takes the same filters as the search but no paging, and returns fewer columns.
    HashMap print = bean.getstockprint("TO7", "2040-01-01", "2040-01-31", "华联", "S03", "汽运", "香蕉");
    assertEquals("sellordernum,gesname,deliverydate,subdate,amt,remark", print.get("columns"));
    assertEquals(Arrays.asList(Arrays.asList("TO7", "华联超市", "2040-12-31", "2040-01-07", "50", "熟")), records(print));
  }

  /** Orders entered in 2041 are this test's only: counts per status, date bounds, status filter, pages. */
  @Test
  public void pagingAndCountsByStatus() {
    create("TOPG1", "S03", "2041-01-01");
    create("TOPG2", "S03", "2041-01-02");
    create("TOPG3", "S03", "2041-01-03");
    create("TOPG4", "S03", "2041-01-04");
    assertTrue(bean.setSellOrdStatus("TOPG2", "2"));
    assertTrue(bean.setSellOrdStatus("TOPG3", "8"));
    assertTrue(bean.setSellOrdStatus("TOPG4", "0"));
    // The total of 3 leaves out the void TOPG4. Statuses 0, 1, 2 and 8 have one order each.
    assertArrayEquals(counts("3", "0", "1", "1", "1", "2", "1", "8", "1"),
        bean.getSellOrderSdhCount("2041-01-01", "2041-12-31", "", "", "", "u03"));
    // The date bounds are inclusive: 2041-01-02 to 2041-01-03 catches TOPG2 and TOPG3 only.
    assertArrayEquals(counts("2", "2", "1", "8", "1"), bean.getSellOrderSdhCount("2041-01-02", "2041-01-03", "", "", "", "u03"));
    // The number-prefix argument TOPG gives the same counts as the 2041 date range.
    assertArrayEquals(counts("3", "0", "1", "1", "1", "2", "1", "8", "1"), bean.getSellOrderSdhCount("", "", "", "", "TOPG", "u03"));
    // Newest first, in pages of 2: the void TOPG4 is left out of the unfiltered list, so page 1 is
    // TOPG3 and TOPG2 and page 2 is TOPG1.
    assertEquals(Arrays.asList("TOPG3", "TOPG2"), nums(bean.getAllSaleindomestich("2041-01-01", "2041-12-31", 2, 1, "", "", "", "", "u03")));
    assertEquals(Arrays.asList("TOPG1"), nums(bean.getAllSaleindomestich("2041-01-01", "2041-12-31", 2, 2, "", "", "", "", "u03")));
    // A status filter of "0" lists the void order, labelled 作废.
    List voided = records(bean.getAllSaleindomestich("", "", 10, 1, "", "", "0", "TOPG", "u03"));
    assertEquals(1, voided.size());
    assertEquals("作废", ((SellOrderhBean) voided.get(0)).getStatus());
    List approved = records(bean.getAllSaleindomestich("", "", 10, 1, "", "", "8", "TOPG", "u03"));
    assertEquals("TOPG3", ((SellOrderhBean) approved.get(0)).getSaleindomesticnum());
    assertEquals("审批通过", ((SellOrderhBean) approved.get(0)).getStatus());
  }

  /** u05 (staff S05, no read-all flag) sees only orders with c_operatorcod S05; u03 (flag "T") sees all. */
  @Test
  public void ownRowsRule() {
    create("TOOWN3", "S03", "2042-01-01");
    create("TOOWN5", "S05", "2042-01-02");
    assertEquals(Arrays.asList("TOOWN5"), nums(bean.getAllSaleindomestich("", "", 10, 1, "", "", "", "TOOWN", "u05")));
    assertEquals(Arrays.asList("TOOWN5", "TOOWN3"), nums(bean.getAllSaleindomestich("", "", 10, 1, "", "", "", "TOOWN", "u03")));
    assertArrayEquals(counts("1", "1", "1"), bean.getSellOrderSdhCount("", "", "", "", "TOOWN", "u05"));
    // For u03 the total is 2, and both orders are at status 1.
    assertArrayEquals(counts("2", "1", "2"), bean.getSellOrderSdhCount("", "", "", "", "TOOWN", "u03"));
    assertEquals(Arrays.asList("TOOWN5"), nums(bean.searchAllSellOrd("TOOWN", "", "", "", "", "", "", 10, 1, "u05")));
    assertEquals(Arrays.asList("TOOWN5", "TOOWN3"), nums(bean.searchAllSellOrd("TOOWN", "", "", "", "", "", "", 10, 1, "u03")));
  }

  @Test
  public void emptyOrderNumberWritesNothing() throws Exception {
    SellOrderhBean h = head("S03", "2040-01-08");
    h.setRemark("TO空单号");
    // With an empty number, addSellOrd, getPresent and updOneSellOrdh all return true yet store
    // nothing; setSellOrdStatus and updSellOrd return false.
    assertTrue(bean.addSellOrd("", "1", h, lines(orderd("P01", "TO空单号货", "1", "1"))));
    assertTrue(bean.getPresent("", lines(orderd("P01", "TO空单号货", "1", "1")), "1", h));
    assertTrue(bean.updOneSellOrdh("", h));
    assertFalse(bean.setSellOrdStatus("", "2"));
    assertFalse(bean.updSellOrd("", "3", h, lines(orderd("P01", "TO空单号货", "1", "1"))));
    // Looks for the rows by the unique remark and goods name, because their number would be empty.
    assertEquals(0, rows("select 1 from DBA.tbt_saleindomestich where c_remark=? or c_saleindomesticnum=''", 1, "TO空单号").size());
    assertEquals(0, rows("select 1 from DBA.tbt_saleindomesticd where c_gooname=?", 1, "TO空单号货").size());
    assertFalse(bean.chkSaleIndnumExistOrNot(""));
    // GetOneSaleindd returns null for an empty number, while GetOneSaleindh returns a bean with an
    // empty number.
    assertNull(bean.GetOneSaleindd("", true));
    assertEquals("", bean.GetOneSaleindh("").getSaleindomesticnum());
    assertEquals(0, records(bean.getOneSellOrderprint("")).size());
    assertEquals(0, records(bean.getSellOrderprint("")).size());
  }

  /** NULL columns read as "" (operator S99 has no ta_stfcod row; TONUL2 has only number and date). */
  @Test
  public void nullColumnsReadAsEmpty() throws Exception {
    SellOrderhBean h = head("S99", "2043-01-01");
    assertTrue(bean.addSellOrd("TONUL1", "1", h, null));
    // Writes a raw header row with only a number and a date, bypassing the bean.
    exec("insert into DBA.tbt_saleindomestich (c_saleindomesticnum,c_operatdate) values (?,?)", "TONUL2", "2043-01-02");
    try {
      SellOrderhBean got = bean.GetOneSaleindh("TONUL1");
      assertEquals(Arrays.asList("S99", "", ""), Arrays.asList(got.getOperatorcod(), got.getOperatorcodman(), got.getStfname()));
      got = bean.GetOneSaleindh("TONUL2");
      assertEquals(Arrays.asList("TONUL2", "", "", "", "", ""), Arrays.asList(got.getSaleindomesticnum(), got.getOperatorcodman(),
          got.getGesnam(), got.getSubdate(), got.getStatus(), got.getFilename()));
      List p1 = (List) records(bean.getOneSellOrderprint("TONUL1")).get(0);
      assertEquals(Arrays.asList("TONUL1", ""), p1.subList(0, 2));
      // Index 12 of the print row is stfname.
      assertEquals("", p1.get(12));
      List p2 = (List) records(bean.getOneSellOrderprint("TONUL2")).get(0);
      // Only index 8, operatdate, is non-empty.
      assertEquals(Arrays.asList("TONUL2", "", "", "", "", "", "", "", "2043-01-02", "", "", "", "", "", "", "", ""), p2);
      List rec = records(bean.getAllSaleindomestich("2043-01-01", "2043-01-31", 10, 1, "", "", "", "TONUL", "u03"));
      assertEquals(2, rec.size());
      // Newest first, so TONUL2 (dated 01-02) comes before TONUL1.
      SellOrderhBean l2 = (SellOrderhBean) rec.get(0), l1 = (SellOrderhBean) rec.get(1);
      // A NULL status is labelled 录入, the same as status 1.
      assertEquals(Arrays.asList("TONUL2", "录入", "", ""), Arrays.asList(l2.getSaleindomesticnum(), l2.getStatus(), l2.getGesnam(), l2.getStfnum()));
      assertEquals(Arrays.asList("TONUL1", "录入", ""), Arrays.asList(l1.getSaleindomesticnum(), l1.getStatus(), l1.getStfnum()));
    } finally {
      // a NULL status is no order the beans write: the ready-to-ship count compares it with numbers
      exec("delete from DBA.tbt_saleindomestich where c_saleindomesticnum=?", "TONUL2");
    }
  }

  /** The search labels statuses 3-8 with the order mapping, not the stock-in one. */
  @Test
  public void searchLabelsStatusWithOrderMapping() {
    String[][] cases = {{"TOST3", "3", "已出库"}, {"TOST4", "4", "部分出库"}, {"TOST5", "5", "执行完成"},
        {"TOST6", "6", "申请审批"}, {"TOST7", "7", "审批退回"}, {"TOST8", "8", "审批通过"}};
    for (String[] c : cases) {
      // Dates 2044-01-03 to 2044-01-08 give one order per status, and each later status has a
      // later date.
      create(c[0], "S03", "2044-01-0" + c[1]);
      assertTrue(bean.setSellOrdStatus(c[0], c[1]));
    }
    List rec = records(bean.searchAllSellOrd("TOST", "", "", "", "", "", "", 10, 1, "u03"));
    assertEquals(6, rec.size());
    for (int i = 0; i < 6; i++) {
      // The search lists newest first, so row i matches cases[5 - i].
      String[] c = cases[5 - i];
      // Column 0 is the number and column 2 is the status label.
      assertEquals(Arrays.asList(c[0], c[2]), Arrays.asList(((List) rec.get(i)).get(0), ((List) rec.get(i)).get(2)));
    }
    // getstockprint computes the same label but leaves it out of its rows; it lists every status
    assertEquals(Arrays.asList("TOST8", "TOST7", "TOST6", "TOST5", "TOST4", "TOST3"),
        nums(bean.getstockprint("TOST", "", "", "", "", "", "")));
  }
}
