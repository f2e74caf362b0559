package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class SellOrderBean {
	static Logger log = new Logger();

	public HashMap getstockprint(String sellordernum, String bdate, String edate, String customer,
			String salesman, String transtype, String goods) {
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;// 查询结果
		ArrayList al_Tmp = new ArrayList();// 存放查询数据库的抽象数据表
		ArrayList al_Tmp2 = new ArrayList();// 存放子数据
		ArrayList arraylist = new ArrayList();// 数据顶层容器
		String tbdate = "";
		String tedate = "";
		int byear = 0;// 2月精细判断
		int eyear = 0;
		String strSql = "";// 查询语句
		int count = 0;
		String strSellordernum = "";// 销货订单号
		String strCustomer = "";// 客户
		String strSalesman = "";// 业务员
		String strTranstype = "";// 运输方式
		String strGoods = "";// 商品属性
		String strsaleindomesticnum = "";// 销货订单号
		String strgesnam = "";// 客户名称
		String strstatus = "";// 状态
		String strdeliverydate = "";// 交货日期
		String strtrafficwise = "";// 运输方式
		String strsubdate = "";// 订货日期
		String strsalesman = "";// 业务员
		String strgeslinkman = "";// 联系人
		String strlistmaker = "";// 制单人
		String strdeliveryadd = "";// 交货地址
		String strgoonum = "";// 商品编码
		String strgoonam = "";// 商品名称
		String strstandard = "";// 规格
		String strunit = "";// 单位
		String strqty = "";// 数量
		String strprice = "";// 金额
		String strremark = "";// 备注
		try {

			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			String datetime1 = "";
			String datetimebefor = "";

			if (bdate.equals("B") || edate.equals("E")) { // 根据条件显示时间(系统时间-30天)
				Date date = new Date();
				datetime1 = new Timestamp(date.getTime()).toString();
				datetime1 = datetime1.substring(0, 10);
				long end = date.getTime();
				Date dates = new Date(end - (long) 1000 * 60 * 60 * 24 * 30); // 1000毫秒
																				// *60秒*60分钟*24小时*30天
																				// =30天
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				datetimebefor = ffs.format(dates);
				bdate = datetimebefor;
				edate = datetime1;
			}

			if (bdate != null && (!bdate.equals(""))) {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));
				// 闰年
				if (((byear % 4 == 0) && (byear % 100 != 0)) || (byear % 400 == 0)) {
					System.out.println("SellOrderBean:getstockprint()-->提示:你输入的开始日期是润年,2月份是29天!");
				} else {
					if (bdate.trim().substring(5, 7).trim().equals("02")
							&& bdate.trim().substring(8, 10).trim().equals("29")) {
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				tbdate = bdate.trim();
				// 对输入参数进行防sql注入处理
				tbdate = Utils.pasteStr(tbdate);
				tbdate = Utils.specCharInSQL(tbdate);
			} else {
				tbdate = "1900-01-01";
			}

			if (edate != null && (!edate.equals(""))) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if (((eyear % 4 == 0) && (eyear % 100 != 0)) || (eyear % 400 == 0)) {
					System.out.println("SellOrderBean:getstockprint()-->提示:你输入的结束日期是润年,2月份是29天!");
				} else {
					if (edate.trim().substring(5, 7).trim().equals("02")
							&& edate.trim().substring(8, 10).trim().equals("29")) {
						edate = edate.trim().substring(0, 8).trim() + "28";
					}
				}
				tedate = edate.trim();
				// 对输入参数进行防sql注入处理
				tedate = Utils.pasteStr(tedate);
				tedate = Utils.specCharInSQL(tedate);
			} else {
				tedate = "3000-01-01";
			}

			if (sellordernum == null) {
				sellordernum = "";
			} else {
				sellordernum = sellordernum.trim();
			}
			// 对输入参数进行防sql注入处理
			sellordernum = Utils.pasteStr(sellordernum);
			sellordernum = Utils.specCharInSQL(sellordernum);
			if (sellordernum.equals("")) {
				strSellordernum = "";
			} else {
				strSellordernum = " and isnull(cc.c_saleindomesticnum,'') like '%" + sellordernum + "%' ";
			}

			if (customer == null) {
				customer = "";
			} else {
				customer = customer.trim();
			}
			// 对输入参数进行防sql注入处理
			customer = Utils.pasteStr(customer);
			customer = Utils.specCharInSQL(customer);
			if (customer.equals("")) {
				strCustomer = "";
			} else {
				strCustomer = " and (isnull(cc.c_gesnam,'') like '%" + customer + "%' )";
			}

			if (salesman == null) {
				salesman = "";
			} else {
				salesman = salesman.trim();
			}
			// 对输入参数进行防sql注入处理
			salesman = Utils.pasteStr(salesman);
			salesman = Utils.specCharInSQL(salesman);
			if (salesman.equals("")) {
				strSalesman = "";
			} else {
				strSalesman = " and (isnull(cc.c_stfnum,'') in (select sp.c_stfnum from ta_stfcod  as sp where sp.c_stfnum like '%"
						+ salesman + "%')) ";
			}

			if (transtype == null) {
				transtype = "";
			} else {
				transtype = transtype.trim();
			}
			// 对输入参数进行防sql注入处理
			transtype = Utils.pasteStr(transtype);
			transtype = Utils.specCharInSQL(transtype);
			if (transtype.equals("")) {
				strTranstype = "";
			} else {
				strTranstype = " and isnull(cc.c_trafficwise,'') like '%" + transtype + "%' ";
			}

			if (goods == null) {
				goods = "";
			} else {
				goods = goods.trim();
			}
			// 对输入参数进行防sql注入处理
			goods = Utils.pasteStr(goods);
			goods = Utils.specCharInSQL(goods);
			if (goods.equals("")) {
				strGoods = " and cc.c_saleindomesticnum *= isnull(cd.c_saleindomesticnum,'')";
			} else {
				strGoods = " and cc.c_saleindomesticnum = isnull(cd.c_saleindomesticnum,'') and ( lower(isnull(cd.c_gooname,'')) like lower('%"
						+ goods
						+ "%') or lower(isnull(cd.c_goonum,'')) like lower('%"
						+ goods
						+ "%')" + "\tor lower(isnull(cd.c_standard,'')) like lower('%"
						+ goods + "%')  ) ";
			}
			StringBuffer strbufSql = new StringBuffer("");
			strbufSql
					.append("SELECT distinct cc.c_saleindomesticnum,cc.c_gesnam,cc.c_status,substring(cc.c_deliverydate,1,10) as c_deliverydate,cc.c_trafficwise,substring(cc.c_subdate,1,10) as c_subdate, ");
			strbufSql
					.append("(select dd.c_stfnam from ta_stfcod as dd where dd.c_stfnum=cc.c_stfnum) as c_stfnam,");
			strbufSql
					.append("(select dd.c_stfnam from ta_stfcod as dd where dd.c_stfnum=cc.c_operatorcod) as c_operatorname,cc.c_deliveryadd,cc.c_geslinkman,");
			strbufSql
					.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_goonum else '' endif as c_goonum, ");
			strbufSql
					.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_gooname else '' endif as c_gooname, ");
			strbufSql
					.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_standard else '' endif as c_standard,");
			strbufSql
					.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_unit else '' endif as c_unit,");
			strbufSql
					.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_qty else '' endif as c_qty,");
			strbufSql
					.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_amt else '' endif as c_amt,");
			strbufSql
					.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_remark else '' endif as c_remark, ");
			strbufSql
					.append("cc.c_operatdate FROM tbt_saleindomestich as cc ,tbt_saleindomesticd as cd  where cc.c_subdate between '");
			strbufSql.append(tbdate);
			strbufSql.append("' and '");
			strbufSql.append(tedate);
			strbufSql.append(" ' ");
			strbufSql.append(strSellordernum);
			strbufSql.append(strCustomer);
			strbufSql.append(strSalesman);
			strbufSql.append(strTranstype);
			strbufSql.append(strGoods);
			strbufSql.append(" order by cc.c_operatdate desc , cc.c_saleindomesticnum desc");

			al_Tmp = dbManipulation.execSQL(strbufSql.toString(), 18);// 执行SQL语句
			Iterator it = al_Tmp.iterator();

			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				// saleindomesticnum,gesname,deliverydate,subdate,amt,remark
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
				if ((al_Tmp2.get(2) == null) || (al_Tmp2.get(2).toString().trim().equals(""))) {
					strstatus = "录入";
				} else {
					switch (Integer.parseInt(al_Tmp2.get(2).toString().trim())) {
						case 0:
							strstatus = "作废";
							break;
						case 1:
							strstatus = "录入";
							break;
						case 2:
							strstatus = "确认";
							break;
						case 3:
							strstatus = "部分入库";
							break;
						case 5:
							strstatus = "全部入库";
							break;
						default:
							strstatus = "录入";
							break;
					}

				}
				if ((al_Tmp2.get(3) == null) || (al_Tmp2.get(3).toString().trim().equals("1900-01-01"))) {
					strdeliverydate = "";
				} else {
					strdeliverydate = al_Tmp2.get(3).toString().trim();
				}
				if (al_Tmp2.get(4) == null) {
					strtrafficwise = "";
				} else {
					strtrafficwise = al_Tmp2.get(4).toString().trim();
				}
				if ((al_Tmp2.get(5) == null) || (al_Tmp2.get(5).toString().trim().equals("1900-01-01"))) {
					strsubdate = "";
				} else {
					strsubdate = al_Tmp2.get(5).toString().trim();
				}
				if (al_Tmp2.get(6) == null) {
					strsalesman = "";
				} else {
					strsalesman = al_Tmp2.get(6).toString().trim();
				}

				if (al_Tmp2.get(7) == null) {
					strlistmaker = "";
				} else {
					strlistmaker = al_Tmp2.get(7).toString().trim();
				}

				if (al_Tmp2.get(8) == null) {
					strdeliveryadd = "";
				} else {
					strdeliveryadd = al_Tmp2.get(8).toString().trim();
				}

				if (al_Tmp2.get(9) == null) {
					strgeslinkman = "";
				} else {
					strgeslinkman = al_Tmp2.get(9).toString().trim();
				}

				if (al_Tmp2.get(10) == null) {
					strgoonum = "";
				} else {
					strgoonum = al_Tmp2.get(10).toString().trim();
				}

				if (al_Tmp2.get(11) == null) {
					strgoonam = "";
				} else {
					strgoonam = al_Tmp2.get(11).toString().trim();
				}

				if (al_Tmp2.get(12) == null) {
					strstandard = "";
				} else {
					strstandard = al_Tmp2.get(12).toString().trim();
				}

				if (al_Tmp2.get(13) == null) {
					strunit = "";
				} else {
					strunit = al_Tmp2.get(13).toString().trim();
				}

				if (al_Tmp2.get(14) == null) {
					strqty = "";
				} else {
					strqty = al_Tmp2.get(14).toString().trim();
				}

				if (al_Tmp2.get(15) == null) {
					strprice = "";
				} else {
					strprice = al_Tmp2.get(15).toString().trim();
				}
				if (al_Tmp2.get(16) == null) {
					strremark = "";
				} else {
					strremark = al_Tmp2.get(16).toString().trim();
				}

				al.add(strsaleindomesticnum);
				al.add(strgesnam);
				al.add(strdeliverydate);
				al.add(strsubdate);
				al.add(strprice);
				al.add(strremark);
				arraylist.add(al);
			}

			String strcolumns = "sellordernum,gesname,deliverydate,subdate,amt,remark";
			hm.put("Record", arraylist);
			hm.put("columns", strcolumns);
			return hm;

		} catch (Exception ex) {

			log.writeLog("ERROR", "", "", "SellOrderBean", "searchAllSellOrd",
					"SellOrderBean--->getstockprint():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SellOrderBean-->getstockprint():关闭数据库失败" + e.getMessage());
			}
		}
	}

}
