package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SellOrderBean {
	static Logger log = new Logger();

  /*修改一个内销合同*/
  public boolean updOneSellOrdh(String c_saleindomesticnum, SellOrderhBean SellOrdhBean){
    DBManipulation1 db_Manipulation1 = null;
    String strSql = "";
    boolean updflg = true; //更新标志

    String c_subdate = "";              // 签约时间
    String c_stfnum = "";               // 签约人
    String c_gesnum = "";               // 买方编号
    String c_gesnam = "";               // 买方名称
    String c_gestelnum = "";            // 电话号码
    String c_geslinkman = "";           // 联系人
    String c_trafficwise = "";          // 交货方式
    String c_amt = "";                  // 合同总数
    String c_deliverydate = "";         // 交货日期
    String c_deliveryadd = "";          // 交货地点
    String c_remark = "";               // 备注
    String c_filename = "";             // 签约合同文件地址
    String c_status="";

    try{
      db_Manipulation1 = new DBManipulation1("usr");

      if(!c_saleindomesticnum.equals("")&&SellOrdhBean!=null){

        c_subdate = SellOrdhBean.getSubdate();
        if (c_subdate == null || c_subdate.equals("")) { // 签约日期
          c_subdate = "1900-01-01";
        } else {
          c_subdate = c_subdate.trim();
        }

        c_stfnum = SellOrdhBean.getStfnum();               // 签约人
        if (c_stfnum == null) {
          c_stfnum = "";
        } else {
          c_stfnum = c_stfnum.trim();
        }
        c_stfnum = Utils.pasteStr(c_stfnum);

        c_gesnum = SellOrdhBean.getGesnum();               // 买方编号
        if (c_gesnum == null) {
          c_gesnum = "";
        } else {
          c_gesnum = c_gesnum.trim();
        }
        c_gesnum = Utils.pasteStr(c_gesnum);

        c_gesnam = SellOrdhBean.getGesnam();               // 买方名称
        if (c_gesnam == null) {
          c_gesnam = "";
        } else {
          c_gesnam = c_gesnam.trim();
        }
        c_gesnam = Utils.pasteStr(c_gesnam);

        c_gestelnum = SellOrdhBean.getGestelnum();         // 电话号码
        if (c_gestelnum == null) {
          c_gestelnum = "";
        } else {
          c_gestelnum = c_gestelnum.trim();
        }
        c_gestelnum = Utils.pasteStr(c_gestelnum);

        c_geslinkman = SellOrdhBean.getGeslinkman();       // 联系人
        if (c_geslinkman == null) {
          c_geslinkman = "";
        } else {
          c_geslinkman = c_geslinkman.trim();
        }
        c_geslinkman = Utils.pasteStr(c_geslinkman);

        c_trafficwise = SellOrdhBean.getTrafficwise();     // 交货方式
        if (c_trafficwise == null) {
          c_trafficwise = "";
        } else {
          c_trafficwise = c_trafficwise.trim();
        }
        c_trafficwise = Utils.pasteStr(c_trafficwise);

        c_amt = SellOrdhBean.getAmt();                     // 合同总数
        if (c_amt == null) {
          c_amt = "";
        } else {
          c_amt = c_amt.trim();
        }
        c_amt = Utils.pasteStr(c_amt);

        c_deliverydate = SellOrdhBean.getDeliverydate();    // 交货日期
        if (c_deliverydate == null || c_deliverydate.equals("")) {
          c_deliverydate = "1900-01-01";
        } else {
          c_deliverydate = c_deliverydate.trim();
        }

        c_deliveryadd = SellOrdhBean.getDeliveryadd();         // 交货地点
        if (c_deliveryadd == null) {
          c_deliveryadd = "";
        } else {
          c_deliveryadd = c_deliveryadd.trim();
        }
        c_deliveryadd = Utils.pasteStr(c_deliveryadd);

        c_remark = SellOrdhBean.getRemark();                // 备注
        if (c_remark == null) {
          c_remark = "";
        } else {
          c_remark = c_remark.trim();
        }
        c_remark = Utils.pasteStr(c_remark);

        c_filename = SellOrdhBean.getFilename();            // 签约合同文件地址
        if (c_filename == null) {
          c_filename = "";
        } else {
          c_filename = c_filename.trim();
        }
        c_filename = Utils.pasteStr(c_filename);

        if(!c_status.equals("0")){
          strSql = "update DBA.tbt_saleindomestich  set " +
            " c_subdate = '"+Utils.pasteStr(c_subdate)+"'" +
            ",c_stfnum = '"+c_stfnum+"'" +
            ",c_gesnum = '"+c_gesnum+"'" +
            ",c_gesnam = '"+c_gesnam+"'" +
            ",c_gestelnum = '"+c_gestelnum+"'" +
            ",c_geslinkman = '"+c_geslinkman+"'" +
            ",c_trafficwise = '"+c_trafficwise+"'" +
            ",c_amt = '"+c_amt+"'" +
            ",c_deliverydate = '"+Utils.pasteStr(c_deliverydate)+"'" +
            ",c_deliveryadd = '"+c_deliveryadd+"'" +
            ",c_remark = '"+c_remark+"'" +
            ",c_filename = '"+c_filename+"'" +
            " where  isnull(c_saleindomesticnum,'') = '"+Utils.pasteStr(c_saleindomesticnum)+"' ";
        }

        updflg = db_Manipulation1.execUpdate(strSql);
      }
    }catch(Exception e){
      log.writeLog("ERROR", "", "", "SellOrderBean", "updOneSellOrdh", "SellOrderBean--->updOneSellOrdh():异常"+"--->strSql="+strSql);
      throw new EJBException(e.getMessage());
    }finally{
      try{db_Manipulation1.disConnect();}catch(Exception e){System.out.println("SellOrderBean-->updOneSellOrdh():关闭数据库失败"+e.getMessage());}
    }
    return updflg;
  }

  /*规定内销合同编号，取得一个内销合同明细信息*/
  public Vector GetOneSaleindd(String c_saleindomesticnum, boolean controlAC) {
    Vector v_SellOrdd = null;                        // 返回向量
    SellOrderdBean SellOrdBean = null;
    DBManipulation1 db_Manipulation1 = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";

    String c_seqno = "";
    String c_goonum = "";
    String c_gooname = "";
    String c_standard = "";
    String c_unit = "";
    String c_qty = "";
    String c_stockqty = "";
    String c_consqty = "";
    String c_price = "";
    String c_amt = "";
    String c_remark = "";
    String c_spsign = "";
    String c_oqty = "";  //出库中的数量

    if (c_saleindomesticnum == null) {
      c_saleindomesticnum = "";
    } else {
      c_saleindomesticnum = c_saleindomesticnum.trim();
    }
    c_saleindomesticnum = Utils.pasteStr(c_saleindomesticnum);

    try {
      db_Manipulation1 = new DBManipulation1("usr");
      if (!c_saleindomesticnum.equals("")) {
        v_SellOrdd = new Vector();

        if(controlAC) {
          strSql =
              "SELECT sd.c_saleindomesticnum,sd.c_seqno,sd.c_goonum,sd.c_gooname,"
              + "sd.c_standard,sd.c_unit,sd.c_packsize,sd.c_pcs,sd.c_qty,(select sum(s.c_qty)"
              + " from tbs_stock as s where s.c_goonum = sd.c_goonum),sd.c_consqty,sd.c_price,sd.c_amt,c_remark,"
              + "sd.c_spsign"
              //查询正在操作的数量
              + ",(select sum(sod.c_qty) from tbs_selloutdepotd as sod,tbs_selloutdepoth as soh where sod.c_goonum = sd.c_goonum and soh.c_status = '1' and sod.c_selloutdnum = soh.c_selloutdnum)"
              + "FROM DBA.tbt_saleindomesticd as sd where isnull(sd.c_saleindomesticnum,'')='" +
              c_saleindomesticnum + "' order by if(sd.c_spsign!='')then sd.c_spsign else 'Z' endif desc";
        }else {
          strSql =
              "SELECT sd.c_saleindomesticnum,sd.c_seqno,sd.c_goonum,sd.c_gooname,"
              + "sd.c_standard,sd.c_unit,sd.c_packsize,sd.c_pcs,sd.c_qty,(select sum(s.c_qty)"
              + " from tbs_stock as s where s.c_goonum = sd.c_goonum),"
              + "(isnull(sd.c_consqty,0) - isnull(sd.c_selloutqty,0))"
              + ",sd.c_price,sd.c_amt,c_remark,"
              + "sd.c_spsign"
              + ",(select sum(sod.c_qty) from tbs_selloutdepotd as sod,tbs_selloutdepoth as soh where sod.c_goonum = sd.c_goonum and soh.c_status = '1' and sod.c_selloutdnum = soh.c_selloutdnum)"
              + "FROM DBA.tbt_saleindomesticd as sd where isnull(sd.c_saleindomesticnum,'')='" +
              c_saleindomesticnum + "' and isnull(sd.c_selloutqty,0)<isnull(sd.c_consqty,0) " +
              " order by if(sd.c_spsign!='')then sd.c_spsign else 'Z' endif desc";
        }

        al_Tmp = db_Manipulation1.execSQL(strSql, 16);

        for (Iterator iter = al_Tmp.iterator(); iter.hasNext(); ) {
          al_Tmp2 = (ArrayList) iter.next();
          SellOrdBean = new SellOrderdBean();

          if (al_Tmp2.get(0) == null) {
            c_saleindomesticnum = "";
          } else {
            c_saleindomesticnum = al_Tmp2.get(0).toString().trim();
          }

          if (al_Tmp2.get(1) == null) {
            c_seqno = "";
          } else {
            c_seqno = al_Tmp2.get(1).toString().trim();
          }

          if (al_Tmp2.get(2) == null) {
            c_goonum = "";
          } else {
            c_goonum = al_Tmp2.get(2).toString().trim();
          }

          if (al_Tmp2.get(3) == null) {
            c_gooname = "";
          } else {
            c_gooname = al_Tmp2.get(3).toString().trim();
          }

          if (al_Tmp2.get(4) == null) {
            c_standard = "";
          } else {
            c_standard = al_Tmp2.get(4).toString().trim();
          }

          if (al_Tmp2.get(5) == null) {
            c_unit = "";
          } else {
            c_unit = al_Tmp2.get(5).toString().trim();
          }

          if (al_Tmp2.get(8) == null ||
              al_Tmp2.get(8).toString().trim().equals("")) {
            c_qty = "0";
          } else {
            c_qty = al_Tmp2.get(8).toString().trim();
          }

          if (al_Tmp2.get(9) == null) {
            c_stockqty = "";
          } else {
            c_stockqty = al_Tmp2.get(9).toString().trim();
          }

          if (al_Tmp2.get(10) == null) {
            c_consqty = "";
          } else {
            c_consqty = al_Tmp2.get(10).toString().trim();
          }

          if (al_Tmp2.get(11) == null ||
              al_Tmp2.get(11).toString().trim().equals("")) {
            c_price = "0";
          } else {
            c_price = al_Tmp2.get(11).toString().trim();
          }

          if (al_Tmp2.get(12) == null ||
              al_Tmp2.get(12).toString().trim().equals("")) {
            c_amt = "0";
          } else {
            c_amt = al_Tmp2.get(12).toString().trim();
          }

          if (al_Tmp2.get(13) == null) {
            c_remark = "";
          } else {
            c_remark = al_Tmp2.get(13).toString().trim();
          }

          if (al_Tmp2.get(14) == null) {
            c_spsign = "";
          } else {
            c_spsign = al_Tmp2.get(14).toString().trim();
          }

          if (al_Tmp2.get(15) == null || "".equals(al_Tmp2.get(15))) {
            c_oqty = "0";
          } else {
            c_oqty = al_Tmp2.get(15).toString().trim();
          }

          SellOrdBean.setAmt(c_amt);
          SellOrdBean.setConsqty(c_consqty);
          SellOrdBean.setGooname(c_gooname);

          SellOrdBean.setGoonum(c_goonum);
          SellOrdBean.setPrice(c_price);
          SellOrdBean.setQty(c_qty);

          SellOrdBean.setRemark(c_remark);
          SellOrdBean.setSaleindomesticnum(c_saleindomesticnum);
          SellOrdBean.setSeqno(c_seqno);

          SellOrdBean.setSpsign(c_spsign);
          SellOrdBean.setStandard(c_standard);
          SellOrdBean.setStockqty(c_stockqty);

          SellOrdBean.setUnit(c_unit);
          SellOrdBean.setOqty(c_oqty);

          v_SellOrdd.add(SellOrdBean);
        }
      }
    } catch (Exception e) {
      log.writeLog("ERROR", "", "", "SellOrderBean", "GetOneSaleindd", "SellOrderBean--->GetOneSaleindd():");
      throw new EJBException(e.getMessage());
    } finally {
      try {
        db_Manipulation1.disConnect();
      } catch (Exception e) {
        System.out.println("SellOrderBean-->GetOneSaleindd():"+ "关闭数据库失败" + e.getMessage());
      }
    }
    return v_SellOrdd;
  }
}
