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


public class SellOrderBean
{
	static Logger log = new Logger();

	private UsrPrmSesEJBBean usrPrmSesEJB = null;

	private MsgSesEJBBean msgSesEJB = null;

	private String tenantID = "";

	public boolean sellOrdDoBack(String saleindomesticnum, String strwhere, String actuserid) {

		DBManipulation1 dbManipulation = null;
		boolean  setflag = false;
		String strSql = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String stfnum="";
		String actusername="";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(saleindomesticnum==null)
			{
				saleindomesticnum ="";
			}
			else
			{
				saleindomesticnum = saleindomesticnum.trim();
			}

			if(actuserid==null)
			{
				actuserid ="";
			}
			else
			{
				actuserid = actuserid.trim();
			}
			strSql = "select c_operatorcod from DBA.tbt_saleindomestich  where c_saleindomesticnum='"+Utils.pasteStr(saleindomesticnum)+"'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {

				al_Tmp2 = (ArrayList) it.next();

				if(al_Tmp2.get(0)==null)
				{
					stfnum ="";
				}
				else
				{
					stfnum = al_Tmp2.get(0).toString().trim();
				}
			}

		     String userid="";
		     // active user list is flat, 4 entries per user: id, name, staff number, ...
		     List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
		     if(!"".equals(stfnum)){

			  for(int i=0;i<usrLst.size();i+=4){
				  if(((String)usrLst.get(i+2)).equals(stfnum)) userid = ((String)usrLst.get(i)).trim();
			  }
		     }

			if(!"".equals(actuserid)){

			  for(int i=0;i<usrLst.size();i+=4){
				  if(((String)usrLst.get(i)).equals(actuserid)) actusername = ((String)usrLst.get(i+1)).trim();
			  }
		     }

			 setflag =setSellOrdStatus(saleindomesticnum,"7");
			 msgSesEJB.msgSnd("","L","S","System",userid,
						"您的 "+saleindomesticnum+" 号内销订单已被 "+actusername+" 退回!","","","",
						"业务消息");


		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SellOrderBean", "sellOrdDoBack", "SellOrderBean--->sellOrdDoBack():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e1) {

				System.out.println("SellOrderBean-->sellOrdDoBack():关闭数据库失败" +
						e1.getMessage());

			}
		}
		return setflag;

	}




	public HashMap searchAllSellOrd(String sellordernum,
										 String bdate,
										 String edate,
										 String customer,
										 String salesman,
										 String transtype,
										 String goods,
										 int pageCount,
										 int pageIndex,
										 String usrid) throws EJBException {

		DBManipulation1 dbManipulation = null;
		HashMap hm=null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
        ArrayList stfinf = new ArrayList();
        Vector vectorModprm=null;
		String tbdate = "";
		String tedate = "";
		String prmflg = "F";
		String stfcod = "";
		String strstfinfo = "";

		int byear =0;
		int eyear =0;
		String strSql = "";

		int count = 0;
		String strSellordernum = "";
		String strCustomer = "";
		String strSalesman = "";
		String strTranstype = "";
		String strGoods = "";



		String strsaleindomesticnum="";
		String strgesnam="";
		String strstatus="";
		String strdeliverydate="";
		String strtrafficwise="";
		String strsubdate="";
		String strsalesman="";
		String strgeslinkman="";
		String strlistmaker="";
		String strdeliveryadd="";
		String strgoonum="";
		String strgoonam="";
		String strstandard="";
		String strunit="";
		String strqty="";
		String strprice="";
		String strremark="";


		try {

			hm=new HashMap();

			dbManipulation = new DBManipulation1("usr");
			String datetime1="";
			String datetimebefor="";
			// "B"/"E" placeholders select the last 30 days
	        if("B".equals(bdate) || "E".equals(edate))
	        {

				  Date date= new Date();

				  datetime1=new Timestamp(date.getTime()).toString();
				  datetime1 =datetime1.substring(0,10);


			        long end=date.getTime();
				    Date dates = new Date(end-2592000000l);
				    SimpleDateFormat ffs=new SimpleDateFormat("yyyy-MM-dd");
				    datetimebefor=ffs.format(dates);
				    bdate=datetimebefor;
				    edate=datetime1;
		    }

			if(bdate!=null && !bdate.equals(""))
			{
				byear = Integer.parseInt(bdate.trim().substring(0,4));

				if (byear%4==0&&byear%100!=0||byear%400==0)
				{
					System.out.println("SellOrderBean:searchAllSellOrd()-->提示:你输入的开始日期是润年,2月份是29天!");
				}
				else
				{
					if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29"))
					{
						bdate = bdate.trim().substring(0,8).trim() + "28";
					}
				}
				tbdate = bdate.trim();
			}
			else
			{
				tbdate = "1900-01-01";
			}


			if(edate!=null && !edate.equals(""))
			{
				eyear = Integer.parseInt(edate.trim().substring(0,4));

				if (eyear%4==0&&eyear%100!=0||eyear%400==0)
				{
					System.out.println("SellOrderBean:searchAllSellOrd()-->提示:你输入的结束日期是润年,2月份是29天!");
				}
				else
				{
					if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29"))
					{
						edate = edate.trim().substring(0,8).trim() + "28";
					}
				}
				tedate = edate.trim();
			}
			else
			{
				tedate = "3000-01-01";
			}





			if(usrid==null)
			{
				usrid = "";
			}
			else
			{
				usrid = usrid.trim();
			}

			vectorModprm =usrPrmSesEJB.getModprm(usrid,"Saleindomt",tenantID);

			if(vectorModprm!=null && vectorModprm.size()>0)
			{
				prmflg = vectorModprm.get(5).toString();

				if(prmflg!=null &&  !prmflg.equals(""))
				{
					prmflg = prmflg.trim();
				}
				else
				{
					prmflg = "F";
				}
			}

			stfinf =new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
			if(stfinf!=null && stfinf.size()>0)
			{
				if(stfinf.get(1)==null)
				{
					stfcod = "";
				}
				else
				{
					stfcod = stfinf.get(1).toString().trim();
				}
			}
			// without the permission flag only the user's own orders are listed
			if(prmflg.equals("F"))
			{
				  strstfinfo = " and isnull(cc.c_operatorcod,'')='"+stfcod+"' ";
			}



			if(sellordernum==null)
			{
				sellordernum = "";
			}
			else
			{
				sellordernum = sellordernum.trim();
			}
			sellordernum = Utils.pasteStr(sellordernum);
			sellordernum = Utils.specCharInSQL(sellordernum);
			if(sellordernum.equals(""))
			{
				strSellordernum = "";
			}
			else
			{
				strSellordernum = " and isnull(cc.c_saleindomesticnum,'') like '%"+sellordernum+"%' ";
			}

			if(customer==null)
			{
				customer = "";
			}
			else
			{
				customer = customer.trim();
			}
			customer = Utils.pasteStr(customer);
			customer = Utils.specCharInSQL(customer);
			if(customer.equals(""))
			{
				strCustomer = "";
			}
			else
			{
				strCustomer = " and (isnull(cc.c_gesnam,'') like '%"+customer+"%' )";
			}

			if(salesman==null)
			{
				salesman = "";
			}
			else
			{
				salesman = salesman.trim();
			}
			salesman = Utils.pasteStr(salesman);
			salesman = Utils.specCharInSQL(salesman);
			if(salesman.equals(""))
			{
				strSalesman = "";
			}
			else
			{
				strSalesman = " and (isnull(cc.c_stfnum,'') in (select sp.c_stfnum from ta_stfcod  as sp where sp.c_stfnum like '%"+salesman+"%')) ";
			}

			if(transtype==null)
			{
				transtype = "";
			}
			else
			{
				transtype = transtype.trim();
			}
			transtype = Utils.pasteStr(transtype);
			transtype = Utils.specCharInSQL(transtype);
			if(transtype.equals(""))
			{
				strTranstype = "";
			}
			else
			{
				strTranstype = " and isnull(cc.c_trafficwise,'') like '%"+transtype+"%' ";
			}

			if(goods==null)
			{
				goods = "";
			}
			else
			{
				goods = goods.trim();
			}
			goods = Utils.pasteStr(goods);
			goods = Utils.specCharInSQL(goods);
			if(goods.equals(""))
			{
				strGoods = " and cc.c_saleindomesticnum *= isnull(cd.c_saleindomesticnum,'')";
			}
			else
			{
				strGoods = " and cc.c_saleindomesticnum = isnull(cd.c_saleindomesticnum,'') and ( lower(isnull(cd.c_gooname,'')) like lower('%"+goods+"%') or lower(isnull(cd.c_goonum,'')) like lower('%"+goods+"%')\tor lower(isnull(cd.c_standard,'')) like lower('%"+goods+"%')  ) ";
			}


			StringBuffer strbufSql = new StringBuffer("");
			strbufSql.append("SELECT distinct cc.c_saleindomesticnum,cc.c_gesnam,cc.c_status,substring(cc.c_deliverydate,1,10) as c_deliverydate,cc.c_trafficwise,substring(cc.c_subdate,1,10) as c_subdate, ");
			strbufSql.append("(select dd.c_stfnam from ta_stfcod as dd where dd.c_stfnum=cc.c_stfnum),");
			strbufSql.append("(select dd.c_stfnam from ta_stfcod as dd where dd.c_stfnum=cc.c_operatorcod) as c_operatorname,cc.c_deliveryadd,cc.c_geslinkman,");
			strbufSql.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_goonum else '' endif as c_goonum, ");
			strbufSql.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_gooname else '' endif as c_gooname, ");
			strbufSql.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_standard else '' endif as c_standard,");
			strbufSql.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_unit else '' endif as c_unit,");
			strbufSql.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_qty else '' endif as c_qty,");
			strbufSql.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_amt else '' endif as c_amt,");
			strbufSql.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_remark else '' endif as c_remark, ");

			strbufSql.append("cc.c_operatdate FROM tbt_saleindomestich as cc ,tbt_saleindomesticd as cd  where cc.c_subdate between '");
			strbufSql.append(Utils.pasteStr(tbdate));
			strbufSql.append("' and '");
			strbufSql.append(Utils.pasteStr(tedate));
			strbufSql.append(" ' ");
			strbufSql.append(strSellordernum);
			strbufSql.append(strCustomer);
			strbufSql.append(strSalesman);
			strbufSql.append(strTranstype);
			strbufSql.append(strGoods);
			strbufSql.append(strstfinfo);
			strbufSql.append(" order by cc.c_operatdate desc , cc.c_saleindomesticnum desc");

			al_Tmp = dbManipulation.execSQL(strbufSql.toString(), 18);

			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al =new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				// only rows of the requested page are collected
				if (count >=pageCount * (pageIndex - 1) &&
					  count < pageCount * pageIndex) {

						if(al_Tmp2.get(0)==null)
						{
							strsaleindomesticnum ="";
						}
						else
						{
							strsaleindomesticnum = al_Tmp2.get(0).toString().trim();
						}

						if(al_Tmp2.get(1)==null)
						{
							strgesnam ="";
						}
						else
						{
							strgesnam = al_Tmp2.get(1).toString().trim();
						}

						if(al_Tmp2.get(2)==null || al_Tmp2.get(2).toString().trim().equals(""))
						{
							strstatus ="录入";
						}
						else
						{

							switch(Integer.parseInt(al_Tmp2.get(2).toString().trim()))
							{
								case 0:

								{
									strstatus = "作废";
									break;
								}

								case 1:
								{
									strstatus = "录入";
									break;
								}
								case 2:
								{
									strstatus = "确认";
									break;
								}

								case 3:
								{
									strstatus = "部分入库";
									break;
								}
								case 5:
								{
									strstatus = "全部入库";
									break;
								}
								 default:
							     {
									strstatus = "录入";
									break;
							     }
							}

						}
						if(al_Tmp2.get(3)==null || al_Tmp2.get(3).toString().trim().equals("1900-01-01"))
						{
							strdeliverydate ="";
						}
						else
						{
							strdeliverydate = al_Tmp2.get(3).toString().trim();
						}

						if(al_Tmp2.get(4)==null)
						{
							strtrafficwise ="";
						}
						else
						{
							strtrafficwise = al_Tmp2.get(4).toString().trim();
						}

						if(al_Tmp2.get(5)==null || al_Tmp2.get(5).toString().trim().equals("1900-01-01"))
						{
							strsubdate ="";
						}
						else
						{
							strsubdate = al_Tmp2.get(5).toString().trim();
						}

						if(al_Tmp2.get(6)==null)
						{
							strsalesman ="";
						}
						else
						{
							strsalesman = al_Tmp2.get(6).toString().trim();
						}

						if(al_Tmp2.get(7)==null)
						{
							strlistmaker ="";
						}
						else
						{
							strlistmaker = al_Tmp2.get(7).toString().trim();
						}

						if(al_Tmp2.get(8)==null)
						{
							strdeliveryadd ="";
						}
						else
						{
							strdeliveryadd = al_Tmp2.get(8).toString().trim();
						}

						if(al_Tmp2.get(9)==null)
						{
							strgeslinkman ="";
						}
						else
						{
							strgeslinkman = al_Tmp2.get(9).toString().trim();
						}

						if(al_Tmp2.get(10)==null)
						{
							strgoonum ="";
						}
						else
						{
							strgoonum = al_Tmp2.get(10).toString().trim();
						}

						if(al_Tmp2.get(11)==null)
						{
							strgoonam ="";
						}
						else
						{
							strgoonam = al_Tmp2.get(11).toString().trim();
						}

						if(al_Tmp2.get(12)==null)
						{
							strstandard ="";
						}
						else
						{
							strstandard = al_Tmp2.get(12).toString().trim();
						}
						if(al_Tmp2.get(13)==null)
						{
							strunit ="";
						}
						else
						{
							strunit = al_Tmp2.get(13).toString().trim();
						}

						if(al_Tmp2.get(14)==null)
						{
							strqty ="";
						}
						else
						{
							strqty = al_Tmp2.get(14).toString().trim();
						}


						if(al_Tmp2.get(15) ==null)
						{
							strprice ="";
						}
						else
						{
							strprice = al_Tmp2.get(15).toString().trim();
						}


						if(al_Tmp2.get(16)==null)
						{
							strremark ="";
						}
						else
						{
							strremark = al_Tmp2.get(16).toString().trim();
						}

					 	al.add(strsaleindomesticnum);
						al.add(strgesnam);
						al.add(strstatus);
						al.add(strdeliverydate);
						al.add(strtrafficwise);
						al.add(strsubdate);
						al.add(strsalesman);
						al.add(strlistmaker);
						al.add(strdeliveryadd);
						al.add(strgeslinkman);
						al.add(strgoonum);
						al.add(strgoonam);
						al.add(strstandard);
						al.add(strunit);
						al.add(strqty);
						al.add(strprice);
						al.add(strremark);
						arraylist.add(al);
					}
					count++;
				}

				hm.put("Record",arraylist);

				return hm;
		}catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SellOrderBean", "searchAllSellOrd", "SellOrderBean--->searchAllSellOrd():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e1) {

				System.out.println("SellOrderBean-->searchAllSellOrd():关闭数据库失败" +
						e1.getMessage());
			}
		}
	}


}
