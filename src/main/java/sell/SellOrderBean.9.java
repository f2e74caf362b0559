package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Builds the paged list of domestic sales contract detail lines whose shipped quantity is greater
 * than the contracted quantity in column 7. Each call opens its own connections, so one instance
 * keeps no query state between calls.
 */
public class SellOrderBean {

    static Logger log = new Logger();

    private UsrPrmSesEJBBean usrPrmSesEJB = null;

    private String tenantID = "";

    /**
     * 分页检索所有缺货的销售单信息
     */
    public HashMap searchAllGapSellOrd(String sellordernum, String bdate,
            String edate, String customer, String salesman, int pageCount,
            int pageIndex, String usrid) {

        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();

        ArrayList stfinf = new ArrayList();
        Vector vectorModprm = null;

        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;

        String strSql = "";
        int count = 0;
        String prmflg = "F";
        String stfcod = "";
        String strstfinfo = "";

        String strSellordernum = "";
        String strCustomer = "";
        String strSalesman = "";
        String strsaleindomesticnum = "";
        String strgesnam = "";
        String strsalesman = "";
        String strsubdate = "";
        String strdeliverydate = "";
        String strgoonum = "";
        String strgoonam = "";
        String strlistqty = "";
        String strdeliveryqty = "";
        String strstockqty = "";
        String strgapqty = "";

        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");

            String datetime1 = "";
            String datetimebefor = "";
            // Either marker switches both bounds to the default window: "B" or "E" sets the start
            // to 30 days ago and the end to today. A real date passed in the other parameter is
            // overwritten as well.
            if ("B".equals(bdate) || "E".equals(edate)) { // 开始日期：“B” －＞
                // 30天前，“E” -＞当天
                Date date = new Date();// 得到当天的系统日期
                datetime1 = new Timestamp(date.getTime()).toString();
                datetime1 = datetime1.substring(0, 10);// 得到当天的系统日期
                long end = date.getTime();
                // 2592000000 ms is 30 × 86,400,000 ms, so this is exactly 30 days before now by
                // wall-clock time.
                Date dates = new Date(end - 2592000000l);// 得到30天前的时间
                SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
                datetimebefor = ffs.format(dates);// 30天前的时间字符串
                bdate = datetimebefor;
                edate = datetime1;
            }

            // An empty or null start date becomes 1900-01-01, so the lower bound never filters out
            // rows.
            if (bdate == null || bdate.equals("")) {
                tbdate = "1900-01-01";
            } else {
                // The date must be at least "yyyy" long. Otherwise parseInt or substring throws,
                // and the outer catch turns that into an EJBException.
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                // Gregorian leap rule: 2024 and 2000 are leap years, 1900 is not.
                if ((byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0) {
                    System.out
                            .println("SellOrderBean:searchAllGapSellOrd()-->提示:你输入的开始日期是润年,2月份是29天!");
                } else {
                    if (bdate.trim().substring(5, 7).trim().equals("02")
                            && bdate.trim().substring(8, 10).trim().equals("29")) {
                        // In a non-leap year, Feb 29 is moved back to the 28th so the date string
                        // stays a valid SQL date. For example, 2023-02-29 becomes 2023-02-28.
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                    }
                }
                tbdate = bdate.trim().replace("'", "''");
            }

            // An empty or null end date becomes 3000-01-01, so the upper bound never filters out
            // rows.
            if (edate == null || edate.equals("")) {
                tedate = "3000-01-01";
            } else {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if ((eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0) {
                    System.out
                            .println("SellOrderBean:searchAllGapSellOrd()-->提示:你输入的结束日期是润年,2月份是29天!");
                } else {
                    if (edate.trim().substring(5, 7).trim().equals("02")
                            && edate.trim().substring(8, 10).trim().equals("29")) {
                        edate = edate.trim().substring(0, 8).trim() + "28";
                    }
                }
                tedate = edate.trim().replace("'", "''");

            }

            if (usrid == null) {
                usrid = "";
            } else {
                usrid = usrid.trim();
            }

            // 访问控制，取Saleindomt节点的参数
            vectorModprm = usrPrmSesEJB.getModprm(usrid, "Saleindomt",
                    tenantID);
            if (vectorModprm != null && vectorModprm.size() > 0) {
                // Element 5 of the Saleindomt parameters is the access flag. If the vector is
                // empty or absent, prmflg stays "F".
                prmflg = vectorModprm.get(5).toString();
                if (prmflg == null || prmflg.equals("")) {
                    prmflg = "F";
                } else {
                    prmflg = prmflg.trim();
                }
            }

            // Element 1 of the user/staff info is the operator code used for the row filter below.
            stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0) {
                if (stfinf.get(1) == null) {
                    stfcod = "";
                } else {
                    stfcod = stfinf.get(1).toString().trim();
                }
            }

            // With "F", only rows whose c_operatorcod equals this user's staff code are returned.
            // An empty code matches rows with no operator.
            if (prmflg.equals("F")) { // 如果prmflg=“F”，引用操作员代码（指定操作员的数据）
                strstfinfo = " and isnull(cc.c_operatorcod,'')='"
                        + stfcod.replace("'", "''") + "' ";
            }

            if (sellordernum == null) {
                sellordernum = "";
            } else {
                sellordernum = sellordernum.trim();
            }

            // The order is required: collapse spaces first, then bracket-escape the LIKE
            // wildcards, then double the quotes. The value is embedded inside a quoted LIKE
            // pattern.
            sellordernum = Utils.pasteStr(sellordernum);// 去掉前后空格和中间多余的空格串（只保留一个）
            sellordernum = Utils.specCharInSQL(sellordernum);// 加转意符;即用“[]”把特殊字符(”%”,”[”,”]”)括起来
            sellordernum = sellordernum.replace("'", "''");

            if (sellordernum.equals("")) {
                strSellordernum = "";
            } else {
                // The filter is a substring match: the value is wrapped in % on both sides.
                strSellordernum = " and isnull(cc.c_saleindomesticnum,'') like '%"
                        + sellordernum + "%' ";
            }

            if (customer == null) {
                customer = "";
            } else {
                customer = customer.trim();
            }

            customer = Utils.pasteStr(customer);// 去掉前后空格和中间多余的空格串（只保留一个）
            customer = Utils.specCharInSQL(customer);// 加转意符;即用“[]”把特殊字符(”%”,”[”,”]”)括起来
            customer = customer.replace("'", "''");

            if (customer.equals("")) {
                strCustomer = "";
            } else {
                strCustomer = " and (isnull(cc.c_gesnam,'') like '%" + customer
                        + "%' )";
            }

            if (salesman == null) {
                salesman = "";
            } else {
                salesman = salesman.trim();
            }

            salesman = Utils.pasteStr(salesman);// 去掉前后空格和中间多余的空格串（只保留一个）
            salesman = Utils.specCharInSQL(salesman);// 加转意符;即用“[]”把特殊字符(”%”,”[”,”]”)括起来
            salesman = salesman.replace("'", "''");

            if (salesman.equals("")) {
                strSalesman = "";
            } else {
                // A salesman is matched by a partial staff number through a subquery on ta_stfcod,
                // not by name.
                strSalesman = " and (isnull(cc.c_stfnum,'') in "
                        + "(select sp.c_stfnum from ta_stfcod  as sp where sp.c_stfnum like '%"
                        + salesman + "%')) ";
            }

            StringBuffer strbufSql = new StringBuffer("");
            // 先以境内销售合同为条件查询明细行的商品编码、商品名称、标准数量和库存数量；
            // 再对每条明细行，在境内销售发货单中求出该商品的发货总数量
            strbufSql
                    .append("SELECT distinct  cc.c_saleindomesticnum,cc.c_gesnam, ");
            strbufSql
                    .append("(select dd.c_stfnam from ta_stfcod dd where dd.c_stfnum=cc.c_stfnum) as c_stfnam,");
            strbufSql
                    .append("substring(cc.c_subdate,1,10) as c_subdate ,substring(cc.c_deliverydate,1,10) as c_deliverydate ,");
            strbufSql.append("cd.c_goonum, ");
            strbufSql.append("cd.c_gooname, ");
            strbufSql.append("cd.c_consqty,");
            strbufSql
                    .append("isnull((select sum(eef.c_qty) from tbs_stock as eef where eef.c_goonum=cd.c_goonum),0) as c_stockqty ");
            // The date bounds are compared as strings against c_subdate, so both must be in
            // yyyy-MM-dd form.
            strbufSql
                    .append("FROM tbt_saleindomestich as cc inner join tbt_saleindomesticd as cd  on cd.c_saleindomesticnum=cc.c_saleindomesticnum   where c_subdate between '");
            strbufSql.append(tbdate);
            strbufSql.append("' and '");
            strbufSql.append(tedate);
            strbufSql.append(" ' ");
            strbufSql.append(strSellordernum);
            strbufSql.append(strCustomer);
            strbufSql.append(strSalesman);
            strbufSql.append(strstfinfo);
            // Ordering is newest first. The paging below relies on this order being stable between
            // calls.
            strbufSql
                    .append(" order by c_subdate desc , cc.c_saleindomesticnum desc");

            // The 9 is the number of selected columns. It must match the SELECT list and the
            // get(0)…get(8) reads below.
            al_Tmp = dbManipulation.execSQL(strbufSql.toString(), 9);

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                // The page is a zero-based row window. With pageCount 20 and pageIndex 3, rows 40
                // to 59 are kept. Rows outside the window are only counted.
                if (count >= pageCount * (pageIndex - 1)
                        && count < pageCount * pageIndex) {
                    if (al_Tmp2.get(0) == null) {
                        strsaleindomesticnum = "";
                    } else {
                        strsaleindomesticnum = al_Tmp2.get(0).toString().trim();
                    }

                    if (al_Tmp2.get(1) == null) {
                        strgesnam = "";
                    } else {
                        strgesnam = al_Tmp2.get(1).toString().trim();
                    }

                    if (al_Tmp2.get(2) == null) {
                        strsalesman = "";
                    } else {
                        strsalesman = al_Tmp2.get(2).toString().trim();
                    }

                    // The 1900-01-01 sentinel date is shown as blank.
                    if (al_Tmp2.get(3) == null
                            || al_Tmp2.get(3).toString().trim().equals(
                                    "1900-01-01")) {
                        strsubdate = "";
                    } else {
                        strsubdate = al_Tmp2.get(3).toString().trim();
                    }

                    if (al_Tmp2.get(4) == null
                            || al_Tmp2.get(4).toString().trim().equals(
                                    "1900-01-01")) {
                        strdeliverydate = "";
                    } else {
                        strdeliverydate = al_Tmp2.get(4).toString().trim();
                    }

                    if (al_Tmp2.get(5) == null) {
                        strgoonum = "";
                    } else {
                        strgoonum = al_Tmp2.get(5).toString().trim();
                    }

                    if (al_Tmp2.get(6) == null) {
                        strgoonam = "";
                    } else {
                        strgoonam = al_Tmp2.get(6).toString().trim();
                    }

                    // Column 7 is cd.c_consqty, the contracted quantity. It is stored under the
                    // delivered-quantity slot of the output row.
                    if (al_Tmp2.get(7) == null
                            || al_Tmp2.get(7).toString().trim().equals("")) {
                        strdeliveryqty = "0";
                    } else {
                        strdeliveryqty = al_Tmp2.get(7).toString().trim();
                    }

                    if (al_Tmp2.get(8) == null
                            || al_Tmp2.get(8).toString().trim().equals("")) {
                        strstockqty = "0";
                    } else {
                        strstockqty = al_Tmp2.get(8).toString().trim();
                    }

                    // A second connection is used per detail row, so a page of N rows opens N
                    // extra connections. Each is closed right after its query.
                    DBManipulation1 dbManipulation2 = null;
                    dbManipulation2 = new DBManipulation1("usr");

                    // 以上以境内销售合同为条件的 下面以上单中的 明细行中的，商品编码 c_goonum 和 境内销售合同 两个为条件 查询同时满足条件的，上单明细行中的数量总数
                    StringBuffer strBufSql2 = new StringBuffer(
                            "SELECT sum(cd.c_qty)"
                                    + "FROM tbs_selloutdepoth as ch,tbs_selloutdepotd as cd  where ch.c_selloutdnum=cd.c_selloutdnum and ");
                    strBufSql2.append("cd.c_goonum='");
                    strBufSql2.append(strgoonum.replace("'", "''"));
                    strBufSql2.append("' and ch.c_contractnum='");
                    strBufSql2.append(strsaleindomesticnum.replace("'", "''"));
                    strBufSql2.append(" ' ");

                    ArrayList al_Tmp3 = dbManipulation2
                            .execSQL(strBufSql2.toString(), 1);

                    Iterator it2 = al_Tmp3.iterator();
                    // SUM over no rows yields NULL, which is mapped to "0".
                    if (it2.hasNext()) {
                        ArrayList al_Tmp4 = (ArrayList) it2.next();
                        if (al_Tmp4.get(0) == null
                                || al_Tmp4.get(0).toString().trim().equals("")) {
                            strlistqty = "0";
                        } else {
                            strlistqty = al_Tmp4.get(0).toString().trim();
                        }
                    }
                    try {
                        dbManipulation2.disConnect();
                    } catch (Exception ex) {
                        System.out
                                .println("SellOrderBean-->searchAllGapSellOrd():关闭数据库失败.dbManipulation2"
                                        + ex.getMessage());
                    }
                    // 以下测试不够的 :以 上单中 明细行数量总和 减去 下单中 明细行中的比较，比下单的大的，才是不够的；
                    try {
                        if (strgapqty == null || strgapqty.trim().equals("")) {
                            strgapqty = "0";
                        }
                        // gap = shipped sum minus column 7. For example, 12 − 10 gives "2.0".
                        strgapqty = String.valueOf(Double
                                .parseDouble(strlistqty)
                                - Double.parseDouble(strdeliveryqty));
                        // Rows with a gap of zero or less are skipped, and continue also bypasses
                        // the count increment below.
                        if (Double.parseDouble(strlistqty)
                                - Double.parseDouble(strdeliveryqty) <= 0) {
                            continue;
                        }
                    } catch (NumberFormatException nex) {
                        System.err.println("格式转换错误");
                        strgapqty = "";
                    }
                    // The output row order is fixed at 11 fields, and callers read them by
                    // position.
                    al.add(strsaleindomesticnum);
                    al.add(strgesnam);
                    al.add(strsalesman);
                    al.add(strsubdate);
                    al.add(strdeliverydate);
                    al.add(strgoonum);
                    al.add(strgoonam);
                    al.add(strlistqty);
                    al.add(strdeliveryqty);
                    al.add(strstockqty);
                    al.add(strgapqty);
                    arraylist.add(al);
                }
                count = count + 1;
            }
            // The result map holds only the "Record" key. No total count is returned.
            hm.put("Record", arraylist);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SellOrderBean",
                    "searchAllSellBackOrd", "SellOrderBean--->searchAllGapSellOrd():异常--->strSql="
                                    + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            // The outer connection is closed on every path, including after an exception. A
            // failure to close is printed, not rethrown.
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out
                        .println("SellOrderBean-->searchAllGapSellOrd():关闭数据库失败"
                                + e.getMessage());
            }
        }
    }

}
