package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SellOrderBean {
    static Logger log = new Logger();
    private String tenantID = "";
    private UsrPrmSesEJBBean usrPrmSesEJB = null;

    /**
     * 描述：获取单条内销销售订单的信息 SaleindomesticNum [0]内销销售订单号 [1]操作员姓名(由tbt_saleindomestich.c_operatorcod查得) [2]客户编号 [3]客户名称 [4]客户电话 [5]客户联系人(tbt_saleindomestich.c_geslinkman)
     * [6]tbt_saleindomestich.c_subdate [7]tbt_saleindomestich.c_deliverydate [8]操作日期(tbt_saleindomestich.c_operatdate) [9]运输方式 [10]交货地址 [11]员工编号(tbt_saleindomestich.c_stfnum)
     * [12]员工姓名(由c_stfnum查得) [13]备注(tbt_saleindomestich.c_remark) [14]状态(tbt_saleindomestich.c_status) [15]总价(c_amt) [16]操作员编号(c_operatorcod) [17]文件名[无文件名的话，就是空]
     */
    public SellOrderhBean GetOneSaleindh(String SaleindomesticNum) {
		DBManipulation1 dbManipulation = null;
        SellOrderhBean sellorderh = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = ""; //sql语句
        String operatdate = "";
        String operatorcod = "";
        String gesnum = "";
        String gesnam = "";
        String gestelnum = "";
        String geslinkman = "";
        String subdate = "";
        String deliverydate = "";
        String trafficwise = "";
        String deliveryadd = "";
        String remark = "";
        String status = "";
        String amt = "";
        String stfnum = "";
        String stfname = "";
        String filename = "";
        String operatorcodman = "";
        try {
			dbManipulation = new DBManipulation1("usr");
            sellorderh = new SellOrderhBean();
            if (SaleindomesticNum == null) {
                SaleindomesticNum = "";
            } else {
                SaleindomesticNum = SaleindomesticNum.trim();
            }
            SaleindomesticNum = Utils.pasteStr(SaleindomesticNum);
            //查询内销销售订单
            strSql = "SELECT sh.c_saleindomesticnum,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod) as operatorman,sh.c_gesnum,sh.c_gesnam,sh.c_gestelnum,sh.c_geslinkman,substring(sh.c_subdate,1,10),substring(sh.c_deliverydate,1,10),substring(sh.c_operatdate,1,10),sh.c_trafficwise,sh.c_deliveryadd,sh.c_stfnum,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_stfnum) as stfname,sh.c_remark,sh.c_status,sh.c_amt,sh.c_operatorcod,sh.c_filename FROM DBA.tbt_saleindomestich as sh where isnull(sh.c_saleindomesticnum,'')='" +
                         (SaleindomesticNum) + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 18);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList)it.next();
                if (al_Tmp2.get(0).toString().trim() == null) {
                    SaleindomesticNum = "";
                } else {
                    SaleindomesticNum = al_Tmp2.get(0).toString().trim();
                }

                if (al_Tmp2.get(1).toString().trim() == null) {
                    operatorcodman = "";
                } else {
                    operatorcodman = al_Tmp2.get(1).toString().trim();
                }

                operatorcodman = Utils.ProcQuotForPage(operatorcodman);

                if (al_Tmp2.get(2).toString().trim() == null) {
                    gesnum = "";
                } else {
                    gesnum = al_Tmp2.get(2).toString().trim();
                }
                gesnum = Utils.ProcQuotForPage(gesnum);

                if (al_Tmp2.get(3).toString().trim() == null) {
                    gesnam = "";
                } else {
                    gesnam = al_Tmp2.get(3).toString().trim();
                }
                gesnam = Utils.ProcQuotForPage(gesnam);

                if (al_Tmp2.get(4).toString().trim() == null) {
                    gestelnum = "";
                } else {
                    gestelnum = al_Tmp2.get(4).toString().trim();
                }
                gestelnum = Utils.ProcQuotForPage(gestelnum);

                if (al_Tmp2.get(5).toString().trim() == null) {
                    geslinkman = "";
                } else {
                    geslinkman = al_Tmp2.get(5).toString().trim();
                }
                geslinkman = Utils.ProcQuotForPage(geslinkman);


                if ((al_Tmp2.get(6).toString().trim() != null) &&
                    !(al_Tmp2.get(6).toString().trim().equals("1900-01-01"))) {
                    subdate = al_Tmp2.get(6).toString().trim();
                } else {
                    subdate = "";
                }

                if ((al_Tmp2.get(7).toString().trim() != null) &&
                    !(al_Tmp2.get(7).toString().trim().equals("1900-01-01"))) {
                    deliverydate = al_Tmp2.get(7).toString().trim();
                } else {
                    deliverydate = "";
                }
                if ((al_Tmp2.get(8).toString().trim() != null) &&
                    !(al_Tmp2.get(8).toString().trim().equals("1900-01-01"))) {
                    operatdate = al_Tmp2.get(8).toString().trim();
                } else {
                    operatdate = "";
                }

                if (al_Tmp2.get(9).toString().trim() == null) {
                    trafficwise = "";
                } else {
                    trafficwise = al_Tmp2.get(9).toString().trim();
                }
                trafficwise = Utils.ProcQuotForPage(trafficwise);

                if (al_Tmp2.get(10).toString().trim() == null) {
                    deliveryadd = "";
                } else {
                    deliveryadd = al_Tmp2.get(10).toString().trim();
                }
                deliveryadd = Utils.ProcQuotForPage(deliveryadd);

                if (al_Tmp2.get(11).toString().trim() == null) {
                    stfnum = "";
                } else {
                    stfnum = al_Tmp2.get(11).toString().trim();
                }

                if (al_Tmp2.get(12).toString().trim() == null) {
                    stfname = "";
                } else {
                    stfname = al_Tmp2.get(12).toString().trim();
                }

                if (al_Tmp2.get(13).toString().trim() == null) {
                    remark = "";
                } else {
                    remark = al_Tmp2.get(13).toString().trim();
                }
                remark = Utils.ProcQuotForPage(remark);

                if (al_Tmp2.get(14).toString().trim() == null) {
                    status = "";
                } else {
                    status = al_Tmp2.get(14).toString().trim();
                }

                if (al_Tmp2.get(15).toString().trim() == null) {
                    amt = "";
                } else {
                    amt = al_Tmp2.get(15).toString().trim();
                }

                if (al_Tmp2.get(16).toString().trim() == null) {
                    operatorcod = "";
                } else {
                    operatorcod = al_Tmp2.get(16).toString().trim();
                }
                if (al_Tmp2.get(17).toString().trim() == null) {
                    filename = "";
                } else {
                    filename = al_Tmp2.get(17).toString().trim();
                }

                sellorderh.setSaleindomesticnum(Utils.ProcQuotForPage(SaleindomesticNum));
                sellorderh.setOperatorcodman(operatorcodman);
                sellorderh.setGesnum(gesnum);
                sellorderh.setGesnam(gesnam);
                sellorderh.setGestelnum(gestelnum);
                sellorderh.setGeslinkman(geslinkman);
                sellorderh.setSubdate(subdate);
                sellorderh.setDeliverydate(deliverydate);
                sellorderh.setOperatdate(operatdate);
                sellorderh.setTrafficwise(trafficwise);
                sellorderh.setDeliveryadd(deliveryadd);
                sellorderh.setStfname(stfname);
                sellorderh.setRemark(remark);
                sellorderh.setStatus(status);
                sellorderh.setAmt(amt);
                sellorderh.setOperatorcod(operatorcod);
                sellorderh.setStfnum(stfnum);
                sellorderh.setFilename(filename);
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SellOrderBean",
                         "GetOneSaleindh",
                         "SellOrderBean--->GetOneSaleindh():");
            throw new EJBException(ex.getMessage());
        }
        finally {
            try {
				dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println(
                    "SellOrderBean-->GetOneSaleindh():关闭数据库失败" +
                    e.getMessage());
            }
        }
        return sellorderh;
    }
    /**
     * getSellOrderSdhCount()取得内销订单按状态统计的订单数量 参数： bDate 开始日期 eDate 结束日期 saleindomesticnum 内销订单号 gesnam 客户名 helpmark 帮助符 usrid 用户编号 返回值： String[]
     * String[0] 状态不为0的订单总数 String[1]~String[9] 状态为0~8的订单数量. 输入的日期为非闰年的2月29号时按2月28号处理.
     */
    public String[] getSellOrderSdhCount(String bDate, String eDate,
                                         String saleindomesticnum,
                                         String gesnam, String helpmark,String usrid) {
		DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList stfinf = new ArrayList();
        Vector vectorModprm=null;
        String prmflg="F";
        String stfcod="";
        String strstfinfo="";
        String strSql = "";
        String strSaleindomesticnum = "";
        String strGesnum = "";
        String strHelpMark = "";
        int count = 0;
        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;
        //保存计算的返回值
        String[] status = {
            "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        try {
			dbManipulation = new DBManipulation1("usr");
            //判断开始输入的日期是否是月份是2月,日期是29时并且输入的不是闰年，将日期转化为28号.

            if ( (bDate != null) && !(bDate.equals(""))) {
                byear = Integer.parseInt(bDate.trim().substring(0, 4));
                //判断是否是闰年
                if ( ( (byear % 4) == 0 && (byear % 100) != 0) ||
                    ( (byear % 400) == 0)) {
                    System.out.println(
                        "SellOrderBean:getSellOrderSdhCount()-->提示:你输入的开始日期是润年,2月份是29天!");
                }
                else {
                    //判断输入的日期是否是2月29号,如果是将他转化为2月28号.
                    if (bDate.trim().substring(5, 7).trim().equals("02") &&
                        bDate.trim().substring(8, 10).trim().equals("29")) {
                        bDate = bDate.trim().substring(0, 8).trim() + "28";
                    }
                }
                tbdate = Utils.pasteStr(bDate.trim());
            }
            else {
                tbdate = "1900-01-01";
            }

            if ( (eDate != null) && !(eDate.equals(""))) {
                eyear = Integer.parseInt(eDate.trim().substring(0, 4));
                if ( ( (eyear % 4) == 0 && (eyear % 100) != 0) ||
                    ( (eyear % 400) == 0)) {
                    System.out.println(
                        "SellOrderBean:getSellOrderSdhCount()-->提示:你输入的结束日期是润年,2月份是29天!");
                }
                else {
                    if (eDate.trim().substring(5, 7).trim().equals("02") &&
                        eDate.trim().substring(8, 10).trim().equals("29")) {
                        eDate = eDate.trim().substring(0, 8).trim() + "28";
                    }
                }
                tedate = Utils.pasteStr(eDate.trim());
            }
            else {
                tedate = "3000-01-01";
            }

             if (usrid == null) {
                 usrid = "";
             } else {
                 usrid = usrid.trim();
             }

             vectorModprm = usrPrmSesEJB.getModprm(usrid, "Saleindomt", tenantID);
             if(vectorModprm!=null && vectorModprm.size() > 0){
                 prmflg = vectorModprm.get(5).toString();
                 if(prmflg == null || prmflg.equals("")){
                     //默认为否(F)
                     prmflg = "F";
                 }else{
                     prmflg = prmflg.trim();
                 }
             }

             stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
             if (stfinf != null && stfinf.size() > 0) {
                 if (stfinf.get(1) == null) {
                     stfcod = "";
                 } else {
                     stfcod = stfinf.get(1).toString().trim();
                 }
             }
             if(prmflg.equals("F")){
                 //只列出本人的内销销售订单
                 strstfinfo = " and isnull(sh.c_operatorcod,'')='"+stfcod+"' ";
             }

            if (saleindomesticnum == null) {
                saleindomesticnum = "";
            }
            else {
                saleindomesticnum = saleindomesticnum.trim();
            }
            saleindomesticnum = Utils.pasteStr(saleindomesticnum);
            if (!saleindomesticnum.equals("")) {
                strSaleindomesticnum = " and isnull(sh.c_saleindomesticnum,'')='" +
                    (saleindomesticnum) + "' ";
            }

            if (gesnam == null) {
                gesnam = "";
            } else {
                gesnam = gesnam.trim();
            }
            gesnam = Utils.pasteStr(gesnam);
            if (!gesnam.equals("")) {
                strGesnum =
                    " and isnull(sh.c_gesnum,'') in (select gs.c_gesnum from tba_gescod as gs where gs.c_gesnam like '%" +
                    (gesnam) + "%') ";
            }

            if (helpmark == null) {
                helpmark = "";
            }
            else {
                helpmark = helpmark.trim();
            }
            helpmark = Utils.pasteStr(helpmark);
            helpmark = Utils.specCharInSQL(helpmark);
            if (helpmark.equals("")) {
                strHelpMark = "";
            }
            else {
                strHelpMark = " and (lower(isnull(sh.c_saleindomesticnum,''))" +
                    " like lower('%" +
                    (helpmark) + "%')" +
                    " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod),''))" +
                    " like lower('%" +
                    (helpmark) + "%') " +
                    " or lower(isnull(sh.c_gesnam,''))" +
                    " like lower('%" +
                    (helpmark) + "%') " +
                    " or lower(isnull(sh.c_deliveryadd,''))" +
                    " like lower('%" +
                    (helpmark) + "%')) ";
            }

            if (!strHelpMark.equals("")) {
                strSaleindomesticnum = "";
                strGesnum = "";
            }
            //查询状态不为0的订单的总数
            strSql =
                "SELECT count(*) FROM DBA.tbt_saleindomestich as sh where sh.c_operatdate between '" +
                (tbdate) +
                "' and '" + (tedate) + "' " +
                strSaleindomesticnum +
                strGesnum + strstfinfo +
                strHelpMark + "and isnull(sh.c_status,'')!='0' ";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList)it.next();
                if (al_Tmp2.get(0) != null &&
                    !(al_Tmp2.get(0).toString().trim().equals(""))) {
                    status[count] = al_Tmp2.get(0).toString().trim();
                }
                else {
                    status[count] = "0";
                }
                count++;
            }
            //查询状态0到8各自的订单总数.
            for (int i = 0; i < 9; i++) {
                strSql =
                    "SELECT count(*) FROM DBA.tbt_saleindomestich as sh where sh.c_operatdate between '" +
                    (tbdate) +
                    "' and '" + (tedate) + "' " +
                    "and isnull(sh.c_status,'')='" + (i) + "' " +
                    strSaleindomesticnum +
                    strGesnum + strHelpMark + strstfinfo;
                al_Tmp = dbManipulation.execSQL(strSql, 1);
                it = al_Tmp.iterator();
                if (it.hasNext()) {
                    al_Tmp2 = (ArrayList)it.next();
                    if (al_Tmp2.get(0) != null &&
                        !(al_Tmp2.get(0).toString().trim().equals(""))) {
                        status[count] = al_Tmp2.get(0).toString().trim();
                    }
                    else {
                        status[count] = "0";
                    }
                    count++;
                }
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SellOrderBean",
                         "getSellOrderSdhCount",
                         "SellOrderBean--->getSellOrderSdhCount():异常--->strSql=" +
                         strSql);
            throw new EJBException(ex.getMessage());
        }
        finally {
            try {
				dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println(
                    "SellOrderBean-->getSellOrderSdhCount():关闭数据库失败" +
                    e.getMessage());
            }
        }
        return status;
    }
}
