/*
 * Checks SellBackNoticeBean against the sample database, which is loaded once for the whole class.
 * Small builders make a header with a fixed customer and back type, plus goods lines. Each test
 * writes bills under its own "TB…" number and reads them back through the bean's existence check,
 * fetch, list, count, search, print and reopen methods. All tests share one database and JUnit
 * runs them in no fixed order. For that reason, list and count checks narrow their results by a
 * per-test quick-search text or bill number. Reopen tests insert sell-out rows directly through
 * Db.exec.
 */
package sell;

import static sell.Db.*;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sell back notice jobs and the rules under them; every bill number starts with "TB". */
public class SellBackNoticeBeanTest {
  /**
   * JUnit 4 builds a new test instance for each test method, so each test gets its own bean;
   * anything that carries over between tests lives in the database.
   */
  private final SellBackNoticeBean bean = new SellBackNoticeBean();

  /**
   * Runs once before any test, and no test removes its bills afterwards, which is why every test
   * uses bill numbers no other test uses.
   */
  @BeforeClass
  public static void sampleData() throws Exception {
    example.SalesExample.loadSampleData();
  }

  /**
   * The customer number, customer name and back type are fixed, so any bill made here reads back
   * with the same customer; only the operator code, date and remark vary per call.
   */
  private static SellBackNoticehBean head(String operatorcod, String operatdate, String remark) {
    SellBackNoticehBean h = new SellBackNoticehBean();
    h.setOperatorcod(operatorcod);
    h.setOperatdate(operatdate);
    h.setGesnum("G01");
    h.setGesnam("华联超市");
    h.setBacktype("质量");
    h.setRemark(remark);
    return h;
  }

  /**
   * Amounts go in as strings; empty price and amount strings are read back as zero (see
   * openBackNotice).
   */
  private static SellBackNoticedBean line(String goonum, String gooname, String qty, String price, String amt) {
    SellBackNoticedBean d = new SellBackNoticedBean();
    d.setGoonum(goonum);
    d.setGooname(gooname);
    d.setStandard("500g");
    d.setUnit("箱");
    d.setQty(qty);
    d.setPrice(price);
    d.setAmt(amt);
    d.setRemark("坏果");
    return d;
  }

  /**
   * Gives the raw Vector the bean methods take; calling it with no arguments gives an empty
   * Vector, which is not the same as the null that stockBackPrintReadsBackNoticeLines passes.
   */
  private static Vector lines(SellBackNoticedBean... l) {
    return new Vector(Arrays.asList(l));
  }

  /**
   * Adds a bill with one goods line and fails the calling test at once if the add reports false.
   */
  private void create(String num, String status, String operatorcod, String operatdate) {
    assertTrue(bean.addOneSellBack(num, status, head(operatorcod, operatdate, ""),
        lines(line("P01", "苹果", "2", "10", "20"))));
  }

  /**
   * Collects bill numbers in the order the bean returned them from the "Record" list of a list
   * result, so callers can assert both content and order.
   */
  private static ArrayList nums(HashMap hm) {
    ArrayList out = new ArrayList();
    for (Object o : (ArrayList) hm.get("Record")) {
      out.add(((SellBackNoticehBean) o).getSaleindomesticbnum());
    }
    return out;
  }

  /**
   * Asks Db.rows for one column per row; only the row count is used.
   */
  private static int count(String sql, Object... params) throws Exception {
    return rows(sql, 1, params).size();
  }

  @Test
  public void createBackNoticeWithLines() {
    // Checked before and after the add, so the flip from false to true comes from this add alone.
    assertFalse(bean.chkSellBackNumExistOrNot("TB1"));
    assertTrue(bean.addOneSellBack("TB1", "2", head("S03", "2030-06-01", ""),
        lines(line("P01", "苹果", "2", "10", "20"), line("P02", "香蕉", "1", "5", "5"))));
    assertTrue(bean.chkSellBackNumExistOrNot("TB1"));
    assertEquals("2", bean.GetOneSellBackh("TB1").getStatus());
    Vector d = bean.getOneSellBackd("TB1");
    assertEquals(2, d.size());
    // Sequence numbers follow Vector position from "1": P01, passed first, gets "1" and P02 gets
    // "2".
    assertEquals("1", ((SellBackNoticedBean) d.get(0)).getSeqno());
    assertEquals("P01", ((SellBackNoticedBean) d.get(0)).getGoonum());
    assertEquals("2", ((SellBackNoticedBean) d.get(1)).getSeqno());
    assertEquals("香蕉", ((SellBackNoticedBean) d.get(1)).getGooname());
  }

  @Test
  public void editConfirmAndVoidBackNotice() {
    assertTrue(bean.addOneSellBack("TB2", "1", head("S03", "2030-06-02", ""),
        lines(line("P01", "苹果", "2", "10", "20"), line("P02", "香蕉", "1", "5", "5"))));
    SellBackNoticehBean h = head("S03", "2030-06-02", "改后");
    h.setBacktype("破损");
    // The update replaces the lines rather than merging them: two lines were stored, one is
    // passed, one comes back, and it is renumbered "1".
    assertTrue(bean.updSellBack("TB2", "1", h, lines(line("P02", "香蕉", "3", "5", "15"))));
    assertEquals("破损", bean.GetOneSellBackh("TB2").getBacktype());
    assertEquals("改后", bean.GetOneSellBackh("TB2").getRemark());
    Vector d = bean.getOneSellBackd("TB2");
    assertEquals(1, d.size());
    assertEquals("1", ((SellBackNoticedBean) d.get(0)).getSeqno());
    assertEquals(3.0, num(((SellBackNoticedBean) d.get(0)).getQty()), 1e-9);

    // Header-only update; the single line left by the previous update is untouched.
    assertTrue(bean.updOneSellBackh("TB2", head("S03", "2030-06-02", "再改")));
    assertEquals("再改", bean.GetOneSellBackh("TB2").getRemark());
    assertTrue(bean.setSellBackStatus("TB2", "2"));
    assertEquals("2", bean.GetOneSellBackh("TB2").getStatus());

    // With status "0" the bill is voided, and the header and empty line list passed in are
    // ignored: the remark stays at its earlier value and the one line survives.
    assertTrue(bean.updSellBack("TB2", "0", head("S03", "2030-06-02", "作废不改"), lines()));
    SellBackNoticehBean voided = bean.GetOneSellBackh("TB2");
    assertEquals("0", voided.getStatus());
    assertEquals("再改", voided.getRemark());
    assertEquals(1, bean.getOneSellBackd("TB2").size());
  }

  @Test
  public void openBackNotice() {
    assertTrue(bean.addOneSellBack("TB3", "1", head("S03", "2030-06-03", "开放"),
        lines(line("P01", "苹果", "2", "", ""))));
    SellBackNoticehBean h = bean.GetOneSellBackh("TB3");
    assertEquals("TB3", h.getSaleindomesticbnum());
    assertEquals("2030-06-03", h.getOperatdate());
    assertEquals("S03", h.getOperatorcod());
    // head never sets the operator name; the bean fills it in from the operator code.
    assertEquals("王业务", h.getOperatorman());
    assertEquals("G01", h.getGesnum());
    assertEquals("华联超市", h.getGesnam());
    assertEquals("质量", h.getBacktype());
    assertEquals("开放", h.getRemark());
    assertEquals("1", h.getStatus());
    SellBackNoticedBean d = (SellBackNoticedBean) bean.getOneSellBackd("TB3").get(0);
    assertEquals("500g", d.getStandard());
    assertEquals("箱", d.getUnit());
    assertEquals("坏果", d.getRemark());
    assertEquals(2.0, num(d.getQty()), 1e-9);
    // The line was stored with empty price and amount, which read back as zero.
    assertEquals(0.0, num(d.getPrice()), 1e-9);
    assertEquals(0.0, num(d.getAmt()), 1e-9);
  }

  @Test
  public void listWithCountsByQuickSearch() {
    create("TB4", "1", "S03", "2030-06-04");
    // Entry order, as worked out in pagingAndCountsByStatus: non-void total, status "0", status
    // "1", status "2". Here the single status "1" bill gives 1, 0, 1, 0.
    assertArrayEquals(new String[] {"1", "0", "1", "0"}, bean.getSellBackNoticehCount("", "", "", "", "TB4", "u03"));
    ArrayList rec = (ArrayList) bean.getAllSellBackh("", "", 10, 1, "", "", "", "TB4", "u03").get("Record");
    assertEquals(1, rec.size());
    SellBackNoticehBean h = (SellBackNoticehBean) rec.get(0);
    assertEquals("TB4", h.getSaleindomesticbnum());
    assertEquals("华联超市", h.getGesnam());
    assertEquals("2030-06-04", h.getOperatdate());
    assertEquals("S03", h.getOperatorcod());
    assertEquals("王业务", h.getOperatorman());
    // The list shows a display label for the status, not the stored code "1".
    assertEquals("录入", h.getStatus());
  }

  @Test
  public void searchByGoodsAndPrint() {
    assertTrue(bean.addOneSellBack("TB5", "1", head("S03", "2030-06-05", ""),
        lines(line("P01", "苹果", "2", "10", "20"), line("P02", "香蕉", "1", "5", "5"))));
    // Arguments are bill number, two empty filters, a customer-name fragment, operator code,
    // goods-name fragment, page size, page and user.
    ArrayList rec = (ArrayList) bean.searchAllSellBackOrd("TB5", "", "", "华联", "S03", "香蕉", 10, 1, "u03").get("Record");
    // The search returns one row per matching goods line, so the goods-name fragment keeps only
    // TB5's second line.
    assertEquals(1, rec.size());
    ArrayList r = (ArrayList) rec.get(0);
    // Row columns 0 to 11 are bill number, status label, customer name, date, operator name, goods
    // number, goods name, standard, unit, quantity, price and remark.
    assertEquals(Arrays.asList("TB5", "录入", "华联超市", "2030-06-05", "王业务", "P02", "香蕉", "500g", "箱"), r.subList(0, 9));
    assertEquals(1.0, num(r.get(9)), 1e-9);
    assertEquals(5.0, num(r.get(10)), 1e-9);
    assertEquals("坏果", r.get(11));

    // The print takes the same filters without page size, page or user, and names its columns in
    // the "columns" entry.
    HashMap print = bean.getStockBackPrint("TB5", "", "", "华联", "S03", "香蕉");
    assertEquals("backnum,gesname,opdate,gooname,qty,amt,remark", print.get("columns"));
    rec = (ArrayList) print.get("Record");
    assertEquals(1, rec.size());
    r = (ArrayList) rec.get(0);
    assertEquals(Arrays.asList("TB5", "华联超市", "2030-06-05", "香蕉"), r.subList(0, 4));
    assertEquals(1.0, num(r.get(4)), 1e-9);
  }

  @Test
  public void reopenBackNotice() {
    create("TB6", "2", "S03", "2030-06-06");
    // No sell-out bill names TB6, so reopening succeeds, returns "1" and sets the status back to
    // "1".
    assertFalse(bean.chkDrawOutnumExistOrNotByBack("TB6"));
    assertEquals("1", bean.recoverOneSellBack("TB6"));
    assertEquals("1", bean.GetOneSellBackh("TB6").getStatus());
  }

  /** Only a sell-out bill that is not void and is marked 'OB' blocks reopening. */
  @Test
  public void reopenRefusedOnceSellOutBillExists() throws Exception {
    create("TBR", "2", "S03", "2030-06-07");
    String ins = "insert into DBA.tbs_selloutdepoth (c_selloutdnum,c_contractnum,c_status,c_recmrk) values (?,?,?,?)";
    // A void "OB" bill and a live "OS" bill are inserted first, and neither one blocks reopening.
    exec(ins, "TBSO1", "TBR", "0", "OB");
    exec(ins, "TBSO2", "TBR", "1", "OS");
    assertFalse(bean.chkDrawOutnumExistOrNotByBack("TBR"));
    exec(ins, "TBSO3", "TBR", "1", "OB");
    assertTrue(bean.chkDrawOutnumExistOrNotByBack("TBR"));
    // A refused reopen returns "2" and leaves the status unchanged.
    assertEquals("2", bean.recoverOneSellBack("TBR"));
    assertEquals("2", bean.GetOneSellBackh("TBR").getStatus());
  }

  /** Bills whose numbers contain "TBPG" are this test's only: counts per status, dates, status filter, pages. */
  @Test
  public void pagingAndCountsByStatus() {
    create("TBPG1", "1", "S03", "2030-07-01");
    create("TBPG2", "2", "S03", "2030-07-02");
    create("TBPG3", "1", "S03", "2030-07-03");
    create("TBPG4", "1", "S03", "2030-07-04");
    assertTrue(bean.setSellBackStatus("TBPG4", "0"));
    // TBPG1 and TBPG3 are in status "1", TBPG2 is in "2" and TBPG4 was voided, giving 3 non-void,
    // 1 void, 2 in "1" and 1 in "2".
    assertArrayEquals(new String[] {"3", "1", "2", "1"}, bean.getSellBackNoticehCount("", "", "", "", "TBPG", "u03"));
    assertArrayEquals(new String[] {"2", "0", "1", "1"},
        bean.getSellBackNoticehCount("2030-07-02", "2030-07-03", "", "", "TBPG", "u03"));
    // Page size 2 lists in descending order, TBPG3 then TBPG2, with TBPG1 alone on page 2. The
    // voided TBPG4 is left out when no status filter is given.
    assertEquals(Arrays.asList("TBPG3", "TBPG2"), nums(bean.getAllSellBackh("", "", 2, 1, "", "", "", "TBPG", "u03")));
    assertEquals(Arrays.asList("TBPG1"), nums(bean.getAllSellBackh("", "", 2, 2, "", "", "", "TBPG", "u03")));
    // The sixth argument filters by status; "0" brings back only the voided bill.
    ArrayList voided = (ArrayList) bean.getAllSellBackh("", "", 10, 1, "", "0", "", "TBPG", "u03").get("Record");
    assertEquals(1, voided.size());
    assertEquals("作废", ((SellBackNoticehBean) voided.get(0)).getStatus());
    assertEquals(Arrays.asList("TBPG2"), nums(bean.getAllSellBackh("", "", 10, 1, "", "2", "", "TBPG", "u03")));
  }

  /** u05 (staff S05, no read-all flag) sees only bills with c_operatorcod S05; u03 (flag "T") sees all. */
  @Test
  public void ownRowsRule() {
    create("TBOWN3", "1", "S03", "2030-08-01");
    create("TBOWN5", "1", "S05", "2030-08-02");
    assertEquals(Arrays.asList("TBOWN5"), nums(bean.getAllSellBackh("", "", 10, 1, "", "", "", "TBOWN", "u05")));
    assertEquals(Arrays.asList("TBOWN5", "TBOWN3"), nums(bean.getAllSellBackh("", "", 10, 1, "", "", "", "TBOWN", "u03")));
    assertArrayEquals(new String[] {"1", "0", "1", "0"}, bean.getSellBackNoticehCount("", "", "", "", "TBOWN", "u05"));
    assertArrayEquals(new String[] {"2", "0", "2", "0"}, bean.getSellBackNoticehCount("", "", "", "", "TBOWN", "u03"));
    // The goods search applies the same own-rows rule as the list and the counts.
    ArrayList found = (ArrayList) bean.searchAllSellBackOrd("TBOWN", "", "", "", "", "", 10, 1, "u05").get("Record");
    assertEquals(1, found.size());
    assertEquals("TBOWN5", ((ArrayList) found.get(0)).get(0));
    assertEquals(2, ((ArrayList) bean.searchAllSellBackOrd("TBOWN", "", "", "", "", "", 10, 1, "u03").get("Record")).size());
  }

  @Test
  public void emptyBillNumberWritesNothing() throws Exception {
    // setSellBackStatus on "" writes nothing and reports false, so the add reports false
    assertFalse(bean.addOneSellBack("", "2", head("S03", "2030-06-08", "TB空单号"), lines(line("P01", "TB空单号货", "1", "", ""))));
    // With status "1" the add reports true, yet the counts below show that neither a header nor a
    // line was stored.
    assertTrue(bean.addOneSellBack("", "1", head("S03", "2030-06-08", "TB空单号"), lines(line("P01", "TB空单号货", "1", "", ""))));
    assertEquals(0, count("select 1 from DBA.tbt_saleindomesticbackh where c_remark=?", "TB空单号"));
    assertEquals(0, count("select 1 from DBA.tbt_saleindomesticbackd where c_gooname=?", "TB空单号货"));
    // An empty number is neither reopened ("1") nor refused ("2"); the method returns "0".
    assertEquals("0", bean.recoverOneSellBack(""));
  }

  /** With no quick-search text the bill-number and customer filters must apply. */
  @Test
  public void billAndCustomerFiltersApplyWithoutQuickSearch() {
    create("TBF1", "1", "S03", "2030-06-09");
    create("TBF2", "1", "S03", "2030-06-09");
    // TBF2 has the same customer and date as TBF1, so only the bill-number filter can explain why
    // it drops out.
    assertEquals(Arrays.asList("TBF1"), nums(bean.getAllSellBackh("", "", 100, 1, "TBF1", "", "", "", "u03")));
    assertEquals(Arrays.asList("TBF1"), nums(bean.getAllSellBackh("", "", 100, 1, "TBF1", "", "G01", "", "u03")));
    // The same bill number paired with another customer's number matches nothing.
    assertEquals(Arrays.asList(), nums(bean.getAllSellBackh("", "", 100, 1, "TBF1", "", "G02", "", "u03")));
    assertArrayEquals(new String[] {"1", "0", "1", "0"}, bean.getSellBackNoticehCount("", "", "TBF1", "G01", "", "u03"));
    assertArrayEquals(new String[] {"0", "0", "0", "0"}, bean.getSellBackNoticehCount("", "", "TBF1", "G02", "", "u03"));
  }

  /** The print reads goods from tbt_saleindomesticbackd; a bill without lines prints blank goods. */
  @Test
  public void stockBackPrintReadsBackNoticeLines() {
    assertTrue(bean.addOneSellBack("TBK1", "1", head("S03", "2030-06-11", ""), lines(line("P01", "苹果", "2", "10", "20"))));
    // A null line list is accepted, and the header is stored without lines.
    assertTrue(bean.addOneSellBack("TBK0", "1", head("S03", "2030-06-10", ""), null));
    ArrayList rec = (ArrayList) bean.getStockBackPrint("TBK", "", "", "", "", "").get("Record");
    assertEquals(2, rec.size());
    ArrayList r = (ArrayList) rec.get(0);
    assertEquals(Arrays.asList("TBK1", "华联超市", "2030-06-11", "苹果"), r.subList(0, 4));
    assertEquals(2.0, num(r.get(4)), 1e-9);
    assertEquals(20.0, num(r.get(5)), 1e-9);
    assertEquals("坏果", r.get(6));
    // The newer TBK1 comes first, and the lineless TBK0 fills goods, quantity, amount and remark
    // with empty strings.
    assertEquals(Arrays.asList("TBK0", "华联超市", "2030-06-10", "", "", "", ""), rec.get(1));
  }
}
