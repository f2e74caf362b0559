package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SellOrderBean
{
	static Logger log = new Logger();
	private UsrPrmSesEJBBean usrPrmSesEJB = null;
	private String tenantID = "";
	
	
	/**  
	 * Function Description: 国内销售单列表查询
	 * @param	pageCount int 每页显示数量 
	 * @param	pageIndex int 页索引位置
	 * @param	bdate String 开始日期
	 * @param	edate String 结束日期
	 * @param	saleindomesticnum String 国内销售单号
	 * @param	gesnam String 客户简称
	 * @param	status String 状态
	 * @param	helpmark String 过滤条件
	 * @param   usrid String 当前用户id
	 * @return  result HashMap
	 * @see     SellOrderhBean.java
	 */
	 public HashMap getAllSaleindomestich(String bdate,String edate,int pageCount,int pageIndex, String saleindomesticnum, String gesnam, String status, String helpmark, String usrid)
	 {
	 	 DBManipulation1 dbManipulation = null;
	 	 HashMap hm = null;
		 ArrayList al_Tmp = new ArrayList(); 
		 ArrayList al_Tmp2 = new ArrayList();
		 ArrayList arraylist = new ArrayList();
		 ArrayList stfinf = new ArrayList();
		 Vector vectorModprm = null;
		 
		 String prmflg = "F";
		 String stfcod = "";
		 String strstfinfo = "";
		 
		 String tbdate = "";
		 String tedate = "";
		 String strSql = "";
		 
		 int byear = 0;
		 int eyear = 0;
		 int count = 0;
		 
		 String tsaleindomesticnum = "";
		 String tdeliveryadd = "";
		 String tgesnam = "";
		 String tsubdate = "";
		 String tdeliverydate = "";
		 String tstatus = "";
		 String tamt = "";
		 String tstfnum = "";
		 String strStatus = "";
		 String strSaleindomesticnum = "";
		 String strGesnum = "";
		 String strHelpMark = "";
	 	 try
	 	 {
	         hm=new HashMap();
	         dbManipulation = new DBManipulation1("usr");       

		 	 if (bdate != null && !bdate.equals("")){
		 	 	byear = Integer.parseInt(bdate.trim().substring(0, 4));
				
				if (((byear % 4) == 0 && (byear % 100) != 0) || (byear % 400) == 0)/**如果是润年*/
				{
					System.out.println("SellOrderBean:getAllSaleindomestich()-->"+"提示:你输入的开始日期是润年,2月份是29天!");
				}else{
					if (bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29") ){		 //过滤非润年的2-29的日期
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				tbdate = bdate.trim();
			}else{
				tbdate = "1900-01-01";
			}
			 
			 if(edate!=null&&!edate.equals("")){
			 	eyear = Integer.parseInt(edate.trim().substring(0, 4));
				
				if (((eyear % 4) == 0 && (eyear % 100) != 0) || (eyear % 400) == 0)/**如果是润年*/
				{
					System.out.println("SellOrderBean:getAllSaleindomestich()-->"+"提示:你输入的结束日期是润年,2月份是29天!");
				}else{
					if (edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29") ){		 //过滤非润年的2-29的日期
						edate = edate.trim().substring(0, 8).trim() + "28";
					}
				}
				 tedate = edate.trim();
			 }else{
		 		tedate = "3000-01-01";
			 }
			 
			 //获得权限内容
			 //用户名称
			if(usrid == null)
			{
				usrid = "";
			}
			else
			{
				usrid = usrid.trim();
			}
			vectorModprm = usrPrmSesEJB.getModprm(usrid,"Saleindomt",tenantID);
			if(vectorModprm != null && vectorModprm.size()>0){
				prmflg = vectorModprm.get(5).toString();
				
	 		 	if(prmflg!=null&&!prmflg.equals(""))
				{
					prmflg = prmflg.trim();
				}
				else
				{
					prmflg = "F";
				}
			}
			
			
			//get operatorcod
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
			if(stfinf != null && stfinf.size()>0){
				if(stfinf.get(1) == null)
					stfcod = "";
				else
					stfcod = stfinf.get(1).toString().trim();
			}
			
			if(prmflg.equals("F")){
				strstfinfo = " and isnull(sh.c_operatorcod,'')='"+stfcod+"' ";
			}
			
			//过滤用字符串 saleindomesticnum,gesnam,status
			if(saleindomesticnum == null){		
				saleindomesticnum = "";
			}else{		
				saleindomesticnum = saleindomesticnum.trim();
			}	
			saleindomesticnum= common.utils.Utils.pasteStr(saleindomesticnum);	
			if (!saleindomesticnum.equals("")) {
				strSaleindomesticnum = " and isnull(sh.c_saleindomesticnum,'')='"+saleindomesticnum+"' ";
			}
			
			if(gesnam == null){		
				gesnam = "";
			}else{		
				gesnam = gesnam.trim();
			}	
			gesnam= common.utils.Utils.pasteStr(gesnam);	
			if (!gesnam.equals("")) {
				strGesnum = " and isnull(sh.c_gesnum,'') in (select gs.c_gesnum from tba_gescod as gs where gs.c_gesnam like '%"+gesnam+"%') ";
			}
			
			
			if(status == null){		
				status = "";
			}else{		
				status = status.trim();
			}	
			status= common.utils.Utils.pasteStr(status);	
			if (!status.equals("")) {
				strStatus = " and isnull(sh.c_status,'')='"+status+"' ";
			}else{
				strStatus = " and isnull(sh.c_status,'')!='0'";
			}
			
			if(helpmark == null){		
				helpmark = "";
			}else{		
				helpmark = helpmark.trim();
			}	
			helpmark= common.utils.Utils.pasteStr(helpmark);	
			helpmark = Utils.specCharInSQL(helpmark);
			if(helpmark.equals(""))
			{
				strHelpMark = "";
			}else{
				strHelpMark = " and (lower(isnull(sh.c_saleindomesticnum,'')) like lower('%"+helpmark+"%')"
							+" or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod),'')) like lower('%"+helpmark+"%') "
							+" or lower(isnull(sh.c_gesnam,'')) like lower('%"+helpmark+"%') "
							+" or lower(isnull(sh.c_deliveryadd,'')) like lower('%"+helpmark+"%')) ";
			   
			   strSaleindomesticnum = "";
			   strGesnum = "";
			}
			
			// 获得查询的sql
			strSql = "SELECT sh.c_saleindomesticnum,sh.c_gesnam," +
						 "substring(sh.c_subdate,1,10),substring(sh.c_deliverydate,1,10),sh.c_status,sh.c_amt,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_stfnum),sh.c_deliveryadd " +
						 "FROM DBA.tbt_saleindomestich as sh "+
						 "where sh.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+
						 ""+strSaleindomesticnum+""+strStatus+""+strstfinfo+""+strGesnum+""+strHelpMark+""+
						 " order by c_operatdate desc";
			al_Tmp = dbManipulation.execSQL(strSql,8);

			//整理记录集
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				SellOrderhBean sh = new SellOrderhBean();
				al_Tmp2 = (ArrayList)it.next();
				if(count >=pageCount*(pageIndex-1) && count < pageCount*pageIndex){
					
						if(al_Tmp2.get(0) == null)
							tsaleindomesticnum = "";
						else
							tsaleindomesticnum = al_Tmp2.get(0).toString().trim();
						if(al_Tmp2.get(1) == null)
							tgesnam = "";
						else
							tgesnam = al_Tmp2.get(1).toString().trim();
						if(al_Tmp2.get(2) == null)
							tsubdate = "";
						else
							tsubdate = al_Tmp2.get(2).toString().trim();
						if(al_Tmp2.get(3) == null)
							tdeliverydate = "";
						else
							tdeliverydate = al_Tmp2.get(3).toString().trim();
						if(al_Tmp2.get(4).toString().trim() == null || al_Tmp2.get(4).toString().trim().equals(""))
							tstatus = "录入";
						else
						{
							switch(Integer.parseInt(al_Tmp2.get(4).toString().trim()))
							{
							case 0:
								tstatus = "作废";
								break;
							case 1:		
								tstatus = "录入";
								break;
							case 2:		
								tstatus = "确认";
								break;
							case 3:		
								tstatus = "已出库";
								break;
							case 4:		
								tstatus = "部分出库";
								break;
							case 5:
								tstatus = "执行完成";
								break;
							case 6:	
								tstatus = "申请审批";	
								break;	
							case 7:	
								tstatus = "审批退回";	
								break;	
							case 8:
								tstatus = "审批通过";
								break;	
							default:
								tstatus = "录入";									
							}
						}
						if(al_Tmp2.get(5) == null)
							tamt = "";
						else
							tamt = al_Tmp2.get(5).toString().trim();
						if(al_Tmp2.get(6) == null)
							tstfnum = "";
						else
							tstfnum = al_Tmp2.get(6).toString().trim();
						if(al_Tmp2.get(7) == null)
							tdeliveryadd = "";
						else
							tdeliveryadd = al_Tmp2.get(7).toString().trim();
					
						sh.setSaleindomesticnum(tsaleindomesticnum);
						sh.setGesnam(tgesnam);
						sh.setSubdate(tsubdate);
						sh.setDeliverydate(tdeliverydate);
						sh.setStatus(tstatus);
						sh.setAmt(tamt);
						sh.setStfnum(tstfnum);
						sh.setDeliveryadd(tdeliveryadd);
						
						arraylist.add(sh);	
				}
				count++;
			}
			hm.put("Record",arraylist);
			
			return hm;	
	 	 }
	 	 catch (Exception ex)
	 	 {
	 	 	log.writeLog("ERROR","","","SellOrderBean","getAllSaleindomestich","SellOrderBean--->getAllSaleindomestich():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());	
	 	 }
	 	 finally
	 	 {
	 	 	 try
			{	 	 	   
			  dbManipulation.disConnect();
			}
			catch(Exception e)
			{
			  System.out.println("SellOrderBean-->getAllSaleindomestich():关闭数据库失败"+e.getMessage()); 
			}	
	 	 }
	 }
	 
	 
	 /** 
	 * Function Description: 国内销售订单审批(主键：strappman,strwhere)
	 * @param	strappman String
	 * @param	strwhere String 
	 * @return  result HashMap
	 */
	 public HashMap getSellOrdApprove(String strappman,String strwhere)
	 {
	 	 DBManipulation1 dbManipulation = null;
	 	 HashMap hm = new HashMap();
		 ArrayList al_Tmp = new ArrayList(); 
		 ArrayList al_Tmp2 = new ArrayList();
		 ArrayList arraylist = new ArrayList();
		 ArrayList stfinf = null;
		 
		 
		 String strSql = "";
		 
		 String saleindomesticnum = "";
		 String gesnam = "";
		 String subdate = "";
		 String deliverydate = "";
		 String amt = "";
		 String stfname = "";
		 String operatorcodman = "";
		 String remark = "";
		 String flowcode = "";
		 String tacheseqno = "";
		 String tachename = "";
		 String pendingappman = "";
		 String movemsg = "";
		 String appstatus = "";
		 String appurl = "";
		 String referdate = "";
		 String strdepot = "";
		 String stfnam = "";
		 String stfcod = "";
		 
	 	 try
	 	 {
	         dbManipulation = new DBManipulation1("usr");    
	         if(strappman == null)
			 {
				strappman = "";
			 }
			 else
			 {
				strappman = strappman.trim();
			 }
			 if(strwhere == null)
			 {
				strwhere = "";
			 }
			 else
			 {
				strwhere = strwhere.trim();
			 }	
			 
			 
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",strappman));
			if(stfinf != null && stfinf.size()>0){
				if(stfinf.get(0) == null)
					stfnam = "";
				else
					stfnam = stfinf.get(0).toString().trim();
				
				if(stfinf.get(1) == null)
					stfcod = "";
				else
					stfcod = stfinf.get(1).toString().trim();
			}
			
			//加入本部门判断
			strdepot = " and (select c_dptnum from ta_stfcod where c_stfnum = sh.c_operatorcod) = (select c_dptnum from ta_stfcod where c_stfnum = '"+stfcod+"') ";
		 	 
			
			 strSql = "SELECT sh.c_saleindomesticnum,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod) as operatorman,sh.c_gesnam," +
						 "substring(sh.c_subdate,1,10),substring(sh.c_deliverydate,1,10),sh.c_deliveryadd,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_stfnum) as stfname,sh.c_remark,sh.c_status,sh.c_amt," +
						 "tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate from DBA.tbt_saleindomestich as sh," +
						 "DBA.ta_stfcod as sc,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw  where tm.c_flowcode=tw.c_flowcode and sh.c_operatorcod = sc.c_stfnum and sh.c_saleindomesticnum=tm.c_billno  and tm.c_flowcode='saleindomtflow' "+
						 "and (tm.c_pendingappman like '"+strappman+"' or tm.c_pendingappman like '"+strappman+",%'"+" or tm.c_pendingappman like '%,"+strappman+",%' or tm.c_pendingappman like '%,"+strappman+"') "+strdepot+strwhere+"";
			 
			al_Tmp = dbManipulation.execSQL(strSql,18);

			//整理记录集
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
					if(al_Tmp2.get(0) == null)
						saleindomesticnum = "";
					else
						saleindomesticnum = al_Tmp2.get(0).toString().trim();
					if(al_Tmp2.get(1) == null)
						operatorcodman = "";
					else
						operatorcodman = al_Tmp2.get(1).toString().trim();
					if(al_Tmp2.get(2) == null)
						gesnam = "";
					else
						gesnam = al_Tmp2.get(2).toString().trim();
					if(al_Tmp2.get(3) == null || al_Tmp2.get(3).toString().trim().equals("1900-01-01"))
						subdate = "";
					else
						subdate = al_Tmp2.get(3).toString().trim();
					if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
						deliverydate = "";
					else
						deliverydate = al_Tmp2.get(4).toString().trim();
					if(al_Tmp2.get(6) == null)
						stfname = "";
					else
						stfname = al_Tmp2.get(6).toString().trim();
					if(al_Tmp2.get(7) == null)
						remark = "";
					else
						remark = al_Tmp2.get(7).toString().trim();
					if(al_Tmp2.get(9) == null)
						amt = "";
					else
						amt = al_Tmp2.get(9).toString().trim();
					if(al_Tmp2.get(10) == null)
						flowcode = "";
					else
						flowcode = al_Tmp2.get(10).toString().trim();
					if(al_Tmp2.get(11) == null)
						tacheseqno = "";
					else
						tacheseqno = al_Tmp2.get(11).toString().trim();
					if(al_Tmp2.get(12) == null)
						tachename = "";
					else
						tachename = al_Tmp2.get(12).toString().trim();
					if(al_Tmp2.get(13) == null)
						pendingappman = "";
					else
						pendingappman = al_Tmp2.get(13).toString().trim();
					if(al_Tmp2.get(14) == null)
						movemsg = "";
					else
						movemsg = al_Tmp2.get(14).toString().trim();
					if(al_Tmp2.get(15) == null)
						appstatus = "";
					else
						appstatus = al_Tmp2.get(15).toString().trim();
					if(al_Tmp2.get(16) == null)
						appurl = "";
					else
						appurl = al_Tmp2.get(16).toString().trim();
					
					if(al_Tmp2.get(17) == null || al_Tmp2.get(17).toString().trim().equals("1900-01-01"))
						referdate = "";
					else
						referdate = al_Tmp2.get(17).toString().trim();
						
					al.add(saleindomesticnum);
					al.add(operatorcodman);
					al.add(gesnam);
					al.add(subdate);
					al.add(deliverydate);
					al.add(stfname);
					al.add(remark);
					al.add(amt);
					al.add(flowcode);
					al.add(tacheseqno);
					al.add(tachename);
					al.add(pendingappman);
					al.add(movemsg);
					al.add(appstatus);
					al.add(appurl);
					al.add(referdate);
					
					arraylist.add(al);
				
			}
			
			hm.put("Record",arraylist);
			
			return hm;	
	 	 }
	 	 catch (Exception ex)
	 	 {
	 	 	 log.writeLog("ERROR","","","SellOrderBean","getSellOrdApprove","SellOrderBean--->getSellOrdApprove():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
	 	 }
	 	 finally
	 	 {
	 	 	 try
			{	 	 	   
			  dbManipulation.disConnect();
			}
			catch(Exception e)
			{
			  System.out.println("SellOrderBean-->getSellOrdApprove():关闭数据库失败"+e.getMessage()); 
			}	
	 	 }
	 }
	
	 
	
}
