/*
 * Stores and reads sales promotion bills kept in three tables: a header (tbt_salespromotionh),
 * product lines (tbt_salespromotiond, where a c_spsign of "" or "L" splits two line sets) and
 * applicable groups (tbt_salespromotion_ges). Each writer builds SQL text from trimmed inputs and
 * opens and closes its own DBManipulation1 on the "usr" source, so composite operations such as
 * addOneSalespro and updSalespro call the single-table helpers one after another. Missing dates
 * are written as the sentinels 1900-01-01 and 3000-01-01, and the readers turn those back into
 * blanks. Submission, approval and return move the header's c_status among codes 2 to 5 by walking
 * the steps of the "salepromotflow" flow through TradeflowregBean, and they notify the submitter
 * through MsgSesEJBBean. Permission data and the user list come from UsrPrmSesEJBBean, which is
 * built with the tenant given to the constructor.
 */
package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import trade.baseinfo.TradeflowregBean;

/**
 * 促销单管理
 */

public class SalespromotionBean {
	
	  /**
	   * 实例化log ， EJB日志文件.
	   */   
	static Logger log = new Logger();
	
	  /**
	   * 用于获取单据状态及权限sessionbean
	   */  
	private UsrPrmSesEJBBean usrPrmSesEJB = null;
	  /**
	   * 用于消息提示sessionbean
	   */  
	MsgSesEJBBean msgSesEJB = null;
	
	/**
	   * 流程控制server bean.
	   */

	TradeflowregBean tradeflowregBean = null;
	  /**
	   * 获取机构号码
	   */	
	private String tenantID="";
	
	/**
	 * Builds the three collaborator beans without a tenant, so tenantID stays empty, and that
	 * empty value is what getSalesproRecCount and getAllSalesproh later pass to getModprm. Any
	 * construction failure is logged and rethrown as an EJBException, so a half-built instance is
	 * never returned.
	 */
	public SalespromotionBean() {
		try {
		 usrPrmSesEJB = new UsrPrmSesEJBBean();
		 msgSesEJB=new MsgSesEJBBean();
		 tradeflowregBean = new TradeflowregBean();
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "ejbCreate()", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
	
	/**
	 * Same wiring as the no-argument constructor, but it stores tenantID and hands it to
	 * UsrPrmSesEJBBean and TradeflowregBean; MsgSesEJBBean is created without it in both
	 * constructors.
	 */
	public SalespromotionBean(String tenantID) {
		try {
			this.tenantID=tenantID;
		 usrPrmSesEJB = new UsrPrmSesEJBBean(tenantID);
		 msgSesEJB=new MsgSesEJBBean();
		 tradeflowregBean = new TradeflowregBean(tenantID);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "ejbCreate()", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}


	public void replaceWithRealBusinessMethod() throws EJBException {
	}
	/**
	 * 功能：提供新增促销单记录的带参数事务方法
	 * @param salpromotnum String 促销单号
	 * @param status String 状态标志
	 * @param salpromoth SalespromotionhBean 促销单头表数据
	 * @param salpromotd  Vector 表体产品数据
	 * @param salpromots  Vector 标配产品数据
	 * @param salpromotges  Vector 适用人群数据 
	 * @return boolean 返回成功标志
	 * @throws EJBException
	 */
	public boolean addOneSalespro(String salpromotnum, String status, SalespromotionhBean salpromoth ,
								  Vector salpromotd , Vector salpromots , Vector salpromotges) {
		// Each flag starts true, so a part whose argument is null counts as success, and only a
		// helper that actually runs and reports false makes the method return false.
		boolean addflgh = true ;//头表数据添加标志
		boolean addflgd = true ;//表体数据添加标志
		boolean addflgs = true ;//标配数据添加标志
		boolean addflgg = true ;//适用人群数据添加标志
		boolean chgflg = true;//更改状态标志
		try {
			if (salpromotnum == null) {
				salpromotnum = "";
			} else {
				salpromotnum = salpromotnum.trim();
			}
			if (status == null) {
				status = "";
			} else {
				status = status.trim();
			}
			// An empty bill number skips all four inserts, yet the status check below still runs
			// with that empty number.
			if(!salpromotnum.equals("")){
				//保存头表数据
				if(salpromoth != null){
					// The header goes in first; addOneSalesproh always writes c_status '1', so a
					// new bill starts in that state whatever status was passed here.
					addflgh = addOneSalesproh(salpromotnum,salpromoth);
				}
				if(salpromotd != null){
					// Main product lines are written with an empty c_spsign and the standard set
					// with "L"; getSalesprodBySal reads them back with the same two values.
					addflgd = addOneSalesprod(salpromotnum,salpromotd,"");
				}
				if(salpromots != null){
					addflgs = addOneSalesprod(salpromotnum,salpromots,"L");
				}
				if(salpromotges != null){
					addflgg = addOneSalesproges(salpromotnum,salpromotges);
				}
			
			}
			//如果状态是2
			if(status.equals("2")){
				// Status "2" submits the new bill at once: salespromotDook starts its flow walk at
				// step 0 (the "0" argument) and itself sets c_status to 2 or 3. For example, if
				// getTradeappterm returns null for step 0, the header ends at status 2.
				chgflg = salespromotDook(salpromotnum,"","0");
			}
			// Any other status leaves the header at '1'; true comes back only when every helper
			// that ran and the submission all reported true.
			if(addflgh && addflgd && addflgs && addflgg && chgflg)return true;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "addOneSalespro", "SalespromotionBean--->addOneSalespro():异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return false;
	}
	
	/**
	 * 功能：新增一笔促销单头表数据
	 * @param salpromotnum String 促销单号
	 * @param salpromoth SalespromotionhBean 头表
	 * @return boolean 返回成功标志
	 */
	public boolean addOneSalesproh(String salpromotnum,SalespromotionhBean salpromoth){
		String strSql = "";//sql语句
		String operator = "";//操作员
		String bdate = "";//开始日期
		String edate = "";//到期日期
		String range = "";//适用范围
		String remark = "";//备注
		String operatdate = "";//操作日期
		boolean addflg = false;//新增结果标志
		//数据库管理bean非ejb版
		DBManipulation1 dbManipulation = null;
		try {
			// Each helper opens its own connection on the "usr" source and closes it in finally,
			// so no connection is shared with the caller or with sibling helpers.
			dbManipulation = new DBManipulation1("usr");
			
			if (salpromotnum == null) {
				salpromotnum = "";
			} else {
				salpromotnum = salpromotnum.trim();
			}
			salpromotnum = Utils.pasteStr(salpromotnum);
			// A blank number or a null bean returns false before any SQL is built; finally still
			// calls disConnect on the connection opened above.
			if(salpromotnum.equals("") || salpromoth == null)return false;
			//操作日期
			operatdate = salpromoth.getOperatdate();
			if(operatdate != null && !operatdate.equals("")){
				operatdate = operatdate.trim();
			}
			else{
				// Missing dates are stored as sentinels: operation and start dates as 1900-01-01,
				// end date as 3000-01-01. The readers in this class blank out exactly these
				// strings, so changing the sentinel on one side means changing it on the other.
				operatdate ="1900-01-01";
			}
			//操作员
			operator = salpromoth.getOperatorcod();
			if (operator == null) {
				operator = "";
			} else {
				operator = operator.trim();
			}
			//开始日期
			bdate = salpromoth.getBdate();
			if(bdate != null && !bdate.equals("")){
				bdate = bdate.trim();
			}
			else{
				bdate ="1900-01-01";
			}
			//到期日期
			edate = salpromoth.getEdate();
			if(edate != null && !edate.equals("")){
				edate = edate.trim();
			}
			else{
				edate ="3000-01-01";
			}
			//适用范围
			range = salpromoth.getRange();
			if (range == null) {
				range = "";
			} else {
				range = range.trim();
			}
			range = Utils.pasteStr(range);
			//备注
			remark = salpromoth.getRemark();
			if (remark == null) {
				remark = "";
			} else {
				remark = remark.trim();
			}
			remark = Utils.pasteStr(remark);
			// Every value embedded in the SQL text passes through Utils.pasteStr first, as in the
			// other writers here; dates are trimmed but their format is not checked.
			operatdate = Utils.pasteStr(operatdate);
			operator = Utils.pasteStr(operator);
			bdate = Utils.pasteStr(bdate);
			edate = Utils.pasteStr(edate);
			// New headers are always inserted with c_status '1'; later state changes go through
			// setSalesproStatus. The returned flag is whatever execUpdate reports.
			strSql = "insert DBA.tbt_salespromotionh (c_salpromotnum,c_operatdate,c_operatorcod,c_bdate," +
					"c_edate,c_range,c_remark,c_status) values ('"+salpromotnum+"','"+operatdate+"','"+operator+"'," +
					"'"+bdate+"','"+edate+"','"+range+"','"+remark+"','1')";
			addflg = dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			// The failure is logged with the SQL text and rethrown as an EJBException, so callers
			// get an exception rather than false when the insert throws.
			log.writeLog("ERROR", "", "", "SalespromotionBean", "addOneStockIndepoth", "SalespromotionBean--->addOneStockIndepoth():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->addOneStockIndepoth():关闭数据库失败" + e.getMessage());
			}
		}
		return addflg;
	}
	/**
	 * 功能：新增一笔促销单表体数据
	 * @param salpromotnum String 促销单号
	 * @param salpromotd Vector 表体数据
	 * @param spsign String 表体标志
	 * @return boolean 返回成功标志
	 */
	public boolean addOneSalesprod(String salpromotnum,Vector salpromotd,String spsign){
		String strSql = "";//sql语句
		String goonum = "";//商品编号
		String goonam = "";//商品名称
		String standard = "";//规格
		String unit = "";//单位
		String qty = "";//数量
		String remark = "";//备注
		int seqno = 0;//序号
		// Starts true, so an empty vector or a blank bill number (both skip the loop) returns true
		// without writing anything. Inside the loop each insert's result replaces the flag, so the
		// value returned is that of the last row inserted.
		boolean addflg = true;//添加结果标志
		//数据库连接
		DBManipulation1 dbManipulation = null;
		SalespromotiondBean salpromotddata = null;
		try {
			dbManipulation = new DBManipulation1("usr");
			if (salpromotnum == null) {
				salpromotnum = "";
			} else {
				salpromotnum = salpromotnum.trim();
			}
			salpromotnum = Utils.pasteStr(salpromotnum);
			//表体标志
			if (spsign == null) {
				spsign = "";
			} else {
				spsign = spsign.trim();
			}
			// This spsign is stored on every row of the call; "" and "L" are the values passed by
			// addOneSalespro and updSalespro.
			spsign = Utils.pasteStr(spsign);
			if(!salpromotnum.equals("") && salpromotd != null){
				//遍历
				for (int i = 0; i < salpromotd.size(); i++) {
					// Elements must be SalespromotiondBean instances; any other type raises
					// ClassCastException, which the catch below turns into an EJBException.
					salpromotddata = (SalespromotiondBean)salpromotd.get(i);
					//序号
					if(salpromotddata.getSeqno() != null && !salpromotddata.getSeqno().equals("")){
						// The sequence number is parsed as an int: " 3 " becomes 3, blank or null
						// becomes 0, and text such as "3a" throws NumberFormatException, which
						// ends the loop through the catch below.
						seqno = Integer.parseInt(salpromotddata.getSeqno().trim());
					}else{
						seqno = 0;
					}
					//商品编号
					goonum = salpromotddata.getGoonum();
					//商品名称
					goonam = salpromotddata.getGooname();
					//规格
					standard = salpromotddata.getStandard();
					//单位
					unit = salpromotddata.getUnit();
					//数量
					qty = salpromotddata.getQty();
					//备注
					remark = salpromotddata.getRemark();
					
					//商品编号编码
					if (goonum == null) {
						goonum = "";
					} else {
						goonum = goonum.trim();
					}
					// Each text field of the line goes through specialCharForSave and then
					// pasteStr, in that order; the header writers apply only pasteStr.
					goonum = Utils.specialCharForSave(goonum);
					goonum = Utils.pasteStr(goonum);
					
					//商品名称
					if (goonam == null) {
						goonam = "";
					} else {
						goonam = goonam.trim();
					}
					goonam = Utils.specialCharForSave(goonam);
					goonam = Utils.pasteStr(goonam);
					
					//规格
					if (standard == null) {
						standard = "";
					} else {
						standard = standard.trim();
					}
					standard = Utils.specialCharForSave(standard);
					standard = Utils.pasteStr(standard);
					
					//单位
					if (unit == null) {
						unit = "";
					} else {
						unit = unit.trim();
					}
					unit = Utils.specialCharForSave(unit);
					unit = Utils.pasteStr(unit);
					//数量
					if (qty == null) {
						qty = "";
					} else {
						qty = qty.trim();
					}
					qty = Utils.specialCharForSave(qty);
					qty = Utils.pasteStr(qty);
					
					//备注
					if (remark == null) {
						remark = "";
					} else {
						remark = remark.trim();
					}
					remark = Utils.specialCharForSave(remark);
					remark = Utils.pasteStr(remark);
					
					// One insert per element in vector order; seqno is embedded as a quoted string
					// of the parsed int, so a blank input is stored as '0'.
					strSql = "insert DBA.tbt_salespromotiond (c_salpromotnum,c_seqno,c_goonum,c_gooname," +
							"c_standard,c_unit,c_qty,c_remark,c_spsign) values('"+salpromotnum+"','"+seqno+"'," +
									"'"+goonum+"','"+goonam+"','"+standard+"','"+unit+"','"+qty+"'," +
									"'"+remark+"','"+spsign+"')";
					addflg = dbManipulation.execUpdate(strSql);
				}
			}
			if(addflg)return true;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "addOneSalesprod", "SalespromotionBean--->addOneSalesprod():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->addOneSalesprod():关闭数据库失败" + e.getMessage());
			}
		}
		return false;
	}
	/**
	 * 功能：保存适用人群数据
	 * @param salpromotnum String 促销单号
	 * @param salpromotges Vector 适用人群数据
	 * @return 返回成功标志
	 */
	public boolean addOneSalesproges(String salpromotnum,Vector salpromotges){
		String strSql = "";//sql语句
		String gesnum = "";//适用人群编码
		String gesnam = "";//适用人群名称
		// As in addOneSalesprod, true covers an empty vector or a blank number, and each insert
		// overwrites the flag, so only the last result is returned.
		boolean addflg = true;//添加结果标志
		//数据库连接
		DBManipulation1 dbManipulation = null;
		SalespromotiongesBean salpromotgesdata = null;
		try {
			dbManipulation = new DBManipulation1("usr");
			if (salpromotnum == null) {
				salpromotnum = "";
			} else {
				salpromotnum = salpromotnum.trim();
			}
			salpromotnum = Utils.pasteStr(salpromotnum);
			if(!salpromotnum.equals("") && salpromotges != null){
				//遍历
				for (int i = 0; i < salpromotges.size(); i++) {
					// Each element must be a SalespromotiongesBean. The group code and name are
					// stored as given, with no check against tba_gescod, yet getSalesprogesBySal
					// later inner-joins on that table.
					salpromotgesdata = (SalespromotiongesBean)salpromotges.get(i);
					//适用人群编码
					gesnum = salpromotgesdata.getGesnum();
					//适用人群名称
					gesnam = salpromotgesdata.getGesnam();
					
					//适用人群编码编码
					if (gesnum == null) {
						gesnum = "";
					} else {
						gesnum = gesnum.trim();
					}
					gesnum = Utils.specialCharForSave(gesnum);
					gesnum = Utils.pasteStr(gesnum);
					
					//适用人群名称
					if (gesnam == null) {
						gesnam = "";
					} else {
						gesnam = gesnam.trim();
					}
					gesnam = Utils.specialCharForSave(gesnam);
					gesnam = Utils.pasteStr(gesnam);
					
					strSql = "insert DBA.tbt_salespromotion_ges (c_salpromotnum,c_gesnum,c_gesnam) " +
							"values('"+salpromotnum+"','"+gesnum+"','"+gesnam+"')";
					addflg = dbManipulation.execUpdate(strSql);
				}
			}
			if(addflg)return true;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "addOneSalesproges", "SalespromotionBean--->addOneSalesproges():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->addOneSalesproges():关闭数据库失败" + e.getMessage());
			}
		}
		return false;
	}
	/**
	 * 功能：更改促销单单状态.
	 * @param salpromotnum String 促销单号
	 * @param status String 更改状态
	 * @return boolean 返回操作标志
	 * @throws EJBException EJB异常
	 */
	public boolean setSalesproStatus(String salpromotnum, String status) throws EJBException {
		//数据库连接
		DBManipulation1 dbManipulation = null;
		String strSql = "";//sql语句
		boolean updflg = false;//更改结果标志
		try {
			dbManipulation = new DBManipulation1("usr");
			if (salpromotnum == null) {
				salpromotnum = "";
			} else {
				salpromotnum = salpromotnum.trim();
			}
			salpromotnum = Utils.pasteStr(salpromotnum);
			// A blank number returns false without touching the database.
			if(salpromotnum.equals(""))return false;
			//状态
			if (status == null) {
				status = "";
			} else {
				status = status.trim();
			}
			//得到sql语句
			strSql = "update DBA.tbt_salespromotionh set c_status='"+Utils.pasteStr(status)+"' "
			+ "where isnull(c_salpromotnum,'')='"+salpromotnum+"'";
			// Updates every header row whose number matches. The status text is not checked, so
			// any string, including "", is written; callers in this class pass codes "0" to "5".
			updflg =  dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "setSalesproStatus", "SalespromotionBean--->setSalesproStatus():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->setSalesproStatus():关闭数据库失败" + e.getMessage());
			}
		}
		return updflg;
	}
	/**
	 * 功能：修改促销单，先删除表体及适用人群再重新添加
	 * @param salpromotnum String 促销单号
	 * @param status String 更改状态
	 * @param salpromoth SalespromotionhBean 促销单头表类
	 * @param salpromotd Vector 表体类
	 * @param salpromots Vector 标配产品类
	 * @param salpromotges Vector 适用人群类
	 * @return boolean 返回操作标志
	 */
	public boolean updSalespro(String salpromotnum,String status,SalespromotionhBean salpromoth
			,Vector salpromotd ,Vector salpromots ,Vector salpromotges
			) {
		//数据库连接
		DBManipulation1 dbManipulation = null;
		String strSql = "";//sql语句
		// All flags default to true, so steps that are skipped never cause a false result.
		boolean delflgd = true ;//删除表体标志
		boolean delflgg = true ;//删除适用人群标志
		boolean updflgh = true ;//更改头表数据标志
		boolean updflgd = true ;//更改表体数据标志
		boolean updflgs = true ;//更改标配数据标志
		boolean updflgg = true ;//添加适用人群数据标志
		boolean chgflg = true;//更改状态标志
		try {
			dbManipulation = new DBManipulation1("usr");
			//促销单号
			if (salpromotnum == null) {
				salpromotnum = "";
			} else {
				salpromotnum = salpromotnum.trim();
			}
			//单据状态
			if (status == null) {
				status = "";
			} else {
				status = status.trim();
			}
			// With a blank number the header, line and group steps are all skipped, but the status
			// dispatch below still runs.
			if (!salpromotnum.equals("")) {
				//头表数据
				if(!status.equals("0") && salpromoth != null){
					//更改头表数据
					updflgh = updOneSalesproh(salpromotnum,salpromoth);
				}
				
				//删除表体
				strSql = "delete DBA.tbt_salespromotiond where isnull(c_salpromotnum,'')" +
				"='"+Utils.pasteStr(salpromotnum)+"'";
				// Status "0" skips the line and group replacement. Otherwise both are replaced
				// wholesale: the delete matches on bill number alone, so it removes both the ""
				// and "L" line sets along with the groups, and then the add helpers insert the
				// vectors again, each on its own connection. A null vector leaves that set empty
				// after the delete.
				if(!status.equals("0")){
					delflgd = dbManipulation.execUpdate(strSql);
					strSql = "delete DBA.tbt_salespromotion_ges where isnull(c_salpromotnum,'')" +
					"='"+Utils.pasteStr(salpromotnum)+"'";
					delflgg = dbManipulation.execUpdate(strSql);
					//重新添加表体
					if(salpromotd != null){
						updflgd = addOneSalesprod(salpromotnum,salpromotd,"");
					}
					if(salpromots != null){
						System.out.println("salpromots.size="+salpromots.size());
						updflgs = addOneSalesprod(salpromotnum,salpromots,"L");
					}
					if(salpromotges != null){
						updflgg = addOneSalesproges(salpromotnum,salpromotges);
					}
				}
			}
			// Status dispatch: "" and "1" leave c_status unchanged; "2" submits from step 0
			// through salespromotDook; any other non-blank value is written directly. So
			// updSalespro(num, "0", ...) skips all edits and only sets code 0, which the list view
			// labels as void.
			if (!status.equals("2")) {
//				更改单据状态操作标志
				if(!status.equals("") && !status.equals("1"))chgflg  = setSalesproStatus(salpromotnum, status);
			}else{
				chgflg = salespromotDook(salpromotnum, "", "0");
			}
			// Any failing step gives false; the steps that already ran are not undone by this
			// method.
			if(!delflgd || !updflgh || !updflgd || !updflgs || !updflgg || !chgflg || !delflgg)return false;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "updSalespro", "SalespromotionBean--->updSalespro():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->updSalespro():关闭数据库失败" + e.getMessage());
			}
		}
		return true;
	}
	/**
	 * 功能：重新修改一笔促销单头表数据.
	 * @param salpromotnum String 促销单号
	 * @param salpromoth SalespromotionhBean 头表
	 * @return boolean 返回成功标志
	 * @throws EJBException EJB异常
	 */
	public boolean updOneSalesproh(String salpromotnum,SalespromotionhBean salpromoth) throws EJBException {
		String strSql = "";//sql语句
		String operator = "";//操作员
		String bdate = "";//开始日期
		String edate = "";//到期日期
		String range = "";//适用范围
		String remark = "";//备注
		String operatdate = "";//操作日期
		boolean updflg = false;//修改标志
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1("usr");
			//促销单号
			if (salpromotnum == null) {
				salpromotnum = "";
			} else {
				salpromotnum = salpromotnum.trim();
			}
			salpromotnum = Utils.pasteStr(salpromotnum);
			// Same guard as the insert path: a blank number or a null bean returns false before
			// any SQL is built.
			if(salpromotnum.equals("") || salpromoth == null)return false;
			//操作日期
			operatdate = salpromoth.getOperatdate();
			if(operatdate != null && !operatdate.equals("")){
				operatdate = operatdate.trim();
			}
			else{
				// Missing dates are written as the same sentinels addOneSalesproh uses, so the
				// readers blank them out the same way.
				operatdate ="1900-01-01";
			}
			//操作员
			operator = salpromoth.getOperatorcod();
			if (operator == null) {
				operator = "";
			} else {
				operator = operator.trim();
			}
			//开始日期
			bdate = salpromoth.getBdate();
			if(bdate != null && !bdate.equals("")){
				bdate = bdate.trim();
			}
			else{
				bdate ="1900-01-01";
			}
			//到期日期
			edate = salpromoth.getEdate();
			if(edate != null && !edate.equals("")){
				edate = edate.trim();
			}
			else{
				edate ="3000-01-01";
			}
			//适用范围
			range = salpromoth.getRange();
			if (range == null) {
				range = "";
			} else {
				range = range.trim();
			}
			range = Utils.pasteStr(range);
			//备注
			remark = salpromoth.getRemark();
			if (remark == null) {
				remark = "";
			} else {
				remark = remark.trim();
			}
			remark = Utils.pasteStr(remark);
			operatdate = Utils.pasteStr(operatdate);
			operator = Utils.pasteStr(operator);
			bdate = Utils.pasteStr(bdate);
			edate = Utils.pasteStr(edate);
			// Rewrites all editable header columns but leaves c_status alone; only
			// setSalesproStatus changes that column.
			strSql = "update DBA.tbt_salespromotionh set  " +
					"c_operatdate='"+operatdate+"',c_operatorcod='"+operator+"', " +
					"c_bdate='"+bdate+"',c_edate='"+edate+"',c_range='"+range+"'," +
					"c_remark='"+remark+"' where isnull(c_salpromotnum,'')" +
					"='"+salpromotnum+"'";
			updflg =  dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "updOneSalesproh", "SalespromotionBean--->updOneSalesproh():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->updOneSalesproh():关闭数据库失败" + e.getMessage());
			}
		}
		return updflg;
	}
	/**
	 * 功能：根据指定条件，查询表中满足条件的记录总数，先统计非作废单据总数，再按状态分别统计.
	 * @param bdate String 开始日期
	 * @param edate String 结束日期
	 * @param salpromotnum String 促销单号
	 * @param helpmark String 模糊查询条件
	 * @param usrid String 当前用户
	 * @return String[] 返回符合条件的记录总数
	 * @throws EJBException EJB异常
	 */
	public String[] getSalesproRecCount(String bdate,String edate,String salpromotnum,String helpmark,String usrid) {
		//数据库连接
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();//临时数组1
		ArrayList al_Tmp2 = new ArrayList();//临时数组2
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		//查询范围
		String prmflg = "";
		//员工编码
		String stfcod="";
		//开始时间和结束时间
		String tbdate = "";
		String tedate = "";
		int byear = 0;//开始时间年
		int eyear = 0;//结束时间年
		String strSql = "";//sql语句
		int count =0;//记录条数
		//单号语句
		String strSalpromotnum = "";
		//模糊语句
		String strHelpMark = "";
		//操作员条件
		String strstfinfo = "";
		// Nine slots. Index 0 receives the count of all non-void bills (c_status other than '0'),
		// and indexes 1 to 8 receive the counts for status codes 0 to 7. For example, status[3]
		// holds the count of bills with status '2'.
		String [] status = {"0","0","0", "0","0","0", "0","0","0"};
		try {
			dbManipulation = new DBManipulation1("usr");
			//开始时间
			if (bdate != null && !bdate.equals("")) {
				// The input must be yyyy-MM-dd text at least ten characters long, with a numeric
				// year in the first four characters; otherwise parseInt or substring throws and
				// the method ends in an EJBException.
				byear = Integer.parseInt(bdate.trim().substring(0, 4));
				if ((byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0)) {
					System.out.println("SalespromotionBean:getSalesproRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
				} else {
					// In a non-leap year a 29 February input is moved to the 28th. "2023-02-29"
					// becomes "2023-02-28", and so does "1900-02-29", because 1900 divides by 100
					// but not by 400. In a leap year such as 2024 the date is kept and only a
					// notice is printed.
					if (bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")) {
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				tbdate = bdate.trim();
			} else {
				tbdate = "1900-01-01";
			}
			//结束时间
			if (edate != null && !edate.equals("")) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if ((eyear % 4 == 0 && eyear % 100 != 0) || (eyear % 400 == 0)) {
					System.out.println("SalespromotionBean:getSalesproRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
				} else {
					if (edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")) {
						edate = edate.trim().substring(0, 8).trim() + "28";
					}
				}
				tedate = edate.trim();
			} else {
				// Blank bounds default to 1900-01-01 and 3000-01-01, the same sentinels written
				// for missing dates, so an unbounded search takes in every stored date, sentinels
				// included.
				tedate = "3000-01-01";
			}
			tbdate = Utils.pasteStr(tbdate);
			tedate = Utils.pasteStr(tedate);

			if (usrid == null) {
				usrid = "";
			} else {
				usrid = usrid.trim();
			}
			// Element 5 of the permission vector decides the scope, and a blank value is treated
			// as "F". When the vector is null or empty, prmflg stays "" and no operator filter is
			// added.
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "Salespromt",tenantID);

			if (vectorModprm != null && vectorModprm.size() > 0) {
				prmflg = vectorModprm.get(5).toString();
				if (prmflg != null && !prmflg.equals("")) {
					prmflg = prmflg.trim();
				} else {
					prmflg = "F";
				}
			}
			// Element 1 of the staff info is taken as the user's staff code. The result of
			// getUsrNamStf is copied into an ArrayList, and a null result would make that
			// constructor throw.
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
			if (stfinf != null && stfinf.size() > 0) {
				if (stfinf.get(1) == null) {
					stfcod = "";
				} else {
					stfcod = stfinf.get(1).toString().trim();
				}
			}
			// With scope "F", only bills whose operator code equals the current user's staff code
			// are counted.
			if (prmflg.equals("F")) {
			strstfinfo = " and isnull(sh.c_operatorcod,'')='"+Utils.pasteStr(stfcod)+"' ";
			}
//			 查询条件
			if (helpmark == null) {
				helpmark = "";
			} else {
				helpmark = helpmark.trim();
			}
			helpmark = Utils.pasteStr(helpmark);
			// The search text is processed by pasteStr and then specCharInSQL before it is placed
			// inside the LIKE patterns.
			helpmark = Utils.specCharInSQL(helpmark);
			if (helpmark.equals("")) {
				strHelpMark = "";
			} else {
				// Case-insensitive substring match on the remark, on the operator's staff name
				// looked up in ta_stfcod, or on the bill number; for example "ab" matches the
				// remark "Crab offer".
				strHelpMark = " and (lower(isnull(sh.c_remark,'')) like lower('%" +
						 helpmark + "%')"+
						 " or lower(isnull((select s.c_stfnam from ta_stfcod as s"+
						 " where s.c_stfnum = sh.c_operatorcod),''))"+
						 " like lower('%" + helpmark + "%') " +
						 " or lower(isnull(sh.c_salpromotnum,'')) like lower('%"
						 + helpmark + "%')) ";
			}
			//促销单号
			if (salpromotnum == null) {
				salpromotnum = "";
			} else {
				salpromotnum = salpromotnum.trim();
			}
			salpromotnum = Utils.pasteStr(salpromotnum);
			if (salpromotnum.equals("")) {
				strSalpromotnum = "";
			} else {
				strSalpromotnum = " and isnull(sh.c_salpromotnum,'')='"	+ salpromotnum + "' ";
			}

			// The same date, scope, number and search filters are appended here and to each
			// per-status query, so all nine counts cover the same set of bills.
			strSql = "SELECT count(*) FROM DBA.tbt_salespromotionh as sh " +
					"where sh.c_operatdate between '"+tbdate+"' and '"+tedate+"' " +
					"and isnull(sh.c_status,'')!='0' "+strstfinfo+strSalpromotnum+strHelpMark;
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();
			// count(*) yields one row, so count moves on by one slot per query; a null or blank
			// value is stored as "0".
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals("")) {
					status[count] ="0";
				} else {
					status[count] = al_Tmp2.get(0).toString().trim();
				}
				count ++;
			}
			//按状态0至7分别统计单据总数
			for(int i=0;i<8;i++){
				// Codes 0 to 7 are the same codes that getAllSalesproh turns into display labels.
				strSql = "SELECT count(*) FROM DBA.tbt_salespromotionh as sh " +
				"where sh.c_operatdate between '"+tbdate+"' and '"+tedate+"' " +
				"and isnull(sh.c_status,'')='"+i+"' "+strstfinfo+strSalpromotnum+strHelpMark;
				al_Tmp = dbManipulation.execSQL(strSql, 1);
	
				it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals("")) {
						status[count] ="0";
					} else {
						status[count] = al_Tmp2.get(0).toString().trim();
					}
					count ++;
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "getSalesproRecCount", "SalespromotionBean--->getSalesproRecCount():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->getSalesproRecCount():关闭数据库失败" + e.getMessage());
			}
		}
		return status;
	}
	/**
	 * 功能：根据数据源及指定条件，查询表中的所有满足条件的记录信息.
	 * @param bdate String 开始日期
	 * @param edate String 结束日期
	 * @param pageCount int 每页大小
	 * @param pageIndex int 当前页面
	 * @param salpromotnum String 促销单号
	 * @param status String 状态
	 * @param helpmark String 模糊查询条件
	 * @param usrid String 当前用户
	 * @return HashMap 返回促销单头表HashMap的一个对象集合
	 * @throws EJBException EJB异常
	 */
	public HashMap getAllSalesproh(String bdate,String edate,int pageCount,
					int pageIndex,String salpromotnum,String status,String helpmark,String usrid) {
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList();//临时数组1
		ArrayList al_Tmp2 = new ArrayList();//临时数组2
		ArrayList record = new ArrayList();//临时数组3
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		//查询范围
		String prmflg = "";
		//员工编码
		String stfcod="";
		//开始时间和结束时间
		String tbdate = "";
		String tedate = "";
		int byear = 0;//开始时间年
		int eyear = 0;//结束时间年
		String strSql = "";//sql语句
		int count =0;//记录条数
		//单号语句
		String strSalpromotnum = "";
		//模糊语句
		String strHelpMark = "";
		//操作员条件
		String strstfinfo = "";
		//状态语句
		String strStatus = "";					
		try {
			hm  = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			//开始时间
			if (bdate != null && !bdate.equals("")) {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));
				if ((byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0)) {
					System.out.println("SalespromotionBean:getAllSalesproh()-->提示:你输入的开始日期是润年,2月份是29天!");
				} else {
					if (bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")) {
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				tbdate = bdate.trim();
			} else {
				tbdate = "1900-01-01";
			}
			//结束时间
			if (edate != null && !edate.equals("")) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if ((eyear % 4 == 0 && eyear % 100 != 0) || (eyear % 400 == 0)) {
					System.out.println("SalespromotionBean:getAllSalesproh()-->提示:你输入的结束日期是润年,2月份是29天!");
				} else {
					if (edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")) {
						edate = edate.trim().substring(0, 8).trim() + "28";
					}
				}
				tedate = edate.trim();
			} else {
				tedate = "3000-01-01";
			}
			tbdate = Utils.pasteStr(tbdate);
			tedate = Utils.pasteStr(tedate);

			if (usrid == null) {
				usrid = "";
			} else {
				usrid = usrid.trim();
			}
			// Same scope rule as getSalesproRecCount: a blank permission value means "F", which
			// limits the list to the user's own bills.
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "Salespromt",tenantID);

			if (vectorModprm != null && vectorModprm.size() > 0) {
				prmflg = vectorModprm.get(5).toString();
				if (prmflg != null && !prmflg.equals("")) {
					prmflg = prmflg.trim();
				} else {
					prmflg = "F";
				}
			}
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
			if (stfinf != null && stfinf.size() > 0) {
				if (stfinf.get(1) == null) {
					stfcod = "";
				} else {
					stfcod = stfinf.get(1).toString().trim();
				}
			}
			if (prmflg.equals("F")) {
			strstfinfo = " and isnull(sh.c_operatorcod,'')='"+Utils.pasteStr(stfcod)+"' ";
			}
//			 查询条件
			if (helpmark == null) {
				helpmark = "";
			} else {
				helpmark = helpmark.trim();
			}
			helpmark = Utils.pasteStr(helpmark);
			helpmark = Utils.specCharInSQL(helpmark);
			if (helpmark.equals("")) {
				strHelpMark = "";
			} else {
				strHelpMark = " and (lower(isnull(sh.c_remark,'')) like lower('%" +
						 helpmark + "%')"+
						 " or lower(isnull((select s.c_stfnam from ta_stfcod as s"+
						 " where s.c_stfnum = sh.c_operatorcod),''))"+
						 " like lower('%" + helpmark + "%') " +
						 " or lower(isnull(sh.c_salpromotnum,'')) like lower('%"
						 + helpmark + "%')) ";
			}
			//促销单号
			if (salpromotnum == null) {
				salpromotnum = "";
			} else {
				salpromotnum = salpromotnum.trim();
			}
			salpromotnum = Utils.pasteStr(salpromotnum);
			if (salpromotnum.equals("")) {
				strSalpromotnum = "";
			} else {
				strSalpromotnum = " and isnull(sh.c_salpromotnum,'')='"	+ salpromotnum + "' ";
			}
			//单据状态
			if (status == null) {
				status = "";
			} else {
				status = status.trim();
			}
			// A given status selects exactly that code. No status selects every bill except void
			// ones (code '0'), which matches slot 0 of getSalesproRecCount.
			if(!status.equals("")){
				strStatus = " and (isnull(sh.c_status,'')='" + Utils.pasteStr(status) + "') ";
			}else{
				strStatus = " and isnull(sh.c_status,'')!='0' ";
			}
			// Nine columns in this order: number, operation date, operator code, operator name,
			// start, end, range, remark, status. The indexes read below depend on this order, and
			// the operator code at index 2 is fetched but not copied into the result.
			strSql = "select sh.c_salpromotnum,substring(sh.c_operatdate,1,10),sh.c_operatorcod," +
					"(select s.c_stfnam from ta_stfcod as s" +
					" where s.c_stfnum = sh.c_operatorcod) as operatornam," +
					"substring(sh.c_bdate,1,10),substring(sh.c_edate,1,10),sh.c_range," +
					"sh.c_remark,sh.c_status " +
					" from DBA.tbt_salespromotionh as sh " +
					"where sh.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+
					strstfinfo+strSalpromotnum+strStatus+strHelpMark+"order by sh.c_operatdate desc ," +
					"sh.c_salpromotnum desc";

			// The whole result is read into memory and then paged in the loop below.
			al_Tmp = dbManipulation.execSQL(strSql, 9);

			for (Iterator c = al_Tmp.iterator(); c.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) c.next();
				// Keeps rows whose zero-based position runs from pageCount*(pageIndex-1) up to,
				// but not including, pageCount*pageIndex; with pageCount 10 and pageIndex 3 that
				// is rows 20 to 29. count advances for every row, kept or not.
				if (count >= pageCount * (pageIndex - 1)
						&& count < pageCount * (pageIndex)) {
					
					String strsalpromotnum = "";//促销单号
					if (al_Tmp2.get(0) == null) {
						strsalpromotnum = "";
					} else {
						strsalpromotnum = al_Tmp2.get(0).toString().trim();
					}
					
					String stroperatdate = "";//操作日期
					// Sentinel dates become blanks for display; the start and end dates below
					// follow the same rule with their own sentinels.
					if (al_Tmp2.get(1) != null
							&& !al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
						stroperatdate = al_Tmp2.get(1).toString().trim();
					} else {
						stroperatdate = "";
					}
					
					String stroperatornam = "";//操作员
					if (al_Tmp2.get(3) == null) {
						stroperatornam = "";
					} else {
						stroperatornam = al_Tmp2.get(3).toString().trim();
					}
//					开始时间
					String strbdate = "";
					if (al_Tmp2.get(4) != null
							&& !al_Tmp2.get(4).toString().trim().equals("1900-01-01")) {
						strbdate = al_Tmp2.get(4).toString().trim();
					} else {
						strbdate = "";
					}
					//结束时间
					String stredate = "";
					if (al_Tmp2.get(5) != null
							&& !al_Tmp2.get(5).toString().trim().equals("3000-01-01")) {
						stredate = al_Tmp2.get(5).toString().trim();
					} else {
						stredate = "";
					}
					//适用范围
					String strrange = "";
					if (al_Tmp2.get(6) != null && !al_Tmp2.get(6).toString().trim().equals("")) {
						// Range code "P" shows as partial customers (部分客户); any other value,
						// including blank or null, shows as all customers (所有客户).
						if(al_Tmp2.get(6).toString().trim().equals("P")){
							strrange = "部分客户";
						}else{
							strrange = "所有客户";
						}
					} else {
						strrange = "所有客户";
					}
					//备注
					String strremark = "";
					if (al_Tmp2.get(7) == null) {
						strremark = "";
					} else {
						strremark = al_Tmp2.get(7).toString().trim();
					}
					//状态
					String strstatus = "";
					if (al_Tmp2.get(8) != null && !al_Tmp2.get(8).toString().trim().equals("")) {
						// Status codes become display labels, and blank, null or an unlisted
						// number falls back to the entered label (录入). Non-numeric text would
						// throw NumberFormatException and end the method in an EJBException.
						switch(Integer.parseInt(al_Tmp2.get(8).toString().trim())){
							case 0:strstatus = "作废";break;
							case 1:strstatus = "录入";break;
							case 2:strstatus = "确认";break;
							case 3:strstatus = "申请审批";break;
							case 4:strstatus = "审批退回";break;
							case 5:strstatus = "审批通过";break;
							case 6:strstatus = "促销中";break;
							case 7:strstatus = "促销结束";break;
							default:strstatus = "录入";break;
						}
					} else {
						strstatus = "录入";
					}
					// Each page row holds eight strings in this order. The operator code is not
					// included, so index 2 is the operator name.
					al.add(strsalpromotnum);
					al.add(stroperatdate);
					al.add(stroperatornam);
					al.add(strbdate);
					al.add(stredate);
					al.add(strrange);
					al.add(strremark);
					al.add(strstatus);
					record.add(al);
				}
				count++;
			}
			// The map holds only the "Record" key; the total row count is not included.
			hm.put("Record", record);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "getAllSalesproh", "SalespromotionBean--->getAllSalesproh():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->getAllSalesproh():关闭数据库失败" + e.getMessage());
			}
		}
		return hm;
	}
	/**
	 * 功能：根据促销单号查询该促销单的头表信息.
	 * @param salpromotnum String 促销单号
	 * @return SalespromotionhBean 返回促销单头表信息类
	 * @throws EJBException EJB异常 
	 */
	public SalespromotionhBean getOneSalesproh(String salpromotnum) {
		DBManipulation1 dbManipulation = null;
		SalespromotionhBean salpromoth = null;
		ArrayList al_Tmp = new ArrayList();//临时数组1
		ArrayList al_Tmp2 = new ArrayList();//临时数组2
		String strSql = "";//sql语句
		String operatorman = "";//操作员名称
		try {
			dbManipulation = new DBManipulation1("usr");
			// A fresh bean is created before the query, so an unknown number returns an empty bean
			// rather than null.
			salpromoth = new SalespromotionhBean();
			//促销单号
			if (salpromotnum == null) {
				salpromotnum = "";
			} else {
				salpromotnum = salpromotnum.trim();
			}
			salpromotnum = Utils.pasteStr(salpromotnum);
			
				// There is no blank-number guard here: an empty number matches headers whose
				// c_salpromotnum is null or ''.
				strSql = "select ch.c_salpromotnum,substring(ch.c_operatdate,1,10)," +
						"ch.c_operatorcod,(select s.c_stfnam from ta_stfcod as s" +
						" where s.c_stfnum = ch.c_operatorcod) as operatorman," +
						"substring(ch.c_bdate,1,10),substring(ch.c_edate,1,10)," +
						"ch.c_range,ch.c_remark,ch.c_status " +
						"from DBA.tbt_salespromotionh as ch " +
						"where isnull(ch.c_salpromotnum,'')='"+salpromotnum+"' ";
				al_Tmp = dbManipulation.execSQL(strSql, 9);
				Iterator it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					
					//操作日期
					String operatdate = "";
					if (al_Tmp2.get(1) != null && !al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
						operatdate = al_Tmp2.get(1).toString().trim();
					} else {
						operatdate = "";
					}
					//操作员
					String operatorcod = "";
					if (al_Tmp2.get(2) == null) {
						operatorcod = "";
					} else {
						operatorcod = al_Tmp2.get(2).toString().trim();
					}
					//操作员名称
					if (al_Tmp2.get(3) == null) {
						operatorman = "";
					} else {
						operatorman = al_Tmp2.get(3).toString().trim();
					}
					//开始日期				
					String bdate = "";
					if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).toString().trim().equals("1900-01-01")) {
						bdate = al_Tmp2.get(4).toString().trim();
					} else {
						bdate = "";
					}
					//结束日期
					String edate = "";
					if (al_Tmp2.get(5) != null && !al_Tmp2.get(5).toString().trim().equals("3000-01-01")) {
						edate = al_Tmp2.get(5).toString().trim();
					} else {
						edate = "";
					}
					//适用范围
					String range = "";
					if (al_Tmp2.get(6) == null) {
						range = "";
					} else {
						range = al_Tmp2.get(6).toString().trim();
					}
					// Range, remark and status pass through ProcQuotForPage for display. Status
					// stays the raw code, not the label shown in the list pages.
					range = Utils.ProcQuotForPage(range);
					//备注
					String remark = "";
					if (al_Tmp2.get(7) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(7).toString().trim();
					}
					remark = Utils.ProcQuotForPage(remark);
					//状态
					String status = "";
					if (al_Tmp2.get(8) == null) {
						status = "";
					} else {
						status = al_Tmp2.get(8).toString().trim();
					}
					status = Utils.ProcQuotForPage(status);
					
					// The number set on the bean is the processed argument, not the column value
					// read from the row.
					salpromoth.setSalpromotnum(salpromotnum);
					salpromoth.setOperatdate(operatdate);
					salpromoth.setOperatorcod(operatorcod);
					salpromoth.setOperatornam(operatorman); 
					salpromoth.setBdate(bdate);
					salpromoth.setEdate(edate);
					salpromoth.setRange(range);
					salpromoth.setRemark(remark);
					salpromoth.setStatus(status);
					
					
				}
			
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "getOneSalesproh", "SalespromotionBean--->getOneSalesproh():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->getOneSalesproh():关闭数据库失败" + e.getMessage());
			}
		}
		return salpromoth;
	}
	/**
	 * 功能：根据促销单号取得所对应的所有表体信息 
	 * @param salpromotnum String 促销单号
	 * @param spsign String 标配标志
	 * @return Vector 返回促销单表体Vector的一个对象集合
	 * @throws EJBException EJB异常
	 */
	public Vector getSalesprodBySal(String salpromotnum,String spsign) {
		Vector vct = null;
		SalespromotiondBean salpromotd = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();//临时数组1
		ArrayList al_Tmp2 = new ArrayList();//临时数组2
		String strSql = "";//sql语句
		String goonum = "";//商品编码
		String goonam = "";//商品名称
		String standard = "";//规格
		String unit = "";//单位
		String qty = "";//数量
		String remark = "";//备注
		if (salpromotnum == null) {
			salpromotnum = "";
		} else {
			salpromotnum = salpromotnum.trim();
		}
		// Arguments are normalised before the try, so the connection is opened only afterwards; a
		// blank number returns an empty vector.
		salpromotnum = Utils.pasteStr(salpromotnum);
		if (spsign == null) {
			spsign = "";
		} else {
			spsign = spsign.trim();
		}
		spsign = Utils.pasteStr(spsign);
		try {
			vct = new Vector();
			dbManipulation = new DBManipulation1("usr");

			if (!salpromotnum.equals("")) {
				// Only lines whose c_spsign equals spsign are read: "" for main lines and "L" for
				// standard lines, as addOneSalesprod writes them.
				strSql = "select sd.c_seqno,sd.c_goonum,sd.c_gooname,sd.c_standard," +
						"sd.c_unit,sd.c_qty,sd.c_remark,sd.c_spsign " +
						"from tbt_salespromotiond as sd " +
						"where isnull(sd.c_salpromotnum,'')='"+salpromotnum+"' and " +
								"isnull(sd.c_spsign,'')='"+spsign+"'";
				al_Tmp = dbManipulation.execSQL(strSql, 8);

				for (Iterator c = al_Tmp.iterator(); c.hasNext();) {
					al_Tmp2 = (ArrayList) c.next();
					//商品编码
					if (al_Tmp2.get(1) == null) {
						goonum = "";
					} else {
						goonum = al_Tmp2.get(1).toString().trim();
					}
					//商品名称
					if (al_Tmp2.get(2) == null) {
						goonam = "";
					} else {
						goonam = al_Tmp2.get(2).toString().trim();
					}
					//规格
					if (al_Tmp2.get(3) == null) {
						standard = "";
					} else {
						standard = al_Tmp2.get(3).toString().trim();
					}
					//单位
					if (al_Tmp2.get(4) == null) {
						unit = "";
					} else {
						unit = al_Tmp2.get(4).toString().trim();
					}
					//数量
					if(al_Tmp2.get(5) != null && !al_Tmp2.get(5).toString().trim().equals("")){
						// A blank or null quantity is returned as "0" rather than blank, unlike
						// getSalesproprint.
						qty = al_Tmp2.get(5).toString().trim();
					}
					else{
						qty = "0";
					}
					//备注
					if (al_Tmp2.get(6) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(6).toString().trim();
					}
					
					salpromotd = new SalespromotiondBean();
					//促销单号
					salpromotd.setSalpromotnum(salpromotnum);
					//序号
					if (al_Tmp2.get(0) != null) {
						// The sequence number is set only when the column is non-null; otherwise
						// the bean keeps its own default.
						salpromotd.setSeqno(al_Tmp2.get(0).toString().trim());
					}
					//商品编码
					salpromotd.setGoonum(goonum);
					//商品名称
					salpromotd.setGooname(goonam);
					//规格
					salpromotd.setStandard(standard);
					//单位
					salpromotd.setUnit(unit);
					//数量
					salpromotd.setQty(qty);
					//备注
					salpromotd.setRemark(remark);
					//标配标志
					salpromotd.setSpsign(spsign);
					vct.add(salpromotd);
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "getSalesprodBySal", "SalespromotionBean--->getSalesprodBySal():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->getSalesprodBySal():关闭数据库失败"
								+ e.getMessage());
			}
		}
		return vct;
	}
	/**
	 * 功能：根据促销单号取得所对应的所有适用人群信息
	 * @param salpromotnum String 促销单号
	 * @return Vector 返回促销单适用人群Vector的一个对象集合
	 * @throws EJBException EJB异常
	 */
	public Vector getSalesprogesBySal(String salpromotnum) {
		DBManipulation1 dbManipulation = null;
		SalespromotiongesBean salpromotges = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vc = new Vector();
		
		//适用人群编码
		String gesnum = "";
		//适用人群名称
		String gesnam = "";
		//适用人群等级
		String geslev = "";
		
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			
			// Inner join with tba_gescod on the group code to add the level, so a group saved on
			// the bill whose code does not appear in tba_gescod is left out of the result.
			strSql = "select sg.c_salpromotnum,sg.c_gesnum,sg.c_gesnam,gs.c_geslev " +
					"from tbt_salespromotion_ges as sg " +
					",tba_gescod as gs where sg.c_salpromotnum='"+Utils.pasteStr(salpromotnum)+"' and gs.c_gesnum = sg.c_gesnum";
			al_Tmp = dbManipulation.execSQL(strSql, 4);
			for (Iterator c = al_Tmp.iterator(); c.hasNext();) {
				salpromotges = new SalespromotiongesBean();
				al_Tmp2 = (ArrayList) c.next();
				//促销单号
				salpromotnum = Utils.ProcQuotForPage(salpromotnum);
				//适用人群编码
				if (al_Tmp2.get(1) == null) {
					gesnum = "";
				} else {
					gesnum = al_Tmp2.get(1).toString().trim();
				}
				gesnum = Utils.ProcQuotForPage(gesnum);
				//适用人群名称
				if (al_Tmp2.get(2) == null) {
					gesnam = "";
				} else {
					gesnam = al_Tmp2.get(2).toString().trim();
				}
				gesnam = Utils.ProcQuotForPage(gesnam);
				//适用人群等级
				if (al_Tmp2.get(3) == null) {
					geslev = "";
				} else {
					geslev = al_Tmp2.get(3).toString().trim();
				}
				// Each returned bean carries the code, name and level after ProcQuotForPage.
				geslev = Utils.ProcQuotForPage(geslev);
				salpromotges.setSalpromotnum(salpromotnum);
				salpromotges.setGesnum(gesnum);
				salpromotges.setGesnam(gesnam);
				salpromotges.setGeslev(geslev);
				
				vc.add(salpromotges);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "getSalesprogesBySal", "SalespromotionBean--->getSalesprogesBySal():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->getSalesprogesBySal():关闭数据库失败"
								+ e.getMessage());
			}
		}
		return vc;
	}
	/**
	 * 功能：获取一笔促销单所有信息（HASHMAP），打印
	 * @param salpromotnum String 促销单号
	 * @return HashMap 返回促销单头信息的HashMap的一个对象集合
	 * @throws EJBException EJB异常
	 */
	public HashMap getOneSalesprohprint(String salpromotnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList record = new ArrayList();
		HashMap hm = new HashMap(); // 临时HashMap存放，查询出来的每一个字段数据
		
		String strcolumns = "";
		String strSql = "";
		String operatorman = "";
		String bdate = "";
		String edate = "";
		String range = "";
		String remark = "";
		String status = "";
		try {
			dbManipulation = new DBManipulation1("usr");

			if (salpromotnum == null) {
				salpromotnum = "";
			} else {
				salpromotnum = salpromotnum.trim();
			}
			salpromotnum = Utils.pasteStr(salpromotnum);
			// Same header query as getOneSalesproh; if nothing matches, "Record" is an empty list
			// and "columns" is still filled.
			strSql = "select ch.c_salpromotnum,substring(ch.c_operatdate,1,10),ch.c_operatorcod," +
					"(select s.c_stfnam from ta_stfcod as s" +
					" where s.c_stfnum = ch.c_operatorcod) as operatorman," +
					"substring(ch.c_bdate,1,10),substring(ch.c_edate,1,10),ch.c_range,ch.c_remark,ch.c_status " +
					"from DBA.tbt_salespromotionh as ch " +
					"where isnull(ch.c_salpromotnum,'')='"+salpromotnum+"' ";
			
			al_Tmp = dbManipulation.execSQL(strSql, 9);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				// One row of nine values in the order named by the columns string: number,
				// operation date, operator code, operator name, start, end, range, remark, status.
				// Sentinel dates are blanked, while range and status stay raw codes.
				ArrayList al = new ArrayList();
				//促销单号
				al.add(salpromotnum);
				
				//操作日期
				String operatdate = "";
				if (al_Tmp2.get(1) != null && !al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
					operatdate = al_Tmp2.get(1).toString().trim();
				} else {
					operatdate = "";
				}
				al.add(operatdate);
				//操作员编码
				String operatorcod = "";
				if (al_Tmp2.get(2) == null) {
					operatorcod = "";
				} else {
					operatorcod = al_Tmp2.get(2).toString().trim();
				}
				al.add(operatorcod);
				//操作员名称
				if (al_Tmp2.get(3) == null) {
					operatorman = "";
				} else {
					operatorman = al_Tmp2.get(3).toString().trim();
				}
				al.add(operatorman);
				
				//开始日期
				if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).toString().trim().equals("1900-01-01")) {
					bdate = al_Tmp2.get(4).toString().trim();
				} else {
					bdate = "";
				}
				al.add(bdate);
				//结束日期
				if (al_Tmp2.get(5) != null && !al_Tmp2.get(5).toString().trim().equals("3000-01-01")) {
					edate = al_Tmp2.get(5).toString().trim();
				} else {
					edate = "";
				}
				al.add(edate);
				//适用范围
				if (al_Tmp2.get(6) == null) {
					range = "";
				} else {
					range = al_Tmp2.get(6).toString().trim();
				}
				range = Utils.ProcQuotForPage(range);
				al.add(range);
				//备注
				if (al_Tmp2.get(7) == null) {
					remark = "";
				} else {
					remark = al_Tmp2.get(7).toString().trim();
				}
				remark = Utils.ProcQuotForPage(remark);
				al.add(remark);
				//状态
				if (al_Tmp2.get(8) == null) {
					status = "";
				} else {
					status = al_Tmp2.get(8).toString().trim();
				}
				status = Utils.ProcQuotForPage(status);
				al.add(status);
				
				record.add(al);
			}
			// Comma-separated field names in the same order as the values in each row.
			strcolumns = "salpromotnum,operatdate,operator,operatorman,bdate,edate" +
					",range,remark,status";
			
			hm.put("Record", record);
			hm.put("columns", strcolumns);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "getOneSalesprohprint", "SalespromotionBean--->getOneSalesprohprint():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->getOneSalesprohprint():关闭数据库失败" + e.getMessage());
			}
		}
		return hm;
	}
	
	/**
	 * 功能：取得一个促销单所对应的所有表体信息（HASHMAP）打印
	 * @param salpromotnum String 促销单号
	 * @return HashMap 返回促销单表体HashMap的一个对象集合
	 * @throws EJBException EJB异常
	 */
	public HashMap getSalesproprint(String salpromotnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList record = new ArrayList();
		HashMap hm = new HashMap(); // 临时HashMap存放，查询出来的每一个字段数据
		String strcolumns = "";
		//临时数组1
		ArrayList al_Tmp = new ArrayList();
		//临时数组2
		ArrayList al_Tmp2 = new ArrayList();
		
		String strSql = "";
		//序号
		String seqno = "";
		//商品编码
		String goonum = "";
		//商品名称
		String goonam = "";
		//规格
		String standard = "";
		//单位
		String unit = "";
		//数量
		String qty = "";
		//备注
		String remark = "";
		
		if (salpromotnum == null) {
			salpromotnum = "";
		} else {
			salpromotnum = salpromotnum.trim();
		}
		salpromotnum = Utils.pasteStr(salpromotnum);
		try {
			dbManipulation = new DBManipulation1("usr");

			if (!salpromotnum.equals("")) {
				// There is no c_spsign filter, so main and standard lines both appear, in the
				// order the database returns them.
				strSql = "select c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_qty,c_remark," +
						"c_spsign  from tbt_salespromotiond where isnull(c_salpromotnum,'')" +
						"='"+salpromotnum+"'";

				al_Tmp = dbManipulation.execSQL(strSql, 8);

				for (Iterator c = al_Tmp.iterator(); c.hasNext();) {
					al_Tmp2 = (ArrayList) c.next();
					ArrayList al = new ArrayList();
					//序号
					if (al_Tmp2.get(0) == null) {
						seqno = "";
					} else {
						seqno = al_Tmp2.get(0).toString().trim();
					}
					//商品编码
					if (al_Tmp2.get(1) == null) {
						goonum = "";
					} else {
						goonum = al_Tmp2.get(1).toString().trim();
					}
					//商品名称
					if (al_Tmp2.get(2) == null) {
						goonam = "";
					} else {
						goonam = al_Tmp2.get(2).toString().trim();
					}
					//规格
					if (al_Tmp2.get(3) == null) {
						standard = "";
					} else {
						standard = al_Tmp2.get(3).toString().trim();
					}
					//单位
					if (al_Tmp2.get(4) == null) {
						unit = "";
					} else {
						unit = al_Tmp2.get(4).toString().trim();
					}
					//数量
					if (al_Tmp2.get(5) == null) {
						qty = "";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}
					//备注
					if (al_Tmp2.get(6) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(6).toString().trim();
					}
					
					// Eight values per row: the bill number followed by the seven line fields.
					// Here qty stays blank when null, unlike getSalesprodBySal.
					al.add(salpromotnum); // 促销单号
					al.add(seqno); // 序号
					al.add(goonum); // 商品编码
					al.add(goonam); // 商品名称
					al.add(standard); // 规格
					al.add(unit); // 单位
					al.add(qty); // 数量
					al.add(remark); // 备注
					record.add(al);
				}
			}
			// Comma-separated names matching the eight positions of each row.
			strcolumns = "stockindnum,seqno,goonum,goonam,standard,unit,qty,remark";

			hm.put("Record", record);
			hm.put("columns", strcolumns);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "getSalesproprint", "SalespromotionBean--->getSalesproprint():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->getSalesproprint():关闭数据库失败"
								+ e.getMessage());
			}
		}
		return hm;
	}

	/**
	 * 功能：促销单查询
	 * @param salpromotnum String 促销单号
	 * @param bdate String 开始日期
	 * @param edate String 结束日期
	 * @param operator String 操作员
	 * @param spsign String 标配标志
	 * @param range String 适用范围
	 * @param goods String 商品名称
	 * @param pageCount int 每页大小
	 * @param pageIndex int 当前页面
	 * @return HashMap 返回查询结果HashMap的一个对象集合
	 * @throws EJBException EJB异常
	 */
	public HashMap searchAllSalespro(String salpromotnum,String bdate,String edate,String operator,String spsign
			,String range,String goods,int pageCount,int pageIndex) {
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		//临时数组1
		ArrayList al_Tmp = new ArrayList();
		//临时数组2
		ArrayList al_Tmp2 = new ArrayList();
		//临时数组3
		ArrayList record = new ArrayList();
		
		//开始时间和结束时间
		String tbdate = "";
		String tedate = "";
		int byear = 0;// 开始时间年
		int eyear = 0;// 结束时间年
		String strSql = "";// SQL语句
		int count = 0;// 计数
		
		//促销单号
		String strSalpromotnum = "";
		//适用范围
		String strRange = "";
		//标配标志
		String strSpsign = "";
		//操作员
		String strOperator = "";
		String strGoods = "";
	
		try {
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			
			String today = "";
			//开始为"B"或结束为"E"时，默认查询最近30天
			if(("B".equals(bdate)) || ("E".equals(edate))){
			// Passing "B" as the start or "E" as the end switches to the last 30 days and
			// overrides both bounds. The start becomes now minus 30 days formatted yyyy-MM-dd, and
			// the end becomes today's date cut from Timestamp.toString.
			Date date = new Date(); 
			
			today = new Timestamp(date.getTime()).toString();
			
			today = today.substring(0, 10);
			
			// 30*24*60*60 is 2,592,000 as an int. Multiplying by the long 1000l gives
			// 2,592,000,000 ms in long arithmetic; without the l suffix the product would exceed
			// the int maximum of 2,147,483,647.
			Date monthAgo = new Date(date.getTime() - 30 * 24 * 60 * 60 * 1000l);

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
			
			bdate = dateFormat.format(monthAgo);
			edate = today;
			}
			
			
			// 开始时间
			if (bdate != null && !bdate.equals("")) {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));
				if ((byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0)) {
					System.out
							.println("StockindepotBean:searchAllStockInd()-->提示:你输入的开始日期是润年,2月份是29天!");
				} else {
					// Same 29 February clamp for non-leap years as in the listing methods.
					if (bdate.trim().substring(5, 7).trim().equals("02")
							&& bdate.trim().substring(8, 10).trim().equals("29")) {
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				tbdate = bdate.trim();
			} else {
				tbdate = "1900-01-01";
			}
			// 结束时间
			if (edate != null && !edate.equals("")) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if ((eyear % 4 == 0 && eyear % 100 != 0) || (eyear % 400 == 0)) {
					System.out
							.println("StockindepotBean:searchAllStockInd()-->提示:你输入的结束日期是润年,2月份是29天!");
				} else {
					if (edate.trim().substring(5, 7).trim().equals("02")
							&& edate.trim().substring(8, 10).trim().equals("29")) {
						edate = edate.trim().substring(0, 8).trim() + "28";
					}
				}
				tedate = edate.trim();
			} else {
				tedate = "3000-01-01";
			}
			tbdate = Utils.pasteStr(tbdate);
			tedate = Utils.pasteStr(tedate);
			// 促销单号
			if (salpromotnum == null) {
				salpromotnum = "";
			} else {
				salpromotnum = salpromotnum.trim();
			}
			salpromotnum = Utils.pasteStr(salpromotnum);
			salpromotnum = Utils.specCharInSQL(salpromotnum);
			if (salpromotnum.equals("")) {
				strSalpromotnum = "";
			} else {
				// Bill number, range and standard flag are substring matches (LIKE '%x%'), while
				// the operator code below must match exactly.
				strSalpromotnum = " and isnull(ch.c_salpromotnum,'') like '%"
						+ salpromotnum + "%' ";
			}
			// 适用范围
			if (range == null) {
				range = "";
			} else {
				range = range.trim();
			}
			range = Utils.pasteStr(range);
			range = Utils.specCharInSQL(range);
			if (range.equals("")) {
				strRange = "";
			} else {
				strRange = " and isnull(ch.c_range,'') like '%" + range
						+ "%' ";
			}
			// 标配标志
			if (spsign == null) {
				spsign = "";
			} else {
				spsign = spsign.trim();
			}
			spsign = Utils.pasteStr(spsign);
			spsign = Utils.specCharInSQL(spsign);
			if (spsign.equals("")) {
				strSpsign = "";
			} else {
				// This filter applies to the line table, so a value such as "L" keeps only the
				// lines whose c_spsign contains it.
				strSpsign = " and isnull(cd.c_spsign,'') like '%" + spsign
						+ "%' ";
			}
			// 操作员
			if (operator == null) {
				operator = "";
			} else {
				operator = operator.trim();
			}
			operator = Utils.pasteStr(operator);
			operator = Utils.specCharInSQL(operator);
			if (operator.equals("")) {
				strOperator = "";
			} else {
				strOperator = " and isnull(ch.c_operatorcod,'')='" + operator
						+ "' ";
			}
			// 商品名称
			if (goods == null) {
				goods = "";
			} else {
				goods = goods.trim();
			}
			goods = Utils.pasteStr(goods);
			goods = Utils.specCharInSQL(goods);
			if (goods.equals("")) {
				// Without goods text, the header and line tables are joined with the Transact-SQL
				// *= left outer join, so headers without lines still appear with null line
				// columns. With goods text the join becomes an equality, and the line's name, code
				// or spec must contain the text, ignoring case.
				strGoods = " and ch.c_salpromotnum *= isnull(cd.c_salpromotnum,'')";
			} else {
				strGoods = " and ch.c_salpromotnum = isnull(cd.c_salpromotnum,'') and (lower(isnull(cd.c_gooname,''))"
					    + " like lower('%"
					    + goods
					    + "%') "
					    + " or lower(isnull(cd.c_goonum,'')) like lower('%"
					    + goods
					    + "%') "
					    + " or lower(isnull(cd.c_standard,'')) like lower('%"
					    + goods
					    + "%')) ";
				}
			// Sixteen columns: number, date, operator code, operator name, status, start, end,
			// range, header remark, then goods code, name, spec, unit, quantity, line remark and
			// spsign. There is one result row per matching line, so a bill with three lines
			// appears three times.
			strSql = "select ch.c_salpromotnum,substring(ch.c_operatdate,1,10),ch.c_operatorcod," +
								"(select st.c_stfnam from ta_stfcod as st where " +
								"st.c_stfnum = ch.c_operatorcod) as operatorman,ch.c_status," +
								"substring(ch.c_bdate,1,10),substring(ch.c_edate,1,10),ch.c_range," +
								"ch.c_remark,cd.c_goonum,cd.c_gooname,cd.c_standard,cd.c_unit,cd.c_qty," +
								"cd.c_remark,cd.c_spsign from DBA.tbt_salespromotionh as ch ," +
								" DBA.tbt_salespromotiond as cd where " +
								"ch.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+strSalpromotnum+strRange+strSpsign
								+strOperator+strGoods+"order by ch.c_operatdate desc , ch.c_salpromotnum desc";
			al_Tmp = dbManipulation.execSQL(strSql, 16);

			for (Iterator c = al_Tmp.iterator(); c.hasNext();) {
				al_Tmp2 = (ArrayList) c.next();
				// Paging counts result rows, that is lines rather than bills. Rows are added raw,
				// without the blank-date and label conversions the other readers apply.
				if (count >= pageCount * (pageIndex - 1)
						&& count < pageCount * (pageIndex)) {
					record.add(al_Tmp2);
				}
				count++;
			}
			hm.put("Record", record);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "searchAllSalespro", "SalespromotionBean--->searchAllSalespro():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("SalespromotionBean-->searchAllSalespro():关闭数据库失败"
								+ e.getMessage());
			}
		}
		return hm;
	}
	/**
	 * 功能：判断促销单是否存在.
	 * @param salpromotnum String 促销单号
	 * @return boolean 返回是否存在
	 * @throws EJBException EJB异常
	 */
	public boolean chkExistOrNot(String salpromotnum){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		boolean existflg = false;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(salpromotnum == null){
				salpromotnum = "";
			}else{
				salpromotnum = salpromotnum.trim();
			}
			salpromotnum = Utils.pasteStr(salpromotnum);
			
			// A blank number matches headers whose number is null or empty; any returned row means
			// the bill exists.
			strSql = "select 1 from DBA.tbt_salespromotionh " +
					" where isnull(c_salpromotnum,'')='"+salpromotnum+"' ";
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				existflg = true;
			}
			
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "chkExistOrNot", "SalespromotionBean--->chkExistOrNot():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->chkExistOrNot():关闭数据库失败" + e.getMessage());
			}
		}
		return existflg;
	}
	/**
	 * 功能：查询当前用户用户权限下待办理单据
	 * @param strappman String 当前用户及权限
	 * @param strwhere String 附加条件
	 * @return HashMap 返回待办理单的HashMap的一个对象集合
	 * @throws EJBException EJB异常
	 */
	public HashMap getSalespromotApprove(String strappman ,String strwhere){
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList record = new ArrayList();
		String strSql = "";
		//促销单号
		String salpromotnum ="";
		//操作时间
		String operatdate ="";
		//操作员
		String operatornam ="";
		//开始日期
		String bdate ="";
		//到期日期
		String edate ="";
		//适用范围
		String range ="";
		//备注
		String remark ="";
		//流程编码
		String flowcode ="";
		//流程环节编码
		String tacheseqno ="";
		//流程环节描述
		String tachename ="";
		//待审批人
		String pendingappman ="";
		//审批意见
		String movemsg ="";
		//审批结果
		String appstatus ="";
		//审批链接服务
		String appurl ="";
		//提交日期
		String referdate ="";			
		try {
			dbManipulation = new DBManipulation1("usr");
			if(strappman == null){
				strappman = "";
			}else{
				strappman = strappman.trim();
			}
			// strappman goes through pasteStr and is tested as a member of the comma-separated
			// pending list in four LIKE forms: the whole value, the first item, a middle item or
			// the last item. For "u1,u2,u3" and user "u2", only '%,u2,%' matches.
			strappman = Utils.pasteStr(strappman);
			if(strwhere == null){
				strwhere = "";
			} else {
				// strwhere is only trimmed and is appended after the last condition, so it must
				// begin with its own connective, such as " and ...".
				strwhere = strwhere.trim();
			}
			// Joins header, staff table, flow move and flow registry for the flow code
			// "salepromotflow"; headers whose operator code is missing from ta_stfcod drop out.
			// The step column is the step number alone, or "step*department" when the move carries
			// a department (2 and D01 give "2*D01"), which is the form salespromotDoPass splits
			// apart.
			strSql = "select sh.c_salpromotnum,substring(sh.c_operatdate,1,10)," +
					"sh.c_operatorcod,(select s.c_stfnam from ta_stfcod as s" +
					" where s.c_stfnum = sh.c_operatorcod) as operatornam," +
					"substring(sh.c_bdate,1,10),substring(sh.c_edate,1,10)," +
					"sh.c_range,sh.c_remark,tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'') " +
					"then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) " +
					"endif,tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl," +
					"tm.c_referdate from DBA.tbt_salespromotionh as sh,DBA.ta_stfcod as sc," +
					"DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw  " +
					"where tm.c_flowcode=tw.c_flowcode and sh.c_operatorcod = sc.c_stfnum and sh.c_salpromotnum=tm.c_billno  " +
					"and tm.c_flowcode='salepromotflow' and (tm.c_pendingappman like '"+strappman+"' " + 
	                "or tm.c_pendingappman like '"+strappman+",%' or tm.c_pendingappman like '%,"+strappman+",%' or tm.c_pendingappman like '%,"+strappman+"') " +strwhere ;
				
			al_Tmp = dbManipulation.execSQL(strSql, 16);

			for (Iterator c = al_Tmp.iterator(); c.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) c.next();
				//促销单号
				if (al_Tmp2.get(0) == null) {
					salpromotnum = "";
				} else {
					salpromotnum = al_Tmp2.get(0).toString().trim();
				}
				//操作日期
				if (al_Tmp2.get(1) != null && !al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
					operatdate = al_Tmp2.get(1).toString().trim();
				} else {
					operatdate = "";
				}
//				操作员名称
				if (al_Tmp2.get(3) == null) {
					operatornam = "";
				} else {
					operatornam = al_Tmp2.get(3).toString().trim();
				}
//				开始日期
				if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).toString().trim().equals("1900-01-01")) {
					bdate = al_Tmp2.get(4).toString().trim();
				} else {
					bdate = "";
				}
				//结束日期
				if (al_Tmp2.get(5) != null && !al_Tmp2.get(5).toString().trim().equals("3000-01-01")) {
					edate = al_Tmp2.get(5).toString().trim();
				} else {
					edate = "";
				}
				//适用范围
				if (al_Tmp2.get(6) == null) {
					range = "";
				} else {
					range = al_Tmp2.get(6).toString().trim();
				}
				// Same range mapping as getAllSalesproh: "P" is partial customers, and anything
				// else is all customers.
				if(range.equals("P")){
					range = "部分客户";
				}else{
					range = "所有客户";
				}
				//备注
				if (al_Tmp2.get(7) == null) {
					remark = "";
				} else {
					remark = al_Tmp2.get(7).toString().trim();
				}
				//流程编码
				if (al_Tmp2.get(8) == null) {
					flowcode = "";
				} else {
					flowcode = al_Tmp2.get(8).toString().trim();
				}
				//流程环节编码
				if (al_Tmp2.get(9) == null) {
					tacheseqno = "";
				} else {
					tacheseqno = al_Tmp2.get(9).toString().trim();
				}
				//流程环节描述
				if (al_Tmp2.get(10) == null) {
					tachename = "";
				} else {
					tachename = al_Tmp2.get(10).toString().trim();
				}
				//待审批人
				if (al_Tmp2.get(11) == null) {
					pendingappman = "";
				} else {
					pendingappman = al_Tmp2.get(11).toString().trim();
				}

				//审批意见
				if (al_Tmp2.get(12) == null) {
					movemsg = "";
				} else {
					movemsg = al_Tmp2.get(12).toString().trim();
				}
				//审批结果
				if (al_Tmp2.get(13) == null) {
					appstatus = "";
				} else {
					appstatus = al_Tmp2.get(13).toString().trim();
				}
				//审批链接
				if (al_Tmp2.get(14) == null) {
					appurl = "";
				} else {
					appurl = al_Tmp2.get(14).toString().trim();
				}
				//提交日期
				if (al_Tmp2.get(15) != null && !al_Tmp2.get(15).toString().trim().equals("1900-01-01")) {
					referdate = al_Tmp2.get(15).toString().trim();
				} else {
					referdate = "";
				}
				// Fifteen values per row. The operator code at query index 2 is skipped, so every
				// value after the operation date sits one position lower than its query column.
				al.add(salpromotnum);
				al.add(operatdate);
				al.add(operatornam);
				al.add(bdate);
				al.add(edate);
				al.add(range);
				al.add(remark);
				al.add(flowcode);
				al.add(tacheseqno);
				al.add(tachename);
				al.add(pendingappman);
				al.add(movemsg);
				al.add(appstatus);
				al.add(appurl);
				al.add(referdate);
				record.add(al);
			}
			hm.put("Record", record);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "getSalespromotApprove", "SalespromotionBean--->getSalespromotApprove():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->getSalespromotApprove():关闭数据库失败" + e.getMessage());
			}
		}
		return hm;
	}
	/**
	 * 功能：取得提交审批时下传业务环节时的提交环节号码，人员编码和审批链接.
	 * @param salpromotnum String 促销单号
	 * @param strwhere String 附加条件
	 * @param btacheseqno String 提交参数
	 * @return boolean 返回提交审核标志
	 * @throws EJBException EJB异常
	 */
	public boolean salespromotDook(String salpromotnum ,String strwhere ,String btacheseqno){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector apptermlst = null;
		//员工编码
		String stfnum = "";
		//审批链接
		String appterm = "";
		//审批标志
		boolean setflag = false;
		String strSql = "";
		//业务提交返回状态值
	    String strreturn = "";					
		try {
			dbManipulation = new DBManipulation1("usr");
			if(salpromotnum == null){
				salpromotnum = "";
			}else{
				salpromotnum = salpromotnum.trim();
			}
			if(btacheseqno == null){
				btacheseqno = "";
			}else{
				btacheseqno = btacheseqno.trim();
			}
			// A blank start step means step 1; addOneSalespro and updSalespro pass "0" so that the
			// walk starts at step 0.
			if("".equals(btacheseqno)){
				btacheseqno = "1";
			}
			// The header's operator code is passed as the submitter on every flow move registered
			// below.
			strSql = "select c_operatorcod from DBA.tbt_salespromotionh " +
					" where c_salpromotnum='"+Utils.pasteStr(salpromotnum)+"'" ;
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					stfnum = "";
				} else {
					stfnum = al_Tmp2.get(0).toString();
					stfnum = stfnum.trim();
				}
			}
			// The step number only rises from the start value, and the loop ends only through
			// break, so every branch below must either break or advance seqNo. Non-numeric text
			// throws NumberFormatException, which ends the method in an EJBException.
			int seqNo = Integer.valueOf(btacheseqno);
			while(seqNo >= 0){
				//批量审批号码
				apptermlst = tradeflowregBean.getTradeappterm("salepromotflow", String.valueOf(seqNo));
				// The settings for a step come back as a vector: null means nothing is configured,
				// one element holds SQL text, and two elements hold SQL text plus a second value
				// that salespromotDoPass reads as the next step number. Any other size stops the
				// walk.
				if(apptermlst == null){
					//更改单据状态
					setflag = setSalesproStatus(salpromotnum, "2");
					break;
				}
//				单个审批
				if(apptermlst.size() == 1){
					appterm = apptermlst.get(0).toString().trim();
					// The literal placeholder v_salpromotnum in the stored SQL text is replaced by
					// the bill number before the query runs.
					appterm = appterm.replace("v_salpromotnum", Utils.pasteStr(salpromotnum));
					//无需审批
					if("".equals(appterm)){
						// Empty SQL text registers the move straight away. A "Y" reply from
						// doAddtradeflowmove sets status 3 and "N" sets 2; any other reply stops
						// with setflag still false and the status unchanged.
						strreturn = tradeflowregBean.doAddtradeflowmove("salepromotflow",salpromotnum,String.valueOf(seqNo),stfnum);
						if("Y".equals(strreturn)){
							setflag = setSalesproStatus(salpromotnum, "3");
							break;
						} else if("N".equals(strreturn)){
							setflag = setSalesproStatus(salpromotnum, "2");
							break;
						}else {
							System.out.println("促销单提交审批异常现象1！");
							break;
						}
					//有审批操作
					} else{
						// Non-empty SQL text is run as a query. One or more rows mean the step
						// applies and the move is registered; no rows mark the bill 2 and end the
						// walk.
						al_Tmp = dbManipulation.execSQL(appterm, 1);

						it = al_Tmp.iterator();
						if (it.hasNext()) {
							strreturn = tradeflowregBean.doAddtradeflowmove("salepromotflow",salpromotnum,String.valueOf(seqNo),stfnum);
							if("Y".equals(strreturn)){
								setflag = setSalesproStatus(salpromotnum, "3");
								break;
							} else if("N".equals(strreturn)){
								setflag = setSalesproStatus(salpromotnum, "2");
								break;
							}else {
								System.out.println("促销单提交审批异常现象2！");
								break;
							}
						}
						setflag = setSalesproStatus(salpromotnum, "2");
						break;
					}
				//单/批量处理并审批
				}else if(apptermlst.size() == 2){
					appterm = apptermlst.get(0).toString().trim();
					appterm = appterm.replace("v_salpromotnum", Utils.pasteStr(salpromotnum));
					//无需审批
					if("".equals(appterm)){
						strreturn = tradeflowregBean.doAddtradeflowmove("salepromotflow",salpromotnum,String.valueOf(seqNo),stfnum);
						if("Y".equals(strreturn)){
							setflag = setSalesproStatus(salpromotnum, "3");
							break;
						} else if("N".equals(strreturn)){
							seqNo++;
							continue;
						}else {
							System.out.println("促销单提交审批异常现象3！");
							break;
						}
					} else if("null".equals(appterm)){
						seqNo++;
						continue;
					}else{
						al_Tmp = dbManipulation.execSQL(appterm, 1);

						it = al_Tmp.iterator();
						if (it.hasNext()) {
							strreturn = tradeflowregBean.doAddtradeflowmove("salepromotflow",salpromotnum,String.valueOf(seqNo),stfnum);
							if("Y".equals(strreturn)){
								setflag = setSalesproStatus(salpromotnum, "3");
								break;
							} else if("N".equals(strreturn)){
								seqNo++;
								continue;
							}else {
								System.out.println("促销单提交审批异常现象4！");
								break;
							}
						}
						seqNo++;
						continue;
					}
				
				} else{
					// Any other vector size ends the walk with setflag false and the status
					// unchanged.
					System.out.println("促销单提交审批异常现象5！");
					break;
				}
			}
			
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "salespromotDook", "SalespromotionBean--->salespromotDook():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->salespromotDook():关闭数据库失败" + e.getMessage());
			}
		}
		return setflag;
	}
	/**
	 *功能： 业务审核通过时，下传业务环节时的提交环节号码，人员编码和审批链接.
	 * @param salpromotnum String 促销单号
	 * @param strwhere String 附加条件
	 * @param btacheseqno String 提交参数
	 * @param actuserid String 用户ID
	 * @return boolean 返回提交审核标志
	 * @throws EJBException EJB异常
	 */
	public boolean salespromotDoPass(String salpromotnum ,String strwhere ,
			String btacheseqno ,String actuserid ){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector apptermlst = null;
		//员工编码
		String stfnum = "";
		//审批链接
		String appterm = "";
		//审批人名称
		String actusername = "";
		//审批标志
		boolean setflag = false;
		//部门选择
		String dptcod = "";
		String strSql = "";
		//业务提交返回状态值
	    String strreturn = "";					
		try {
			dbManipulation = new DBManipulation1("usr");
			if(salpromotnum == null){
				salpromotnum = "";
			}else{
				salpromotnum = salpromotnum.trim();
			}
			if(btacheseqno == null){
				btacheseqno = "";
			}else{
				btacheseqno = btacheseqno.trim();
			}
			// A step argument of the form "step*dept" is split apart: "3*D01" gives step "3" and
			// department "D01". Without a star the department stays blank.
			if(btacheseqno.indexOf("*") >= 0){
				dptcod = btacheseqno.substring(btacheseqno.indexOf("*") + 1);
				btacheseqno = btacheseqno.substring(0, btacheseqno.indexOf("*"));
			}
			if("".equals(btacheseqno)){
				btacheseqno = "1";
			}
			if(dptcod == null){
				dptcod = "";
			}else{
				dptcod = dptcod.trim();
			}
			if(actuserid == null){
				actuserid = "";
			}else{
				actuserid = actuserid.trim();
			}
			strSql = "select c_operatorcod from DBA.tbt_salespromotionh " +
					" where c_salpromotnum='"+Utils.pasteStr(salpromotnum)+"' " ;
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					stfnum = "";
				} else {
					stfnum = al_Tmp2.get(0).toString();
					stfnum = stfnum.trim();
				}
			}
			//取得用户号码
			String userid = "";
			//单据提交人
			List usrLst  = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			// The active user list is flat, with four entries per user; this code reads offset 0
			// as the user id, 1 as the name and 2 as the staff code. A later match overwrites an
			// earlier one, and no match leaves the id or name blank.
			if(!"".equals(stfnum)){
				for(int i=0;i<usrLst.size();i=i+4){
					if(((String)usrLst.get(i+2)).equals(stfnum)){
						userid = ((String)usrLst.get(i)).trim();
					}
				}
			}
			//审批人
			if(!"".equals(actuserid)){
				for(int i=0;i<usrLst.size();i=i+4){
					if(((String)usrLst.get(i)).equals(actuserid)){
						actusername = ((String)usrLst.get(i+1)).trim();
					}
				}
			}
			// Non-numeric step text throws NumberFormatException, which ends the method in an
			// EJBException.
			int seqNo = Integer.valueOf(btacheseqno);
			//批量审批号码
			apptermlst = tradeflowregBean.getTradeappterm("salepromotflow", String.valueOf(seqNo));
			// No settings for the current step returns false without any status change or message.
			if(apptermlst == null){
				System.out.println("异常现象：无审核设置！");
				return false;
			}
//			单个审批
			if(apptermlst.size() == 1){
				//审批最后一个环节参数为空
				if("".equals(dptcod)){
					//更改单据状态
					setflag = setSalesproStatus(salpromotnum, "5");
					msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的 "+salpromotnum+" 号促销单已审批完成!", "", "", "", "业务消息");
					return setflag;
				}else{
					//业务审批操作
					strreturn = tradeflowregBean.doAddtradeflowmove("salepromotflow",salpromotnum,btacheseqno+"*"+dptcod,stfnum);
					if("Y".equals(strreturn)){
						setflag = setSalesproStatus(salpromotnum, "3");
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+salpromotnum+" 号促销单!", "", "", "", "业务消息");
						return setflag;
					} else if("N".equals(strreturn)){
						setflag = setSalesproStatus(salpromotnum, "5");
						msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的 "+salpromotnum+" 号促销单已审批完成!", "", "", "", "业务消息");
						return setflag;
					}else {
						System.out.println("异常现象1！");
						return false;
					}
				}
			//单/批量处理并审批
			}else if(apptermlst.size() == 2){
				//部门审批环节
				if(!"".equals(dptcod)){
					//业务审批操作
					strreturn = tradeflowregBean.doAddtradeflowmove("salepromotflow",salpromotnum,btacheseqno+"*"+dptcod,stfnum);
					if("Y".equals(strreturn)){
						setflag = setSalesproStatus(salpromotnum, "3");
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+salpromotnum+" 号促销单!", "", "", "", "业务消息");
						return true;
					} else if(!"N".equals(strreturn)){
						System.out.println("异常现象2！");
					}
				}
				//单据下拉审核
				appterm = apptermlst.get(0).toString().trim();
				appterm = appterm.replace("v_salpromotnum", Utils.pasteStr(salpromotnum));
				//取出下一个环节
				String stacheseqno =apptermlst.get(1).toString().trim();
				// The second element gives the next step number. The walk from there mirrors
				// salespromotDook's and sends the same messages, but a one-element step whose
				// query returns no rows finishes the bill at 5 rather than setting 2.
				int nextSeqNo = Integer.valueOf(stacheseqno);
				while(nextSeqNo >= 0){
					//批量审批号码
					apptermlst = tradeflowregBean.getTradeappterm("salepromotflow", String.valueOf(nextSeqNo));
					// Nothing configured at the next step ends the walk; setflag has not been set
					// on this path, so the method returns false.
					if(apptermlst == null){
						System.out.println("促销单审批通过异常现象：无审核设置3！");
						break;
					}
					if(apptermlst.size() == 1){
						appterm = apptermlst.get(0).toString().trim();
						appterm = appterm.replace("v_salpromotnum", Utils.pasteStr(salpromotnum));
						//无需审批
						if("".equals(appterm)){
							strreturn = tradeflowregBean.doAddtradeflowmove("salepromotflow",salpromotnum,String.valueOf(nextSeqNo),stfnum);
							if("Y".equals(strreturn)){
								setflag = setSalesproStatus(salpromotnum, "3");
								msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+salpromotnum+" 号促销单!", "", "", "", "业务消息");
								break;
							} else if("N".equals(strreturn)){
								nextSeqNo++;
								continue;
							}else {
								System.out.println("促销单审批通过异常现象4！");
								break;
							}
						//有审批操作
						} else{
							al_Tmp = dbManipulation.execSQL(appterm, 1);

							it = al_Tmp.iterator();
							if (it.hasNext()) {
								strreturn = tradeflowregBean.doAddtradeflowmove("salepromotflow",salpromotnum,String.valueOf(nextSeqNo),stfnum);
								if("Y".equals(strreturn)){
									setflag = setSalesproStatus(salpromotnum, "3");
									msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+salpromotnum+" 号促销单!", "", "", "", "业务消息");
									break;
								} else if("N".equals(strreturn)){
									nextSeqNo++;
									continue;
								}else {
									System.out.println("促销单审批通过异常现象5！");
									break;
								}
							}
							// The query returned no rows, so no further approval applies: the bill
							// is set to 5 and the submitter is notified.
							setflag = setSalesproStatus(salpromotnum, "5");
							msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的 "+salpromotnum+" 号促销单已审批完成!", "", "", "", "业务消息");
							break;
						}
					//单/批量处理并审批
					}else if(apptermlst.size() == 2){
						appterm = apptermlst.get(0).toString().trim();
						appterm = appterm.replace("v_salpromotnum", Utils.pasteStr(salpromotnum));
						//无需审批
						if("".equals(appterm)){
							strreturn = tradeflowregBean.doAddtradeflowmove("salepromotflow",salpromotnum,String.valueOf(nextSeqNo),stfnum);
							if("Y".equals(strreturn)){
								setflag = setSalesproStatus(salpromotnum, "3");
								msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+salpromotnum+" 号促销单!", "", "", "", "业务消息");
								break;
							} else if("N".equals(strreturn)){
								nextSeqNo++;
								continue;
							}else {
								System.out.println("促销单审批通过异常现象6！");
								break;
							}
						} else if("null".equals(appterm)){
							nextSeqNo++;
							continue;
						}else{
							al_Tmp = dbManipulation.execSQL(appterm, 1);

							it = al_Tmp.iterator();
							if (it.hasNext()) {
								strreturn = tradeflowregBean.doAddtradeflowmove("salepromotflow",salpromotnum,String.valueOf(nextSeqNo),stfnum);
								if("Y".equals(strreturn)){
									setflag = setSalesproStatus(salpromotnum, "3");
									msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+salpromotnum+" 号促销单!", "", "", "", "业务消息");
									break;
								} else if("N".equals(strreturn)){
									nextSeqNo++;
									continue;
								}else {
									System.out.println("促销单审批通过异常现象7！");
									break;
								}
							}
							// For two-element steps, an "N" reply, the text "null" or a query with
							// no rows moves on to the next step. A chain of skipped steps
							// therefore ends only at a "Y", a missing setting or an unexpected
							// reply.
							nextSeqNo++;
							continue;
						}
					
					} else{
						System.out.println("促销单审批通过异常现象8！");
						break;
					}
				}
			
			} else{
				// Any other vector size returns false without changes.
				System.out.println("异常现象9！");
				return false;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "salespromotDoPass", "SalespromotionBean--->salespromotDoPass():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->salespromotDoPass():关闭数据库失败" + e.getMessage());
			}
		}
		return setflag;
	}
	/**
	 * 功能：业务退单时，下传业务环节时的提交环节号码，人员编码和审批链接.
	 * @param salpromotnum String 促销单号
	 * @param strwhere String 附加条件
	 * @param actuserid String 用户ID
	 * @return boolean 返回提交审核标志
	 * @throws EJBException EJB异常
	 */
	public boolean salespromotDoBack(String salpromotnum ,String strwhere ,String actuserid){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		//员工编码
		String stfnum = "";
		//审批人名称
		String actusername = "";
		//审批标志
		boolean setflag = false;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(salpromotnum == null){
				salpromotnum = "";
			}else{
				salpromotnum = salpromotnum.trim();
			}
			if(actuserid == null){
				actuserid = "";
			}else{
				actuserid = actuserid.trim();
			}
			strSql = "select c_operatorcod from DBA.tbt_salespromotionh " +
					" where c_salpromotnum='"+Utils.pasteStr(salpromotnum)+"'" ;
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					stfnum = "";
				} else {
					stfnum = al_Tmp2.get(0).toString();
					stfnum = stfnum.trim();
				}
			}
			//取得用户号码
			String userid = "";
			//单据提交人
			List usrLst  = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			// Same lookup of the submitter's user id and the acting user's name as in
			// salespromotDoPass.
			if(!"".equals(stfnum)){
				for(int i=0;i<usrLst.size();i=i+4){
					if(((String)usrLst.get(i+2)).equals(stfnum)){
						userid = ((String)usrLst.get(i)).trim();
					}
				}
			}
			//审批人
			if(!"".equals(actuserid)){
				for(int i=0;i<usrLst.size();i=i+4){
					if(((String)usrLst.get(i)).equals(actuserid)){
						actusername = ((String)usrLst.get(i+1)).trim();
					}
				}
			}
			//更改单据状态
			setflag = setSalesproStatus(salpromotnum, "4");
			// Status 4 is always set, whatever the current status. The message names the acting
			// user, and the status update's result is returned directly from inside the try.
			msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的 "+salpromotnum+" 号促销单已被 "+actusername+" 退回!", "", "", "", "业务消息");
			return setflag;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SalespromotionBean", "salespromotDoBack", "SalespromotionBean--->salespromotDoBack():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SalespromotionBean-->salespromotDoBack():关闭数据库失败" + e.getMessage());
			}
		}
	}

}
