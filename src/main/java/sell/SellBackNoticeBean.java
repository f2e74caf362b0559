/*
 * Keeps domestic sales-return application documents, with one header row in
 * DBA.tbt_saleindomesticbackh and numbered line rows in DBA.tbt_saleindomesticbackd, joined on
 * c_saleindomesticbnum, and serves the screens that create, edit, read, list, count, search and
 * print them. Each method that queries or writes opens its own DBManipulation1("usr") connection.
 * It builds SQL text by concatenation, after trimming each value and passing it through Utils
 * helpers, and disconnects in finally. addOneSellBack and updSellBack call the single-table
 * methods in order: header, then lines, then status. The listing methods narrow rows by a
 * permission flag and staff code from UsrPrmSesEJBBean and tenantID, and they page in Java over
 * the full result.
 */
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
 * Holds no per-document state; the only instance fields are the permission helper and the tenant
 * id, so one instance can serve calls for any number of documents.
 */
public class SellBackNoticeBean
{
  /**
   * Static, so all instances share it; every method writes its error record through it before
   * rethrowing as EJBException.
   */
  static Logger log=new Logger();
  /**
   * Supplies the module permission vector and the staff lookup that getAllSellBackh,
   * getSellBackNoticehCount and searchAllSellBackOrd use to restrict rows; it is assigned only in
   * a constructor.
   */
  private UsrPrmSesEJBBean usrPrmSesEJB=null;
//empty constructor
  public SellBackNoticeBean(){
      // Builds the permission helper with no tenant and leaves tenantID empty, so later getModprm
      // calls pass an empty tenant id. Any failure is logged under the name ejbCreate() and
      // rethrown as the unchecked EJBException, so the caller never receives an instance without a
      // helper.
      try{
    	  usrPrmSesEJB=new UsrPrmSesEJBBean();
      }catch(Exception ex){
        log.writeLog("ERROR","","","SellBackNoticeBean","ejbCreate()",ex.getMessage());
        throw new EJBException(ex.getMessage());
      }
  }
  /**
   * Tenant id passed to getModprm by the listing methods; it stays empty unless the one-argument
   * constructor ran.
   */
  private String tenantID="" ;
  /**
   * Same as the no-argument constructor, but both the permission helper and the later getModprm
   * calls are scoped to tId.
   */
  public SellBackNoticeBean(String tId){
      try{
    	  tenantID = tId;
    	  usrPrmSesEJB=new UsrPrmSesEJBBean(tId);
      }catch(Exception ex){
        log.writeLog("ERROR","","","SellBackNoticeBean","ejbCreate()",ex.getMessage());
        throw new EJBException(ex.getMessage());
      }
  }
  //Business method
  public void replaceWithRealBusinessMethod() throws EJBException{}
  
  /**设置销售退货表的一条记录的状态
  * @param saleindomesticbnum 内销退货申请单号
  * @param status 审核状态
  * @return 处理结果
  * @exception EJBException
  */ 
  public boolean setSellBackStatus(String saleindomesticbnum,String status)
     throws EJBException{
     DBManipulation1 dbManipulation=null;
	 String strSql="";
     boolean updflg=false;
  	 try{
   	    // Opened before the inputs are checked, so a connection is made and closed even when the
   	    // number is empty and nothing is updated.
   	    dbManipulation=new DBManipulation1("usr");
   	    
   		 // A null number becomes empty, and an empty number skips the update entirely, so the
   		 // method then returns false without touching any row.
   		 if(saleindomesticbnum==null)
   			    saleindomesticbnum="";
   			   else
   			    saleindomesticbnum=saleindomesticbnum.trim();
			   // The number is passed through Utils.pasteStr here, so callers hand over the raw
			   // trimmed value; the status goes through it inline when the SQL is built.
			   saleindomesticbnum=Utils.pasteStr(saleindomesticbnum);
   	     if(status==null)
   			    status="";
   			   else
   			    status=status.trim();
   	     if(!saleindomesticbnum.equals("")){
	   	     // isnull(...,'') makes a NULL key compare as empty; since an empty number never
	   	     // reaches this point, only rows carrying exactly this number change. The status is
	   	     // written as given: '2' from addOneSellBack, '1' from recoverOneSellBack, and any
	   	     // non-empty value other than '1' from updSellBack.
	   	     strSql="update DBA.tbt_saleindomesticbackh set c_status='"+Utils.pasteStr(status)+"'"+
	                 " where isnull(c_saleindomesticbnum,'')='"+saleindomesticbnum+"'";

	         // The result comes straight from execUpdate and is what addOneSellBack, updSellBack
	         // and recoverOneSellBack read as success.
	         updflg=dbManipulation.execUpdate(strSql);
   	     }
   	 }catch(Exception ex){
   			    // Logs the SQL built so far, which is still empty if the failure happened before
   			    // it was built, then rethrows, so callers see an EJBException rather than false.
   			    log.writeLog("ERROR","","","SellBackNoticeBean","setSellBackStatus","SellBackNoticeBean--->setSellBackStatus():异常--->strSql="+strSql);
   			    throw new EJBException(ex.getMessage());
   	 }finally{
		    try{
		        // Runs whether the update succeeded or threw; a failure to disconnect is only
		        // printed, so it never replaces the method's result or its exception.
		        dbManipulation.disConnect();
		    }catch(Exception ex){
			   System.out.println("SellBackNoticeBean-->setSellBackStatus():关闭数据库失败"+ex.getMessage()); 
		    }
       }
       return updflg;
  }
  
  /**查得一张销售退货申请单的明细信息,返回的是一内容为SellBackNoticedBean
  * @param saleindomesticbnum 内销退货申请单号
  * @return 查得的内容
  * @exception EJBException 
  */ 
  public Vector getOneSellBackd(String saleindomesticbnum)
     throws EJBException{
     // Stays null when the number is empty, because the Vector is only created inside the
     // non-empty branch. Callers must tell a null result (no number) apart from an empty Vector (a
     // number with no lines).
     Vector vct=null;
     SellBackNoticedBean sellbackd=null;
     DBManipulation1 dbManipulation=null;
     ArrayList al_Tmp=new ArrayList();
	 ArrayList al_Tmp2=new ArrayList();
     String strSql="";
	 String seqno="";
	 String goonum="";
	 String gooname="";
	 String standard="";
	 String unit="";
	 String qty="";
	 String price="";
	 String amt="";
	 String remark="";
     if(saleindomesticbnum==null)
	    saleindomesticbnum="";
	   else
	    saleindomesticbnum=saleindomesticbnum.trim();
	 // Trimming and Utils.pasteStr run before the try, so they happen even if the connection
	 // cannot be opened.
	 saleindomesticbnum=Utils.pasteStr(saleindomesticbnum);   
  	 try{
   	    dbManipulation=new DBManipulation1("usr");
   		 if(!saleindomesticbnum.equals("")){
			vct=new Vector();
	        strSql="select c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_qty,c_price,c_amt,c_remark"+
	    	       " from DBA.tbt_saleindomesticbackd where isnull(c_saleindomesticbnum,'')='"+saleindomesticbnum+"'";
	        // The 9 matches the nine selected columns; each element of the result is an ArrayList
	        // holding one row's values by position, in SELECT order.
	        al_Tmp=dbManipulation.execSQL(strSql,9);
	        Iterator it_Tmp=al_Tmp.iterator();
	        while(it_Tmp.hasNext()){
	            al_Tmp2=(ArrayList)it_Tmp.next();
				// Positions 0 to 8 follow the SELECT list; text columns that are NULL become empty
				// strings, and all values are trimmed.
				if(al_Tmp2.get(0)==null)
				    seqno="";
				   else
				    seqno=al_Tmp2.get(0).toString().trim();  
				if(al_Tmp2.get(1)==null)
				    goonum="";
				   else
				    goonum=al_Tmp2.get(1).toString().trim();
				if(al_Tmp2.get(2)==null)
				    gooname="";
				   else
				    gooname=al_Tmp2.get(2).toString().trim();
				    // Despite its indentation this line is outside the else, so
				    // Utils.ProcQuotForPage runs on the goods name in both branches, including on
				    // the empty string.
				    gooname=Utils.ProcQuotForPage(gooname);
				if(al_Tmp2.get(3)==null)
				    standard="";
				   else
				    standard=al_Tmp2.get(3).toString().trim();
				if(al_Tmp2.get(4)==null)
				    unit="";
				   else
				    unit=al_Tmp2.get(4).toString().trim();
				// Quantity, price and amount fall back to "0" when NULL or empty, so the page
				// always gets a number-like string; for example a NULL c_price gives price "0".
				if(al_Tmp2.get(5)==null||al_Tmp2.get(5).equals(""))
				    qty="0";
				   else
				    qty=al_Tmp2.get(5).toString().trim();
				if(al_Tmp2.get(6)==null||al_Tmp2.get(6).equals(""))
				    price="0";
				   else
				    price=al_Tmp2.get(6).toString().trim();
				if(al_Tmp2.get(7)==null||al_Tmp2.get(7).equals(""))
				    amt="0";
				   else
				    amt=al_Tmp2.get(7).toString().trim();
				if(al_Tmp2.get(8)==null)
				    remark="";
				   else
				    remark=al_Tmp2.get(8).toString().trim();
					// A fresh bean per row. The Vector keeps whatever order the query returns,
					// since the SELECT has no ORDER BY; the stored c_seqno is copied as text.
					sellbackd=new SellBackNoticedBean();
					sellbackd.setAmt(amt);
					sellbackd.setGooname(gooname);
					sellbackd.setGoonum(goonum);
					sellbackd.setPrice(price);
					sellbackd.setQty(qty);
					sellbackd.setRemark(remark);
					sellbackd.setSeqno(seqno);
					sellbackd.setStandard(standard);
					sellbackd.setUnit(unit);
					vct.add(sellbackd);
	        }       	     		     
	     }
   	 }catch(Exception ex){
			    log.writeLog("ERROR","","","SellBackNoticeBean","getOneSellBackd","SellBackNoticeBean--->getOneSellBackd():异常--->strSql="+strSql);
			    throw new EJBException(ex.getMessage());
   	 }finally{
		    try{
		        dbManipulation.disConnect();
		    }catch(Exception ex){
			   System.out.println("SellBackNoticeBean-->getOneSellBackd():关闭数据库失败"+ex.getMessage()); 
		    }
       }
       return vct;
  }

  /**维护更新销售退货申请单表单据
  * @param saleindomesticbnum 内销退货申请单号
  * @param sellbackh 退货单表头信息
  * @param status 状态值
  * @param vct 退货单表体Vector
  * @return 处理结果
  * @exception EJBException 
  */ 
  public boolean updSellBack(String saleindomesticbnum,String status,SellBackNoticehBean sellbackh,Vector vct)
     throws EJBException{
     DBManipulation1 dbManipulation=null;
	 String strSql="";
     // All four flags start true, so a step that is skipped counts as success; the method returns
     // false only when a step that ran reported false.
     boolean proflg=true;
     boolean updflgh=true;
     boolean updflgd=true;
     boolean chgflg=true;
  	 try{
   	    dbManipulation=new DBManipulation1("usr"); 
		// The number is only trimmed here. updOneSellBackh, addOneSellBackd and setSellBackStatus
		// each apply Utils.pasteStr themselves, and the delete below applies it inline, so the
		// value is not passed through it before those calls.
		if(saleindomesticbnum==null)
		    saleindomesticbnum="";
		   else
		    saleindomesticbnum=saleindomesticbnum.trim();
		if(status==null)
		    status="";
		   else
		    status=status.trim();
		if(!saleindomesticbnum.equals("")){
		    // The header is rewritten only when a header bean is given and the status is not '0'.
		    // A void request leaves header and lines as they are and only changes the status.
		    if(sellbackh!=null&&!status.equals("0"))
		    	updflgh=updOneSellBackh(saleindomesticbnum,sellbackh);
		   //删除一张销售退货申请单的所有明细记录 
		   strSql="delete DBA.tbt_saleindomesticbackd where isnull(c_saleindomesticbnum,'')='"+Utils.pasteStr(saleindomesticbnum)+"'";
	   	   // Lines are replaced wholesale: every existing line is deleted, then vct is inserted
	   	   // and renumbered from 1 by addOneSellBackd. A null vct therefore leaves the document
	   	   // with no lines at all.
	   	   if(!status.equals("0")){
			   	proflg=dbManipulation.execUpdate(strSql);
		    	if(vct!=null)	 
		    	  updflgd=addOneSellBackd(saleindomesticbnum,vct);		    
		   }	    
   	 	}
		//设置销售退货申请单的状态
		if(!status.equals("")&&!status.equals("1"))
		    chgflg=setSellBackStatus(saleindomesticbnum ,status);
		// Trace: status "2" updates the header, replaces the lines and sets c_status to '2'.
		// Status "0" skips both and sets '0'. Status "1" or "" edits header and lines but leaves
		// c_status unchanged, because setSellBackStatus is skipped for those values. The status
		// step also runs with an empty number; setSellBackStatus then returns false, and so does
		// this method.
		if(proflg==false||updflgh==false||updflgd==false||chgflg==false)
		  	return false; 
   	 }catch(Exception ex){
			    log.writeLog("ERROR","","","SellBackNoticeBean","updSellBack","SellBackNoticeBean--->updSellBack():异常--->strSql="+strSql);
			    throw new EJBException(ex.getMessage());
   	 }finally{
		    try{
		        // This connection carried only the delete; the header, line and status helpers
		        // each opened and closed their own.
		        dbManipulation.disConnect();
		    }catch(Exception ex){
			   System.out.println("SellBackNoticeBean-->updSellBack():关闭数据库失败"+ex.getMessage()); 
		    }
       }
       return true;
  }

  /**更新一张销售退货单表头内容
  * @param saleindomesticbnum 内销退货申请单号
  * @param sellbackh 退货单表头信息
  * @return 更新结果
  * @exception EJBException 
  */ 
  public boolean updOneSellBackh(String saleindomesticbnum,SellBackNoticehBean sellbackh)
     throws EJBException{
     DBManipulation1 dbManipulation=null;
     // Starts true, so a call with an empty number or a null header returns true without updating
     // anything; setSellBackStatus returns false in the matching case.
     boolean updflg=true;
	 String strSql="";
  	 try{
   	    dbManipulation=new DBManipulation1("usr");
		if(saleindomesticbnum==null)
		    saleindomesticbnum="";
		   else
		    saleindomesticbnum=saleindomesticbnum.trim();
		saleindomesticbnum=Utils.pasteStr(saleindomesticbnum);
		 // Both conditions are required; the update uses the number already passed through
		 // Utils.pasteStr above.
		 if(!saleindomesticbnum.equals("")&&sellbackh!=null){
    	      String gesnum=sellbackh.getGesnum();
    	      if(gesnum==null)
    	    	  gesnum="";
    	     else
    	    	 gesnum=gesnum.trim();
    	      gesnum=Utils.pasteStr(gesnum);
    	      String gesnam=sellbackh.getGesnam();
    	      if(gesnam==null)
	    	 	 gesnam="";
	    	 else
	    		 gesnam=gesnam.trim();
	    	  gesnam=Utils.pasteStr(gesnam);
	    	  String backtype=sellbackh.getBacktype();
	    	  if(backtype==null)
	    		  backtype="";
	    	  else
	    		  backtype=backtype.trim();
	    	  backtype=Utils.pasteStr(backtype);
	    	  String remark=sellbackh.getRemark();
	    	  if(remark==null)
	    		  remark="";
	    	  else
	    		  remark=remark.trim();
	    	  remark=Utils.pasteStr(remark);
		   	  // Only customer number, customer name, return type and remark are rewritten;
		   	  // operator code, operate date and status keep their stored values, and the status is
		   	  // changed only through setSellBackStatus.
		   	  strSql="update DBA.tbt_saleindomesticbackh set "+
			             " c_gesnum='"+gesnum+"',c_gesnam='"+gesnam+"',c_backtype='"+backtype+"',"+
		                 "c_remark='"+remark+"'"+
					     " where isnull(c_saleindomesticbnum,'')='"+saleindomesticbnum+"'";
                
		     updflg=dbManipulation.execUpdate(strSql);
    	  }
   	 }catch(Exception ex){
			    log.writeLog("ERROR","","","SellBackNoticeBean","updOneSellBackh","SellBackNoticeBean--->updOneSellBackh():异常--->strSql="+strSql);
			    throw new EJBException(ex.getMessage());
   	 }finally{
		    try{
		        dbManipulation.disConnect();
		    }catch(Exception ex){
			   System.out.println("SellBackNoticeBean-->updOneSellBackh():关闭数据库失败"+ex.getMessage()); 
		    }
       }
       return updflg;
  }

  /**获取一张销售退货表表头信息
  * @param saleindomesticbnum 内销退货申请单号
  * @return SellBackNoticehBean 退货单表头信息
  * @exception EJBException 
  */ 
  public SellBackNoticehBean GetOneSellBackh(String saleindomesticbnum)
         throws EJBException{
      DBManipulation1 dbManipulation=null;
      // Created before the query, so the method returns a bean even when no header matches. Its
      // fields are then left unset by this method, and callers cannot rely on a null result to
      // detect a missing document.
      SellBackNoticehBean sellbackh=null;
      ArrayList al_Tmp=new ArrayList();
      ArrayList al_Tmp2=new ArrayList();
      String strSql="";
	  String tsaleindomesticbnum="";
      String toperatdate="";
      String toperatorman="";
      String toperatorcod="";
      String tgesnum="";
      String tgesnam="";
      String tbacktype="";
      String tremark="";
      String tstatus="";
      try{
   	      dbManipulation=new DBManipulation1("usr");
   	      sellbackh=new SellBackNoticehBean();
   	      if(saleindomesticbnum==null)
   			    saleindomesticbnum="";
   			   else
   			    saleindomesticbnum=saleindomesticbnum.trim();
   		  saleindomesticbnum=Utils.pasteStr(saleindomesticbnum);
	   	  // Selects nine columns: the number, the first ten characters of c_operatdate, the
	   	  // operator code, the operator's staff name looked up in ta_stfcod, customer number and
	   	  // name, return type, remark and status.
	   	  strSql="SELECT sh.c_saleindomesticbnum,"+
                 "substring(sh.c_operatdate,1,10),sh.c_operatorcod,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod) as operatorman,sh.c_gesnum,"+
                 "sh.c_gesnam,sh.c_backtype,sh.c_remark,sh.c_status "+
                 " FROM DBA.tbt_saleindomesticbackh as sh " +
	             " where isnull(sh.c_saleindomesticbnum,'')='"+saleindomesticbnum+"'"; 
    	  al_Tmp=dbManipulation.execSQL(strSql,9);
          Iterator it_Tmp=al_Tmp.iterator();
          // Only the first row is read; if several headers share the number, the others are
          // ignored.
          if(it_Tmp.hasNext()){
              al_Tmp2=(ArrayList)it_Tmp.next();
			  if(al_Tmp2.get(0)==null)
			  	 tsaleindomesticbnum="";
			    else
			  	 tsaleindomesticbnum=al_Tmp2.get(0).toString().trim();
			  // '1900-01-01' is the date addOneSellBackh stores when no operate date is given, so
			  // it is shown as empty here. A real date keeps only its first ten characters from
			  // the SELECT.
			  if(al_Tmp2.get(1)==null||al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
			  	 toperatdate="";
			    else
			  	 toperatdate=al_Tmp2.get(1).toString().trim();
			  // Position 2 is the operator code and position 3 the looked-up staff name, following
			  // the SELECT order rather than the order in which the local variables are declared.
			  if(al_Tmp2.get(2)==null)
			  	 toperatorcod="";
			    else
			  	 toperatorcod=al_Tmp2.get(2).toString().trim();
			  if(al_Tmp2.get(3)==null)
			  	 toperatorman="";
			    else
			  	 toperatorman=al_Tmp2.get(3).toString().trim();
			  if(al_Tmp2.get(4)==null)
			  	 tgesnum="";
			    else
			  	 tgesnum=al_Tmp2.get(4).toString().trim();
			  if(al_Tmp2.get(5)==null)
			  	 tgesnam="";
			    else
			  	 tgesnam=al_Tmp2.get(5).toString().trim();
			  	 // Outside the else despite the indentation, so Utils.ProcQuotForPage runs on the
			  	 // customer name in both branches; the same holds for the remark below.
			  	 tgesnam=Utils.ProcQuotForPage(tgesnam);
			   if(al_Tmp2.get(6)==null)
			  	 tbacktype="";
			    else
			  	 tbacktype=al_Tmp2.get(6).toString().trim();
		      if(al_Tmp2.get(7)==null)
			  	 tremark="";
			    else
			  	 tremark=al_Tmp2.get(7).toString().trim();
			  	 tremark=Utils.ProcQuotForPage(tremark);
		      if(al_Tmp2.get(8)==null)
			  	 tstatus="";
			    else
			  	 tstatus=al_Tmp2.get(8).toString().trim();
	          sellbackh.setSaleindomesticbnum(tsaleindomesticbnum);
	          sellbackh.setOperatdate(toperatdate);
	          sellbackh.setOperatorcod(toperatorcod);
	          sellbackh.setOperatorman(toperatorman);
	          sellbackh.setGesnum(tgesnum);
	          sellbackh.setGesnam(tgesnam);
	          sellbackh.setBacktype(tbacktype);
	          sellbackh.setRemark(tremark);
	          // The status is kept as the raw code from the table. getAllSellBackh stores a
	          // display label in the same setter instead.
	          sellbackh.setStatus(tstatus);
		  }
 	  }catch(Exception ex){
 			 // Unlike the other methods, this log line carries no SQL text; the exception message
 			 // goes only into the rethrown EJBException.
 			 log.writeLog("ERROR","","","SellBackNoticeBean","GetOneSellBackh","SellBackNoticeBean--->GetOneSellBackh():");
			 throw new EJBException(ex.getMessage());
 	  }finally{
			    try{
			        dbManipulation.disConnect();
			    }catch(Exception ex){
				   System.out.println("SellBackNoticeBean-->GetOneSellBackh():关闭数据库失败"+ex.getMessage()); 
			    }
      }
      return sellbackh;
  }

  /**向销售退货申请单中插入一新记录
  * @param saleindomesticbnum 内销退货申请单号
  * @param status 单据状态
  * @param sellbackh 退货申请单表头
  * @param vct 退货申请单表体
  * @return 插入结果
  * @exception EJBException 
  */
  public boolean addOneSellBack(String saleindomesticbnum,String status, SellBackNoticehBean sellbackh,Vector vct)
     throws EJBException{
     // Each flag starts true, so a skipped step counts as success.
     boolean addflgh=true;
     boolean addflgd=true;
     boolean chgflg=true;
  	 try{
		// Opens no connection of its own; each step opens one inside the called method. The number
		// is left without Utils.pasteStr because each of those methods applies it.
		if(saleindomesticbnum==null)
		    saleindomesticbnum="";
		   else
		    saleindomesticbnum=saleindomesticbnum.trim();
		if(status==null)
		    status="";
		   else
		    status=status.trim();
		if(!saleindomesticbnum.equals("")){
			// addOneSellBackh always inserts the header with status '1', so saving a document as
			// confirmed takes the separate status update below.
			if(sellbackh!=null)
				addflgh=addOneSellBackh(saleindomesticbnum,sellbackh);
		    if(vct!=null)
		    	addflgd=addOneSellBackd(saleindomesticbnum,vct);
		}
		// Only "2" triggers the status change. For example, status "2" inserts the header as '1'
		// and then updates it to '2'. With an empty number nothing is inserted; status "2" then
		// makes setSellBackStatus return false and this method return false, while any other
		// status returns true having done nothing.
		if(status.equals("2"))
			chgflg=setSellBackStatus(saleindomesticbnum,"2");//将状态值改为已确认
        if(addflgh==false||addflgd==false||chgflg==false)
	   		return false;
   	 }catch(Exception ex){
			    log.writeLog("ERROR","","","SellBackNoticeBean","addOneSellBack","SellBackNoticeBean--->addOneSellBack():异常--->"+ex.getMessage());
			    throw new EJBException(ex.getMessage());
   	 }
       return true;
  }
  
  /**向销售退货申请单表头中插入一新记录
  * @param saleindomesticbnum 内销退货申请单号
  * @param sellbackh 退货申请单表头
  * @return 插入结果
  * @exception EJBException 
  */
  public boolean addOneSellBackh(String saleindomesticbnum, SellBackNoticehBean sellbackh)
     throws EJBException{
     boolean addflg=true;
     DBManipulation1 dbManipulation=null;
	 String strSql="";
     String operatdate="";
     String operatorcod="";
     String gesnum="";
     String gesnam="";
     String backtype="";
     String remark="";
     try{
   	    // Opened before the checks, so it is made and closed even when nothing is inserted.
   	    dbManipulation=new DBManipulation1("usr");
		   if(saleindomesticbnum==null)
		    saleindomesticbnum="";
		   else
		    saleindomesticbnum=saleindomesticbnum.trim();
		  saleindomesticbnum=Utils.pasteStr(saleindomesticbnum);
		   // Nothing is inserted, and true is returned, when the number is empty or the header is
		   // null.
		   if(!saleindomesticbnum.equals("")&&sellbackh!=null){
   	    			backtype=sellbackh.getBacktype();
   	    	        if(backtype==null)
	    	 		 	backtype="";
	    	 		else
	    	  	 		backtype=backtype.trim();
	    	 		backtype=Utils.pasteStr(backtype);
					gesnam=sellbackh.getGesnam();
			        if(gesnam==null)
				    	gesnam="";
			        else
				    	gesnam=gesnam.trim();
			        gesnam=Utils.pasteStr(gesnam);
			        gesnum=sellbackh.getGesnum();
			        if(gesnum==null)
				    	gesnum="";
			        else
			  	 		gesnum=gesnum.trim();
			        gesnum=Utils.pasteStr(gesnum);
					operatdate=sellbackh.getOperatdate();
					// A null or empty date becomes '1900-01-01', which GetOneSellBackh and the
					// list methods turn back into an empty string. The test runs before trim, so a
					// date of only spaces is trimmed to empty rather than replaced by the default.
					if(operatdate==null||operatdate.equals(""))
						operatdate="1900-01-01";
					else
				 		operatdate=operatdate.trim();
					operatdate=Utils.pasteStr(operatdate);
					operatorcod=sellbackh.getOperatorcod();
					if(operatorcod==null)
						operatorcod="";
					else
				 		operatorcod=operatorcod.trim();
					operatorcod=Utils.pasteStr(operatorcod);
          			remark=sellbackh.getRemark();
          			if(remark==null)
				    	remark="";
			   		else
		  	 		 	remark=remark.trim();
		   			remark=Utils.pasteStr(remark);
					// The status column is fixed at '1'. Only the operator code is stored; the
					// readers look up the operator's name from ta_stfcod.
					strSql="insert DBA.tbt_saleindomesticbackh"+
				           " (c_saleindomesticbnum,c_operatdate,c_operatorcod,c_gesnum,c_gesnam,c_backtype,c_remark,c_status)"+	
           		           " values ('"+saleindomesticbnum+"','"+operatdate+"','"+operatorcod+"','"+gesnum+"','"+gesnam+"','"+backtype+"',"+
                           "'"+remark+"','1')"; 
           		  addflg=dbManipulation.execUpdate(strSql);     
		   }
   	 }catch(Exception ex){
			    log.writeLog("ERROR","","","SellBackNoticeBean","addOneSellBackh","SellBackNoticeBean--->addOneSellBackh():异常--->strSql="+strSql);
			    throw new EJBException(ex.getMessage());
   	 }finally{
		    try{
		        dbManipulation.disConnect();
		    }catch(Exception ex){
			   System.out.println("SellBackNoticeBean-->addOneSellBackh():关闭数据库失败"+ex.getMessage()); 
		    }
        }
        return addflg;
  }
  
  /**向销售退货申请单表体中插入记录
  * @param saleindomesticbnum 内销退货申请单号
  * @param vct 退货申请单表体
  * @return 插入结果
  * @exception EJBException 
  */
  public boolean addOneSellBackd(String saleindomesticbnum, Vector vct)
     throws EJBException{
     String strSql="";
     int seqno=0;
     String gooname="";
     String goonum="";
     String qty="";
     String standard="";
     String unit="";
     String price="";
     String amt="";
     String remark="";
     boolean addflg = true;
     DBManipulation1 dbManipulation=null;
     SellBackNoticedBean sellbackd=null;
  	 try{
   	    dbManipulation=new DBManipulation1("usr");
   	    if(saleindomesticbnum==null)
		    saleindomesticbnum="";
		   else
		    saleindomesticbnum=saleindomesticbnum.trim();
		   // The number passes through Utils.specialReal and then Utils.pasteStr; every other
		   // method here applies only Utils.pasteStr to it.
		   saleindomesticbnum=Utils.specialReal(saleindomesticbnum);
		   saleindomesticbnum=Utils.pasteStr(saleindomesticbnum);
   	    if(!saleindomesticbnum.equals("")&&vct!=null){
	         // Lines are numbered from their Vector position, i+1, so any seqno on the bean is
	         // ignored. For example, a Vector of three beans inserts seqno 1, 2 and 3 in that
	         // order.
	         for(int i=0;i<vct.size();i++){
	          		seqno=i+1;
					// Every element must be a SellBackNoticedBean; any other type throws
					// ClassCastException, which the catch turns into EJBException.
					sellbackd=(SellBackNoticedBean)vct.get(i);
					amt=sellbackd.getAmt();
					if(amt==null)
					    amt="";
					else
					    amt=amt.trim();
					amt=Utils.pasteStr(amt);
					gooname=sellbackd.getGooname();
					if(gooname==null)
					    gooname="";
					else
					    gooname=gooname.trim();  
					    // Goods name, goods number, remark and unit also pass through
					    // Utils.specialCharForSave before Utils.pasteStr, while amount, price,
					    // quantity and standard do not. These two calls sit outside the else
					    // despite the indentation, so they also run on the empty string.
					    gooname=Utils.specialCharForSave(gooname);
					    gooname=Utils.pasteStr(gooname);
					goonum=sellbackd.getGoonum();
					if(goonum==null)
					    goonum="";
					else
					    goonum=goonum.trim();
					    goonum=Utils.specialCharForSave(goonum);
					    goonum=Utils.pasteStr(goonum);
					price=sellbackd.getPrice();
					if(price==null)
					    price="";
					else
					    price=price.trim();
					price=Utils.pasteStr(price);
					qty=sellbackd.getQty();
					if(qty==null)
					    qty="";
					else
					    qty=qty.trim();
					qty=Utils.pasteStr(qty);
					remark=sellbackd.getRemark();
					if(remark==null)
					    remark="";
					else
					    remark=remark.trim();
					    remark=Utils.specialCharForSave(remark);
					    remark=Utils.pasteStr(remark);
					standard=sellbackd.getStandard();
					if(standard==null)
					    standard="";
					else
					    standard=standard.trim();
					standard=Utils.pasteStr(standard);
					unit=sellbackd.getUnit();
					if(unit==null)
					    unit="";
					else
					    unit=unit.trim();
					    unit=Utils.specialCharForSave(unit);
					    unit=Utils.pasteStr(unit);
					// Quantity, price and amount are written as quoted strings, and an empty value
					// is inserted as ''.
					strSql="insert DBA.tbt_saleindomesticbackd(c_saleindomesticbnum,c_seqno,c_goonum,c_gooname,"+
					       "c_standard,c_unit,c_qty,c_price,c_amt,c_remark)"+	
		                   " values('"+saleindomesticbnum+"','"+seqno+"','"+goonum+"','"+gooname+"','"+standard+"',"+
		                   "'"+unit+"','"+qty+"','"+price+"','"+amt+"','"+remark+"')";    
	    
		            // Each insert overwrites addflg, so the returned value is that of the last row
		            // inserted; an empty Vector inserts nothing and returns true.
		            addflg=dbManipulation.execUpdate(strSql);
	         }
		 }
   	 }catch(Exception ex){
			    log.writeLog("ERROR","","","SellBackNoticeBean","addOneSellBackd","SellBackNoticeBean--->addOneSellBackd():异常--->strSql="+strSql);
			    throw new EJBException(ex.getMessage());
   	 }finally{
		    try{
		        dbManipulation.disConnect();
		    }catch(Exception ex){
			   System.out.println("SellBackNoticeBean-->addOneSellBackd():关闭数据库失败"+ex.getMessage()); 
		    }
       }
       return addflg;
  }
  /**检查编号是否重复
  *@param saleindomesticbnum 编号
  *@return 是否存在True or False
  *@exception EJBException 
  */
  public boolean chkSellBackNumExistOrNot(String saleindomesticbnum)
         throws EJBException{
     DBManipulation1 dbManipulation=null;
	 ArrayList al_Tmp=new ArrayList();
	 boolean existflag=false;
     String strSql="";
     try{
	  	dbManipulation=new DBManipulation1("usr");
	  	if(saleindomesticbnum==null)
		    saleindomesticbnum="";
		   else
		    saleindomesticbnum=saleindomesticbnum.trim();
		  saleindomesticbnum=Utils.pasteStr(saleindomesticbnum);
 	    // Selects a constant per match, so the method only needs to see whether any row comes
 	    // back. An empty number matches headers whose number is NULL or empty, because of isnull.
 	    strSql="select 1 from DBA.tbt_saleindomesticbackh "+
 	           " where isnull(c_saleindomesticbnum,'')='"+saleindomesticbnum+"' ";
	    al_Tmp=dbManipulation.execSQL(strSql,1);
	    Iterator it_Tmp=al_Tmp.iterator();	    	   
	    if(it_Tmp.hasNext())	    		
	        existflag=true;
     }catch(Exception ex){
			    log.writeLog("ERROR","","","SellBackNoticeBean","chkSellBackNumExistOrNot","SellBackNoticeBean--->chkSellBackNumExistOrNot():异常--->strSql="+strSql);
			    throw new EJBException(ex.getMessage());
     }finally{
		    try{
		        dbManipulation.disConnect();
		    }catch(Exception ex){
			   System.out.println("SellBackNoticeBean-->chkSellBackNumExistOrNot():关闭数据库失败"+ex.getMessage()); 
		    }
     }
     return existflag;
  }
  /**查询或获取销售退货表一批单据的表头信息
  *@param bdate 查询的起始日期
  *@param edate 查询的终止日期
  *@param pageCount 一页中显示多少行
  *@param pageIndex 查看第几页
  *@param saleindomesticbnum 内销退货申请单号
  *@param status 状态
  *@param gesnum 客户编号
  *@param helpmark 快速查询条件
  *@param usrid 用户ID
  *@return 含查询表头的HashMap
  *@exception EJBException 
  */
  public HashMap getAllSellBackh(String bdate,String edate,int pageCount,int pageIndex,String saleindomesticbnum,String status,String gesnum,String helpmark,String usrid)
      throws EJBException{
      DBManipulation1 dbManipulation=null; 
      HashMap hm=null;
      ArrayList al_Tmp=new ArrayList();
      ArrayList al_Tmp2=new ArrayList();
      ArrayList record=new ArrayList();
      ArrayList stfinf=new ArrayList();
      Vector vectorModprm=null;
      String prmflg="F";
      String stfcod="";
      String strstfinfo="";
	  String tbdate="";
	  String tedate="";
	  int byear=0;
      int eyear=0;
      String strSql="";
      int count=0;
      String strSaleinbnum="";
      String strStatus="";
      String strGesnum="";
      String strHelpMark="";
      String tsaleinbnum="";
      String tgesnam="";
      String toperatdate="";
      String toperatorcod="";
      String toperatorman="";
      String tremark="";
      String tstatus="";
      try{
      		  // The map holds one key, "Record", an ArrayList of SellBackNoticehBean for the
      		  // requested page.
      		  hm=new HashMap();
   	      dbManipulation=new DBManipulation1("usr");
		  // A missing start date falls back to 1900-01-01 and a missing end date to 3000-01-01, so
		  // leaving both empty covers all dated rows.
		  if(bdate!=null&&!bdate.equals("")){
	          // Dates are expected as yyyy-MM-dd: the year is parsed from the first four
	          // characters and the month and day from fixed offsets, so a shorter or non-numeric
	          // value throws, and the throw becomes EJBException.
	          byear=Integer.parseInt(bdate.trim().substring(0,4));
	          // For a year that is not a leap year, 29 February is moved to the 28th; for example
	          // 2023-02-29 becomes 2023-02-28. In a leap year the date is kept and only a notice
	          // is printed.
	          if((byear%4==0&&byear%100!=0)||byear%400==0){
                  System.out.println("SellBackNoticeBean:getAllSellBackh()-->提示:你输入的开始日期是润年,2月份是29天!");
			  }else{
		          if((bdate.trim().substring(5,7).trim()).equals("02")&&(bdate.trim().substring(8,10).trim()).equals("29")){
		              bdate=bdate.trim().substring(0,8).trim()+"28";
		          }
 			  }
	          tbdate=bdate.trim();
		  }else
	          tbdate="1900-01-01";
		  if(edate!=null&&!edate.equals("")){
	          eyear=Integer.parseInt(edate.trim().substring(0,4));
	          if((eyear%4==0&&eyear%100!=0)||eyear%400==0){
                  System.out.println("SellBackNoticeBean:getAllSellBackh()-->提示:你输入的结束日期是润年,2月份是29天!");
              }else{
		          if((edate.trim().substring(5,7).trim()).equals("02")&&(edate.trim().substring(8,10).trim()).equals("29")){
		              edate=edate.trim().substring(0,8).trim()+"28";
		          }
			  }
	          tedate=edate.trim();
		  }else
	          tedate="3000-01-01";
		  
			 if(usrid==null)
	  	         usrid="";
	  	     else
	  	         usrid=usrid.trim();
  			//判断是否只能查看自己的记录
	         vectorModprm=usrPrmSesEJB.getModprm(usrid,"Slindtb",tenantID);
	         if(vectorModprm!=null&&vectorModprm.size()>0){
	            // prmflg keeps its initial "F" when no record is found, so the own-documents
	            // restriction applies by default.
	            prmflg=vectorModprm.get(5).toString();
	            if(prmflg==null||prmflg.equals(""))
	            	    prmflg="F";
	            else
	            	    prmflg=prmflg.trim();
	         }
		 // Element 1 of the staff lookup is the user's staff code, matched against c_operatorcod.
		 // With no staff found the code stays empty, and only documents with an empty operator
		 // code pass the restriction.
		 stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
		 if(stfinf!=null&&stfinf.size()>0){
	     	if(stfinf.get(1)==null)
	     		stfcod="";
	        else
	        	stfcod=stfinf.get(1).toString().trim();
		 }
		 // Any flag other than "F" lifts the operator restriction.
		 if(prmflg.equals("F"))
	     	strstfinfo=" and isnull(sh.c_operatorcod,'')='"+stfcod+"' ";
   		 	 	//保存单据编号  			  
	        if(saleindomesticbnum==null)
			  	 saleindomesticbnum="";
			   else
			  	 saleindomesticbnum=saleindomesticbnum.trim();
	        saleindomesticbnum=Utils.pasteStr(saleindomesticbnum);
		    if(!saleindomesticbnum.equals(""))
	           strSaleinbnum=" and isnull(sh.c_saleindomesticbnum,'')='"+saleindomesticbnum+"' ";
	  		 	 	//保存客户编号
	 		if(gesnum==null)
			  	 gesnum="";
			   else
			  	 gesnum=gesnum.trim();
	        	gesnum=Utils.pasteStr(gesnum);
		    if(!gesnum.equals(""))
		           strGesnum=" and isnull(sh.c_gesnum,'')='"+gesnum+"' ";
  		 	 	//保存单据状态
  	        if(status==null)
			  	 status="";
			   else
			  	 status=status.trim();
	        status=Utils.pasteStr(status);
		    // A given status filters on that exact code; with no status given, voided ('0')
		    // documents are hidden.
		    if(!status.equals(""))
	               strStatus=" and isnull(sh.c_status,'')='"+status+"' ";
		    else
	        	   strStatus=" and isnull(sh.c_status,'')!='0'";
  		 	 	//保存快速查询条件
	       if(helpmark==null)
			  	 helpmark="";
			   else
			  	 helpmark=helpmark.trim();
			  helpmark=Utils.pasteStr(helpmark);
			  helpmark=Utils.specCharInSQL(helpmark);
			  // A non-empty quick-search text matches, ignoring case, anywhere inside the document
			  // number, the operator's staff name or the customer name.
			  if(helpmark.equals("")){
			         strHelpMark="";
			  }else
	               strHelpMark=" and (lower(isnull(sh.c_saleindomesticbnum,'')) like lower('%"+helpmark+"%')"+
	               " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod),'')) like lower('%"+helpmark+"%') "+
	               " or lower(isnull(sh.c_gesnam,'')) like lower('%"+helpmark+"%')) ";
			  // Quick search overrides the exact number and customer filters: both are dropped,
			  // while the status, date range and operator restriction still apply.
			  if(!strHelpMark.equals("")){
			       strSaleinbnum="";
			       strGesnum="";
			  }
	      // Fetches the whole filtered set, newest c_operatdate first; paging happens in Java
	      // below, so every matching row is read whatever page is asked for.
	      strSql="select sh.c_saleindomesticbnum,sh.c_gesnam,"+
		         "substring(sh.c_operatdate,1,10),sh.c_operatorcod,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod) as operatorman,"+
	             "sh.c_status,sh.c_remark from DBA.tbt_saleindomesticbackh as sh " +
                 "where sh.c_operatdate between '"+Utils.pasteStr(tbdate)+"' and '"+Utils.pasteStr(tedate)+"' "+
                 strStatus+strSaleinbnum+strGesnum+strHelpMark+strstfinfo+"order by sh.c_operatdate desc ";
		  // The 7 matches the seven selected columns.
		  al_Tmp=dbManipulation.execSQL(strSql,7);
	      Iterator it_Tmp=al_Tmp.iterator();
	      while(it_Tmp.hasNext()){
	          // A bean is built for every row but added to the result only inside the page window.
	          SellBackNoticehBean sellbackh=new SellBackNoticehBean();
	          al_Tmp2=(ArrayList)it_Tmp.next();
	          // The window keeps rows from pageCount*(pageIndex-1) up to, but not including,
	          // pageCount*pageIndex, counting from 0. For example, pageCount 10 and pageIndex 2
	          // keep rows 10 to 19. pageIndex starts at 1, and a pageCount of 0 returns no rows.
	          if(count>=(pageCount*(pageIndex-1))&&count<pageCount*pageIndex){
	
				if(al_Tmp2.get(0)==null)
			 	   tsaleinbnum="";
			      else
				   tsaleinbnum=al_Tmp2.get(0).toString().trim();
			      tsaleinbnum=Utils.ProcQuotForPage(tsaleinbnum);
				if(al_Tmp2.get(1)==null)
					tgesnam="";
			      else
					tgesnam=al_Tmp2.get(1).toString().trim();
			      tgesnam=Utils.ProcQuotForPage(tgesnam);
				if(al_Tmp2.get(2)==null||al_Tmp2.get(2).toString().trim().equals("1900-01-01"))
				    toperatdate="";
				else
					toperatdate=al_Tmp2.get(2).toString().trim();
				if(al_Tmp2.get(3)==null)
					toperatorcod="";
			      else
					toperatorcod=al_Tmp2.get(3).toString().trim();
				if(al_Tmp2.get(4)==null)
					toperatorman="";
				else
					toperatorman=al_Tmp2.get(4).toString().trim();
				      toperatorman=Utils.ProcQuotForPage(toperatorman);	
				// Turns the status into its display label. Empty, 1 or any code other than 0 and 2
				// shows as entered (录入), 0 as void (作废) and 2 as confirmed (确认). A non-numeric
				// code throws NumberFormatException and fails the whole call.
				if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals(""))
				tstatus="录入";
				else{
				     switch(Integer.parseInt(al_Tmp2.get(5).toString().trim())){
				           case 0:tstatus="作废";break;
				           case 1:tstatus="录入";break;
				           case 2:tstatus="确认";break;
				           default:tstatus="录入";
				     }  
				}
				if(al_Tmp2.get(6)==null)
				    tremark="";
				else
				    tremark=al_Tmp2.get(6).toString().trim();
				   tremark=Utils.ProcQuotForPage(tremark);
                sellbackh.setSaleindomesticbnum(tsaleinbnum); 
				sellbackh.setGesnam(tgesnam); 
				sellbackh.setOperatdate(toperatdate); 
				sellbackh.setOperatorcod(toperatorcod); 
				sellbackh.setOperatorman(toperatorman); 
				sellbackh.setStatus(tstatus); 
				sellbackh.setRemark(tremark); 
				record.add(sellbackh);
	          }
				// Counted for every row, inside the window or not, so the window positions refer
				// to the full ordered result.
				count++;
          } 
          hm.put("Record",record);
   	 }catch(Exception ex){
			    log.writeLog("ERROR","","","SellBackNoticeBean","getAllSellBackh","SellBackNoticeBean--->getAllSellBackh():异常--->strSql="+strSql);
			    throw new EJBException(ex.getMessage());
   	 }finally{
		    try{
		        dbManipulation.disConnect();
		    }catch(Exception ex){
			   System.out.println("SellBackNoticeBean-->getAllSellBackh():关闭数据库失败"+ex.getMessage()); 
		    }
       }
       return hm;                 
  }
  /**获得销售退货表各种状态的记录总数
  * @param bdate 起始日期
  * @param edate 终止日期
  * @param saleindomesticbnum 内销退货表单编号
  * @param gesnum 客户ID
  * @param helpmark 查询条件
  * @param usrid 用户ID
  * @return 查询结果
  * @exception EJBException 
  */
  public String[] getSellBackNoticehCount(String bdate,String edate,String saleindomesticbnum,String gesnum,String helpmark,String usrid)
         throws EJBException{
       DBManipulation1 dbManipulation=null;
       ArrayList al_Tmp=new ArrayList();
       ArrayList al_Tmp2=new ArrayList();
       ArrayList stfinf=new ArrayList();
       Vector vectorModprm=null;
       String prmflg="F";
       String stfcod="";
       String strstfinfo="";
	   String strSql="";
	   String strSaleindomesticbnum="";
	   String strGesnum="";
	   String strHelpMark="";
       // Result slots: [0] all non-void documents, [1] void ('0'), [2] entered ('1'), [3]
       // confirmed ('2'); each slot starts as "0".
       String status[]={"0","0","0","0"};
	   int count=0;
	   String tbdate="";
	   String tedate="";
	   int byear=0;
       int eyear=0;
       try{
   	      dbManipulation=new DBManipulation1("usr");
   	      if(bdate!=null&&!bdate.equals("")){
	              byear=Integer.parseInt(bdate.trim().substring(0,4));
	              if((byear%4==0&&byear%100!=0)||byear%400==0){
                      System.out.println("SellBackNoticeBean:getSellBackNoticehCount()-->提示:你输入的开始日期是润年,2月份是29天!");
    			  }else{
		              // Same 29 February adjustment as getAllSellBackh: in a year that is not a
		              // leap year, a start of yyyy-02-29 becomes yyyy-02-28.
		              if((bdate.trim().substring(5,7).trim()).equals("02")&&(bdate.trim().substring(8,10).trim()).equals("29")){
		                  bdate=bdate.trim().substring(0,8).trim()+"28";
		              }
				  }
	              tbdate=bdate.trim();
		  }else
	              tbdate="1900-01-01";
		  if(edate!=null&&!edate.equals("")){
	              eyear=Integer.parseInt(edate.trim().substring(0,4));
	              if((eyear%4==0&&eyear%100!=0)||eyear%400==0){
                      System.out.println("SellBackNoticeBean:getSellBackNoticehCount()-->提示:你输入的结束日期是润年,2月份是29天!");
			  }else{
		              if((edate.trim().substring(5,7).trim()).equals("02")&&(edate.trim().substring(8,10).trim()).equals("29")){
		                  edate=edate.trim().substring(0,8).trim()+"28";
		              }
			  }
	          tedate=edate.trim();
		  }else
              tedate="3000-01-01";	      
   	      if(usrid==null)
	  	          usrid="";
	  	      else
	  	          usrid=usrid.trim();
  		//判断是否只能查看自己的记录
	          vectorModprm=usrPrmSesEJB.getModprm(usrid,"Slindtb",tenantID);
	          if(vectorModprm!=null&&vectorModprm.size()>0){
	            prmflg=vectorModprm.get(5).toString();
	            if(prmflg==null||prmflg.equals(""))
	            	    prmflg="F";
	            else
	            	    prmflg=prmflg.trim();
	          } 
	      	stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
	      	if(stfinf!=null&&stfinf.size()>0){
	      		if(stfinf.get(1)==null)
	      			stfcod="";
		        else
		        	stfcod=stfinf.get(1).toString().trim();
	      	}
			if(prmflg.equals("F"))
	      		strstfinfo=" and isnull(sh.c_operatorcod,'')='"+stfcod+"' ";
			
	        if(saleindomesticbnum==null)
				saleindomesticbnum="";
		   	    else
				saleindomesticbnum=saleindomesticbnum.trim();
		        saleindomesticbnum=Utils.pasteStr(saleindomesticbnum);
		    if(!saleindomesticbnum.equals(""))
	             strSaleindomesticbnum=" and isnull(sh.c_saleindomesticbnum,'')='"+saleindomesticbnum+"' ";
	    	//保存客户编号
	 	    if(gesnum==null)
			    gesnum="";
			else
			  	gesnum=gesnum.trim();
	        	gesnum=Utils.pasteStr(gesnum);
		    if(!gesnum.equals(""))
		        strGesnum=" and isnull(sh.c_gesnum,'')='"+gesnum+"' ";
	  		//保存快速查询条件
	        if(helpmark==null)
			  	helpmark="";
			else
			  	helpmark=helpmark.trim();
			  	helpmark=Utils.pasteStr(helpmark);
			  	helpmark=Utils.specCharInSQL(helpmark);
			  if(helpmark.equals("")){
			         strHelpMark="";
			  }else
	               strHelpMark=" and (lower(isnull(sh.c_saleindomesticbnum,'')) like lower('%"+helpmark+"%')"+
	               " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod),'')) like lower('%"+helpmark+"%') "+
	               " or lower(isnull(sh.c_gesnam,'')) like lower('%"+helpmark+"%')) ";
			  // As in the list, quick search drops the exact number and customer filters.
			  if(!strHelpMark.equals("")){
			       strSaleindomesticbnum="";
			       strGesnum="";
			  }
	   		  // The total has no status parameter and always excludes void documents; the number,
	   		  // customer, quick-search, operator and date filters match those of getAllSellBackh.
	   		  strSql="SELECT count(*) FROM DBA.tbt_saleindomesticbackh as sh where"+
                                " sh.c_operatdate between '"+Utils.pasteStr(tbdate)+"' and '"+Utils.pasteStr(tedate)+"' "+
                                strSaleindomesticbnum+strGesnum+strHelpMark+strstfinfo+
	                            "and isnull(sh.c_status,'')!='0' ";
       	      al_Tmp=dbManipulation.execSQL(strSql,1);
       	      Iterator it_Tmp=al_Tmp.iterator();
       	      if(it_Tmp.hasNext()){
       	          al_Tmp2=(ArrayList)it_Tmp.next();
       	          if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals(""))
       	              status[count]="0";
       	          else
       	              status[count]=al_Tmp2.get(0).toString().trim();
       	          // count advances only when a row comes back; a count(*) query returns one row,
       	          // so the four slots fill in order.
       	          count++;
              }
              // One query per status code 0, 1 and 2. For example, with 3 void, 5 entered and 2
              // confirmed documents in range and no other codes, the array is {"7","3","5","2"}.
              // Codes outside 0 to 2 are included in slot 0 but have no slot of their own.
              for(int i=0;i<3;i++){
            	   strSql="SELECT count(*) FROM DBA.tbt_saleindomesticbackh as sh where"+
	            	                " sh.c_operatdate between '"+Utils.pasteStr(tbdate)+"' and '"+Utils.pasteStr(tedate)+"' "+
	            			        "and isnull(sh.c_status,'')='"+i+"' "+
	            			        strSaleindomesticbnum+strGesnum+strHelpMark+strstfinfo;
	            	   al_Tmp=dbManipulation.execSQL(strSql,1);
	            	   it_Tmp=al_Tmp.iterator();
	            	   if(it_Tmp.hasNext()){
	            	       al_Tmp2=(ArrayList)it_Tmp.next();
	            	       if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals(""))
	            	           status[count]="0";
	            	       else
	            	           status[count]=al_Tmp2.get(0).toString().trim();
	            	       count++;
	               }  
               }
 		}catch(Exception ex){
 			    log.writeLog("ERROR","","","SellBackNoticeBean","getSellBackNoticehCount","SellBackNoticeBean--->getSellBackNoticehCount():异常--->strSql="+strSql);
 			    throw new EJBException(ex.getMessage());
 		}finally{
			    try{
			        dbManipulation.disConnect();
			    }catch(Exception ex){
				   System.out.println("SellBackNoticeBean-->getSellBackNoticehCount():关闭数据库失败"+ex.getMessage()); 
			    }
        }
        return status;
  }
  /**查询销售退货表单据信息
   * @param backordernum 退货单号
   * @param bdate 日期起
   * @param edate 日期止
   * @param customer 客户名称
   * @param listmaker 制单人
   * @param goods 产品
   * @param pageCount 分页显示的记录数
   * @param pageIndex 当前页
   * @param usrid 用户ID
   * @return HashMap(查询结果)
   * @exception EJBException
   */
   public HashMap searchAllSellBackOrd(String backordernum,String bdate,String edate,String customer,
                                 String listmaker,String goods,int pageCount,int pageIndex,String usrid)
          throws EJBException{
                DBManipulation1 dbManipulation=null;
                HashMap hm=null;
                ArrayList al_Tmp=new ArrayList();
			    ArrayList al_Tmp2=new ArrayList();
                ArrayList record=new ArrayList();
                ArrayList stfinf=new ArrayList();
                Vector vectorModprm=null;
                String tbdate="";
                String tedate="";
                int byear=0;
                int eyear=0;
                String strSql="";
                int count=0;
                String prmflg="F";
          	    String stfcod="";
          	    String strstfinfo="";
          	    String strBackordernum="";
          	    String strCustomer="";
          	    String strListmaker="";
          		String strGoods="";
      		    String strsaleindomesticnum="";
      		    String strstatus="";
      		    String strgesnam="";
      		    String stroperatedate="";
      		    String strlistmaker="";
      		    String strgoonum="";
      		    String strgoonam="";
      		    String strstandard="";
      		    String strunit="";
      		    String strqty="";
      		    String stramt="";
      		    String strremark="";
                try{
	  	    	      hm=new HashMap();
			          dbManipulation=new DBManipulation1("usr");
			          String today = "";
					  // "B"/"E" select the last 30 days up to today
					  if("B".equals(bdate)||"E".equals(edate)){
						  // Either marker replaces both dates: the start becomes now minus
						  // 2592000000 ms (30 × 86,400,000 ms, i.e. 30 days) and the end becomes
						  // today.
						  Date date = new java.util.Date ();
						    today = new Timestamp(date.getTime()).toString();
						    // Timestamp.toString yields yyyy-mm-dd hh:mm:ss.fffffffff, so the
						    // first ten characters are today's date in the same form as the
						    // formatted start.
						    today = today.substring(0,10);
						    Date monthAgo = new Date(date.getTime()-2592000000L);
						    SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd");		     
						    bdate = dateFormat.format(monthAgo);
						    edate =today;			  
					  }
                      if(bdate!=null&&!bdate.equals("")){
                            byear=Integer.parseInt(bdate.trim().substring(0,4));
                            if((byear%4==0&&byear%100!=0)||byear%400==0){
                                System.out.println("SellOrderBean:searchAllSellBackOrd()-->提示:你输入的开始日期是润年,2月份是29天!");
                            }else{
                                // Same 29 February adjustment as the other queries; the 30-day
                                // dates computed above are real calendar dates and never need it.
                                if((bdate.trim().substring(5,7).trim()).equals("02")&&(bdate.trim().substring(8,10).trim()).equals("29")){
                                    bdate=bdate.trim().substring(0,8).trim()+"28";
                                }
				    		}
                            tbdate=bdate.trim();
			           }else
			            	tbdate="1900-01-01";
                       if(edate!=null&&!edate.equals("")){
                            eyear=Integer.parseInt(edate.trim().substring(0,4));
                            if((eyear%4==0&&eyear%100!=0)||eyear%400==0){
                                System.out.println("SellOrderBean:searchAllSellBackOrd()-->提示:你输入的结束日期是润年,2月份是29天!");
                            }else{
                                if((edate.trim().substring(5,7).trim()).equals("02")&&(edate.trim().substring(8,10).trim()).equals("29")){
                                    edate=edate.trim().substring(0,8).trim()+"28";
                                }
                            }
                  	        tedate=edate.trim();
                   	   }else
                   	           tedate="3000-01-01";
                     if(usrid==null)
                	         usrid="";
                      else
				   	         usrid=usrid.trim();
  			  //判断是否只能查看自己的记录		
		             vectorModprm=usrPrmSesEJB.getModprm(usrid,"Slindtb",tenantID);
		             if(vectorModprm!=null&&vectorModprm.size()>0){
		                 prmflg=vectorModprm.get(5).toString();
		                 if(prmflg==null||prmflg.equals(""))
		                	   prmflg="F";
		                 else
		                	   prmflg=prmflg.trim();
		             }
		            stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
		            if(stfinf!=null&&stfinf.size()>0){
		               if(stfinf.get(1)==null)
		          	            stfcod="";
		               else
		              	        stfcod=stfinf.get(1).toString().trim();
		            }
			        // Same own-documents restriction as the list, written against the header alias
			        // cc.
			        if(prmflg.equals("F"))
			        	   strstfinfo=" and isnull(cc.c_operatorcod,'')='"+stfcod+"' ";
                   //处理查询条件
			       if(backordernum==null)
					           backordernum="";
			       else
						       backordernum=backordernum.trim();
					   backordernum=Utils.pasteStr(backordernum);
					   backordernum=Utils.specCharInSQL(backordernum);
					   if(backordernum.equals(""))
						           strBackordernum="";
					   else
						           strBackordernum=" and isnull(cc.c_saleindomesticbnum,'') like '%"+backordernum+"%' ";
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
                       if(listmaker==null)
				                   listmaker="";
                       else
				                   listmaker=listmaker.trim();
                       listmaker=Utils.pasteStr(listmaker);
                       listmaker=Utils.specCharInSQL(listmaker);
                       if(listmaker.equals(""))
                                 strListmaker="";
                       else
                                 strListmaker=" and (isnull(cc.c_operatorcod,'') in (select sp.c_stfnum from ta_stfcod  as sp " +
                                                "where sp.c_stfnum like '%"+listmaker+"%')) ";
					   if(goods==null)
						   	       goods="";
					   else
						   	       goods = goods.trim();
					   goods = Utils.pasteStr(goods);
					   goods = Utils.specCharInSQL(goods);
					   // With no goods text, header and lines are joined with *=, the Transact-SQL
					   // outer-join operator, so headers without lines still appear with empty
					   // line columns. With goods text an inner join is used, and only lines whose
					   // name, number or standard contain the text, ignoring case, are returned.
					   if (goods.equals(""))
						           strGoods =" and cc.c_saleindomesticbnum *= isnull(cd.c_saleindomesticbnum,'')";
					   else
						           strGoods =" and cc.c_saleindomesticbnum = isnull(cd.c_saleindomesticbnum,'') and" +
						        	       		" ( lower(isnull(cd.c_gooname,'')) like lower('%"+goods+"%')" +
						        	       		" or lower(isnull(cd.c_goonum,'')) like lower('%"+goods+"%')" +
						                        "\tor lower(isnull(cd.c_standard,'')) like lower('%"+goods+"%')  " +
						                        ") ";
                      // DISTINCT removes only exact duplicate rows. A document with several lines
                      // yields one row per line, so the paging below counts lines, not documents.
                      StringBuffer strbufSql=new StringBuffer("");
        	  		  		strbufSql.append("SELECT distinct cc.c_saleindomesticbnum,cc.c_gesnam,cc.c_status,substring(cc.c_operatdate,1,10) as c_operatdate, ");
        	  		    	strbufSql.append("(select dd.c_stfnam from ta_stfcod as dd where dd.c_stfnum=cc.c_operatorcod) as c_operatorname,"); 
        	  		    	strbufSql.append("cd.c_goonum,");
        	  		    	strbufSql.append("cd.c_gooname,");
        	  		    	strbufSql.append("cd.c_standard,");
        	  		    	strbufSql.append("cd.c_unit,");
        	  		    	strbufSql.append("cd.c_qty,");
        	  		    	strbufSql.append("cd.c_amt,");
        	  		    	strbufSql.append("cd.c_remark ");
        	  		    	strbufSql.append(" FROM tbt_saleindomesticbackh as cc ,tbt_saleindomesticbackd as cd ");
        	  		    	strbufSql.append(" where c_operatdate between '");
        	  		    	strbufSql.append(Utils.pasteStr(tbdate));
        	  		    	strbufSql.append("' and '");
        	  		    	strbufSql.append(Utils.pasteStr(tedate));
        	  		    	strbufSql.append(" ' ");
        	  		    	strbufSql.append(strBackordernum);
        	  		    	strbufSql.append(strCustomer);
        	  		    	strbufSql.append(strListmaker);
        	  		    	strbufSql.append(strGoods);
        	  		    	strbufSql.append(strstfinfo);
        	  		    	strbufSql.append(" order by c_operatdate desc , cc.c_saleindomesticbnum desc");
	
		        // The 12 matches the twelve selected columns.
		        al_Tmp=dbManipulation.execSQL(strbufSql.toString(),12);
		        Iterator it_Tmp=al_Tmp.iterator();
		        while(it_Tmp.hasNext()){
		           ArrayList al=new ArrayList();
	               al_Tmp2=(ArrayList)it_Tmp.next();  
		           // Same page window as getAllSellBackh: rows pageCount*(pageIndex-1) to
		           // pageCount*pageIndex-1, counting from 0.
		           if(count>=(pageCount*(pageIndex-1))&&count<pageCount*pageIndex){
	                     if(al_Tmp2.get(0)==null)
		             		      strsaleindomesticnum="";
                         else
	                    		  strsaleindomesticnum=al_Tmp2.get(0).toString().trim();
	                     if(al_Tmp2.get(1)==null)
	       			              strgesnam="";
	                     else
	       			              strgesnam=al_Tmp2.get(1).toString().trim();
	                     // Besides the codes of getAllSellBackh, 3 shows as partly stocked in
	                     // (部分入库) and 5 as fully stocked in (全部入库); empty, 4 and other codes show
	                     // as entered, and a non-numeric code throws.
	                     if(al_Tmp2.get(2)==null||al_Tmp2.get(2).toString().trim().equals(""))
	   			                  strstatus="录入";
	                     else{
		                        switch(Integer.parseInt(al_Tmp2.get(2).toString().trim())){
		                             case 0:strstatus="作废";break;
		                             case 1:strstatus="录入";break;
		                             case 2:strstatus="确认";break;
		                             case 3:strstatus="部分入库";break;
		                             case 5:strstatus="全部入库";break;
		                             default:strstatus="录入";
		                           }        
	                     }
	                     if(al_Tmp2.get(3)==null||al_Tmp2.get(3).toString().trim().equals("1900-01-01"))
	    			              stroperatedate="";
	                     else
	    			              stroperatedate=al_Tmp2.get(3).toString().trim();
	                     if(al_Tmp2.get(4)==null)
	       			              strlistmaker="";
                         else
				                  strlistmaker=al_Tmp2.get(4).toString().trim();
	                     if(al_Tmp2.get(5)==null)
		          			      strgoonum="";
	                     else
	                    		  strgoonum=al_Tmp2.get(5).toString().trim();
	                     if(al_Tmp2.get(6)==null)
		          			      strgoonam="";
	                     else
	                    		  strgoonam=al_Tmp2.get(6).toString().trim();
	                     if(al_Tmp2.get(7)==null)
	     			              strstandard="";
	                     else
	     			              strstandard=al_Tmp2.get(7).toString().trim();
	                     if(al_Tmp2.get(8)==null)
		        			      strunit="";
	                     else
		        			      strunit=al_Tmp2.get(8).toString().trim();
	                     if(al_Tmp2.get(9)==null)
		        			      strqty="";
                          else
	        			          strqty=al_Tmp2.get(9).toString().trim();
	                     if(al_Tmp2.get(10)==null)
		  	                      stramt="";
	                     else
		        			      stramt=al_Tmp2.get(10).toString().trim();
	                     if(al_Tmp2.get(11)==null)
		        			      strremark="";	    		   	
	                     else
	    			              strremark=al_Tmp2.get(11).toString().trim();	 
                         // The row list differs from the SELECT order: number, then status label,
                         // customer name, date, maker name, goods number, goods name, standard,
                         // unit, quantity, amount and remark. Callers index by this order.
                         al.add(strsaleindomesticnum);
                         al.add(strstatus);
                         al.add(strgesnam);
                         al.add(stroperatedate);
                         al.add(strlistmaker);
                         al.add(strgoonum);
                         al.add(strgoonam);
                         al.add(strstandard);
                         al.add(strunit);
                         al.add(strqty);
                         al.add(stramt);
                         al.add(strremark);
						 record.add(al);
                      }			
				count++;
				}
		        hm.put("Record",record);
		}catch(Exception ex){
		           log.writeLog("ERROR","","","SellOrderBean","searchAllSellOrd","SellOrderBean--->searchAllSellBackOrd():异常--->strSql="+strSql);
		           throw new EJBException(ex.getMessage());
		}finally{
		           try{
		               dbManipulation.disConnect();		        
                   }catch(Exception ex){
	      	            System.out.println("SellOrderBean-->searchAllSellBackOrd():关闭数据库失败"+ex.getMessage()); 
    	           }
    	}//使用finally确保db对象被关闭
        return hm;
   }
   /**打印查询所有销售退货单信息
    * @return HashMap(打印查询结果)
    * @exception EJBException
   */
   public HashMap getStockBackPrint(String backordernum,String bdate,String edate,String customer,
			String listmaker,String goods){
				                 // Builds the same header-and-line query as searchAllSellBackOrd,
				                 // but with no 30-day shortcut, no user, no operator restriction
				                 // and no paging, and returns every matching row.
				                 DBManipulation1 dbManipulation=null;
								 HashMap hm=null;
				                 ArrayList al_Tmp=new ArrayList();
				 			     ArrayList al_Tmp2=new ArrayList();
				                 ArrayList record=new ArrayList();
				                 String tbdate="";
				                 String tedate="";
				                 int byear=0;
				                 int eyear=0;
				                 String strSql="";
				           	     String strBackordernum="";
				           	     String strCustomer="";
				           	     String strListmaker="";
				           		 String strGoods="";

								 String strsaleindomesticnum="";
								 String strstatus="";
								 String strgesnam="";
								 String stroperatedate="";
								 String strlistmaker="";
								 String strgoonum="";
								 String strgoonam="";
								 String strstandard="";
								 String strunit="";
								 String strqty="";
								 String stramt="";
								 String strremark="";
	      			 
		                   try{
	  	    	             hm=new HashMap();
			                 dbManipulation=new DBManipulation1("usr");
			                 // Same date handling as the search: a missing start becomes
			                 // 1900-01-01, a missing end becomes 3000-01-01, and yyyy-02-29 in a
			                 // year that is not a leap year becomes yyyy-02-28.
			                 if(bdate!=null&&!bdate.equals("")){
			                            //对日期的校验
			                            byear=Integer.parseInt(bdate.trim().substring(0,4));
			                            if((byear%4==0&&byear%100!=0)||byear%400==0){
			                                System.out.println("SellOrderBean:getStockBackPrint()-->提示:你输入的开始日期是润年,2月份是29天!");
			                            }else{
			                                if((bdate.trim().substring(5,7).trim()).equals("02")&&(bdate.trim().substring(8,10).trim()).equals("29")){
			                                    bdate=bdate.trim().substring(0,8).trim()+"28";
			                                }
			                            }
			                            tbdate=bdate.trim();
					            }else
					            	        tbdate="1900-01-01";
                         if(edate!=null&&!edate.equals("")){
                                //对日期的校验
                                eyear=Integer.parseInt(edate.trim().substring(0,4));
                                if((eyear%4==0&&eyear%100!=0)||eyear%400==0){
                                     System.out.println("SellOrderBean:getStockBackPrint()-->提示:你输入的结束日期是润年,2月份是29天!");
                                }else{
                                     if((edate.trim().substring(5,7).trim()).equals("02")&&(edate.trim().substring(8,10).trim()).equals("29")){
                                         edate=edate.trim().substring(0,8).trim()+"28";
                                     }
                                }
                    	        tedate=edate.trim();
				            }else
				                tedate="3000-01-01";
			                 //处理查询条件
				   if(backordernum==null)
						      		   backordernum="";
					else
					     			   backordernum=backordernum.trim();
					     			   backordernum=Utils.pasteStr(backordernum);
					     			   backordernum=Utils.specCharInSQL(backordernum);
					   if(backordernum.equals(""))
						     		      strBackordernum="";
					   else
						     		      strBackordernum=" and isnull(cc.c_saleindomesticbnum,'') like '%"+backordernum+"%' ";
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
					       if(listmaker==null)
					    	                listmaker="";
					       else
					    	                listmaker=listmaker.trim();
					    	                listmaker=Utils.pasteStr(listmaker);
					    	                listmaker=Utils.specCharInSQL(listmaker);
					       if(listmaker.equals(""))
						       	            strListmaker="";
					       else
						       	            strListmaker=" and (isnull(cc.c_operatorcod,'') in (select sp.c_stfnum from ta_stfcod  as sp " +
					                                "where sp.c_stfnum like '%"+listmaker+"%')) ";
					       if(goods==null)
					    	              goods="";
					       else
						                  goods = goods.trim();
						                  goods = Utils.pasteStr(goods);
						                  goods = Utils.specCharInSQL(goods);
						   // Same join choice as the search: an outer join when no goods text is
						   // given, otherwise an inner join filtered on goods name, number or
						   // standard.
						   if (goods.equals(""))
						                  strGoods =" and cc.c_saleindomesticbnum *= isnull(cd.c_saleindomesticbnum,'')";
						   else
						                  strGoods =" and cc.c_saleindomesticbnum = isnull(cd.c_saleindomesticbnum,'') and" +
					        	            " ( lower(isnull(cd.c_gooname,'')) like lower('%"+goods+"%')" +
					        	            " or lower(isnull(cd.c_goonum,'')) like lower('%"+goods+"%')" +
					        	            "\tor lower(isnull(cd.c_standard,'')) like lower('%"+goods+"%')  " +
					        	            ") ";
					       StringBuffer strbufSql=new StringBuffer("");
	        		       strbufSql.append("SELECT distinct cc.c_saleindomesticbnum,cc.c_gesnam,cc.c_status,substring(cc.c_operatdate,1,10) as c_operatdate, ");
	      		    	   strbufSql.append("(select dd.c_stfnam from ta_stfcod as dd where dd.c_stfnum=cc.c_operatorcod) as c_operatorname,");
	      		    	   // Each line column is wrapped in if ... then ... else '' endif, which
	      		    	   // yields the joined line value when the document has at least one line
	      		    	   // and '' when it has none.
	      		    	   strbufSql.append("if((select count(1) from tbt_saleindomesticbackd as cd where cd.c_saleindomesticbnum=cc.c_saleindomesticbnum )>0) then cd.c_goonum else '' endif as c_goonum, ");
	      		    	   strbufSql.append("if((select count(1) from tbt_saleindomesticbackd as cd where cd.c_saleindomesticbnum=cc.c_saleindomesticbnum )>0) then cd.c_gooname else '' endif as c_gooname, ");
	      		    	   strbufSql.append("if((select count(1) from tbt_saleindomesticbackd as cd where cd.c_saleindomesticbnum=cc.c_saleindomesticbnum )>0) then cd.c_standard else '' endif as c_standard,");
	      		    	   strbufSql.append("if((select count(1) from tbt_saleindomesticbackd as cd where cd.c_saleindomesticbnum=cc.c_saleindomesticbnum )>0) then cd.c_unit else '' endif as c_unit,");
	      		    	   strbufSql.append("if((select count(1) from tbt_saleindomesticbackd as cd where cd.c_saleindomesticbnum=cc.c_saleindomesticbnum )>0) then cd.c_qty else '' endif as c_qty,");
	      		    	   strbufSql.append("if((select count(1) from tbt_saleindomesticbackd as cd where cd.c_saleindomesticbnum=cc.c_saleindomesticbnum )>0) then cd.c_amt else '' endif as c_amt,");
	      		    	   strbufSql.append("if((select count(1) from tbt_saleindomesticbackd as cd where cd.c_saleindomesticbnum=cc.c_saleindomesticbnum )>0) then cd.c_remark else '' endif as c_remark ");
	      		    	   strbufSql.append(" FROM tbt_saleindomesticbackh as cc ,tbt_saleindomesticbackd as cd ");
	      		    	   strbufSql.append(" where c_operatdate between '");
	      		    	   strbufSql.append(Utils.pasteStr(tbdate));
	      		    	   strbufSql.append("' and '");
	      		    	   strbufSql.append(Utils.pasteStr(tedate));
	      		    	   strbufSql.append(" ' ");
	      		    	   strbufSql.append(strBackordernum);
	      		    	   strbufSql.append(strCustomer);
	      		    	   strbufSql.append(strListmaker);
	      		    	   strbufSql.append(strGoods);
	      		    	   strbufSql.append(" order by c_operatdate desc , cc.c_saleindomesticbnum desc");
		
			                   al_Tmp=dbManipulation.execSQL(strbufSql.toString(),12);
			                   Iterator it_Tmp=al_Tmp.iterator();
			                   // No page window here; every row of the result goes into the
			                   // output.
			                   while(it_Tmp.hasNext()){
			                         ArrayList al=new ArrayList();
			                         al_Tmp2=(ArrayList)it_Tmp.next();
		                             if(al_Tmp2.get(0)==null)
							                strsaleindomesticnum="";
			                         else
							                strsaleindomesticnum=al_Tmp2.get(0).toString().trim();
			                         if(al_Tmp2.get(1)==null)
							                strgesnam="";
			                         else
							                strgesnam=al_Tmp2.get(1).toString().trim();
							         if(al_Tmp2.get(2)==null||al_Tmp2.get(2).toString().trim().equals(""))
								            strstatus="录入";
							         else{
								            switch(Integer.parseInt(al_Tmp2.get(2).toString().trim())){
								                 case 0:strstatus="作废";break;
								                 case 1:strstatus="录入";break;
								                 case 2:strstatus="确认";break;
								                 case 3:strstatus="部分入库";break;
								                 case 5:strstatus="全部入库";break;
								                 default:strstatus="录入";
								               }        
			                          }
			                         if(al_Tmp2.get(3)==null||al_Tmp2.get(3).toString().trim().equals("1900-01-01"))
							                stroperatedate="";
			                         else
							                stroperatedate=al_Tmp2.get(3).toString().trim();
			                         if(al_Tmp2.get(4)==null)
							                strlistmaker="";
                    	             else
							                strlistmaker=al_Tmp2.get(4).toString().trim();
			                         if(al_Tmp2.get(5)==null)
							                strgoonum="";
								     else
								            strgoonum=al_Tmp2.get(5).toString().trim();
			                         if(al_Tmp2.get(6)==null)
							                strgoonam="";
			                         else
							                strgoonam=al_Tmp2.get(6).toString().trim();
			                         if(al_Tmp2.get(7)==null)
							                strstandard="";
			                         else
							                strstandard=al_Tmp2.get(7).toString().trim();
			                         if(al_Tmp2.get(8)==null)
							                strunit="";
			                         else
							                strunit=al_Tmp2.get(8).toString().trim();
			                         if(al_Tmp2.get(9)==null)
							                strqty="";
                                     else
				   	                        strqty=al_Tmp2.get(9).toString().trim();
			                         if(al_Tmp2.get(10)==null)
							                stramt="";
			                         else
							                stramt=al_Tmp2.get(10).toString().trim();
			                         if(al_Tmp2.get(11)==null)
							                strremark="";
			                         else
							                strremark=al_Tmp2.get(11).toString().trim();
            
				                         // Each printed row holds seven values, in the order named
				                         // by the "columns" entry below.
				                         al.add(strsaleindomesticnum);
				                         al.add(strgesnam);
				                         al.add(stroperatedate);
				                         al.add(strgoonam);
				                         al.add(strqty);
				                         al.add(stramt);
				                         al.add(strremark);
				                         record.add(al);
			                }
			                // Comma-separated keys matching, position by position, the seven
			                // values in each row of "Record".
			                String strcolumns = "backnum,gesname,opdate,gooname,qty,amt,remark";
		                    hm.put("columns",strcolumns);
		                    hm.put("Record",record);
	     		    
		        }catch(Exception ex){
				      log.writeLog("ERROR","","","SellOrderBean","getStockBackPrint","SellOrderBean--->getStockBackPrint():异常--->strSql="+strSql);
				      throw new EJBException(ex.getMessage());
		        }finally{
		            try{
		                 dbManipulation.disConnect();		        
	                }catch(Exception ex){
		      	        System.out.println("SellOrderBean-->getStockBackPrint():关闭数据库失败"+ex.getMessage()); 
	   	            }
	            }//使用finally确保db对象被关闭
	            return hm;
	}
   /**
    * Returns a string code: "2" when an outbound document already refers to this return, with
    * nothing changed; "1" when the status was set back to '1'; "0" when the number is empty or the
    * update reported false.
    */
   public String recoverOneSellBack(String saleindomesticbnum) throws EJBException{
       /*saleindomesticbnum 退货申请单*/
   	   boolean updflg = false;
   	   if(saleindomesticbnum==null)
		    saleindomesticbnum="";
		   else
		    saleindomesticbnum=saleindomesticbnum.trim();
		  // The number has been through Utils.pasteStr once here, and
		  // chkDrawOutnumExistOrNotByBack and setSellBackStatus each apply it again to this value.
		  saleindomesticbnum=Utils.pasteStr(saleindomesticbnum);
      	  try{
      	     // The outbound check runs before the empty-number test, so an empty number is first
      	     // checked against outbound documents whose contract number is NULL or empty.
      	     if(chkDrawOutnumExistOrNotByBack(saleindomesticbnum))
      		    return "2";
      		 if(!saleindomesticbnum.equals("")){
      	    	updflg = setSellBackStatus(saleindomesticbnum,"1");
      	     }
      	     // updflg stays false when the number is empty, so that case also returns "0".
      	     if(!updflg)
   			    return "0";
   		     return "1";
      	  }catch(Exception ex){
		    log.writeLog("ERROR","","","StockindepotBean","recoverOneStockIndepot","StockindepotBean--->recoverOneStockIndepot():异常--->"+ex.getMessage());
		    throw new EJBException(ex.getMessage());
    	  }
  }
    /**根据退货申请单查出出货通知单，在通知单出货之前可以修改此退货申请单
    * @param saleindomesticbnum：退货申请单号
    * @return 存在True or False
    * @exception EJBException 
    */
   public boolean chkDrawOutnumExistOrNotByBack(String saleindomesticbnum){
       DBManipulation1 dbManipulation=null;
       ArrayList al_Tmp=new ArrayList();
	   boolean existflag=false;
       String strSql="";
    	   try{
    		   	  dbManipulation=new DBManipulation1("usr");
    	  	      if(saleindomesticbnum==null)
				  	   saleindomesticbnum="";
			 	  else
			   	   saleindomesticbnum=saleindomesticbnum.trim();
				  saleindomesticbnum=Utils.pasteStr(saleindomesticbnum);
	       	      // Looks in DBA.tbs_selloutdepoth for a non-void document (c_status not '0')
	       	      // whose c_contractnum equals this return number and whose c_recmrk is 'OB'; any
	       	      // match makes the result true.
	       	      strSql="select 1 from DBA.tbs_selloutdepoth  "+
	       	      		 "where isnull(c_contractnum,'')='"+saleindomesticbnum+"' and c_status != '0' and c_recmrk = 'OB'";
	      	      al_Tmp=dbManipulation.execSQL(strSql,1);
	      	      Iterator it_Tmp=al_Tmp.iterator();	    	   
	      	      // Only the presence of a row matters; the constant selected is not read.
	      	      if(it_Tmp.hasNext())	    		
	      	           existflag=true;
           }catch(Exception ex){
               log.writeLog("ERROR","","","DrawOutstockBean","chkDrawOutnumExistOrNotByApp","DrawOutstockBean--->chkDrawOutnumExistOrNotByApp():异常--->strSql="+strSql);
               throw new EJBException(ex.getMessage());
           }finally{
	  	          try{
	  	              // Disconnects whether or not the query succeeded; a disconnect failure is
	  	              // only printed.
	  	              dbManipulation.disConnect();
	  	          }catch(Exception ex){
	  	 	          System.out.println("DrawOutstockBean-->chkDrawOutnumExistOrNotByApp():关闭数据库失败"+ex.getMessage()); 
	  	          }
            }
            return existflag;
    	   
       }
}
