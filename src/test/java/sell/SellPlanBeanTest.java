/*
 * Exercises SellPlanBean: creating, editing, confirming, voiding, listing with counts, paging and
 * printing sell plans. The sample data is loaded once for the class. Each test uses its own
 * TP-prefixed numbers or its own operate dates in the shared database. The plan number and status
 * go to the bean as separate arguments, and the header and line beans built here leave the number
 * empty.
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

/** Sell plan jobs and the rules under them; every plan number starts with "TP". */
public class SellPlanBeanTest {
  private final SellPlanBean bean = new SellPlanBean();

  @BeforeClass
  public static void sampleData() throws Exception {
    example.SalesExample.loadSampleData();
  }

  /**
   * Operator S03 and status "1" are fixed; tests assert that the status passed to the bean, not
   * this one, is the one stored.
   */
  private static SellplanhBean head(String operatdate, String bdate, String edate, String remark) {
    return new SellplanhBean("", operatdate, "S03", bdate, edate, "1", remark, "");
  }

  private static SellplandBean line(String seqno, String goonum, String goonam, String needqty) {
    // An empty seqno leaves numbering to the bean. Unit 箱, stockqty 100 and mqty 5 are what
    // openPlan reads back.
    return new SellplandBean("", seqno, goonum, "500g", "箱", needqty, "", "100", "5", goonam);
  }

  private static Vector lines(SellplandBean... l) {
    return new Vector(Arrays.asList(l));
  }

  private void create(String num, String status, String operatdate) {
    // The begin and end dates are fixed to February 2031, which listPlanWithCounts and printPlan
    // assert.
    assertTrue(bean.addOneSellPlan(num, status, head(operatdate, "2031-02-01", "2031-02-28", ""),
        lines(line("", "P01", "苹果", "20"))));
  }

  @Test
  public void createPlanWithLines() {
    assertFalse(bean.chkCanSplnumExistOrNot("TP1"));
    // The given status "2" is stored as is, and the lines are numbered 1 and 2 in the order given.
    assertTrue(bean.addOneSellPlan("TP1", "2", head("2030-05-01", "2030-05-01", "2030-05-31", "春季"),
        lines(line("", "P01", "苹果", "20"), line("", "P02", "香蕉", "8"))));
    assertTrue(bean.chkCanSplnumExistOrNot("TP1"));
    assertEquals("2", bean.getOneSellPlanh("TP1").getStatus());
    Vector d = bean.getSellPlandByPnm("TP1");
    assertEquals(2, d.size());
    SellplandBean first = (SellplandBean) d.get(0), second = (SellplandBean) d.get(1);
    assertEquals("1", first.getSeqno());
    assertEquals("P01", first.getGoonum());
    assertEquals(20.0, num(first.getNeedqty()), 1e-9);
    assertEquals("2", second.getSeqno());
    assertEquals("香蕉", second.getGoonam());
  }

  @Test
  public void editConfirmAndVoidPlan() {
    assertTrue(bean.addOneSellPlan("TP2", "1", head("2030-05-02", "", "", ""),
        lines(line("", "P01", "苹果", "20"), line("", "P02", "香蕉", "8"))));
    // line 1 kept and changed, line 2 dropped, a new line added (gets max+1 = 2)
    assertTrue(bean.updSellPlan("TP2", "2", head("2030-05-03", "", "", "改后"),
        lines(line("1", "P01", "苹果", "30"), line("", "P02", "梨", "4"))));
    SellplanhBean h = bean.getOneSellPlanh("TP2");
    assertEquals("2", h.getStatus());
    assertEquals("2030-05-03", h.getOperatdate());
    assertEquals("改后", h.getRemark());
    Vector d = bean.getSellPlandByPnm("TP2");
    assertEquals(2, d.size());
    assertEquals(30.0, num(((SellplandBean) d.get(0)).getNeedqty()), 1e-9);
    assertEquals("2", ((SellplandBean) d.get(1)).getSeqno());
    assertEquals("梨", ((SellplandBean) d.get(1)).getGoonam());

    // updOneSellPlanh changes only the header.
    assertTrue(bean.updOneSellPlanh("TP2", head("2030-05-04", "", "", "再改")));
    assertEquals("再改", bean.getOneSellPlanh("TP2").getRemark());

    // Status 0 only voids the plan: the remark stays 再改, and both lines are kept even though the
    // line Vector is empty.
    assertTrue(bean.updSellPlan("TP2", "0", head("2030-05-05", "", "", "作废时不改"), lines()));
    h = bean.getOneSellPlanh("TP2");
    assertEquals("0", h.getStatus());
    assertEquals("再改", h.getRemark());
    assertEquals(2, bean.getSellPlandByPnm("TP2").size());

    // setSellPlanStatus takes the void plan back to status 1.
    assertTrue(bean.setSellPlanStatus("TP2", "1"));
    assertEquals("1", bean.getOneSellPlanh("TP2").getStatus());
  }

  @Test
  public void openPlan() {
    assertTrue(bean.addOneSellPlan("TP3", "1", head("2030-05-06", "", "", "开放"),
        lines(line("", "P02", "香蕉", "12"))));
    SellplanhBean h = bean.getOneSellPlanh("TP3");
    assertEquals("TP3", h.getSellplannum());
    assertEquals("2030-05-06", h.getOperatdate());
    assertEquals("S03", h.getOperatorcod());
    assertEquals("王业务", h.getOperatornam());
    // Empty begin and end dates read back as "".
    assertEquals("", h.getBdate());
    assertEquals("", h.getEdate());
    assertEquals("1", h.getStatus());
    assertEquals("开放", h.getRemark());
    Vector d = bean.getSellPlandByPnm("TP3");
    assertEquals(1, d.size());
    SellplandBean l = (SellplandBean) d.get(0);
    assertEquals("TP3", l.getSellplannum());
    assertEquals("箱", l.getUnit());
    assertEquals(100.0, num(l.getStockqty()), 1e-9);
    assertEquals(5.0, num(l.getMqty()), 1e-9);
  }

  @Test
  public void listPlanWithCounts() {
    create("TP4", "1", "2030-05-07");
    // The four counts are the total excluding void plans, then void, then status 1, then status 2.
    // TP4 at status 1 gives {"1","0","1","0"}.
    assertArrayEquals(new String[] {"1", "0", "1", "0"}, bean.getSellPlanRecCount("", "", "TP4"));
    // The arguments are the date range, page size, page, plan number and status filter.
    ArrayList rec = (ArrayList) bean.getAllSellPlanh("", "", 10, 1, "TP4", "").get("Record");
    assertEquals(1, rec.size());
    SellplanhBean h = (SellplanhBean) rec.get(0);
    assertEquals("TP4", h.getSellplannum());
    assertEquals("2030-05-07", h.getOperatdate());
    assertEquals("王业务", h.getOperatornam());
    assertEquals("2031-02-01", h.getBdate());
    assertEquals("2031-02-28", h.getEdate());
    assertEquals("录入", h.getStatus());
  }

  @Test
  public void printPlan() {
    create("TP5", "1", "2030-05-08");
    HashMap head = bean.getOneSellPlanprint("TP5");
    assertEquals("sellplannum,bdate,edate,operatdate,stroperatorman", head.get("columns"));
    assertEquals(Arrays.asList("TP5", "2031-02-01", "2031-02-28", "2030-05-08", "王业务"),
        ((ArrayList) head.get("Record")).get(0));
    HashMap body = bean.getSellPlanprint("TP5");
    assertEquals("num,goonum,goonam,standard,unit,stockqty,needqty,mqty", body.get("columns"));
    ArrayList rec = (ArrayList) body.get("Record");
    assertEquals(1, rec.size());
    ArrayList r = (ArrayList) rec.get(0);
    // The first print column is the row number, 1 here.
    assertEquals(Arrays.asList("1", "P01", "苹果", "500g", "箱"), r.subList(0, 5));
    assertEquals(100.0, num(r.get(5)), 1e-9);
    assertEquals(20.0, num(r.get(6)), 1e-9);
    assertEquals(5.0, num(r.get(7)), 1e-9);
  }

  /** Plans dated in January 2031 are this test's only: counts per status, status filter, pages. */
  @Test
  public void pagingAndCountsByStatus() {
    create("TPPG1", "1", "2031-01-01");
    create("TPPG2", "1", "2031-01-02");
    create("TPPG3", "2", "2031-01-03");
    create("TPPG4", "1", "2031-01-04");
    assertTrue(bean.setSellPlanStatus("TPPG4", "0"));
    // Plans at statuses 1, 1, 2 and 0 give a non-void total of 3, 1 void, 2 at status 1 and 1 at
    // status 2.
    assertArrayEquals(new String[] {"3", "1", "2", "1"}, bean.getSellPlanRecCount("2031-01-01", "2031-01-31", ""));
    // Newest first in pages of 2, with the void TPPG4 left out of the unfiltered list.
    assertEquals(Arrays.asList("TPPG3", "TPPG2"), nums(bean.getAllSellPlanh("2031-01-01", "2031-01-31", 2, 1, "", "")));
    assertEquals(Arrays.asList("TPPG1"), nums(bean.getAllSellPlanh("2031-01-01", "2031-01-31", 2, 2, "", "")));
    ArrayList voided = (ArrayList) bean.getAllSellPlanh("2031-01-01", "2031-01-31", 10, 1, "", "0").get("Record");
    assertEquals(1, voided.size());
    assertEquals("作废", ((SellplanhBean) voided.get(0)).getStatus());
    assertEquals(Arrays.asList("TPPG3"), nums(bean.getAllSellPlanh("2031-01-01", "2031-01-31", 10, 1, "", "2")));
  }

  /**
   * Collects the plan numbers from the header beans under "Record", in the order returned.
   */
  private static ArrayList nums(HashMap hm) {
    ArrayList out = new ArrayList();
    for (Object o : (ArrayList) hm.get("Record")) {
      out.add(((SellplanhBean) o).getSellplannum());
    }
    return out;
  }

  @Test
  public void emptyPlanNumberWritesNothing() throws Exception {
    // Returns true, yet neither the header nor the line is stored, as the two queries show.
    assertTrue(bean.addOneSellPlan("", "2", head("2030-05-09", "", "", "TP空单号"),
        lines(line("", "P01", "TP空单号货", "1"))));
    assertEquals(0, rows("select 1 from DBA.tbt_sellplanh where c_remark=?", 1, "TP空单号").size());
    assertEquals(0, rows("select 1 from DBA.tbt_sellpland where c_goonam=?", 1, "TP空单号货").size());
  }

  @Test
  public void addOneSellPlandStoresStandard() throws Exception {
    // Writes lines without a header, and the standard from the line bean is stored.
    assertTrue(bean.addOneSellPland("TPSTD", lines(line("", "P01", "苹果", "3"))));
    assertEquals("500g", rows("select c_standard from DBA.tbt_sellpland where c_sellplannum=?", 1, "TPSTD")
        .get(0).get(0));
  }

  @Test
  public void eleventhLineIsNumberedEleven() {
    Vector l = lines();
    for (int i = 0; i < 11; i++) {
      l.add(line("", "P01", "苹果", "1"));
    }
    assertTrue(bean.addOneSellPlan("TP11", "1", head("2030-05-10", "", "", ""), l));
    ArrayList seq = new ArrayList();
    for (Object o : bean.getSellPlandByPnm("TP11")) {
      seq.add(Integer.valueOf(((SellplandBean) o).getSeqno()));
    }
    // The numbers are sorted as Integers, so 10 and 11 come after 9 and the check doesn't depend
    // on the order returned.
    java.util.Collections.sort(seq);
    assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), seq);
  }
}
