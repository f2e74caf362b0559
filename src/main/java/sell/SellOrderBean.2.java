package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/** *//**
 * 销货管理
 */ 
public class SellOrderBean{
	static Logger log = new Logger();

	/**
	 * <p>
	 * 功能描述: 得到销售单打印信息
	 * </p>
	 * @param saleindomesticnum
	 * @return
	 * @throws EJBException
	 */
	public HashMap getOneSellOrderprint(String saleindomesticnum) {
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		String strcolumns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		String strSql = "";
		SellOrderhBean sellorderh = null;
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
		String operatorcodman = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			sellorderh = new SellOrderhBean();

			if (saleindomesticnum == null) {
				saleindomesticnum = "";
			} else {
				saleindomesticnum = saleindomesticnum.trim();
			}
			saleindomesticnum = Utils.pasteStr(saleindomesticnum);
			// 处理显示画面缺省的情况
			strSql = "SELECT"
					+ " sh.c_saleindomesticnum,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod) as operatorman,"
					+ " sh.c_gesnum,"
					+ " sh.c_gesnam,"
					+ " sh.c_gestelnum,"
					+ " sh.c_geslinkman,"
					+ " substring(sh.c_subdate,1,10),"
					+ " substring(sh.c_deliverydate,1,10),"
					+ " substring(sh.c_operatdate,1,10),"
					+ " sh.c_trafficwise,"
					+ " sh.c_deliveryadd,"
					+ " sh.c_stfnum,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_stfnum) as stfname,"
					+ " sh.c_remark,"
					+ " sh.c_status,"
					+ " sh.c_amt,"
					+ " sh.c_operatorcod"
					+ " FROM DBA.tbt_saleindomestich as sh"
					+ " where isnull(sh.c_saleindomesticnum,'')='"
					+ saleindomesticnum + "'";

			al_Tmp = dbManipulation.execSQL(strSql, 17);
			Iterator it = al_Tmp.iterator();

			// 取出符合条件信息
			if (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				// 销售(出库)单号
				if (al_Tmp2.get(0).toString().trim() == null) {
					saleindomesticnum = "";
				} else {
					saleindomesticnum = al_Tmp2.get(0).toString().trim();
				}

				// 经手人
				if (al_Tmp2.get(1).toString().trim() == null) {
					operatorcodman = "";
				} else {
					operatorcodman = al_Tmp2.get(1).toString().trim();
				}
				operatorcodman = Utils.ProcQuotForPage(operatorcodman);

				// 客户号
				if (al_Tmp2.get(2).toString().trim() == null) {
					gesnum = "";
				} else {
					gesnum = al_Tmp2.get(2).toString().trim();
				}

				// 客户名称
				if (al_Tmp2.get(3).toString().trim() == null) {
					gesnam = "";
				} else {
					gesnam = al_Tmp2.get(3).toString().trim();
				}

				gesnam = Utils.ProcQuotForPage(gesnam);

				// 客户电话
				if (al_Tmp2.get(4).toString().trim() == null) {
					gestelnum = "";
				} else {
					gestelnum = al_Tmp2.get(4).toString().trim();
				}

				// 客户联系人
				if (al_Tmp2.get(5).toString().trim() == null) {
					geslinkman = "";
				} else {
					geslinkman = al_Tmp2.get(5).toString().trim();
				}
				geslinkman=Utils.ProcQuotForPage(geslinkman);

				// 交明日期
				if (al_Tmp2.get(6).toString().trim() == null
						|| al_Tmp2.get(6).toString().trim()
								.equals("1900-01-01")) {
					subdate = "";
				} else {
					subdate = al_Tmp2.get(6).toString().trim();
				}

				// 送货日期
				if (al_Tmp2.get(7).toString().trim() == null
						|| al_Tmp2.get(7).toString().trim()
								.equals("1900-01-01")) {
					deliverydate = "";
				} else {
					deliverydate = al_Tmp2.get(7).toString().trim();
				}

				// 操作时间
				if (al_Tmp2.get(8).toString().trim() == null
						|| al_Tmp2.get(8).toString().trim()
								.equals("1900-01-01")) {
					operatdate = "";
				} else {
					operatdate = al_Tmp2.get(8).toString().trim();
				}

				// 运输方式
				if (al_Tmp2.get(9).toString().trim() == null) {
					trafficwise = "";
				} else {
					trafficwise = al_Tmp2.get(9).toString().trim();
				}
				trafficwise = Utils.ProcQuotForPage(trafficwise);

				// 送货地址
				if (al_Tmp2.get(10).toString().trim() == null) {
					deliveryadd = "";
				} else {
					deliveryadd = al_Tmp2.get(10).toString().trim();
				}
				deliveryadd = Utils.ProcQuotForPage(deliveryadd);

				// 操作员工号
				if (al_Tmp2.get(11).toString().trim() == null) {
					stfnum = "";
				} else {
					stfnum = al_Tmp2.get(11).toString().trim();
				}

				// 操作员工姓名
				if (al_Tmp2.get(12).toString().trim() == null) {
					stfname = "";
				} else {
					stfname = al_Tmp2.get(12).toString().trim();
				}

				// 备注
				if (al_Tmp2.get(13).toString().trim() == null) {
					remark = "";
				} else {
					remark = al_Tmp2.get(13).toString().trim();
				}
				remark=Utils.ProcQuotForPage(remark);

				// 状态
				if (al_Tmp2.get(14).toString().trim() == null) {
					status = "";
				} else {
					status = al_Tmp2.get(14).toString().trim();
				}

				// 总价格
				if (al_Tmp2.get(15).toString().trim() == null) {
					amt = "";
				} else {
					amt = al_Tmp2.get(15).toString().trim();
				}

				// 经手人员工号
				if (al_Tmp2.get(16).toString().trim() == null) {
					operatorcod = "";
				} else {
					operatorcod = al_Tmp2.get(16).toString().trim();
				}

				// 显示信息
				al.add(saleindomesticnum);
				al.add(operatorcodman);
				al.add(gesnum);
				al.add(gesnam);
				al.add(gestelnum);
				al.add(geslinkman);
				al.add(subdate);
				al.add(deliverydate);
				al.add(operatdate);
				al.add(trafficwise);
				al.add(deliveryadd);
				al.add(stfnum);
				al.add(stfname);
				al.add(remark);
				al.add(status);
				al.add(amt);
				al.add(operatorcod);

				arraylist.add(al);
			}

			strcolumns = "saleindomesticnum,operatorcodman,gesnum,gesnam,gestelnum,geslinkman,subdate,deliverydate,operatdate,trafficwise,deliveryadd,stfnum,stfname,remark,status,amt,operatorcod";

			hm.put("Record", arraylist);
			hm.put("columns", strcolumns);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SellOrderBean", "getOneSellOrderprint", "SellOrderBean--->getOneSellOrderprint():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SellOrderBean-->getOneSellOrderprint():关闭数据库失败" + e.getMessage());
			}
		}
		return hm;
	}

	
	/** *//**
	 * <p>
	 * 功能描述: 增加销售单头表
	 * </p>
	 * @param saleindomesticnum
	 * @param sellordh
	 * @return
	 * @throws EJBException
	 */
	public boolean addOneSellOrdh(String saleindomesticnum,
			SellOrderhBean sellordh) throws EJBException {
		DBManipulation1 dbManipulation = null;
		boolean addflg = true;
		String strSql = "";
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
		String amt = "";
		String stfnum = "";
		String filename = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// 检查传入参数是否合法
			if (saleindomesticnum == null) {
				saleindomesticnum = "";
			} else {
				saleindomesticnum = saleindomesticnum.trim();
			}
			if (saleindomesticnum.equals("") || sellordh == null) {
				return addflg;
			}
			saleindomesticnum = Utils.pasteStr(saleindomesticnum);

			subdate = sellordh.getSubdate();
			if (subdate == null || subdate.equals("")) {
				subdate = "1900-01-01";
			} else {
				subdate = subdate.trim();
			}
			subdate = Utils.pasteStr(subdate);

			operatdate = sellordh.getOperatdate();
			if (operatdate == null || operatdate.equals("")) {
				operatdate = "1900-01-01";
			} else {
				operatdate = operatdate.trim();
			}
			operatdate = Utils.pasteStr(operatdate);

			operatorcod = sellordh.getOperatorcod();
			if (operatorcod == null) {
				operatorcod = "";
			} else {
				operatorcod = operatorcod.trim();
			}
			operatorcod = Utils.pasteStr(operatorcod);

			stfnum = sellordh.getStfnum();
			if (stfnum == null) {
				stfnum = "";
			} else {
				stfnum = stfnum.trim();
			}
			stfnum = Utils.pasteStr(stfnum);

			gesnum = sellordh.getGesnum();
			if (gesnum == null) {
				gesnum = "";
			} else {
				gesnum = gesnum.trim();
			}
			gesnum = Utils.pasteStr(gesnum);

			gesnam = sellordh.getGesnam();
			if (gesnam == null) {
				gesnam = "";
			} else {
				gesnam = gesnam.trim();
			}
			gesnam = Utils.pasteStr(gesnam);

			gestelnum = sellordh.getGestelnum();
			if (gestelnum == null) {
				gestelnum = "";
			} else {
				gestelnum = gestelnum.trim();
			}
			gestelnum = Utils.pasteStr(gestelnum);

			geslinkman = sellordh.getGeslinkman();
			if (geslinkman == null) {
				geslinkman = "";
			} else {
				geslinkman = geslinkman.trim();
			}
			geslinkman = Utils.pasteStr(geslinkman);

			trafficwise = sellordh.getTrafficwise();
			if (trafficwise == null) {
				trafficwise = "";
			} else {
				trafficwise = trafficwise.trim();
			}
			trafficwise = Utils.pasteStr(trafficwise);

			amt = sellordh.getAmt();
			if (amt == null) {
				amt = "";
			} else {
				amt = amt.trim();
			}
			amt = Utils.pasteStr(amt);

			deliverydate = sellordh.getDeliverydate();
			if (deliverydate == null || deliverydate.equals("")) {
				deliverydate = "1900-01-01";
			} else {
				deliverydate = deliverydate.trim();
			}
			deliverydate = Utils.pasteStr(deliverydate);

			deliveryadd = sellordh.getDeliveryadd();
			if (deliveryadd == null) {
				deliveryadd = "";
			} else {
				deliveryadd = deliveryadd.trim();
			}
			deliveryadd = Utils.pasteStr(deliveryadd);

			filename = sellordh.getFilename();
			if (filename == null) {
				filename = "";
			} else {
				filename = filename.trim();
			}
			filename = Utils.pasteStr(filename);

			remark = sellordh.getRemark();
			if (remark == null) {
				remark = "";
			} else {
				remark = remark.trim();
			}
			remark = Utils.pasteStr(remark);

			strSql = "insert DBA.tbt_saleindomestich(c_saleindomesticnum,"
					+ "c_operatdate,c_operatorcod,c_gesnum,c_gesnam,c_gestelnum,"
					+ "c_geslinkman,c_subdate,c_deliverydate,c_trafficwise,"
					+ "c_deliveryadd,c_remark,c_status,c_amt,c_stfnum,c_filename"
					+ ")" + " values('"

					+ saleindomesticnum + "'" + ",'" + operatdate + "'" + ",'"
					+ operatorcod + "'" + ",'" + gesnum + "'" + ",'" + gesnam
					+ "'" + ",'" + gestelnum + "'" + ",'" + geslinkman + "'"
					+ ",'" + subdate + "'" + ",'" + deliverydate + "'" + ",'"
					+ trafficwise + "'" + ",'" + deliveryadd + "'" + ",'"
					+ remark + "'" + ",'1'" + ",'" + amt + "'" + ",'"
					+ stfnum + "'" + ",'" + filename + "')";
			addflg = dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SellOrderBean", "addOneSellOrdh", "SellOrderBean--->addOneSellOrdh():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SellOrderBean-->addOneSellOrdh():关闭数据库失败" + e.getMessage());
			}
		}
		return addflg;
	}

	/** *//**
	 * <p>
	 * 功能描述: 检查销售记录是否存在
	 * </p>
	 * @param saleindomesticnum
	 * @return
	 * @throws EJBException
	 */
	public boolean chkSaleIndnumExistOrNot(String saleindomesticnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		boolean existflag = false;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// 检查传入参数是否合法
			if (saleindomesticnum == null) {
				saleindomesticnum = "";
			} else {
				saleindomesticnum = saleindomesticnum.trim();
			}
			saleindomesticnum = Utils.pasteStr(saleindomesticnum);

			// 处理显示画面缺省的情况
			strSql = "select 1 from DBA.tbt_saleindomestich "
					+ " where isnull(c_saleindomesticnum,'')='"
					+ saleindomesticnum + "' ";

			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			// 取出符合条件信息
			if (it.hasNext()) {
				existflag = true;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SellOrderBean", "chkSaleIndnumExistOrNot", "SellOrderBean--->chkSaleIndnumExistOrNot():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SellOrderBean-->chkSaleIndnumExistOrNot():关闭数据库失败" + e.getMessage());
			}
		}
		return existflag;
	}

	/** *//**
	 * <p>
	 * 功能描述: 更新销售单信息
	 * </p>
	 * @param saleindomesticnum
	 * @param status
	 * @param sellordh
	 * @param vct
	 * @return
	 */
	public boolean updSellOrd(String saleindomesticnum, String status,
			SellOrderhBean sellordh, Vector vct) {

		DBManipulation1 dbManipulation = null;
		boolean proflg = true;
		boolean updflgh = true;
		boolean updflgd = true;
		boolean chgflg = true;
		String strSql = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			if (saleindomesticnum == null) {
				saleindomesticnum = "";
			} else {
				saleindomesticnum = saleindomesticnum.trim();
			}

			if (status == null) {
				status = "";
			} else {
				status = status.trim();
			}

			if (!saleindomesticnum.equals("")) {

				// 更新h
				if (sellordh != null && !status.equals("0")) {

					updflgh = updOneSellOrdh(saleindomesticnum, sellordh);
				}

				// 先删除保存的东西
				strSql = "delete DBA.tbt_saleindomesticd where isnull(c_saleindomesticnum,'')='"
						+ Utils.pasteStr(saleindomesticnum) + "'";
				if (!status.equals("0")) {
					proflg = dbManipulation.execUpdate(strSql);

					// 更新d
					if (vct != null) {

						updflgd = addSellOrdd(saleindomesticnum, vct);
					}
				}
			}

			// 如果进行“办货”，更新状态
			if (status.equals("2")) {
				chgflg = sellOrdDook(saleindomesticnum, "", "0");
			} else if (status.equals("") || status.equals("1")) {// 状态不变
			} else {// 否则直接变状态

				chgflg = setSellOrdStatus(saleindomesticnum, status);
			}

			if (!proflg || !updflgh || !updflgd || !chgflg) {
				return false;
			}

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SellOrderBean", "updSellOrd", "SellOrderBean--->updSellOrd():--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SellOrderBean-->updSellOrd():关闭数据库失败" + e.getMessage());
			}
		}
		return true;
	}

}
