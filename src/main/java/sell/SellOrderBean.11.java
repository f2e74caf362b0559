package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class SellOrderBean {
	static Logger log = new Logger();


	public HashMap getGapPrint(String ordernum,String bdate,String edate,String customer,String salesman) {
		

		DBManipulation1 dbManipulation = null;
		HashMap hm=null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		ArrayList arraylist=new ArrayList();
		


		String tbdate="";
		String tedate="";
		int byear=0;
		int eyear=0;
		
		String strSql="";
		int count=0;

		String strSellordernum="";
		String strCustomer="";
		String strSalesman="";
		
		String strsaleindomesticnum="";
		String strgesnam="";
		String strsalesman="";
		String strsubdate="";
		String strdeliverydate="";
		String strgoonum="";
		String strgoonam="";
		String strlistqty="";
		String strdeliveryqty="";
		String strstockqty="";
		String strgapqty="";
		
	
	

		try {
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");

       		String datetime1="";
		    String datetimebefor="";

			if(bdate!=null && !bdate.equals("")){
			   byear=Integer.parseInt(bdate.trim().substring(0,4));
			   if((byear % 4==0 && byear % 100!=0) || byear % 400==0 ){
                 System.out.println("SellOrderBean:getGapPrint()-->提示:你输入的开始日期是润年,2月份是29天!");
		   }else{
              if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29")){
                  bdate=bdate.trim().substring(0,8).trim()+"28";
                }
		  
                }
			  tbdate=bdate.trim();
			}else{
			   tbdate="1900-01-01";
		   }
			if(edate!=null && !edate.equals("")){
				eyear=Integer.parseInt(edate.trim().substring(0,4));
			  if((eyear % 4==0 && eyear % 100!=0) || eyear % 400==0 ){
                 System.out.println("SellOrderBean:getGapPrint()-->提示:你输入的结束日期是润年,2月份是29天!");
		   }else{
               if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29")){
                   edate=edate.trim().substring(0,8).trim()+"28";
               }
            }
            tedate=edate.trim();
		   }else{
			  tedate="3000-01-01";
		   }


			if(ordernum==null)
				ordernum="";
			else
				ordernum=ordernum.trim();
			ordernum=Utils.pasteStr(ordernum);
			ordernum=Utils.specCharInSQL(ordernum);
			if(ordernum.equals(""))
				strSellordernum="";
			else
				strSellordernum=" and isnull(cc.c_saleindomesticnum,'') like '%"+ordernum+"%' ";

			if(customer==null)
				customer="";
			else
				customer=customer.trim();
			customer=Utils.pasteStr(customer);
			customer=Utils.specCharInSQL(customer);
			if(customer.equals(""))
				strCustomer="";
			else
				strCustomer=" and (isnull(cc.c_gesnam,'') like '%"+customer+"%' )";

			if(salesman==null)
				salesman="";
			else
				salesman=salesman.trim();
			salesman=Utils.pasteStr(salesman);
			salesman=Utils.specCharInSQL(salesman);
			if(salesman.equals(""))
				strSalesman="";
			else
				strSalesman=" and (isnull(cc.c_stfnum,'') in (select sp.c_stfnum from ta_stfcod  as sp where sp.c_stfnum like '%"+salesman+"%')) ";

			tbdate=Utils.specCharInSQL(tbdate);
			tedate=Utils.specCharInSQL(tedate);

			StringBuffer strbufSql = new StringBuffer("");

			strbufSql.append("SELECT distinct  cc.c_saleindomesticnum,cc.c_gesnam, ");
			strbufSql.append("(select dd.c_stfnam from ta_stfcod dd where dd.c_stfnum=cc.c_stfnum) as c_stfnam,");
			strbufSql.append("substring(cc.c_subdate,1,10) as c_subdate ,substring(cc.c_deliverydate,1,10) as c_deliverydate ,");
			strbufSql.append("if ((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum)>0) then cd.c_goonum  else ' ' endif as c_goonum, ");
			strbufSql.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_gooname else '' endif as c_gooname, ");
			strbufSql.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_consqty else '' endif as c_consqty,");
			strbufSql.append("if((select count(1) from tbt_saleindomesticd as cd where cd.c_saleindomesticnum=cc.c_saleindomesticnum )>0) then cd.c_stockqty else '' endif as c_stockqty ");
			strbufSql.append("FROM tbt_saleindomestich as cc inner join tbt_saleindomesticd as cd  on cd.c_saleindomesticnum=cc.c_saleindomesticnum   where c_subdate between '");
			strbufSql.append(tbdate);
			strbufSql.append("' and '");
			strbufSql.append(tedate);
			strbufSql.append(" ' ");
			strbufSql.append(strSellordernum);
			strbufSql.append(strCustomer);
			strbufSql.append(strSalesman);
			strbufSql.append(" order by c_subdate desc , cc.c_saleindomesticnum desc");


			al_Tmp = dbManipulation.execSQL(strbufSql.toString(),9);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();

				if(al_Tmp2.get(0)==null) {
					strsaleindomesticnum="";
				}else{
					strsaleindomesticnum = al_Tmp2.get(0).toString().trim();
				}

				if(al_Tmp2.get(1)==null) {
					strgesnam="";
				}else{
					strgesnam = al_Tmp2.get(1).toString().trim();
				}

				if(al_Tmp2.get(2)==null) {
					strsalesman="";
				}else{
					strsalesman = al_Tmp2.get(2).toString().trim();
				}

				if(al_Tmp2.get(3)==null || al_Tmp2.get(3).toString().trim().equals("1900-01-01")) {
					strsubdate="";
				}else{
					strsubdate = al_Tmp2.get(3).toString().trim();
				}

				if(al_Tmp2.get(4)==null || al_Tmp2.get(4).toString().trim().equals("1900-01-01")) {
					strdeliverydate="";
				}else{
					strdeliverydate = al_Tmp2.get(4).toString().trim();
				}

				if(al_Tmp2.get(5)==null) {
					strgoonum="";
				}else{
					strgoonum = al_Tmp2.get(5).toString().trim();
				}

				if(al_Tmp2.get(6)==null) {
					strgoonam="";
				}else{
					strgoonam = al_Tmp2.get(6).toString().trim();
				}

				if(al_Tmp2.get(7)==null || al_Tmp2.get(7).toString().trim().equals("")) {
					strdeliveryqty="0";
				}else{
					strdeliveryqty = al_Tmp2.get(7).toString().trim();
				}

				if(al_Tmp2.get(8)==null || al_Tmp2.get(8).toString().trim().equals("")) {
					strstockqty="0";
				}else{
					strstockqty = al_Tmp2.get(8).toString().trim();
				}
				
				
//				 汇总该订单对应商品的出库数量
				DBManipulation1 dbManipulation2 = null;
				dbManipulation2 = new DBManipulation1("usr");
				StringBuffer strBufSql2 = new StringBuffer("SELECT sum(cd.c_qty)");
				strBufSql2.append("FROM tbs_selloutdepoth as ch,tbs_selloutdepotd as cd  where ch.c_selloutdnum=cd.c_selloutdnum and ");
				strBufSql2.append("cd.c_goonum='");
				strBufSql2.append(Utils.specCharInSQL(strgoonum));
				strBufSql2.append("' and ch.c_contractnum='");
				strBufSql2.append(Utils.specCharInSQL(strsaleindomesticnum));
				strBufSql2.append(" ' ");					
				ArrayList al_Tmp3 = dbManipulation2.execSQL(strBufSql2.toString(),1);
				Iterator it2 = al_Tmp3.iterator();			 
				if (it2.hasNext()){
					 ArrayList al_Tmp4 = (ArrayList) it2.next();
					 if (al_Tmp4.get(0) == null || al_Tmp4.get(0).toString().trim().equals(""))
						 strlistqty = "0";
					 else
						 strlistqty = al_Tmp4.get(0).toString().trim();		 
				}
				try {
					dbManipulation2.disConnect();
				}catch (Exception ex) {
					System.out.println("SellOrderBean-->getGapPrint():关闭数据库失败.dbManipulation2"+ex.getMessage());
				}
					
				
				
				try{
						
					
			         if(strgapqty==null || strgapqty.trim().equals(""))strgapqty ="0";
					
					strgapqty=String.valueOf(Double.parseDouble(strlistqty)-Double.parseDouble(strdeliveryqty));
					
		                
				  }catch(NumberFormatException nex){
					  
					System.err.println("格式转换错误");
		
					strgapqty = "";
			
				  }

				
				al.add(strsaleindomesticnum);
				al.add(strgesnam);
				al.add(strsubdate);
				al.add(strdeliverydate);
				al.add(strgoonam);
				al.add(strlistqty);
				al.add(strdeliveryqty);
				al.add(strstockqty);
				al.add(strgapqty);
				arraylist.add(al);
			}


			String strcolumns="ordernum,gesname,subdate,deliverydate,gooname,listqty,deliverqty,stockqty,gap";
			
			hm.put("columns",strcolumns);
											
			hm.put("Record",arraylist);


			return hm;

		} catch(Exception ex) {
			log.writeLog("ERROR","","","SellOrderBean","searchAllSellBackOrd","SellOrderBean--->searchAllSellBackOrd():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("SellOrderBean-->getGapPrint():关闭数据库失败"+e.getMessage());
			}
		}
	}
	
	
	/**
	 * 查询出所有的待恢复订单的销售订单信息
	 * @return HashMap
	 */
	public HashMap getSaleOrdhPrint() throws EJBException{
		DBManipulation1 dbManipulation = null;
		HashMap hm=null;
		String strSql="";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
    
		ArrayList arraylist=new ArrayList();
		String strcolumns="";
		   
		String saleindomesticnum = "";
		String gesnam = "";
		String stfnum = "";
		String stfnam = "";
		String subdate = "";
		String deliverydate = "";
		String status = "";

		try {
		hm = new HashMap();
		dbManipulation = new DBManipulation1("usr");
		strSql =	"SELECT sh.c_saleindomesticnum,sh.c_gesnam,sh.c_stfnum,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_stfnum),substring(sh.c_subdate,1,10),substring(sh.c_deliverydate,1,10),sh.c_status FROM DBA.tbt_saleindomestich as sh where sh.c_status in (2,8) order by sh.c_operatdate desc";
		
			al_Tmp = dbManipulation.execSQL(strSql,7);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0)==null) {
					saleindomesticnum="";
				}
				else{
					saleindomesticnum=al_Tmp2.get(0).toString().trim();
				}
				if(al_Tmp2.get(1)==null) {
					gesnam="";
				}
				else{
					gesnam=al_Tmp2.get(1).toString().trim();
				}
				if(al_Tmp2.get(2)==null) {
					stfnum="";
				}
				else{
					stfnum=al_Tmp2.get(2).toString().trim();
				}
		
				if(al_Tmp2.get(3)==null){
					stfnam="";
				}
				else{
					stfnam=al_Tmp2.get(3).toString().trim();
				}
		
				if(al_Tmp2.get(4)==null || al_Tmp2.get(4).toString().trim().equals("")){
					subdate="1900-01-01";
				}
				else{
					subdate=al_Tmp2.get(4).toString().trim();
				}
		
				if(al_Tmp2.get(5)==null || al_Tmp2.get(5).toString().trim().equals("")){
					deliverydate="1900-01-01";
				}
				else{
					deliverydate=al_Tmp2.get(5).toString().trim();
				}
		
				if(al_Tmp2.get(6)==null || al_Tmp2.get(6).toString().trim().equals("")){
					status="录入";
				}
				else{
					switch (Integer.parseInt(al_Tmp2.get(6).toString().trim())) {
					case 2:
						status="确认";
						break;
					case 8:
						status="审批通过";
						break;
					}
				}
		
				al.add(saleindomesticnum);
				al.add(gesnam);
				al.add(stfnum);
				al.add(stfnam);
				al.add(subdate);
				al.add(deliverydate);
				al.add(status);
          
				arraylist.add(al);
            
			}
			
			strcolumns="saleindomesticnum,gesnam,stfnum,stfnam,subdate,deliverydate,status";
			hm.put("Record",arraylist);
			hm.put("columns",strcolumns);

			return hm;
		} catch(Exception ex) {
		      log.writeLog("ERROR","","","SellOrderBean","getSaleOrdhPrint","SellOrderBean--->getSaleOrdhPrint():"); 
		      throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("SellOrderBean-->getSaleOrdhPrint():关闭数据库失败"+e.getMessage());
			}
		}
	} //方法getSaleOrdhPrint() 结束
	
	/**
	 * 恢复销售订单,参数为要恢复的订单号
	 * @param String saleindomesticnum
	 * @return String
	 */	
	public String recoverOneSellOrd(String saleindomesticnum) throws EJBException {	    
	    boolean updflg=false;
	    boolean existflg=false;	    
	    if(saleindomesticnum==null)
	    	saleindomesticnum="";
	    else
	    	saleindomesticnum=saleindomesticnum.trim(); 
	    saleindomesticnum = Utils.pasteStr(saleindomesticnum);

	    try{      
		    existflg=chkSellOutnumExistOrNotByOrd(saleindomesticnum);	    	    
			if(existflg)
				return "2";
		        
	        if(!saleindomesticnum.equals(""))
			updflg=setSellOrdStatus(saleindomesticnum,"1");
	             
	        if(!updflg)
	        	return "0";
	        else
	        	return "1";
			}catch(Exception ex){
	        log.writeLog("ERROR","","","StockindepotBean","recoverOneSellOrd","StockindepotBean--->recoverOneSellOrd():异常--->"+ex.getMessage());
	        throw new EJBException(ex.getMessage());
		}
	}    //方法recoverOneSellOrd() 结束

	/**
	 * 判断是否已进行了销售出库操作 by 订单号
	 * @param String saleindomesticnum
	 * @return boolean exist 
	 */
	public boolean chkSellOutnumExistOrNotByOrd(String saleindomesticnum){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList(); 
		boolean existflag=false;

		String strSql = "";
			
	    try{
	    	dbManipulation = new DBManipulation1("usr");
	    	if(saleindomesticnum==null)
	      		saleindomesticnum="";
	    	else
	      		saleindomesticnum=saleindomesticnum.trim(); 
	    	saleindomesticnum=Utils.pasteStr(saleindomesticnum);
	    	saleindomesticnum=Utils.specCharInSQL(saleindomesticnum);
	      
	    	strSql="select 1 from DBA.tbs_selloutdepoth  where isnull(c_contractnum,'')='"+saleindomesticnum+"' and c_status != '0' and c_recmrk = 'OB'";
	    	al_Tmp = dbManipulation.execSQL(strSql,1);
	      
	    	Iterator it = al_Tmp.iterator();
	    	if(it.hasNext()) {      
	    		existflag=true;
	    	}	      
	    }catch(Exception ex){
	    	log.writeLog("ERROR","","","DrawOutstockBean","chkSellOutnumExistOrNotByOrd","DrawOutstockBean--->chkSellOutnumExistOrNotByOrd():异常--->strSql="+strSql);
	    	throw new EJBException(ex.getMessage());
	    }finally{
	    	try{
		      dbManipulation.disConnect();
		    }catch(Exception e){
		      System.out.println("DrawOutstockBean-->chkSellOutnumExistOrNotByOrd():关闭数据库失败"+e.getMessage());
		    }
	    }
	    
	    return existflag;
	} //chkSellOutnumExistOrNotByOrd() 方法结束

}
