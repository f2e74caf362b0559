/*
 * Reads and writes domestic sales orders, each stored as one header row in DBA.tbt_saleindomestich
 * and numbered detail rows in DBA.tbt_saleindomesticd, and moves them through the saleindomtflow
 * approval flow. Most methods open their own DBManipulation1 connection on "usr", turn null
 * columns into empty strings or defaults, and close the connection in a finally block; failures
 * are logged and rethrown as EJBException. The write paths chain together: addSellOrd and
 * updSellOrd call the header and detail helpers and, for status "2", sellOrdDook, which walks flow
 * steps through TradeflowregBean and records each outcome with setSellOrdStatus. List queries
 * apply a Saleindomt permission flag from UsrPrmSesEJBBean and page in memory by counting rows.
 * The tenantID given to the constructor is passed on to those permission lookups.
 */
package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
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

public class SellOrderBean{
	/**
	 * Shared by every instance. Each catch block in the class writes an ERROR entry here, naming
	 * the class and method, before it rethrows the failure as EJBException.
	 */
	static Logger log                      = new Logger();
  /**
   * Source of the permission vectors (getModprm), the staff lookups (getUsrNamStf) and the flat
   * active-user list. The list, approval and import queries all depend on it.
   */
  private UsrPrmSesEJBBean usrPrmSesEJB  = null;
  /**
   * Sends the notices that sellOrdDoPass and sellOrdDoBack address to the order's operator.
   */
  private MsgSesEJBBean msgSesEJB        = null;
  /**
   * Read only by getAllImporth, which asks it for the PURADMINMODE and SALESDOCUMENT option
   * values.
   */
  OptSesEJBBean          optSesEJB       = null;
  /**
   * Used only by getAllImporth, to resolve which departments a user manages and which staff codes
   * belong to them.
   */
  EntUsrSesBean          entUsrSes       = null;  
  /**
   * Supplies the step configuration of the saleindomtflow flow through getTradeappterm and records
   * step moves through doAddtradeflowmove. Both sellOrdDook and sellOrdDoPass use it.
   */
  TradeflowregBean       tradeflowregBean = null;
  /**
   * Stays empty with the no-argument constructor. getModprm receives whatever is stored here,
   * while getAllImporth uses its own tenantID parameter instead of this field.
   */
  private String         tenantID        = ""; 

  /**
   * Builds every collaborator without a tenant. Any failure is logged under the label ejbCreate()
   * and rethrown as EJBException, so a half-built instance never reaches the caller.
   */
  public SellOrderBean(){ 
    try{
      this.usrPrmSesEJB   = new UsrPrmSesEJBBean();
      this.msgSesEJB      = new MsgSesEJBBean();  
      this.tradeflowregBean = new TradeflowregBean(); 
      this.optSesEJB      = new OptSesEJBBean();
      this.entUsrSes      = new EntUsrSesBean();
    }
    catch(Exception ex){
      log.writeLog("ERROR","","","SellOrderBean", "ejbCreate()", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /**
   * Stores tenantID before building the collaborators so that the tenant-aware ones receive it.
   * msgSesEJB and entUsrSes are built without a tenant in both constructors.
   */
  public SellOrderBean(String tenantID){ 
    try{
      this.tenantID       = tenantID;
      this.usrPrmSesEJB   = new UsrPrmSesEJBBean(tenantID);
      this.msgSesEJB      = new MsgSesEJBBean();
      this.tradeflowregBean = new TradeflowregBean(tenantID); 
      this.optSesEJB      = new OptSesEJBBean(tenantID);
      this.entUsrSes      = new EntUsrSesBean();
    }
    catch(Exception ex){
      log.writeLog("ERROR","","","SellOrderBean", "ejbCreate()", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /**
   * Has an empty body; calling it has no effect.
   */
  public void replaceWithRealBusinessMethod() throws EJBException{
    
    
  }
  
  //获取所有数量
  public String getSaleOrdhCount(){
  	// Returns, as a string, the number of header rows whose status is 2 or 8. A null or blank
  	// count column falls back to "0". The connection opened here is closed in the finally block.
  	DBManipulation1 dbManipulation = null;
  	ArrayList 	al_Tmp    	       =  new ArrayList();
  	ArrayList 	al_Tmp2	           =  new ArrayList();
  	String 			strSql                 = "";
		String      totalnum               = "0";
  	
  	try{
  		dbManipulation = new DBManipulation1("usr"); 
  		
  		// isnull turns a null status into an empty string, which is not in the list, so orders
  		// without a status are never counted.
  		strSql = "SELECT count(*) FROM DBA.tbt_saleindomestich as sh where isnull(sh.c_status,'') in(2,8) ";
  		// The second argument is the number of columns to read. The result is a list of rows, and
  		// each row is itself an ArrayList of column values in SELECT order.
  		al_Tmp = dbManipulation.execSQL(strSql,1);
  		Iterator it = al_Tmp.iterator();
  		if (it.hasNext()){
  			al_Tmp2 = (ArrayList)it.next();		
  			
  			if (al_Tmp2.get(0)==null || "".equals(al_Tmp2.get(0).toString().trim())){
	  			totalnum ="0";
	  		}else{
	  			totalnum = al_Tmp2.get(0).toString().trim();
	  		}
  							
  		}
  	}
  	catch(Exception ex){
  		log.writeLog("ERROR","","","SellOrderBean", "getSaleOrdhCount","SellOrderBean--->getSaleOrdhCount():异常--->strSql="+strSql);    
      throw new EJBException(ex.getMessage());
  	}
  	finally{
    			// If the DBManipulation1 constructor threw, dbManipulation is still null here. The
    			// exception from disConnect is caught and only printed, so the EJBException raised
    			// in the catch block is what the caller sees.
    			try{
					dbManipulation.disConnect();
    			}
    			catch(Exception e){
    				System.out.println("SellOrderBean-->getSaleOrdhCount():关闭数据库失败"+e.getMessage());
    			}    			
    	}
  	
  	return totalnum;
  	
  }
  
  //单选框选择客户，动态显示联系人与电话
  public Vector getOneGesCod(String gesnum) throws EJBException{
  	// Returns null when gesnum is null or blank. Otherwise returns a Vector that holds, for each
  	// matching customer row, the mobile number followed by the primary contact name.
  	Vector   				  vct          = null;
  	DBManipulation1 	dbManipulation = null;
  	ArrayList 				al_Tmp         = new ArrayList();
  	ArrayList 				al_Tmp2        = new ArrayList();
  	String 						strSql         = "";
  	String           	  contel         = "";
  	String           	  connam         = "";

  	
  	if (gesnum == null){gesnum = "";}else{gesnum = gesnum.trim();}
  	// Normalised through Utils.pasteStr before it is quoted into the WHERE clause. The emptiness
  	// test below sees the normalised value.
  	gesnum = Utils.pasteStr(gesnum);
  	try{
  		dbManipulation =  new DBManipulation1("usr");
  		if (!gesnum.equals("")){
  			vct = new Vector();
  			// The subquery picks the contact flagged c_primrk = 'Y'. If a customer has no such
  			// contact, the third column is null and becomes an empty name below.
  			strSql = "select g.c_gesnum,g.c_conmbl,(select m.c_connam from tba_gesconman as m where m.c_gesnum = g.c_gesnum and m.c_primrk = 'Y') from tba_gescod as g where g.c_gesnum = '"+gesnum+"'";
  			// Three columns are read. Column 0, the customer number, is selected but never copied
  			// out.
  			al_Tmp = dbManipulation.execSQL(strSql,3);
  			Iterator it = al_Tmp.iterator();
	  		while (it.hasNext()){
	  			al_Tmp2 = (ArrayList)it.next();
	  			
	  			if (al_Tmp2.get(1)==null){
	  				contel = "";
	  			}else{
	  				contel = al_Tmp2.get(1).toString().trim();
	  			}
	  			
	  			if (al_Tmp2.get(2)==null){
	  				connam = "";
	  			}else{
	  				connam = al_Tmp2.get(2).toString().trim();
	  			}
	  			
	  			// Values are appended flat, so for one customer a caller reads get(0) as the phone
	  			// and get(1) as the contact. An unknown customer leaves the Vector empty, not
	  			// null.
	  			vct.add(contel);
	  			vct.add(connam);
	  			
	  		}
  		}  					
  	}
  	catch(Exception ex){
      log.writeLog("ERROR","","","SellOrderBean", "getOneGesCod","SellOrderBean--->getOneGesCod():");
      throw new EJBException(ex.getMessage());
    }
    finally{
    			try{
						dbManipulation.disConnect();
    			}
    			catch(Exception e){
    				System.out.println("SellOrderBean-->getOneGesCod():关闭数据库失败"+e.getMessage());
    			}    			
    	}    	
  	
  	return vct;
  }
  
  //销售单的查询、分页及排序
  public HashMap getSaleOrdh(int pageCount, int pageIndex) throws EJBException{
  	// Loads every header with status 2 or 8, newest operation first, and returns one page of them
  	// as SellOrderhBean objects under the key "Record".
  	DBManipulation1   dbManipulation = null;
  	HashMap           hm             = null;
  	String    	      strSql         = "";
  	ArrayList         al_Tmp         = new ArrayList();
  	ArrayList         al_Tmp2        = new ArrayList();
  	ArrayList         record         = new ArrayList();
  	int               count          = 0;
  	String            saleindomesticnum	 = "";
  	String            gesnam           	 = "";
  	String            stfnum           	 = "";
  	String            stfnam           	 = "";
  	String            subdate       = "";
  	String            deliverydate  = "";
  	String            status        = "";


  	try{
    			hm = new HashMap();
    			dbManipulation =  new DBManipulation1("usr");
    			// All matching rows are fetched. Paging happens afterwards in Java by counting
    			// rows, so the whole result set is read for every page.
    			strSql = "SELECT sh.c_saleindomesticnum,sh.c_gesnam,sh.c_stfnum,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_stfnum),substring(sh.c_subdate,1,10),substring(sh.c_deliverydate,1,10),sh.c_status FROM DBA.tbt_saleindomestich as sh where sh.c_status in (2,8) order by sh.c_operatdate desc";
    			
    			al_Tmp = dbManipulation.execSQL(strSql,7);
    			Iterator it = al_Tmp.iterator();
    			SellOrderhBean sh = null;
    			while (it.hasNext()){
    				// A bean is allocated for every row, but only the beans inside the page window
    				// are filled and added to record.
    				sh = new SellOrderhBean();
    				al_Tmp2 = (ArrayList)it.next();
    				
    				// Zero-based window: with pageCount 10 and pageIndex 2, rows 10 to 19 are
    				// kept. A pageIndex of 0 or less selects nothing, because the upper bound is
    				// then 0 or negative.
    				if (count >= pageCount*(pageIndex-1) && count<pageCount*(pageIndex)){
		    			if (al_Tmp2.get(0)==null){
		    				saleindomesticnum = "";
		    			}else{
		    				saleindomesticnum = al_Tmp2.get(0).toString().trim();
		    			}
		    			
		    			if (al_Tmp2.get(1)==null){
		    				gesnam = "";
		    			}else{
		    				gesnam = al_Tmp2.get(1).toString().trim();
		    			}			    			
		    			
		    			if (al_Tmp2.get(2)==null){
		    				stfnum = "";
		    			}else{
		    				stfnum = al_Tmp2.get(2).toString().trim();
		    			}
		    			
		    			if (al_Tmp2.get(3)==null){
		    				stfnam = "";
		    			}else{
		    				stfnam = al_Tmp2.get(3).toString().trim();
		    			}
		    			
		    			// Blank dates are shown as 1900-01-01, the same placeholder the insert and
		    			// update methods store for missing dates.
		    			if (al_Tmp2.get(4)==null||"".equals(al_Tmp2.get(4).toString().trim())){
		    				subdate = "1900-01-01";
		    			}else{
		    				subdate = al_Tmp2.get(4).toString().trim();
		    			}
		    			
		    			if (al_Tmp2.get(5)==null||"".equals(al_Tmp2.get(5).toString().trim())){
		    				deliverydate = "1900-01-01";
		    			}else{
		    				deliverydate = al_Tmp2.get(5).toString().trim();
		    			}

		    			// A blank status reads as 录入. The query only returns 2 and 8, which the
		    			// switch maps to 确认 and 审批通过.
		    			if (al_Tmp2.get(6)==null||"".equals(al_Tmp2.get(6).toString().trim())){
		    				status = "录入";
		    			}else{
			    			switch(Integer.parseInt(al_Tmp2.get(6).toString().trim())){
			    				case 2:status = "确认";
			    						    break;
			    				case 8:status = "审批通过";
			    						    break;
			    			}
		    			}
		    			
		    			sh.setSaleindomesticnum(saleindomesticnum);
		    			sh.setGesnam(gesnam);
		    			sh.setStfnum(stfnum);
		    			sh.setStfname(stfnam);
		    			sh.setSubdate(subdate);
		    			sh.setDeliverydate(deliverydate);
		    			sh.setStatus(status);
		    			record.add(sh);
    				}
	    			// Counts every fetched row, whether inside the page or not, so the window is
	    			// measured against the full ordered result.
	    			count++;
    			}
    			// Only the page is returned. The total for the same status filter comes separately
    			// from getSaleOrdhCount.
    			hm.put("Record", record);
    	}
    	catch(Exception ex){
    			log.writeLog("ERROR","","","SellOrderBean", "getSaleOrdh","SellOrderBean--->getSaleOrdh():");
         	throw new EJBException(ex.getMessage());
    	}    
    	finally{
    			try{
						dbManipulation.disConnect();
    			}
    			catch(Exception e){
    				System.out.println("SellOrderBean-->getSaleOrdh():关闭数据库失败"+e.getMessage());
    			}    			
    	}  	
  	
  	return hm;
  }
	
  //增加一张销售管理单
  public boolean addSellOrd(String saleindomesticnum,String status,SellOrderhBean sellordh,Vector vct){
  	
  	// Each flag starts true, so a step that is skipped (a null bean, a null vector, no submission)
  	// counts as success in the final result.
  	boolean addflgh   = true;
  	boolean addflgd   = true;
  	boolean chgflg    = true;
  	
  	
    try{
    		if (saleindomesticnum == null){saleindomesticnum = "";}else{saleindomesticnum = saleindomesticnum.trim();}
      	if (status == null){status = "";}else{status = status.trim();}
      	
      	// With an empty order number neither header nor details are written, but the status check
      	// below still runs.
      	if (!saleindomesticnum.equals("")){
	       	if (sellordh != null){
	       		// addOneSellOrdh inserts the header with status '1'. It opens its own connection,
	       		// as does addSellOrdd, so the two inserts run on separate connections.
	       		addflgh = addOneSellOrdh(saleindomesticnum,sellordh);
	       							
				}
				if (vct != null){
		       		// addSellOrdd numbers the detail rows from 1 in vector order.
		       		addflgd = addSellOrdd(saleindomesticnum,vct);						
				}
      	}
      	
      	// Status "2" submits the new order straight into approval, starting sellOrdDook at flow
      	// step 0. Any other status leaves the header at the '1' written by addOneSellOrdh.
      	if (status.equals("2")){
      			chgflg = sellOrdDook(saleindomesticnum,"","0");
      	}
      							 																								 
    }
		catch(Exception ex){
		    log.writeLog("ERROR","","","SellOrderBean", "addSellOrd","SellOrderBean--->addSellOrd():异常--->"+ex.getMessage());    
		    throw new EJBException(ex.getMessage());
		}

    // True only when the header insert, the detail insert and the submission all report success.
    // Exceptions from any of them surface as EJBException instead.
    if (addflgh && addflgd && chgflg){
    	return true;
    }else{
    	return false;
    }
  	
  }
	
  //销售订单打印
  public HashMap getSellOrderprint(String saleindomesticnum){
    // Builds print data for the detail lines of one order: a list of 14-value rows under "Record"
    // and their comma-separated names under "columns".
    DBManipulation1     dbManipulation = null; 
    ArrayList 					al_Tmp         = new ArrayList();
    ArrayList 					al_Tmp2        = new ArrayList();
    ArrayList 					record         = new ArrayList();
    HashMap            	hm             = new HashMap();
    
    String              strSql         = "";
  	String            	seqno         = "";              
  	String            	goonum        = "";                   
  	String            	gooname       = "";            
  	String            	standard      = "";              
  	String            	unit          = "";
  	String            	qty           = "";
  	String            	stockqty      = "";
  	String            	consqty       = "";
  	String            	price         = "";            
  	String            	amt           = "";                      
  	String            	remark        = "";                   
  	String              spsign        = "";
  	String              brand         = "";
  	
  	String              strcolumns    = "";
  	if (saleindomesticnum == null){saleindomesticnum = "";}else{saleindomesticnum = saleindomesticnum.trim();}
  	// After normalising, an empty number skips the query, and the method returns an empty record
  	// list with the column names still set.
  	saleindomesticnum = Utils.pasteStr(saleindomesticnum);
  	try{
  		dbManipulation = new DBManipulation1("usr");
  		if (!saleindomesticnum.equals("")){
  			// The sort key maps a blank c_spsign to 'Z'. With descending order, plain lines come
  			// first, then 'P' lines, then 'L' lines.
  			strSql = "SELECT sd.c_saleindomesticnum,sd.c_seqno,sd.c_goonum,sd.c_gooname,sd.c_standard,sd.c_unit,sd.c_packsize,sd.c_pcs,sd.c_qty,sd.c_stockqty,sd.c_consqty,sd.c_price,sd.c_amt,c_remark,sd.c_spsign,"
  							 +"(select g.c_brand from tba_goocod as g where g.c_goonum = sd.c_goonum) FROM DBA.tbt_saleindomesticd as sd where isnull(sd.c_saleindomesticnum,'')='"+saleindomesticnum+"' "
  							 +"order by if(sd.c_spsign!='')then sd.c_spsign else 'Z' endif desc";
  			// Sixteen columns are read. c_packsize and c_pcs (indexes 6 and 7) are fetched but not
  			// copied into the output row.
  			al_Tmp = dbManipulation.execSQL(strSql,16);
  			Iterator it = al_Tmp.iterator();
  			while (it.hasNext()){
  				ArrayList al = new ArrayList();
  				al_Tmp2 = (ArrayList)it.next();
  				
  	  		// The method parameter is reused to hold each row's order number, which equals the
  	  		// requested one because of the WHERE clause.
  	  		if (al_Tmp2.get(0)==null){
	  				saleindomesticnum = "";
	  	    }else{
	  				saleindomesticnum = al_Tmp2.get(0).toString().trim();
	  			}
	  			
	  	    if (al_Tmp2.get(1)==null){
	  				seqno = "";
	  	    }else{
	  				seqno = al_Tmp2.get(1).toString().trim();
	  			}    		
	  			
	  			if (al_Tmp2.get(2)==null){
	  				goonum = "";
	  	    }else{
	  				goonum = al_Tmp2.get(2).toString().trim();
	  			}    		
	  			
	  			if (al_Tmp2.get(3)==null){
	  				gooname = "";
	  	    }else{
	  				gooname = al_Tmp2.get(3).toString().trim();
	  			}

	  			if (al_Tmp2.get(4)==null){
	  				standard = "";
	  	    }else{
	  				standard = al_Tmp2.get(4).toString().trim();
	  			}
	  			
	  			if (al_Tmp2.get(5)==null){
	  				unit = "";
	  	    }else{
	  				unit = al_Tmp2.get(5).toString().trim();
	  			}
	  			

						// Quantity, price and amount default to "0" when null or blank, so the
						// print layout always gets a number. The other fields default to empty
						// strings.
						if (al_Tmp2.get(8)==null || "".equals(al_Tmp2.get(8).toString().trim())){
							 qty = "0";
			    		}else{
			    		   qty = al_Tmp2.get(8).toString().trim();
			    		}
			    		
			    	if (al_Tmp2.get(9)==null){
			    		stockqty = "";
			    	}else{
			    		stockqty = al_Tmp2.get(9).toString().trim();		
			    	}
			    	
			    	if (al_Tmp2.get(10)==null){
			    		consqty = "";
			    	}else{
				    	consqty = al_Tmp2.get(10).toString().trim();		
			    	}
			    	
			    	if (al_Tmp2.get(11)==null || "".equals(al_Tmp2.get(11).toString().trim())){
			    		price = "0";		
			    	}else{
				    	price = al_Tmp2.get(11).toString().trim();		
			    	}
			    	
			    	if (al_Tmp2.get(12)==null || "".equals(al_Tmp2.get(12).toString().trim())){
			    		amt = "0";		
			    	}else{
				    	amt = al_Tmp2.get(12).toString().trim();		
			    	}
			    	
			    	if (al_Tmp2.get(13)==null){
			    		remark = "";		
			    	}else{
				    	remark = al_Tmp2.get(13).toString().trim();		
			    	}
			    	
			    	if (al_Tmp2.get(14)==null){
			    		spsign = "";		
			    	}else{
				    	spsign = al_Tmp2.get(14).toString().trim();		
			    	}
			    	
			    	if (al_Tmp2.get(15)==null){
			    		brand = "";		
			    	}else{
				    	brand = al_Tmp2.get(15).toString().trim();		
			    	}
			    	
			    	// Values are added in the alphabetical order spelled out by strcolumns below.
			    	// Callers pair values with names by position, so the two must change together.
			    	al.add(amt);     							
			    	al.add(consqty);
			    	al.add(gooname); 
			    	al.add(goonum);   
			    	al.add(price);   
			    	al.add(qty);      
			    	al.add(remark);     
			    	al.add(saleindomesticnum); 
			    	al.add(seqno);   
			    	al.add(spsign);   
			    	al.add(standard);    
			    	al.add(stockqty);     
			    	al.add(unit); 
			    	al.add(brand);				    	
			    	record.add(al);
				  }	  			
  		}

  		strcolumns = "amt,consqty,gooname,goonum,price,qty,remark,saleindomesticnum,seqno,spsign,standard,stockqty,unit,brand";
  		hm.put("Record",record);
  		hm.put("columns",strcolumns);
  		
  		// Returning inside try still runs the finally block, which closes the connection.
  		return hm;
  	}
  	catch(Exception ex){
  		log.writeLog("ERROR","","","SellOrderBean", "getSellOrderprint","SellOrderBean--->getSellOrderprint():");
    	throw new EJBException(ex.getMessage());
  	}
  	finally{
  		try{
					dbManipulation.disConnect();
  		}
  		catch(Exception e){
  			System.out.println("SellOrderBean-->getSellOrderprint():关闭数据库失败"+e.getMessage());
  		}    			
  	}    
  }

	/**
	 * <p>
	 * 功能描述: 得到销售单打印信息
	 * </p>
	 * @param saleindomesticnum
	 * @return
	 * @throws EJBException
	 */
	public HashMap getOneSellOrderprint(String saleindomesticnum) {
		// Loads the header of one order for printing. Returns at most one 17-value row under
		// "Record", plus the matching column names under "columns".
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		String strcolumns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList record = new ArrayList();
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
		String status = "";
		String amt = "";
		String stfnum = "";
		String stfname = "";
		String operatorcodman = "";

		try {
			dbManipulation = new DBManipulation1("usr");

			if (saleindomesticnum == null) {
				saleindomesticnum = "";
			} else {
				saleindomesticnum = saleindomesticnum.trim();
			}
			// pasteStr runs after trimming, so the value quoted into the query is normalised the
			// same way as when the order was inserted.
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

			// Seventeen columns in SELECT order. Both staff names come from ta_stfcod subqueries,
			// so an unknown staff number gives a null name, shown as empty.
			al_Tmp = dbManipulation.execSQL(strSql, 17);
			Iterator it = al_Tmp.iterator();

			// 取出符合条件信息
			if (it.hasNext()) {
				// Only the first matching row is used. An unknown number leaves record empty while
				// columns is still filled.
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				// 销售(出库)单号
				if (al_Tmp2.get(0) == null) {
					saleindomesticnum = "";
				} else {
					saleindomesticnum = al_Tmp2.get(0).toString().trim();
				}

				// 经手人
				if (al_Tmp2.get(1) == null) {
					operatorcodman = "";
				} else {
					operatorcodman = al_Tmp2.get(1).toString().trim();
				}
				// Text that will be shown on a page passes through Utils.ProcQuotForPage. Codes,
				// dates, status and amount are copied exactly as read.
				operatorcodman = Utils.ProcQuotForPage(operatorcodman);

				// 客户号
				if (al_Tmp2.get(2) == null) {
					gesnum = "";
				} else {
					gesnum = al_Tmp2.get(2).toString().trim();
				}

				// 客户名称
				if (al_Tmp2.get(3) == null) {
					gesnam = "";
				} else {
					gesnam = al_Tmp2.get(3).toString().trim();
				}

				gesnam = Utils.ProcQuotForPage(gesnam);

				// 客户电话
				if (al_Tmp2.get(4) == null) {
					gestelnum = "";
				} else {
					gestelnum = al_Tmp2.get(4).toString().trim();
				}

				// 客户联系人
				if (al_Tmp2.get(5) == null) {
					geslinkman = "";
				} else {
					geslinkman = al_Tmp2.get(5).toString().trim();
				}
				geslinkman=Utils.ProcQuotForPage(geslinkman);

				// 交明日期
				if (al_Tmp2.get(6) == null
						|| al_Tmp2.get(6).toString().trim()
								.equals("1900-01-01")) {
					// Reached for a null date or for the 1900-01-01 placeholder that
					// addOneSellOrdh stores for a missing date, so both show as empty on the
					// print.
					subdate = "";
				} else {
					subdate = al_Tmp2.get(6).toString().trim();
				}

				// 送货日期
				if (al_Tmp2.get(7) == null
						|| al_Tmp2.get(7).toString().trim()
								.equals("1900-01-01")) {
					deliverydate = "";
				} else {
					deliverydate = al_Tmp2.get(7).toString().trim();
				}

				// 操作时间
				if (al_Tmp2.get(8) == null
						|| al_Tmp2.get(8).toString().trim()
								.equals("1900-01-01")) {
					operatdate = "";
				} else {
					operatdate = al_Tmp2.get(8).toString().trim();
				}

				// 运输方式
				if (al_Tmp2.get(9) == null) {
					trafficwise = "";
				} else {
					trafficwise = al_Tmp2.get(9).toString().trim();
				}
				trafficwise = Utils.ProcQuotForPage(trafficwise);

				// 送货地址
				if (al_Tmp2.get(10) == null) {
					deliveryadd = "";
				} else {
					deliveryadd = al_Tmp2.get(10).toString().trim();
				}
				deliveryadd = Utils.ProcQuotForPage(deliveryadd);

				// 操作员工号
				if (al_Tmp2.get(11) == null) {
					stfnum = "";
				} else {
					stfnum = al_Tmp2.get(11).toString().trim();
				}

				// 操作员工姓名
				if (al_Tmp2.get(12) == null) {
					stfname = "";
				} else {
					stfname = al_Tmp2.get(12).toString().trim();
				}

				// 备注
				if (al_Tmp2.get(13) == null) {
					remark = "";
				} else {
					remark = al_Tmp2.get(13).toString().trim();
				}
				remark=Utils.ProcQuotForPage(remark);

				// 状态
				if (al_Tmp2.get(14) == null) {
					status = "";
				} else {
					status = al_Tmp2.get(14).toString().trim();
				}

				// 总价格
				if (al_Tmp2.get(15) == null) {
					amt = "";
				} else {
					amt = al_Tmp2.get(15).toString().trim();
				}

				// 经手人员工号
				if (al_Tmp2.get(16) == null) {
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

				record.add(al);
			}

			// The names follow the order in which values were added to al. Keep both lists in step
			// when adding a field.
			strcolumns = "saleindomesticnum,operatorcodman,gesnum,gesnam,gestelnum,geslinkman,subdate,deliverydate,operatdate,trafficwise,deliveryadd,stfnum,stfname,remark,status,amt,operatorcod";

			hm.put("Record", record);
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
		// Inserts one header row built from the bean and returns the execUpdate result. Returns
		// true without inserting when the number is empty or the bean is null.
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
			// This early return happens after the connection is opened. The finally block still
			// closes it.
			if (saleindomesticnum.equals("") || sellordh == null) {
				return addflg;
			}
			saleindomesticnum = Utils.pasteStr(saleindomesticnum);

			subdate = sellordh.getSubdate();
			// The equality test runs before trimming. Null or "" becomes 1900-01-01, while "  "
			// trims to an empty string and is stored as such.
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

			// The column order here must match the value order below. c_status is always written
			// as '1' for a new header, and every value is sent as a quoted string, numbers
			// included.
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
			// The result of execUpdate becomes the return value. A failure throws, is logged with
			// the full statement, and is rethrown as EJBException.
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
		// Returns true when at least one header row has the given number.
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
			// Normalised the same way as in addOneSellOrdh, so a number stored there is found
			// again here.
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

		// Rewrites an order in three steps: optionally the header, then all detail rows by delete
		// and reinsert, then the status chosen by the status argument. Returns false if any step
		// reports failure.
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

					// A status of "0" skips both the header update and the detail rewrite, so
					// voiding touches only c_status.
					updflgh = updOneSellOrdh(saleindomesticnum, sellordh);
				}

				// 先删除保存的东西
				strSql = "delete DBA.tbt_saleindomesticd where isnull(c_saleindomesticnum,'')='"
						+ Utils.pasteStr(saleindomesticnum) + "'";
				// The delete statement is built unconditionally but executed only when status is
				// not "0".
				if (!status.equals("0")) {
					// The old detail rows are read on this connection before the delete, so they
					// can be put back if writing the new rows fails.
					ArrayList oldd = readSellOrdd(dbManipulation, Utils.pasteStr(saleindomesticnum));
					// Deletes every detail row of the order. With a null vct nothing is written
					// back afterwards, which leaves the order without details.
					proflg = dbManipulation.execUpdate(strSql);

					// 更新d
					if (vct != null) {
						// addSellOrdd wraps every failure as EJBException, so this catch sees all
						// of them. A false return from addSellOrdd does not trigger the restore.
						try {
							updflgd = addSellOrdd(saleindomesticnum, vct);
						} catch (EJBException e) {
							// restoreSellOrdd swallows its own errors, so the exception rethrown
							// here is always the one from addSellOrdd.
							restoreSellOrdd(dbManipulation, Utils.pasteStr(saleindomesticnum), oldd);
							throw e;
						}
					}
				}
			}

			// 如果进行“办货”，更新状态
			if (status.equals("2")) {
				// Status "2" submits the order to approval from step 0. "" and "1" leave the
				// status as it is, and any other value, such as "0", is written to c_status as
				// given.
				chgflg = sellOrdDook(saleindomesticnum, "", "0");
			} else if (status.equals("") || status.equals("1")) {// 状态不变
			} else {// 否则直接变状态

				chgflg = setSellOrdStatus(saleindomesticnum, status);
			}

			// Any false flag turns into false. Exceptions never reach this point; they leave
			// through the catch block below.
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

	//保存销售单明细
	  public boolean addSellOrdd(String saleindomesticnum,Vector vct){
		  // Inserts one detail row per SellOrderdBean in vct. Returns true when there was nothing
		  // to insert or when the last insert succeeded.
		  boolean addflg = true;
		  String strSql="";
		  DBManipulation1 dbManipulation=null;
		  SellOrderdBean sellordd = null;
		  int seqno=0;
		  String goonum="",gooname="",standard="",unit="",qty="",stockqty="",consqty="";
		  String price="",amt="",remark="",spsign="";
		  try{
			dbManipulation=new DBManipulation1("usr");
		    if(saleindomesticnum==null){
			  saleindomesticnum="";
			}else{
			  saleindomesticnum=saleindomesticnum.trim();
			}
			saleindomesticnum=Utils.pasteStr(saleindomesticnum);
			// An empty order number or a null vector writes nothing and still returns true.
			if(!saleindomesticnum.equals("")){
				if(vct!=null){
					for(int i=0;i<vct.size();i++){
						// Sequence numbers come from the vector position, so a vector of three
						// beans is stored as 1, 2 and 3 whatever seqno the beans carry.
						seqno=(i+1);
						// Each element must be a SellOrderdBean; any other type throws
						// ClassCastException, which surfaces as EJBException.
						sellordd=(SellOrderdBean)vct.get(i);
						goonum=sellordd.getGoonum();
						if(goonum==null){
						  goonum="";
						}else{
						  goonum=goonum.trim();
						}
						// Utils.specialCharForSave is applied only to the text fields (goods
						// number, name, standard, unit, remark). Quantities, price, amount and
						// sign only get pasteStr.
						goonum=Utils.specialCharForSave(goonum);
						goonum=Utils.pasteStr(goonum);
						gooname=sellordd.getGooname();
						if(gooname==null){
						  gooname="";
						}else{
						  gooname=gooname.trim();
						}
						gooname=Utils.specialCharForSave(gooname);
						gooname=Utils.pasteStr(gooname);
						standard=sellordd.getStandard();
						if(standard==null){
						  standard="";
						}else{
						  standard=standard.trim();
						}
						standard=Utils.specialCharForSave(standard);
						standard=Utils.pasteStr(standard);
						unit=sellordd.getUnit();
						if(unit==null){
						  unit="";
						}else{
						  unit=unit.trim();
						}
						unit=Utils.specialCharForSave(unit);
						unit=Utils.pasteStr(unit);
						qty=sellordd.getQty();
						if(qty==null){
						  qty="";
						}else{
						  qty=qty.trim();
						}
						qty=Utils.pasteStr(qty);
						stockqty=sellordd.getStockqty();
						if(stockqty==null){
						  stockqty="";
						}else{
						  stockqty=stockqty.trim();
						}
						stockqty=Utils.pasteStr(stockqty);
						consqty=sellordd.getConsqty();
						if(consqty==null){
						  consqty="";
						}else{
						  consqty=consqty.trim();
						}
						consqty=Utils.pasteStr(consqty);
						price=sellordd.getPrice();
						if(price==null){
						  price="";
						}else{
						  price=price.trim();
						}
						price=Utils.pasteStr(price);
						amt=sellordd.getAmt();
						if(amt==null){
						  amt="";
						}else{
						  amt=amt.trim();
						}
						amt=Utils.pasteStr(amt);
						remark=sellordd.getRemark();
						if(remark==null){
						  remark="";
						}else{
						  remark=remark.trim();
						}
						remark=Utils.specialCharForSave(remark);
						remark=Utils.pasteStr(remark);
						spsign=sellordd.getSpsign();
						if(spsign==null){
						  spsign="";
						}else{
						  spsign=spsign.trim();
						}
						spsign=Utils.pasteStr(spsign);
						// Only these 13 columns are written. c_packsize, c_pcs and c_selloutqty
						// are not set by this insert.
						strSql="insert DBA.tbt_saleindomesticd (c_saleindomesticnum,c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_qty,c_stockqty,c_consqty,c_price,c_amt,c_remark,c_spsign)";
						strSql+=" values('"+saleindomesticnum+"','"+seqno+"','"+goonum+"','"+gooname+"','"+standard+"','"+unit+"','"+qty+"','"+stockqty+"','"+consqty+"','"+price+"','"+amt+"','"+remark+"','"+spsign+"')";
						// addflg is overwritten on each pass, so the result reflects the last
						// insert. An insert that throws ends the loop through the catch block.
						addflg=dbManipulation.execUpdate( strSql );
					}//for
				}
			}
			if(addflg){
			  return true;
			}
		  }catch(Exception ex){
			log.writeLog("ERROR" ,"","","SellOrderBean","addSellOrdd","SellOrderBean--->addSellOrdd():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		  }finally{
			try{
			  dbManipulation.disConnect();
			}catch(Exception e){
			  System.out.println("SellOrderBean-->addSellOrdd():关闭数据库失败"+e.getMessage());
			}
		  }
		// Reached only when the last execUpdate returned false.
		return false;
	  }

	  //删除前读出单据的明细（各列），新明细未能保存时放回
	  private static final String SELLORDD_COLS = "c_saleindomesticnum,c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_packsize,c_pcs,c_qty,c_stockqty,c_consqty,c_selloutqty,c_price,c_amt,c_remark,c_spsign";

	  /**
	   * Reads the 16 columns of SELLORDD_COLS for the order, binding the number as a parameter on
	   * the caller's connection. The snapshot includes c_packsize, c_pcs and c_selloutqty, which
	   * addSellOrdd does not write, so a restore brings those back too.
	   */
	  private ArrayList readSellOrdd(DBManipulation1 dbManipulation, String saleindomesticnum) throws Exception {
		return dbManipulation.execSQL("SELECT " + SELLORDD_COLS + " FROM DBA.tbt_saleindomesticd where isnull(c_saleindomesticnum,'')=?", 16, saleindomesticnum);
	  }

	  /**
	   * Puts a snapshot from readSellOrdd back on the caller's connection. Errors are logged and
	   * swallowed, so the caller can rethrow its own exception afterwards.
	   */
	  private void restoreSellOrdd(DBManipulation1 dbManipulation, String saleindomesticnum, ArrayList oldd) {
		try {
		  // Deletes whatever rows are present now, including any the failed save had already
		  // inserted, so the restored set does not mix old and new lines.
		  dbManipulation.execUpdate("delete DBA.tbt_saleindomesticd where isnull(c_saleindomesticnum,'')=?", saleindomesticnum);
		  for (int i = 0; i < oldd.size(); i++) {
			// Each saved row is an ArrayList of 16 values in SELLORDD_COLS order, matching the 16
			// placeholders one to one.
			dbManipulation.execUpdate("insert DBA.tbt_saleindomesticd (" + SELLORDD_COLS + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", ((ArrayList) oldd.get(i)).toArray());
		  }
		} catch (Exception ex) {
		  log.writeLog("ERROR", "", "", "SellOrderBean", "restoreSellOrdd", "SellOrderBean--->restoreSellOrdd():异常--->" + ex.getMessage());
		}
	  }
		
	  //修改销售单的状态
	  public boolean setSellOrdStatus(String saleindomesticnum,String status){
	  // Sets c_status of one header and returns the execUpdate result. An empty number returns
	  // false without any update.
	  DBManipulation1 dbManipulation=null;
	  String strSql="";
	  boolean updflg = false;
	  try{
		dbManipulation=new DBManipulation1("usr");
		if(saleindomesticnum==null){
		  saleindomesticnum="";
		}else{
		  saleindomesticnum=saleindomesticnum.trim();
		}
		saleindomesticnum=Utils.pasteStr(saleindomesticnum);
		// Only a non-empty number reaches the update; the status value is normalised separately
		// below.
		if(!saleindomesticnum.equals("")){
		  if(status==null){
		  	status="";
		  }else{
		  	status=status.trim();
		  }
		  status=Utils.pasteStr(status);
		  // The status is written as a quoted string. Callers in this class pass codes such as
		  // "1", "2", "6", "7" and "8".
		  strSql="update DBA.tbt_saleindomestich set c_status='"+status+"'";
		  strSql+=" where isnull(c_saleindomesticnum,'')='"+saleindomesticnum+"'";
		  updflg=dbManipulation.execUpdate(strSql);
		}
	  }catch(Exception ex){
		log.writeLog("ERROR" ,"","","SellOrderBean","setSellOrdStatus","SellOrderBean--->setSellOrdStatus():异常--->strSql="+strSql);
		throw new EJBException(ex.getMessage());
	  }finally{
		try{
		  dbManipulation.disConnect();
		}catch(Exception e){
		  System.out.println("SellOrderBean-->setSellOrdStatus():关闭数据库失败"+e.getMessage());
		}
	  }	
	  return updflg;
	}
	
	  public boolean getPresent(String saleindomesticnum,Vector vct,String status,SellOrderhBean sellordh){
		// Rewrites the detail rows of an order with promotion gifts recalculated. Old gift lines
		// ('L') are dropped, and each bought line is checked against promotions active on the
		// order date for this customer. Qualifying lines are marked 'P' and their gift lines are
		// added.
		boolean addflg=true;
		boolean delflg=true;
		String  strSql  = "";
		ArrayList  al_Tmp = new ArrayList();	
		ArrayList  al_Tmp2 = new ArrayList();
		ArrayList promotLine=new ArrayList();
		DBManipulation1 dbManipulation=null;
		ArrayList oldd=null;//删除前的单据明细
		SellOrderdBean sellordd=null;//单据明细
		Vector ts_vct=new Vector();
		Vector re_vct=new Vector();//增加赠品后的单据明细
		
		String subdate="",gesnum="",ts_salpromotnum="",ts_goonum="",ts_qty="";
		String z_goonum="",z_gooname="",z_standard="",z_unit="",z_qty="",z_stockqty=""; 
		try{
		  dbManipulation=new DBManipulation1("usr");
		  // With a null header bean the date and customer stay empty strings, and those empty
		  // values are still quoted into the promotion query.
		  if(sellordh!=null){
			subdate=sellordh.getSubdate();
			if((subdate==null)||(subdate.equals(""))){
			  subdate="1900-01-01";
			}else{
			  subdate=subdate.trim();
			}
			gesnum=sellordh.getGesnum();
			if(gesnum==null){
			  gesnum="";
			}else{
			  gesnum=gesnum.trim();
			}
			subdate=Utils.pasteStr(subdate);
			gesnum=Utils.pasteStr(gesnum);
		  }
		  //查询出当前时间及客户类别的促销政策
		  strSql="select td.c_salpromotnum,td.c_goonum,td.c_qty from DBA.tbt_salespromotiond as td ,";
		  strSql+=" tbt_salespromotionh as th ";
		  strSql+=" where isnull(td.c_salpromotnum,'') = th.c_salpromotnum";
		  strSql+=" and td.c_spsign != 'L'";
		  strSql+=" and th.c_bdate<='"+subdate+"' and th.c_edate>='"+subdate+"'";
		  strSql+=" and th.c_status = '6' ";
		  strSql+=" and (th.c_range = 'A' or (th.c_range = 'P' and '"+gesnum+"' in(select ts.c_gesnum from tbt_salespromotion_ges as ts where isnull(td.c_salpromotnum,'')=ts.c_salpromotnum)))";
		  //1.促销信息：查询出商品编号，促销数量
		  al_Tmp = dbManipulation.execSQL(strSql, 3);
		  // ts_vct collects one [promotion number, goods number, quantity] list per buy line. The
		  // same promotion appears once per buy line it has.
		  for(Iterator it = al_Tmp.iterator(); it.hasNext();){						
			al_Tmp2 = (ArrayList)it.next();
			promotLine = new ArrayList();
			if(al_Tmp2.get(0)==null){
			  ts_salpromotnum = "";
			}else{
			  ts_salpromotnum = al_Tmp2.get(0).toString().trim();
			}
			if(al_Tmp2.get(1)==null){
			  ts_goonum = "";
			}else{
			  ts_goonum = al_Tmp2.get(1).toString().trim();
			}
			if(al_Tmp2.get(2)==null){
			  ts_qty = "";
			}else{
			  ts_qty = al_Tmp2.get(2).toString().trim();
			}
			promotLine.add(ts_salpromotnum);
			promotLine.add(ts_goonum);
			promotLine.add(ts_qty);
			ts_vct.add(promotLine);
		  }  	
		  //清空此单据的单据明细
		  if(!saleindomesticnum.equals("")){
			// saleindomesticnum and status are dereferenced without null checks here, so both must
			// be non-null.
			strSql="delete DBA.tbt_saleindomesticd where isnull(c_saleindomesticnum,'')='"+Utils.pasteStr(saleindomesticnum)+"'";
			// As in updSellOrd, the snapshot is taken before the delete, and status "0" skips both
			// the snapshot and the delete.
			if(!status.equals("0")){
			  oldd=readSellOrdd(dbManipulation,Utils.pasteStr(saleindomesticnum));
			  delflg=dbManipulation.execUpdate(strSql);
			}
		  }  
		  // The rebuild only runs for a non-empty number, a non-null vector and a status other
		  // than "0". Otherwise re_vct stays empty.
		  if((!saleindomesticnum.equals(""))&&(vct!=null)&&(!status.equals("0"))){
			//1.取出客户委托销售的商品编号及客户委托数
			for(int i=0;i<vct.size();i++){
			  sellordd=(SellOrderdBean)vct.get(i);
			  String goonum=sellordd.getGoonum();
			  if(goonum==null){
				goonum="";
			  }else{
				goonum=goonum.trim();
			  } 
			  String consqty=sellordd.getConsqty();
			  if((consqty==null)||(consqty.equals(""))){
				consqty="0";
			  }else{
				consqty=consqty.trim();
			  }	
			  String spsign=sellordd.getSpsign();
			  if(spsign==null){
				spsign="";
			  }else{
				spsign=spsign.trim();
			  }
			  // Lines already marked 'L' are skipped, so gifts from an earlier save never survive;
			  // they are rebuilt from the current promotions below.
			  if(!spsign.equals("L")){//原有赠品不保留，重新计算
				//2.查询：在ts_vct里是否包含商品编号和购买数量
				boolean cxflag=false;//用来标识是否满足促销条件
				//判断是否在ts_vct是否含有客户委托的商品编号
				if(ts_vct!=null){
			      ArrayList matchLine=null;
				  for(int j=0;j<ts_vct.size();j++){
					matchLine=(ArrayList)ts_vct.get(j);
					if(matchLine.get(0)==null){
					  ts_salpromotnum="";
					}else{
					  ts_salpromotnum=matchLine.get(0).toString().trim();
					}
					if(matchLine.get(1)==null){
					  ts_goonum="";
					}else{
					  ts_goonum=matchLine.get(1).toString().trim();
					}
					//2.1判断是否找到有相同的商品编号
					if(goonum.equals(ts_goonum)){
					  // Every buy line for the same goods is checked, so one order line can earn
					  // gifts from several promotions. snum counts the buy lines of this promotion
					  // in ts_vct, and the current line counts itself.
					  int snum=0;
					  boolean fhflag=false;
					  ArrayList otherLine=null;
					  //判断该促销活动是否包含两个或以上的购买商品
					  for(int k=0;k<ts_vct.size();k++){
						otherLine=(ArrayList)ts_vct.get(k);
						String c_salpromotnum="";
						if(otherLine.get(0)==null){
						  c_salpromotnum="";
						}else{
						  c_salpromotnum=otherLine.get(0).toString().trim();
						}
						if(ts_salpromotnum.equals(c_salpromotnum)){
						  snum++;
						  if(snum>1){//出现两次或以上则不赠送
							fhflag=true;
							break;
						  }
						}
					  }		
					  if(!fhflag){
						//2.2判断购买数量是否不小于促销数量
						if(matchLine.get(2)==null){
						  ts_qty="";
						}else{
						  ts_qty=matchLine.get(2).toString().trim();
						}
						if((ts_qty==null)||(ts_qty.equals(""))){
						  ts_qty="0";
						}else{
						  ts_qty=ts_qty.trim();
						}
					    // The consignment quantity is compared with the promotion quantity as
					    // doubles. A blank consqty was already turned into "0", and a non-numeric
					    // one throws, which restores the old rows.
					    if(Double.parseDouble(consqty)>=Double.parseDouble(ts_qty)){//购买数量不小于促销数量
				 		  cxflag=true;
				 		  SellOrderdBean z_sellordd=null;
				 		  double bnum=0;
				 		  // bnum is how many whole times the threshold is met: consqty 25 against
				 		  // a promotion quantity of 10 gives 2.5, floored to 2. A promotion
				 		  // quantity of 0 gives bnum 0, so its gifts are added with quantity 0.0.
				 		  if(Double.parseDouble(ts_qty)==0){
				 		  	bnum=0;
				 		  }else{
				 		  	//计算赠送的数量倍数(客户委托商品数量/促销数量)
				 		  	bnum=Double.parseDouble(consqty)/Double.parseDouble(ts_qty);
				 		  	//只保留整数部分
				 		  	bnum=Math.floor(bnum);
				 		  }
						  //3.1查询出该笔促销活动内的赠品信息
		    			  strSql="select ts.c_goonum,ts.c_gooname,ts.c_standard,ts.c_unit,ts.c_qty, (select isnull(sum(s.c_qty),0) from tbs_stock as s where s.c_goonum = ts.c_goonum) ";
      					  // Reads the gift lines ('L') of the matched promotion, each with the
      					  // total stock of that item over tbs_stock, 0 when no stock row exists.
      					  strSql+=" from tbt_salespromotiond as ts ";
		    			  strSql+=" where ts.c_salpromotnum = '"+Utils.pasteStr(ts_salpromotnum)+"' and ts.c_spsign = 'L'";
		    			  // Reuses al_Tmp. The outer promotion list was already copied into
		    			  // ts_vct, so nothing from it is lost.
		    			  al_Tmp = dbManipulation.execSQL(strSql, 6);
		    			 	
		    			  for(Iterator it = al_Tmp.iterator(); it.hasNext();){
		    				z_sellordd = new SellOrderdBean();						
		    				al_Tmp2 = (ArrayList)it.next();
		    				if(al_Tmp2.get(0)==null){
		    				  z_goonum = "";
		    				}else{
		    				  z_goonum = al_Tmp2.get(0).toString().trim();
		    				}
		    				if(al_Tmp2.get(1)==null){
		    				  z_gooname = "";
		    				}else{
		    				  z_gooname = al_Tmp2.get(1).toString().trim();
		    				}		   
		    				if(al_Tmp2.get(2)==null){
		    				  z_standard = "";
		    				}else{
		    				  z_standard = al_Tmp2.get(2).toString().trim();
		    				}		    				 	
		    				if(al_Tmp2.get(3)==null){
		    				  z_unit = "";
		    				}else{
		    				  z_unit = al_Tmp2.get(3).toString().trim();
		    				}			    				 	
		    				if((al_Tmp2.get(4)!=null)&&(!al_Tmp2.get(4).equals(""))){
		    				  z_qty = al_Tmp2.get(4).toString().trim();
		    				}else{
		    				  z_qty = "0";//如果赠品的数量为空，则默认为0
		    				}
		    				if((al_Tmp2.get(5)!=null)&&(!al_Tmp2.get(5).equals(""))){
		    				  z_stockqty = al_Tmp2.get(5).toString().trim();
		    				}else{
		    				  z_stockqty = "0";//如果赠品的库存为空，则默认为0
		    				}
		    				  //3.2根据客户的委托数计算出赠送的数量
		    				  double qtynum=Double.parseDouble(z_qty);
		    				  // The gift quantity scales with bnum: 3 per promotion times 2 gives
		    				  // 6.0, stored as the string "6.0".
		    				  qtynum=qtynum*bnum;
		    				  z_qty=String.valueOf(qtynum);
		    				  //接下来赠品的其他内容不加修改，统一保存到单据的明细内
		    				  z_sellordd.setGoonum(z_goonum);
		    				  z_sellordd.setGooname(z_gooname);
		    				  z_sellordd.setStandard(z_standard);
		    				  z_sellordd.setUnit(z_unit);
		    				  z_sellordd.setQty(z_qty);
		    				  // The consignment quantity is set to the same scaled value. Price,
		    				  // amount and remark stay unset on gift lines.
		    				  z_sellordd.setConsqty(z_qty);
		    				  z_sellordd.setStockqty(z_stockqty);
		    				  // Marks the line as a gift, so the next run of getPresent drops it
		    				  // and computes it again.
		    				  z_sellordd.setSpsign("L");
		    				  re_vct.add(z_sellordd);
		    		   	  }  
					    }
					  }	    
					}  
				  }
			    }
			    // A line that met any promotion threshold is marked 'P'. Lines that met none keep
			    // the sign they came with.
			    if(cxflag){
			  	  sellordd.setSpsign("P");
			    }
			    // The bought line is added after its gifts, so addSellOrdd gives the gifts the
			    // lower sequence numbers.
			    re_vct.add(sellordd);
			  }  
			}
		  }
		  // Called even when nothing was collected. An empty re_vct inserts nothing and returns
		  // true.
		  addflg=addSellOrdd(saleindomesticnum,re_vct);
		  return (addflg&&delflg);
		}catch(Exception ex){
		  // The restore only happens when the old rows were read. A failure before the delete
		  // leaves oldd null, and nothing has been removed.
		  if(oldd!=null) restoreSellOrdd(dbManipulation,Utils.pasteStr(saleindomesticnum),oldd);
		  log.writeLog("ERROR" ,"","","SellOrderBean","getPresent","SellOrderBean--->getPresent():异常--->strSql="+strSql);
		  throw new EJBException(ex.getMessage());
		}finally{
		  try{
		    dbManipulation.disConnect();
		  }catch(Exception e){
		    System.out.println("SellOrderBean-->getPresent():关闭数据库失败"+e.getMessage());
	      }
	    }
	  }

  /*修改一个内销合同*/
  public boolean updOneSellOrdh(String c_saleindomesticnum, SellOrderhBean SellOrdhBean){
    // Updates the editable header fields of one order and returns the execUpdate result, or true
    // without updating when the number is empty or the bean is null. The number must not be null.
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

      // Both the number and the bean must be set. Otherwise the method skips the update and still
      // returns true.
      if(!c_saleindomesticnum.equals("")&&SellOrdhBean!=null){

        // Dates default to 1900-01-01 when missing. They get pasteStr only where they are quoted
        // into the statement.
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
          // Status, operator code and operation date are not part of this update. Only the
          // signing, customer, delivery, amount, remark and file fields change.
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
    // Returns the detail lines of one order as SellOrderdBean objects, or null for an empty
    // number. With controlAC true every line is returned with its consignment quantity. With false
    // only lines not yet fully sold out are returned, carrying the remaining quantity instead.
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
    // Normalised before the emptiness test, so a number of only spaces also returns null.
    c_saleindomesticnum = Utils.pasteStr(c_saleindomesticnum);

    try {
      db_Manipulation1 = new DBManipulation1("usr");
      if (!c_saleindomesticnum.equals("")) {
        v_SellOrdd = new Vector();

        if(controlAC) {
          // Column 9 is the total stock of the item across tbs_stock. Column 15 sums the item's
          // quantity on outbound orders whose header status is '1'.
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
          // The remaining quantity is c_consqty minus c_selloutqty, with nulls as 0. Consqty 10
          // with 4 sold out gives 6, and a line with 10 of 10 sold out is filtered away.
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

        // Sixteen columns are read. c_packsize and c_pcs are not copied to the bean.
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

          // Quantity, price and amount become "0" when blank. Stock and consignment quantity stay
          // empty strings when null.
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

          // No outbound orders in status '1' for this item give a null sum, shown as "0".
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

    /**
     * 描述：获取单条内销销售订单的信息 SaleindomesticNum [0]内销销售订单号 [1]操作员姓名(由tbt_saleindomestich.c_operatorcod查得) [2]客户编号 [3]客户名称 [4]客户电话 [5]客户联系人(tbt_saleindomestich.c_geslinkman)
     * [6]tbt_saleindomestich.c_subdate [7]tbt_saleindomestich.c_deliverydate [8]操作日期(tbt_saleindomestich.c_operatdate) [9]运输方式 [10]交货地址 [11]员工编号(tbt_saleindomestich.c_stfnum)
     * [12]员工姓名(由c_stfnum查得) [13]备注(tbt_saleindomestich.c_remark) [14]状态(tbt_saleindomestich.c_status) [15]总价(c_amt) [16]操作员编号(c_operatorcod) [17]文件名[无文件名的话，就是空]
     */
    public SellOrderhBean GetOneSaleindh(String SaleindomesticNum) {
		// Loads one header into a SellOrderhBean. A bean is always returned; when no row matches,
		// its fields keep whatever the bean's constructor sets.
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
            // Same columns as getOneSellOrderprint, plus c_filename as column 17.
            al_Tmp = dbManipulation.execSQL(strSql, 18);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList)it.next();
                if (al_Tmp2.get(0) == null) {
                    SaleindomesticNum = "";
                } else {
                    SaleindomesticNum = al_Tmp2.get(0).toString().trim();
                }

                if (al_Tmp2.get(1) == null) {
                    operatorcodman = "";
                } else {
                    operatorcodman = al_Tmp2.get(1).toString().trim();
                }

                operatorcodman = Utils.ProcQuotForPage(operatorcodman);

                if (al_Tmp2.get(2) == null) {
                    gesnum = "";
                } else {
                    gesnum = al_Tmp2.get(2).toString().trim();
                }
                // Unlike getOneSellOrderprint, the customer number and phone also pass through
                // ProcQuotForPage here.
                gesnum = Utils.ProcQuotForPage(gesnum);

                if (al_Tmp2.get(3) == null) {
                    gesnam = "";
                } else {
                    gesnam = al_Tmp2.get(3).toString().trim();
                }
                gesnam = Utils.ProcQuotForPage(gesnam);

                if (al_Tmp2.get(4) == null) {
                    gestelnum = "";
                } else {
                    gestelnum = al_Tmp2.get(4).toString().trim();
                }
                gestelnum = Utils.ProcQuotForPage(gestelnum);

                if (al_Tmp2.get(5) == null) {
                    geslinkman = "";
                } else {
                    geslinkman = al_Tmp2.get(5).toString().trim();
                }
                geslinkman = Utils.ProcQuotForPage(geslinkman);


                // A null date or the 1900-01-01 placeholder becomes an empty string, so an order
                // saved without a date shows a blank field.
                if ((al_Tmp2.get(6) != null) &&
                    !(al_Tmp2.get(6).toString().trim().equals("1900-01-01"))) {
                    subdate = al_Tmp2.get(6).toString().trim();
                } else {
                    subdate = "";
                }

                if ((al_Tmp2.get(7) != null) &&
                    !(al_Tmp2.get(7).toString().trim().equals("1900-01-01"))) {
                    deliverydate = al_Tmp2.get(7).toString().trim();
                } else {
                    deliverydate = "";
                }
                if ((al_Tmp2.get(8) != null) &&
                    !(al_Tmp2.get(8).toString().trim().equals("1900-01-01"))) {
                    operatdate = al_Tmp2.get(8).toString().trim();
                } else {
                    operatdate = "";
                }

                if (al_Tmp2.get(9) == null) {
                    trafficwise = "";
                } else {
                    trafficwise = al_Tmp2.get(9).toString().trim();
                }
                trafficwise = Utils.ProcQuotForPage(trafficwise);

                if (al_Tmp2.get(10) == null) {
                    deliveryadd = "";
                } else {
                    deliveryadd = al_Tmp2.get(10).toString().trim();
                }
                deliveryadd = Utils.ProcQuotForPage(deliveryadd);

                if (al_Tmp2.get(11) == null) {
                    stfnum = "";
                } else {
                    stfnum = al_Tmp2.get(11).toString().trim();
                }

                if (al_Tmp2.get(12) == null) {
                    stfname = "";
                } else {
                    stfname = al_Tmp2.get(12).toString().trim();
                }

                if (al_Tmp2.get(13) == null) {
                    remark = "";
                } else {
                    remark = al_Tmp2.get(13).toString().trim();
                }
                remark = Utils.ProcQuotForPage(remark);

                if (al_Tmp2.get(14) == null) {
                    status = "";
                } else {
                    status = al_Tmp2.get(14).toString().trim();
                }

                if (al_Tmp2.get(15) == null) {
                    amt = "";
                } else {
                    amt = al_Tmp2.get(15).toString().trim();
                }

                if (al_Tmp2.get(16) == null) {
                    operatorcod = "";
                } else {
                    operatorcod = al_Tmp2.get(16).toString().trim();
                }
                if (al_Tmp2.get(17) == null) {
                    filename = "";
                } else {
                    filename = al_Tmp2.get(17).toString().trim();
                }

                // The order number is passed through ProcQuotForPage as it is stored into the
                // bean.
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
		// Counts headers within an operation-date range under the same filters as
		// getAllSaleindomestich and returns ten strings. Index 0 is the total excluding status
		// '0', and index i+1 holds the count for status i, from 0 to 8.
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
        // Every slot already holds "0", so the array is complete even if a query returns nothing.
        try {
			dbManipulation = new DBManipulation1("usr");
            //判断开始输入的日期是否是月份是2月,日期是29时并且输入的不是闰年，将日期转化为28号.

            if ( (bDate != null) && !(bDate.equals(""))) {
                // bDate must start with yyyy-MM-dd. The year is parsed from the first four
                // characters, and a non-number throws, surfacing as EJBException.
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
                        // In a non-leap year a 29 February input is moved to the 28th: 2023-02-29
                        // becomes 2023-02-28, while 2024-02-29 is kept.
                        bDate = bDate.trim().substring(0, 8).trim() + "28";
                    }
                }
                tbdate = Utils.pasteStr(bDate.trim());
            }
            else {
                // An open start or end falls back to 1900-01-01 or 3000-01-01, so the BETWEEN
                // always has two bounds.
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

             // Element 5 of the Saleindomt permission vector decides visibility. When the vector
             // is missing or the value is blank, prmflg stays "F".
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

             // Element 1 of getUsrNamStf is the user's staff code, which is matched against
             // c_operatorcod.
             stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
             if (stfinf != null && stfinf.size() > 0) {
                 if (stfinf.get(1) == null) {
                     stfcod = "";
                 } else {
                     stfcod = stfinf.get(1).toString().trim();
                 }
             }
             // With "F" the counts cover only orders this user operated.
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
                // The customer filter matches names in tba_gescod and then compares numbers, so
                // every customer whose name contains the text is included.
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
            // specCharInSQL is applied because the value is used inside LIKE patterns.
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

            // A non-empty helpmark replaces the number and customer filters. It searches order
            // number, operator name, customer name and address instead.
            if (!strHelpMark.equals("")) {
                strSaleindomesticnum = "";
                strGesnum = "";
            }
            //查询状态不为0的订单的总数
            strSql =
                "SELECT count(*) FROM DBA.tbt_saleindomestich as sh where sh.c_operatdate between ? and ? " +
                strSaleindomesticnum +
                strGesnum + strstfinfo +
                strHelpMark + "and isnull(sh.c_status,'')!='0' ";
            // The two dates are bound as parameters. The other filters are already part of the
            // statement string.
            al_Tmp = dbManipulation.execSQL(strSql, 1, tbdate, tedate);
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
                // Status i goes to index i+1: with the total at index 0, the count for status '3'
                // lands in status[4]. count(*) always yields one row, so every slot gets filled in
                // order.
                strSql =
                    "SELECT count(*) FROM DBA.tbt_saleindomestich as sh where sh.c_operatdate between ? and ? " +
                    "and isnull(sh.c_status,'')='" + (i) + "' " +
                    strSaleindomesticnum +
                    strGesnum + strHelpMark + strstfinfo;
                al_Tmp = dbManipulation.execSQL(strSql, 1, tbdate, tedate);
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
	 	 // Lists headers for one page within an operation-date range, newest operation first, as
	 	 // SellOrderhBean objects under "Record". Filters are order number, customer, status, free
	 	 // text and the user's permission.
	 	 DBManipulation1 dbManipulation = null;
	 	 HashMap hm = null;
		 ArrayList al_Tmp = new ArrayList(); 
		 ArrayList al_Tmp2 = new ArrayList();
		 ArrayList record = new ArrayList();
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
		 String tstfnam = "";
		 String strStatus = "";
		 String strSaleindomesticnum = "";
		 String strGesnum = "";
		 String strHelpMark = "";
	 	 try
	 	 {
	         hm=new HashMap();
	         dbManipulation = new DBManipulation1("usr");       

		 	 if (bdate != null && !bdate.equals("")){
		 	 	// bdate must begin with a four-digit year. A shorter or non-numeric value throws,
		 	 	// which is logged and rethrown as EJBException.
		 	 	byear = Integer.parseInt(bdate.trim().substring(0, 4));
				
				if (((byear % 4) == 0 && (byear % 100) != 0) || (byear % 400) == 0)/**如果是润年*/
				{
					System.out.println("SellOrderBean:getAllSaleindomestich()-->"+"提示:你输入的开始日期是润年,2月份是29天!");
				}else{
					if (bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29") ){		 //过滤非润年的2-29的日期
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				// The date is not passed through pasteStr here because it is bound as a parameter
				// below.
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
			// Same permission rule as getSellOrderSdhCount: "F", or no permission data, limits the
			// list to the user's own orders.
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
			// A given status is matched exactly, so "0" lists voided orders. An empty status lists
			// everything except status '0'.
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
				// Free text searches four fields case-insensitively and clears the number and
				// customer filters, as the count query does, so counts and lists agree.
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
						 "where sh.c_operatdate between ? and ? "+
						 ""+strSaleindomesticnum+""+strStatus+""+strstfinfo+""+strGesnum+""+strHelpMark+""+
						 " order by c_operatdate desc";
			// Eight columns are read; the two dates are bound as parameters.
			al_Tmp = dbManipulation.execSQL(strSql,8,tbdate,tedate);

			//整理记录集
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				SellOrderhBean sh = new SellOrderhBean();
				al_Tmp2 = (ArrayList)it.next();
				// Zero-based page window, as in getSaleOrdh: pageCount 20 and pageIndex 1 keep
				// rows 0 to 19.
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
						if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
							tstatus = "录入";
						else
						{
							// Status codes 0 to 8 map to their display labels. Any other number
							// shows as 录入, and a non-number throws.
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
							tstfnam = "";
						else
							tstfnam = al_Tmp2.get(6).toString().trim();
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
						// Column 6 is the staff name, so the bean's stfnum field carries a name in
						// this list, not a staff number.
						sh.setStfnum(tstfnam);
						sh.setDeliveryadd(tdeliveryadd);
						
						record.add(sh);	
				}
				count++;
			}
			hm.put("Record",record);
			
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
	 	 // Lists orders waiting in the saleindomtflow approval flow for one approver, as 16-value
	 	 // lists under "Record".
	 	 DBManipulation1 dbManipulation = null;
	 	 HashMap hm = new HashMap();
		 ArrayList al_Tmp = new ArrayList(); 
		 ArrayList al_Tmp2 = new ArrayList();
		 ArrayList record = new ArrayList();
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
		 String strdpt = "";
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
			 
			 
			// Resolves the approver's staff code. strdpt then keeps only orders whose operator is
			// in the same department as the approver, and an approver without a staff code or
			// department matches no order.
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",strappman));
			if(stfinf != null && stfinf.size()>0){
				if(stfinf.get(1) == null)
					stfcod = "";
				else
					stfcod = stfinf.get(1).toString().trim();
			}
			
			//加入本部门判断
			strdpt = " and (select c_dptnum from ta_stfcod where c_stfnum = sh.c_operatorcod) = (select c_dptnum from ta_stfcod where c_stfnum = '"+stfcod+"') ";
		 	 
			
			 // Column 11 is the step number, with "*" and the department code appended when
			 // tm.c_dptcod is set; sellOrdDoPass splits that suffix off again. strwhere is
			 // appended as given and must be empty or start with a connective such as and.
			 strSql = "SELECT sh.c_saleindomesticnum,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod) as operatorman,sh.c_gesnam," +
						 "substring(sh.c_subdate,1,10),substring(sh.c_deliverydate,1,10),sh.c_deliveryadd,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_stfnum) as stfname,sh.c_remark,sh.c_status,sh.c_amt," +
						 "tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate from DBA.tbt_saleindomestich as sh," +
						 "DBA.ta_stfcod as sc,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw  where tm.c_flowcode=tw.c_flowcode and sh.c_operatorcod = sc.c_stfnum and sh.c_saleindomesticnum=tm.c_billno  and tm.c_flowcode='saleindomtflow' "+
						 "and (tm.c_pendingappman like ? or tm.c_pendingappman like ? or tm.c_pendingappman like ? or tm.c_pendingappman like ?) "+strdpt+strwhere+"";
			 
			// c_pendingappman holds a comma-separated list. The four patterns match the approver
			// as the whole value or as its first, middle or last entry. For "u1,u2,u3", u2 matches
			// "%,u2,%" and u3 matches "%,u3".
			al_Tmp = dbManipulation.execSQL(strSql,18,strappman,strappman+",%","%,"+strappman+",%","%,"+strappman);

			//整理记录集
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
					// Delivery address and status (columns 5 and 8) are selected but not placed in
					// the output rows.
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
					
					// A 1900-01-01 referral date is treated as missing.
					if(al_Tmp2.get(17) == null || al_Tmp2.get(17).toString().trim().equals("1900-01-01"))
						referdate = "";
					else
						referdate = al_Tmp2.get(17).toString().trim();
						
					// Callers index into these 16 values by position, so their order is fixed.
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
					
					record.add(al);
				
			}
			
			hm.put("Record",record);
			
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

	public boolean sellOrdDook(String saleindomesticnum,String strwhere,String btacheseqno)
	{
		// Submits an order into approval. Starting at step btacheseqno, it reads each step of
		// saleindomtflow, records a move when the step applies and sets status 6, or sets status 2
		// when no usable step exists or the move fails. Returns the result of the last status
		// update, or false if none ran.
		boolean setflag = false; //处理审批状态变量
		ArrayList al_Tmp = new ArrayList(); //用以存放数据
		Iterator it = null; //迭代器
		DBManipulation1 dbmanipulation = null;
		int seqNo = 0; //审批环节序号
		Vector apptermlst = null; 
		ArrayList al_Tmp2 = new ArrayList(); //用以存放数据
		String stfnum				= ""; 
		String appterm = "";  //审批环节
		String strSql		= ""; //sql语句
		String strreturn	= ""; //记录SP调用储存过程返回值

		try{
			
			dbmanipulation = new DBManipulation1("usr");
			//0.参数设置
			if(saleindomesticnum == null)
			{
				saleindomesticnum = "";
			}
			else
			{
				saleindomesticnum = saleindomesticnum.trim();
			}

			if(btacheseqno == null)
			{
				btacheseqno = "";
			}
			else
			{
				btacheseqno = btacheseqno.trim();
			}
			if("".equals(btacheseqno))
			{
				// A missing step defaults to 1. addSellOrd and updSellOrd pass "0" explicitly, so
				// they start one step earlier than the default.
				btacheseqno = "1";
			}
			
			// The order's operator code is passed to each recorded move. Only the first row is
			// read.
			strSql = "select c_operatorcod from DBA.tbt_saleindomestich  where c_saleindomesticnum='"
				+ Utils.pasteStr(saleindomesticnum) + "'";
			
			al_Tmp = dbmanipulation.execSQL(strSql,1);
			it = al_Tmp.iterator();
			while(it.hasNext())
			{
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0)==null)
				{
					stfnum = "";
				}else
				{
					stfnum = al_Tmp2.get(0).toString().trim();
				}
				break;
			}
			// A non-numeric step throws NumberFormatException, which ends up as EJBException.
			seqNo = Integer.valueOf(btacheseqno);
			// seqNo only grows, so the loop ends through a break or an exception; a step with no
			// configuration sets status 2 and stops. Example: step 0 is conditional and its query
			// returns no row, so seqNo becomes 1. Step 1 has one entry, an empty condition and a
			// "Y" answer, so status 6 is set and the loop stops.
			while (seqNo >= 0) {
				// 根据交易类型和序号取得审批广播id
				apptermlst = tradeflowregBean.getTradeappterm("saleindomtflow", String.valueOf(seqNo));
				// 存在审批环节则判断无附加条件情形
				if (apptermlst == null) {
					//无配置，审批不通过
					setflag = setSellOrdStatus(saleindomesticnum, "2");
					break;
				} else if (apptermlst.size() == 1) {
					// 无附加条件，取得广播审批环节的审批人
					appterm = apptermlst.get(0).toString().trim();
					// The configured condition is an SQL query in which the placeholder
					// v_saleindomesticnum is replaced by the normalised order number. An empty
					// condition means the step always applies.
					appterm = appterm.replace("v_saleindomesticnum", Utils.pasteStr(saleindomesticnum));
					if ("".equals(appterm)) {
						// 直接进入下一步
						strreturn = tradeflowregBean.doAddtradeflowmove("saleindomtflow", saleindomesticnum, String
								.valueOf(seqNo),stfnum);
						// doAddtradeflowmove answering "Y" gives status 6, and "N" gives status 2.
						// Any other answer only prints a notice and leaves setflag unchanged.
						if ("Y".equals(strreturn)) {
							setflag = setSellOrdStatus(saleindomesticnum, "6");
						} else if ("N".equals(strreturn)) {
							//返回失败，直接审批不通过
							setflag = setSellOrdStatus(saleindomesticnum, "2");
						} else {
							System.out.println("内销订单提交审批异常现象1！");
						}
						break;
					} else {
						// A condition query that returns a row lets the step apply, and no row
						// sets status 2. Either way a single-entry step ends the walk.
						al_Tmp = dbmanipulation.execSQL(appterm,1);
						it = al_Tmp.iterator();
						if (it.hasNext()) {
							//取得正确审批广播结果，正常跳过此过程
							strreturn = tradeflowregBean.doAddtradeflowmove("saleindomtflow", saleindomesticnum, String
									.valueOf(seqNo),stfnum);
							if ("Y".equals(strreturn)) {
								setflag = setSellOrdStatus(saleindomesticnum, "6");
							} else if ("N".equals(strreturn)) {
								//返回失败，直接审批不通过
								setflag = setSellOrdStatus(saleindomesticnum, "2");
							} else {
								System.out.println("内销订单提交审批异常现象2！");
							}
						} else {
							//审批条件不满足，审批不通过
							setflag = setSellOrdStatus(saleindomesticnum, "2");
						}
						break;
					}
				}else if(apptermlst.size() == 2){
					//审批环节存在附加条件情形
					appterm = apptermlst.get(0).toString().trim();
					// A two-entry step is conditional. The literal "null" skips to the next step,
					// and an "N" answer or a condition without rows moves on instead of failing.
					appterm = appterm.replace("v_saleindomesticnum", Utils.pasteStr(saleindomesticnum));
					if("".equals(appterm)){
						// 直接进入下一步
						strreturn = tradeflowregBean.doAddtradeflowmove("saleindomtflow", saleindomesticnum, String
								.valueOf(seqNo),stfnum);
						if ("Y".equals(strreturn)) {
							setflag = setSellOrdStatus(saleindomesticnum, "6");
							break;
						} else if ("N".equals(strreturn)) {
							//返回失败，直接转向判断条件环节
							seqNo++;
						} else {
							System.out.println("内销订单提交审批异常现象3！");
							break;
						}
					}else if("null".equals(appterm)){
						//条件没有满足,跳过该环节//直接进入下一步
						seqNo++;
						continue;
					}else{
						al_Tmp = dbmanipulation.execSQL(appterm,1);
						it = al_Tmp.iterator();
						if (it.hasNext()) {
							//取得正确审批广播结果，正常跳过此过程
							strreturn = tradeflowregBean.doAddtradeflowmove("saleindomtflow", saleindomesticnum, String
									.valueOf(seqNo),stfnum);
							// Only a "Y" answer ends the walk here, with status 6.
							if ("Y".equals(strreturn)) {
								setflag = setSellOrdStatus(saleindomesticnum, "6");
								break;
							} else if ("N".equals(strreturn)) {
								//返回失败，转向下一个环节
								seqNo++;
							} else {
								System.out.println("内销订单提交审批异常现象4！");
								break;
							}
						} else {
							//转向下一个环节
							seqNo++;
						}
					}
				}else{
					// A configuration with more than two entries stops the walk without any status
					// change.
					System.out.println("内销订单提交审批异常现象5！");
					break;
				}
			}
			
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "SellOrderBean", "sellOrdDook", "SellOrderBean--->sellOrdDook():异常--->strSql=" + strSql);
			throw new EJBException(e.getMessage());

		} finally {
			try {
				dbmanipulation.disConnect();

			} catch (Exception e1) {
				System.out.println("SellOrderBean-->sellOrdDook():关闭数据库失败" + e1.getMessage());

			}
		}

		// Stays false when the walk ended on a printed notice without any status update.
		return setflag;
	}

	/**
	 * 同意未来广播流程提交和执行
	 * @param saleindomesticnum 内销订单号
	 * @param strwhere 附加条件
	 * @param btacheseqno 广播环节
	 * @param actuserid 审批人
	 * @return 返回审批是否成功
	 */
	public boolean sellOrdDoPass(String saleindomesticnum,String strwhere,String btacheseqno,String actuserid)
	{
		// Approves the current step of an order. With a department suffix it records the approval
		// move first. It then either completes approval with status 8, leaves status 6 when a
		// further step takes over, or walks forward to the next applicable step. Each outcome
		// notifies the order's operator through msgSesEJB.
		boolean setflag = false; //处理审批状态变量
		ArrayList al_Tmp = new ArrayList(); //用以存放数据
		Iterator it = null; //迭代器
		DBManipulation1 dbmanipulation = null;
		String strSql		= ""; //sql语句
		String strreturn	= ""; //记录SP调用储存过程返回值
		String dptcod		= ""; //用以传送部门代码
		String stfnum		= ""; //用以传送处理人用户代码		
		String actusername = ""; //当前审批人姓名
		String		userid			="";
		int seqNo = 0; //审批环节序号
		Vector apptermlst = null; 
		String appterm = "";  //审批环节
		String stacheseqno ="";  //下一步骤

		try {
			
			dbmanipulation = new DBManipulation1("usr");
			
			//0.参数设置
			if(saleindomesticnum == null)
			{
				saleindomesticnum = "";
			}
			else
			{
				saleindomesticnum = saleindomesticnum.trim();
			}

			if(btacheseqno == null)
			{
				btacheseqno = "";
			}
			else
			{
				btacheseqno = btacheseqno.trim();
			}

			// 环节序号可带"*部门代码"后缀
			if(btacheseqno.indexOf("*")>=0)
			{
				// Example: "2*A7" yields department "A7" and step "2". A value with no "*" keeps
				// dptcod empty.
				dptcod = btacheseqno.substring(btacheseqno.indexOf("*")+1);
				btacheseqno = btacheseqno.substring(0,btacheseqno.indexOf("*"));
			}
			if("".equals(btacheseqno))
			{
				// An empty step, including one given only as "*A7", defaults to 1.
				btacheseqno = "1";
			}

			if(dptcod == null)
			{
				dptcod = "";
			}
			else
			{
				dptcod = dptcod.trim();
			}
			if(actuserid==null)
			{
				actuserid = "";
			}
			else
			{
				actuserid = actuserid.trim();
			}
			// The order's operator code is needed both for the recorded moves and to find the user
			// to notify.
			strSql = "select c_operatorcod from DBA.tbt_saleindomestich  where c_saleindomesticnum='"
				+ Utils.pasteStr(saleindomesticnum) + "' ";
			
			al_Tmp = dbmanipulation.execSQL(strSql,1);
			it = al_Tmp.iterator();
			while(it.hasNext())
			{
				ArrayList al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0)==null)
				{
					stfnum = "";
				}
				else
				{
					stfnum = al_Tmp2.get(0).toString().trim();
				}
				break;
			}
			
			// 取得订单处理人的用户id及当前审批人的姓名（用户列表每4项为一个用户）
			userid ="";
			// The active-user list is flat, four entries per user: index 0 is the user id, index 1
			// the name and index 2 the operator code. Users 0 and 1 occupy indices 0-3 and 4-7, so
			// a match on index 6 yields the id at index 4. A size of 4k+1 or 4k+2 makes
			// get(i2 + 2) throw.
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));	
			// There is no break, so if several users share the operator code, the last one in the
			// list is notified. An unmatched code leaves userid empty.
			if(!"".equals(stfnum))
			{
				for (int i2 = 0; i2 < usrLst.size(); i2 += 4) 
				{
					if(((String) usrLst.get(i2 + 2)).equals(stfnum))
					{
						userid =((String) usrLst.get(i2)).trim();
					}
				}
			}
			actusername ="";
			if(!"".equals(actuserid))
			{
				//取得当前用户的姓名
				for (int i2 = 0; i2 < usrLst.size(); i2 += 4) {
					if (((String) usrLst.get(i2)).equals(actuserid)) {
						actusername = ((String) usrLst.get(i2 + 1)).trim();
					}
				}
			}
			
			// The step must be numeric here, or the NumberFormatException is logged and rethrown
			// as an EJBException (a "*D01" input was already reduced to "1" above).
			seqNo = Integer.valueOf(btacheseqno);
			// 根据交易类型和序号取得审批广播id
			apptermlst = tradeflowregBean.getTradeappterm("saleindomtflow", String.valueOf(seqNo));
			// 存在审批环节则判断无附加条件情形，否则报错
			if (apptermlst == null) {
				//无配置
				System.out.println("异常现象：无审核设置！");
			} else if (apptermlst.size() == 1) {
				// 无附加条件，取得广播审批环节的审批人
				if (!"".equals(dptcod))
				{
					// With a department suffix the move is recorded as "step*department". "Y"
					// keeps the order in approval at status 6 and tells the operator who passed
					// it; "N" completes approval with status 8.
					strreturn = tradeflowregBean.doAddtradeflowmove("saleindomtflow", saleindomesticnum, btacheseqno + "*"
							+ dptcod,stfnum);
					if ("Y".equals(strreturn)) {
						setflag = setSellOrdStatus(saleindomesticnum, "6");
						//добавить Message
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+saleindomesticnum+" 号内销订单!", "",
								"", "", "业务消息");
					} else if ("N".equals(strreturn)) {
						//审批完成
						setflag = setSellOrdStatus(saleindomesticnum, "8");
						//добавить Message
						msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的 "+saleindomesticnum+" 号内销订单已审批完成!", "",
								"", "", "业务消息");
					} else {
						System.out.println("异常现象1！");
					}
				}
				else
				{
					// Without a department suffix a one-entry step counts as the last one: status
					// 8 is set at once and no move is recorded.
					setflag = setSellOrdStatus(saleindomesticnum, "8");
					//добавить Message
					msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的 "+saleindomesticnum+" 号内销订单已审批完成!", "",
							"", "", "业务消息");
				}
			}else if(apptermlst.size() == 2){
				//审批环节存在附加条件情形
				if (!"".equals(dptcod))
				{
					// For a two-entry step, a "Y" answer ends here with status 6. Otherwise the
					// walk below continues from the step named by the second entry.
					strreturn = tradeflowregBean.doAddtradeflowmove("saleindomtflow", saleindomesticnum, btacheseqno + "*"
							+ dptcod,stfnum);
					if ("Y".equals(strreturn)) {
						setflag = setSellOrdStatus(saleindomesticnum, "6");
						//добавить Message
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+saleindomesticnum+" 号内销订单!", "",
								"", "", "业务消息");
						// finally still runs, so the connection is closed on this early return too.
						return true;
					} else if ("N".equals(strreturn)) {
						//转向下一个环节
					}else {
						System.out.println("异常现象2！");
					}
				}
					appterm = apptermlst.get(0).toString().trim();
					appterm = appterm.replace("v_saleindomesticnum", Utils.pasteStr(saleindomesticnum));
					// The second entry names the step to continue from. It must be numeric, or the
					// resulting NumberFormatException becomes EJBException.
					stacheseqno = apptermlst.get(1).toString().trim();
					seqNo = Integer.valueOf(stacheseqno);
					// Walks forward from that step until a step either records a move, ends
					// approval or has no usable configuration. seqNo only increases, so the loop
					// ends only through one of the breaks or an exception; an unconfigured step
					// returns null and hits the first break.
					while(seqNo >= 0){
						// 根据交易类型和序号取得审批广播id
						apptermlst = tradeflowregBean.getTradeappterm("saleindomtflow", String.valueOf(seqNo));
						// 存在审批环节则判断无附加条件情形，否则报错
						if (apptermlst == null) {
							//无配置
							System.out.println("内销订单审批通过异常现象：无审核设置3！");
							break;
						} else if (apptermlst.size() == 1) {
							// 无附加条件，取得广播审批环节的审批人
							appterm = apptermlst.get(0).toString().trim();
							appterm = appterm.replace("v_saleindomesticnum", Utils.pasteStr(saleindomesticnum));
							if ("".equals(appterm)) {
								//come to next step
								strreturn = tradeflowregBean.doAddtradeflowmove("saleindomtflow", saleindomesticnum, String
										.valueOf(seqNo),stfnum);
								// In this walk, "N" moves on to the next step instead of failing
								// the approval, unlike sellOrdDook.
								if ("Y".equals(strreturn)) {
									setflag = setSellOrdStatus(saleindomesticnum, "6");
									//добавить Message
									msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+saleindomesticnum+" 号内销订单!", "",
											"", "", "业务消息");
								} else if ("N".equals(strreturn)) {
									//转向下一个环节
									seqNo ++;
									continue;
								} else {
									System.out.println("内销订单审批通过异常现象4！");
								}
								break;
							} else {
								al_Tmp = dbmanipulation.execSQL(appterm,1);
								it = al_Tmp.iterator();
								if (it.hasNext()) {
									//取得正确审批广播结果，正常跳过此过程
									strreturn = tradeflowregBean.doAddtradeflowmove("saleindomtflow", saleindomesticnum, String
											.valueOf(seqNo),stfnum);
									if ("Y".equals(strreturn)) {
										setflag = setSellOrdStatus(saleindomesticnum, "6");
										//добавить Message
										msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+saleindomesticnum+" 号内销订单!", "",
												"", "", "业务消息");
									} else if ("N".equals(strreturn)) {
										//转向下一个环节
										seqNo++;
										continue;
									} else {
										System.out.println("内销订单审批通过异常现象5！");
									}
								} else {
									// A one-entry step whose condition finds no row means no
									// further approver applies, so approval completes with status
									// 8 and the operator is told.
									setflag = setSellOrdStatus(saleindomesticnum, "8");
									//добавить Message
									msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的 "+saleindomesticnum+" 号内销订单已审批完成!", "",
											"", "", "业务消息");
								}
								break;
							}
						}else if(apptermlst.size() == 2){
							//审批环节存在附加条件情形
							appterm = apptermlst.get(0).toString().trim();
							appterm = appterm.replace("v_saleindomesticnum", Utils.pasteStr(saleindomesticnum));
							if("".equals(appterm)){
								//直接进入下一步
								strreturn = tradeflowregBean.doAddtradeflowmove("saleindomtflow", saleindomesticnum, String
										.valueOf(seqNo),stfnum);
								// As in sellOrdDook, a two-entry step ends the walk only on "Y".
								// "null", "N" and conditions without rows move on to the next
								// step.
								if ("Y".equals(strreturn)) {
									setflag = setSellOrdStatus(saleindomesticnum, "6");
									//добавить Message
									msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+saleindomesticnum+" 号内销订单!", "",
											"", "", "业务消息");
									break;
								} else if ("N".equals(strreturn)) {
									//返回失败，直接转向判断条件环节
									seqNo ++;
								} else {
									System.out.println("内销订单审批通过异常现象6！");
									break;
								}
							}else if("null".equals(appterm)){
								//条件没有满足,跳过该环节//直接进入下一步
								seqNo++;
								continue;
							}else{
								al_Tmp = dbmanipulation.execSQL(appterm,1);
								it = al_Tmp.iterator();
								if (it.hasNext()) {
									//取得正确审批广播结果，正常跳过此过程
									strreturn = tradeflowregBean.doAddtradeflowmove("saleindomtflow", saleindomesticnum, String
											.valueOf(seqNo),stfnum);
									if ("Y".equals(strreturn)) {
										setflag = setSellOrdStatus(saleindomesticnum, "6");
										//добавить Message
										msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+saleindomesticnum+" 号内销订单!", "",
												"", "", "业务消息");
										break;
									} else if ("N".equals(strreturn)) {
										//返回失败，直接转向判断条件环节
										seqNo ++;
									} else {
										System.out.println("内销订单审批通过异常现象7！");
										break;
									}
								} else {
									//转向下一个环节
									seqNo++;
								}
							}
						}else{
							System.out.println("内销订单审批通过异常现象8！");
							break;
						}
					}
			
			}else
			{
				// A current-step configuration with more than two entries only prints a notice,
				// and setflag stays false.
				System.out.println("异常现象9！");
			}
			
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "SellOrderBean", "sellOrdDoPass", "SellOrderBean--->sellOrdDoPass():异常--->strSql=" + strSql);
			throw new EJBException(e.getMessage());

		} finally {
			try {
				dbmanipulation.disConnect();

			} catch (Exception e1) {
				System.out.println("SellOrderBean-->sellOrdDoPass():关闭数据库失败" + e1.getMessage());

			}
		}

		// Returns the outcome of the last setSellOrdStatus call, or false when none ran.
		return setflag;
	}

	public boolean sellOrdDoBack(String saleindomesticnum, String strwhere, String actuserid) {

		// Returns an order from approval: sets status 7 and tells the order's operator which
		// approver sent it back. Returns the result of the status update.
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
            // Only the first row is read. An unknown order leaves the operator empty, so no user
            // id is found for the message.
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

			  // There is no break, so when several users share the operator code, the last one in
			  // the list receives the message.
			  for(int i=0;i<usrLst.size();i+=4){
				  if(((String)usrLst.get(i+2)).equals(stfnum)) userid = ((String)usrLst.get(i)).trim();
			  }
		     }

			if(!"".equals(actuserid)){

			  for(int i=0;i<usrLst.size();i+=4){
				  if(((String)usrLst.get(i)).equals(actuserid)) actusername = ((String)usrLst.get(i+1)).trim();
			  }
		     }

			 // The status changes even if no recipient was found. msgSnd is then called with an
			 // empty user id.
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

		// Searches headers by signing-date range and optional number, customer, salesman,
		// transport and goods filters, limited by the user's permission. Returns one page of
		// 17-value rows under "Record", one row per matching header and detail pair.
		DBManipulation1 dbManipulation = null;
		HashMap hm=null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList record = new ArrayList();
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
		String stramt="";
		String strremark="";


		try {

			hm=new HashMap();

			dbManipulation = new DBManipulation1("usr");
			String today="";
			// "B"/"E" placeholders select the last 30 days
	        if("B".equals(bdate) || "E".equals(edate))
	        {

				  // today is the first ten characters of the Timestamp text, which is the current
				  // date as yyyy-MM-dd.
				  Date date= new Date();

				  today=new Timestamp(date.getTime()).toString();
				  today =today.substring(0,10);


				    // The constant equals the 1000*60*60*24*30 milliseconds that getstockprint
				    // writes out. When either placeholder is passed, both bounds are replaced, so
				    // "B" with an explicit end date still ends today.
				    Date monthAgo = new Date(date.getTime()-2592000000l);
				    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
				    bdate=dateFormat.format(monthAgo);
				    edate=today;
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
				// The start bound is quoted into the statement below after pasteStr.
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

			// Same permission rule as the other list queries: "F", or no permission data,
			// restricts the search to the user's own orders.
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
				  // The alias here is cc because this query names the header table cc.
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
			// specCharInSQL is applied because each of these filters becomes a LIKE pattern with %
			// on both sides.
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
				// The salesman text is matched against staff numbers in ta_stfcod, not names: "07"
				// finds every order whose salesman number contains 07.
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
				// Without a goods filter, the *= outer join keeps headers that have no detail
				// rows, and their detail columns come back as empty strings. With one, the plain
				// join keeps only headers with a detail whose name, number or standard contains
				// the text, ignoring case.
				strGoods = " and cc.c_saleindomesticnum *= isnull(cd.c_saleindomesticnum,'')";
			}
			else
			{
				strGoods = " and cc.c_saleindomesticnum = isnull(cd.c_saleindomesticnum,'') and ( lower(isnull(cd.c_gooname,'')) like lower('%"+goods+"%') or lower(isnull(cd.c_goonum,'')) like lower('%"+goods+"%')\tor lower(isnull(cd.c_standard,'')) like lower('%"+goods+"%')  ) ";
			}


			StringBuffer strbufSql = new StringBuffer("");
			// distinct drops only exact duplicates. An order with three different detail lines
			// still yields three rows, each repeating the header values.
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

			// This search filters on c_subdate, the signing date, whereas getAllSaleindomestich
			// filters on c_operatdate.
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

			// Eighteen columns are read. The last one, c_operatdate, only serves the ordering and
			// is not copied.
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
									strstatus = "已出库";
									break;
								}
								case 4:
								{
									strstatus = "部分出库";
									break;
								}
								case 5:
								{
									strstatus = "执行完成";
									break;
								}
								case 6:
								{
									strstatus = "申请审批";
									break;
								}
								case 7:
								{
									strstatus = "审批退回";
									break;
								}
								case 8:
								{
									strstatus = "审批通过";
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
							stramt ="";
						}
						else
						{
							stramt = al_Tmp2.get(15).toString().trim();
						}


						if(al_Tmp2.get(16)==null)
						{
							strremark ="";
						}
						else
						{
							strremark = al_Tmp2.get(16).toString().trim();
						}

					 	// Seventeen values per row in this fixed order. The status is already
					 	// converted to its label.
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
						al.add(stramt);
						al.add(strremark);
						record.add(al);
					}
					count++;
				}

				// The page is returned inside try, so finally closes the connection after the map
				// is built.
				hm.put("Record",record);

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

    /**
     * 分页检索所有缺货的销售单信息
     */
    public HashMap searchAllGapSellOrd(String sellordernum, String bdate,
            String edate, String customer, String salesman, int pageCount,
            int pageIndex, String usrid) {

        // Lists detail lines from orders in a signing-date range whose outbound total
        // (tbs_selloutdepotd summed per goods and order) exceeds the line's c_consqty, one page at
        // a time. Each row carries order, customer, salesman, dates, goods, the outbound total,
        // c_consqty, total stock and their difference.
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList record = new ArrayList();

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

            String today = "";
            if ("B".equals(bdate) || "E".equals(edate)) { // 开始日期：“B” －＞
                // 30天前，“E” -＞当天
                Date date = new Date();// 得到当天的系统日期
                today = new Timestamp(date.getTime()).toString();
                today = today.substring(0, 10);// 得到当天的系统日期
                Date monthAgo = new Date(date.getTime() - 2592000000l);// 得到30天前的时间
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                bdate = dateFormat.format(monthAgo);// 30天前的时间字符串
                edate = today;
            }

            if (bdate == null || bdate.equals("")) {
                tbdate = "1900-01-01";
            } else {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                if ((byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0) {
                    System.out
                            .println("SellOrderBean:searchAllGapSellOrd()-->提示:你输入的开始日期是润年,2月份是29天!");
                } else {
                    if (bdate.trim().substring(5, 7).trim().equals("02")
                            && bdate.trim().substring(8, 10).trim().equals("29")) {
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                    }
                }
                // Single quotes are doubled before the date is placed inside quotes in the
                // statement.
                tbdate = bdate.trim().replace("'", "''");
            }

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
                prmflg = vectorModprm.get(5).toString();
                if (prmflg == null || prmflg.equals("")) {
                    prmflg = "F";
                } else {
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

            if (prmflg.equals("F")) { // 如果prmflg=“F”，引用操作员代码（指定操作员的数据）
                strstfinfo = " and isnull(cc.c_operatorcod,'')='"
                        + stfcod.replace("'", "''") + "' ";
            }

            if (sellordernum == null) {
                sellordernum = "";
            } else {
                sellordernum = sellordernum.trim();
            }

            sellordernum = Utils.pasteStr(sellordernum);// 去掉前后空格和中间多余的空格串（只保留一个）
            sellordernum = Utils.specCharInSQL(sellordernum);// 加转意符;即用“[]”把特殊字符(”%”,”[”,”]”)括起来
            // Quote doubling comes after specCharInSQL, so the bracket escaping from that call is
            // kept intact.
            sellordernum = sellordernum.replace("'", "''");

            if (sellordernum.equals("")) {
                strSellordernum = "";
            } else {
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
            // c_consqty is read into strdeliveryqty below. The stock column sums tbs_stock for the
            // item and is 0 when no stock row exists.
            strbufSql.append("cd.c_consqty,");
            strbufSql
                    .append("isnull((select sum(eef.c_qty) from tbs_stock as eef where eef.c_goonum=cd.c_goonum),0) as c_stockqty ");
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
            strbufSql
                    .append(" order by c_subdate desc , cc.c_saleindomesticnum desc");

            // Nine columns in SELECT order.
            al_Tmp = dbManipulation.execSQL(strbufSql.toString(), 9);

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                // The page is a zero-based window over the gap rows. With pageCount 20 and
                // pageIndex 3, gap rows 40 to 59 are kept. Every row up to the window's end is
                // tested, and only gap rows are counted.
                if (count < pageCount * pageIndex) {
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

                    // Column 7 is the line's c_consqty, stored in strdeliveryqty and subtracted
                    // from the outbound total to get the gap.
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

                    // A second connection is opened for every row examined up to the window's end,
                    // earlier pages and non-gap rows included. Each is closed right after its query.
                    DBManipulation1 dbManipulation2 = null;
                    dbManipulation2 = new DBManipulation1("usr");

                    // 以上以境内销售合同为条件的 下面以上单中的 明细行中的，商品编码 c_goonum 和 境内销售合同 两个为条件 查询同时满足条件的，上单明细行中的数量总数
                    StringBuffer strBufSql2 = new StringBuffer(
                            "SELECT sum(cd.c_qty)"
                                    + "FROM tbs_selloutdepoth as ch,tbs_selloutdepotd as cd  where ch.c_selloutdnum=cd.c_selloutdnum and ");
                    // Sums the quantities on outbound details for this goods number whose outbound
                    // header names this order in c_contractnum. Both values are quote-doubled
                    // first.
                    strBufSql2.append("cd.c_goonum='");
                    strBufSql2.append(strgoonum.replace("'", "''"));
                    strBufSql2.append("' and ch.c_contractnum='");
                    strBufSql2.append(strsaleindomesticnum.replace("'", "''"));
                    strBufSql2.append(" ' ");

                    ArrayList al_Tmp3 = null;
                    try {
                        al_Tmp3 = dbManipulation2.execSQL(strBufSql2.toString(), 1);
                    } catch (Exception ex) {
                        // On a query failure, the second connection is closed before the exception
                        // reaches the outer catch, which logs and rethrows it.
                        dbManipulation2.disConnect();
                        throw ex;
                    }

                    Iterator it2 = al_Tmp3.iterator();
                    if (it2.hasNext()) {
                        ArrayList al_Tmp4 = (ArrayList) it2.next();
                        if (al_Tmp4.get(0) == null
                                || al_Tmp4.get(0).toString().trim().equals("")) {
                            // A null sum, meaning no outbound lines, counts as 0.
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
                        // The gap is the outbound total minus c_consqty. Outbound 12 against
                        // consqty 10 gives "2.0" and the row is kept; outbound 8 gives -2 and the
                        // row is dropped.
                        strgapqty = String.valueOf(Double
                                .parseDouble(strlistqty)
                                - Double.parseDouble(strdeliveryqty));
                        // Rows with a gap of zero or less are skipped, and continue keeps them
                        // out of the count below.
                        if (Double.parseDouble(strlistqty)
                                - Double.parseDouble(strdeliveryqty) <= 0) {
                            continue;
                        }
                    } catch (NumberFormatException nex) {
                        System.err.println("格式转换错误");
                        // A non-numeric quantity leaves the gap empty. continue is not reached, so
                        // the row is still added and counted.
                        strgapqty = "";
                    }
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
                    if (count >= pageCount * (pageIndex - 1)) {
                        record.add(al);
                    }
                }
                count = count + 1;
            }
            // Rows after the window are fetched but not queried further. Only the page goes into
            // the map, with no total count.
            hm.put("Record", record);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SellOrderBean",
                    "searchAllSellBackOrd", "SellOrderBean--->searchAllGapSellOrd():异常--->strSql="
                                    + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out
                        .println("SellOrderBean-->searchAllGapSellOrd():关闭数据库失败"
                                + e.getMessage());
            }
        }
    }

	public HashMap getstockprint(String sellordernum, String bdate, String edate, String customer,
			String salesman, String transtype, String goods) {
		// Builds print data for the same search as searchAllSellOrd, without the permission filter
		// and without paging. Every matching header and detail pair becomes a six-value row under
		// "Record", with the names under "columns".
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;// 查询结果
		ArrayList al_Tmp = new ArrayList();// 存放查询数据库的抽象数据表
		ArrayList al_Tmp2 = new ArrayList();// 存放子数据
		ArrayList record = new ArrayList();// 数据顶层容器
		String tbdate = "";
		String tedate = "";
		int byear = 0;// 2月精细判断
		int eyear = 0;
		String strSql = "";// 查询语句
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
		String stramt = "";// 金额
		String strremark = "";// 备注
		try {

			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			String today = "";

			if ("B".equals(bdate) || "E".equals(edate)) { // 根据条件显示时间(系统时间-30天)
				Date date = new Date();
				today = new Timestamp(date.getTime()).toString();
				today = today.substring(0, 10);
				Date monthAgo = new Date(date.getTime() - (long) 1000 * 60 * 60 * 24 * 30); // 1000毫秒
																				// *60秒*60分钟*24小时*30天
																				// =30天
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				bdate = dateFormat.format(monthAgo);
				edate = today;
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
				// specCharInSQL is also applied to the dates, which are quoted into the BETWEEN
				// below.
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
				// Same join choice as searchAllSellOrd: with no goods text, headers without detail
				// rows are kept.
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

			// Eighteen columns are read, but each output row takes only six of them.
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
							strstatus = "已出库";
							break;
						case 4:
							strstatus = "部分出库";
							break;
						case 5:
							strstatus = "执行完成";
							break;
						case 6:
							strstatus = "申请审批";
							break;
						case 7:
							strstatus = "审批退回";
							break;
						case 8:
							strstatus = "审批通过";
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
					stramt = "";
				} else {
					stramt = al_Tmp2.get(15).toString().trim();
				}
				if (al_Tmp2.get(16) == null) {
					strremark = "";
				} else {
					strremark = al_Tmp2.get(16).toString().trim();
				}

				// Only number, customer, delivery date, signing date, amount and remark are kept,
				// matching strcolumns. Amount and remark come from the detail line, so they are
				// blank for a header without details.
				al.add(strsaleindomesticnum);
				al.add(strgesnam);
				al.add(strdeliverydate);
				al.add(strsubdate);
				al.add(stramt);
				al.add(strremark);
				record.add(al);
			}

			String strcolumns = "sellordernum,gesname,deliverydate,subdate,amt,remark";
			hm.put("Record", record);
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

	public HashMap getGapPrint(String ordernum,String bdate,String edate,String customer,String salesman) {
		

		// Print counterpart of searchAllGapSellOrd, with the same date, number, customer and
		// salesman filters. It has no permission filter, no paging and drops no lines: every
		// header and detail pair yields a nine-value row with its gap, negative gaps included.
		DBManipulation1 dbManipulation = null;
		HashMap hm=null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		ArrayList record=new ArrayList();
		


		String tbdate="";
		String tedate="";
		int byear=0;
		int eyear=0;
		
		String strSql="";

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

			if(bdate!=null && !bdate.equals("")){
			   byear=Integer.parseInt(bdate.trim().substring(0,4));
			   if((byear % 4==0 && byear % 100!=0) || byear % 400==0 ){
                 System.out.println("SellOrderBean:getGapPrint()-->提示:你输入的开始日期是润年,2月份是29天!");
		   }else{
              if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29")){
                  bdate=bdate.trim().substring(0,8).trim()+"28";
                }
		  
                }
			  // The dates are not quote-doubled here. specCharInSQL is applied to both bounds
			  // further down, before they are quoted.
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
			// Columns 7 and 8 are the detail line's own c_consqty and c_stockqty, not a sum over
			// tbs_stock as in searchAllGapSellOrd.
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


			// Nine columns in SELECT order.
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
				// A second connection is opened for every row and closed after its single query.
				dbManipulation2 = new DBManipulation1("usr");
				StringBuffer strBufSql2 = new StringBuffer("SELECT sum(cd.c_qty)");
				strBufSql2.append("FROM tbs_selloutdepoth as ch,tbs_selloutdepotd as cd  where ch.c_selloutdnum=cd.c_selloutdnum and ");
				strBufSql2.append("cd.c_goonum='");
				// specCharInSQL is applied to the goods and order numbers before they are quoted
				// into equality tests.
				strBufSql2.append(Utils.specCharInSQL(strgoonum));
				strBufSql2.append("' and ch.c_contractnum='");
				strBufSql2.append(Utils.specCharInSQL(strsaleindomesticnum));
				strBufSql2.append(" ' ");					
				ArrayList al_Tmp3 = null;
				try {
					al_Tmp3 = dbManipulation2.execSQL(strBufSql2.toString(),1);
				} catch (Exception ex) {
					dbManipulation2.disConnect();
					throw ex;
				}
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
					
					// The gap is the outbound total minus c_consqty. Outbound 3 against consqty 5
					// gives "-2.0", and the line is still printed.
					strgapqty=String.valueOf(Double.parseDouble(strlistqty)-Double.parseDouble(strdeliveryqty));
					
		                
				  }catch(NumberFormatException nex){
					  
					System.err.println("格式转换错误");
		
					strgapqty = "";
			
				  }

				
				// Nine values in the order of strcolumns. The goods number is read but not
				// printed; only the name is.
				al.add(strsaleindomesticnum);
				al.add(strgesnam);
				al.add(strsubdate);
				al.add(strdeliverydate);
				al.add(strgoonam);
				al.add(strlistqty);
				al.add(strdeliveryqty);
				al.add(strstockqty);
				al.add(strgapqty);
				record.add(al);
			}


			String strcolumns="ordernum,gesname,subdate,deliverydate,gooname,listqty,deliverqty,stockqty,gap";
			
			hm.put("columns",strcolumns);
											
			hm.put("Record",record);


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
		// Print form of getSaleOrdh: every header with status 2 or 8, newest operation first, as
		// seven-value rows under "Record" with names under "columns", without paging.
		DBManipulation1 dbManipulation = null;
		HashMap hm=null;
		String strSql="";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
    
		ArrayList record=new ArrayList();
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
		// Same statement as getSaleOrdh, so the print and the paged list show the same orders in
		// the same order.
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
		
				// Blank dates show as 1900-01-01 here, unlike the per-order print, which blanks
				// that placeholder.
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
					// The WHERE clause limits status to 2 and 8, the two codes this switch maps.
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
          
				record.add(al);
            
			}
			
			strcolumns="saleindomesticnum,gesnam,stfnum,stfnam,subdate,deliverydate,status";
			hm.put("Record",record);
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
	    // Returns "2" when the order already has an outbound record and is left unchanged, "1"
	    // when its status was reset to 1, and "0" when nothing was updated, including the case of
	    // an empty number.
	    boolean updflg=false;
	    boolean existflg=false;	    
	    if(saleindomesticnum==null)
	    	saleindomesticnum="";
	    else
	    	saleindomesticnum=saleindomesticnum.trim(); 
	    saleindomesticnum = Utils.pasteStr(saleindomesticnum);

	    try{      
		    // The outbound check runs first, so an order with an outbound record against it is
		    // never reset.
		    existflg=chkSellOutnumExistOrNotByOrd(saleindomesticnum);	    	    
			if(existflg)
				return "2";
		        
	        // An empty number skips the update, leaving updflg false and the result "0".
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
		// Returns true when an outbound header in tbs_selloutdepoth names this order in
		// c_contractnum, has c_recmrk 'OB', and has a status other than '0'.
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
	      
	    	// Rows with status '0' are excluded, so only outbound records in other statuses block
	    	// recovery.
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

   public HashMap getAllImporth(String tenantID,String usr_id){
    // Lists import contracts with status 2 or 6 that still have a detail line whose c_otherqty
    // exceeds c_instockqty, newest signing date first, restricted to what usr_id may see. Each row
    // is the four-column list returned by the query.
    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList record =new ArrayList();
    Vector vectorModprm=null;
    String strSql = "";         //strSql为执行的sql语句

    try{
      hm = new HashMap();   //声明并实例化
      dbManipulation = new DBManipulation1("usr");      //声明并实例化

      String purflag="N";      //初始化查看全部合同权限的标识为否

      //现需要判断当前操作员是否具有内销合同跟踪查询全部的权限
      Vector allTrkUsrs=usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","watalltrk",new Character('U'));
      for(int h=0;h<allTrkUsrs.size();h++){
        if(((allTrkUsrs.get(h).toString()).trim()).equals(usr_id)){
          purflag="Y";
          break;
        }
      }

      // In the Import permission vector, element 5 is the general view mode and element 2 the
      // department view flag. "T" in either widens visibility below.
      vectorModprm=usrPrmSesEJB.getModprm(usr_id,"Import",tenantID);     //根据用户取得该用户在进口模块的权限
      String isDsp="";            //进口权限读取模式
      String isDspdpt="";     //部门领导查询标志控制
      if(vectorModprm.size()>0 && vectorModprm!=null){
        isDsp=vectorModprm.get(5).toString();           //进口权限读取模式
        if(isDsp==null)isDsp="";
        isDspdpt=vectorModprm.get(2).toString();    //部门领导查询标志控制
        if(isDspdpt==null)isDspdpt="";
      }
      Vector vectorModprm2=usrPrmSesEJB.getModprm(usr_id,"Invoice",tenantID);     //根据用户取得该用户是否具有进项发票的增删改查以及打印的权限
      String isAdd="";            //进项增加权限
      if(vectorModprm2.size()>0 && vectorModprm2!=null){
        isAdd=vectorModprm2.get(0).toString();           //进项增加权限
        if(isAdd==null)isAdd="";

      }
      String stfnam="";
      String stfnum="";
      // The flat active-user list gives the name at offset 1 and the staff number at offset 2. The
      // loop stops at the first match.
      List usrLst1=new ArrayList(usrPrmSesEJB.getUsrLstActive(""));      //取得所有操作员信息
      if(!"".equals(usr_id)){
        for(int i2=0;i2<usrLst1.size();i2+=4){
          if(((String)usrLst1.get(i2+0)).equals(usr_id)){
            stfnam=((String)usrLst1.get(i2+1)).trim();
            stfnum=((String)usrLst1.get(i2+2)).trim();
            break;
          }
        }
      }

      // PURADMINMODE "M" turns on department-manager mode, in which the departments the user
      // manages are looked up by name.
      String dptadminflag=optSesEJB.getOptVal(tenantID,"PURADMINMODE");     //采购部管理模式
      if(dptadminflag==null)dptadminflag="";
      HashMap hmDptcod=new HashMap();   //声明并实例化
      ArrayList alDptcod=new ArrayList();       //声明并初始化
      if(dptadminflag.equals("M")){       //部门经理管理模式
        hmDptcod=entUsrSes.getDptmanager("",stfnam);      //取得职员隶属的所有部门信息
        alDptcod=(ArrayList)hmDptcod.get("Record");
      }

      //判断合同的销售跟单是否启用
      String salesfollowbillflag=optSesEJB.getOptVal(tenantID,"SALESDOCUMENT");   //判断销售跟单是否启用
      // When SALESDOCUMENT is not "Y", no visibility filter is applied and every qualifying
      // contract is listed.
      if(salesfollowbillflag==null)salesfollowbillflag="N";
      // Starting with an empty quoted value keeps the IN list valid even when no department yields
      // any staff codes.
      String stfnumS="''";     //部门隶属的员工
      String strwhere="";
      String dptcod="";           //部门编码

      if("Y".equals(salesfollowbillflag)){    //启用了业务跟单
          //根据当前登录用户的权限确定查询条件
          if("Y".equals(purflag)){      //具有查看全部合同的权限
              // Checks run in this order: watalltrk, then Import view mode "T", then
              // department-manager rights, then own contracts only.
              strwhere="";      //可以查看全部合同
          }
          else if(isDsp.equals("T")){     //具有查看全部数据的权限
              strwhere="";
          }
          else if(("M").equals(dptadminflag) && alDptcod.size()>0||("M").equals(dptadminflag) && isDspdpt.equals("T")){     //根据模式确认部门经理的查看权限
            //取得所有部门下隶属的员工编号
            for(int i3=0;i3<alDptcod.size();i3++){
              // Each non-empty getStfcode result for a managed department is appended to the IN
              // list after a comma.
              if(entUsrSes.getStfcode(((ArrayList)alDptcod.get(i3)).get(0).toString().trim(),usrLst1)!=null && !entUsrSes.getStfcode(((ArrayList)alDptcod.get(i3)).get(0).toString().trim(),usrLst1).equals(""))
                stfnumS+=","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(i3)).get(0).toString().trim(),usrLst1);
            }
            int usrIdPos=stfnumS.indexOf(usr_id);
            // The user id itself is added when the department flag is not "T" and a plain
            // substring search does not already find it in the list.
            if(!isDspdpt.equals("T")&&usrIdPos==-1)stfnumS+=","+"'"+usr_id.replace("'","''")+"'";
            if(isDspdpt.equals("T")){     //具有查看全部数据的权限
              Vector vectorDptcod=null;     //职员隶属的部门
              if(dptadminflag.equals("M")){       //部门经理管理模式
                vectorDptcod=entUsrSes.getDptNumAndNamViaStfNum("",stfnum);      //取得职员隶属的所有部门信息
                if(vectorDptcod!=null &&vectorDptcod.size()>0)dptcod=(String)vectorDptcod.get(0);
                if(dptcod==null)dptcod="";
              }
              //加入该部门下隶属的员工编号
              if(("M").equals(dptadminflag)&&!dptcod.equals("")&&!entUsrSes.getStfcode(dptcod,usrLst1).equals(""))stfnumS+=","+entUsrSes.getStfcode(dptcod,usrLst1);
            }
            // Visible contracts are those whose staff is in the collected list, or whose follow-up
            // person is the user's staff number.
            strwhere="and (sh.c_stfnum in ("+stfnumS+") or sh.c_followman='"+stfnum.replace("'","''")+"')";
          }
          else{
              // Otherwise the user sees contracts whose c_stfnum equals the user id, or that the
              // user follows up.
              strwhere="and (sh.c_stfnum='"+usr_id.replace("'","''")+"' or sh.c_followman='"+stfnum.replace("'","''")+"')";     //只能查看自己的或自己跟单的合同
          }

      }
      else{
          strwhere="";
      }

      // A contract appears once as long as any detail line is still under-received; other quantity
      // 10 against 6 in stock qualifies.
      strSql="SELECT sh.c_contractnum,sh.c_splnam,substring(sh.c_subdate,1,10),sh.c_stfnam FROM DBA.tbt_importh"+" as sh where sh.c_status in ('2','6') and sh.c_contractnum in (select sd.c_contractnum from DBA.tbt_importd as sd where sd.c_contractnum=sh.c_contractnum and isnull(sd.c_otherqty,0)>isnull(sd.c_instockqty,0)) "+strwhere+" order by c_subdate desc";     //根据查询条件查询
      al_Tmp = dbManipulation.execSQL(strSql,4);     //查询所需结果集
//必需提供4列:合同编号,供应商,合同日期,业务员
      Iterator it=al_Tmp.iterator();        //将结果集赋给遍历器
      while (it.hasNext()){     //遍历查询结果并添加到record中

        al_Tmp2 = (ArrayList) it.next();    //将迭代器中内容赋给al_Tmp2

        // Rows are passed on exactly as returned, without null handling.
        record.add(al_Tmp2);       //并将al_Tmp2添加到record中
      }
      hm.put("Record", record);      //将array中结果集放到hm中
      return hm;      //返回hm
    }catch(Exception ex){       //捕获异常
      log.writeLog("ERROR","","","SellOrderBean", "getAllSaleindomestich","SellOrderBean--->getAllSaleindomestich():异常--->strSql="+strSql);    // 写入错误日志
      throw new EJBException(ex.getMessage());
    }finally{
      try{
        dbManipulation.disConnect();      //断开数据库连接
      }catch(Exception e){      //捕获异常
        System.out.println("SellOrderBean-->getAllSaleindomestich():关闭数据库失败"+e.getMessage());      //输出异常信息
      }
    }
  }

  /**
   * 根据合同编号进口合同编号，得到此入库合同的所有入库明细的信息
   */

  public Vector GetOneImportd(String contractnum){
    // Reads the detail lines of one import contract into SellOrderdBean objects, ordered by
    // sequence number. Returns null for an empty number and otherwise a possibly empty Vector.
    Vector vct = null;
    SellOrderdBean sellordd = null;
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    String seqno = "";
    String goonum = "";
    String gooname = "";
    String standard = "";
    String unit = "";
    String qty = "";


    if ((contractnum == null)) {
      contractnum = "";
    } else {
      contractnum = contractnum.trim();
    }
        contractnum = Utils.pasteStr(contractnum);
    try {
      dbManipulation = new DBManipulation1("usr");
      if(!contractnum.equals("")){
        vct = new Vector();
        // 根据合同编号查询进口合同明细的信息
        strSql = "SELECT sd.c_seqno,sd.c_goonum,sd.c_gooname,sd.c_standard"
                 +",sd.c_unit,sd.c_packsize,sd.c_pcs,sd.c_otherqty "
                 +"FROM DBA.tbt_importd as sd"
                 +" where isnull(sd.c_contractnum,'')='"+contractnum+"' order by sd.c_seqno";

        // Eight columns are read. c_packsize and c_pcs are not copied, and c_otherqty becomes the
        // bean's quantity.
        al_Tmp = dbManipulation.execSQL(strSql, 8);	//必需提供8 列:序号,货号,品名,规格型号,单位,包装量,件数,其它单位数量
        Iterator it = al_Tmp.iterator();
        // 有入库明细的查询结果将信息赋给vct
        while (it.hasNext()) {
          al_Tmp2 = (ArrayList) it.next();
          sellordd = new SellOrderdBean();
          
          //判断数据库中的是否null，为空则返回空字符串
          if (al_Tmp2.get(0) == null) {
            seqno = "";
          } else{
            seqno = al_Tmp2.get(0).toString().trim();
          }
          if (al_Tmp2.get(1) == null) {
            goonum = "";
          } else{
            goonum = al_Tmp2.get(1).toString().trim();
          }          
          
          if (al_Tmp2.get(2) == null) {
            gooname = "";
          } else{
            gooname = al_Tmp2.get(2).toString().trim();
          }
          
          if (al_Tmp2.get(3) == null) {
            standard = "";
          } else{
            standard = al_Tmp2.get(3).toString().trim();
          }
          
          if (al_Tmp2.get(4) == null) {
            unit = "";
          } else{
            unit = al_Tmp2.get(4).toString().trim();
          }          

          //判断qty是否为空
          if (null==al_Tmp2.get(7) || al_Tmp2.get(7).toString().trim()
            .equals("")) {
            // A null or blank c_otherqty becomes "0".
            qty = "0";
          } else {
            qty = al_Tmp2.get(7).toString().trim();
          }
          
          sellordd.setGooname(gooname);
          sellordd.setGoonum(goonum);
          sellordd.setQty(qty);
          sellordd.setSeqno(seqno);
          sellordd.setStandard(standard);
          sellordd.setUnit(unit);
          vct.add(sellordd);
        }
      }
    } //捕获异常
    catch(Exception ex){
      //导致此操作的对象,此操作对象保含的标志或者任务(保存,修改,删除,删除等等)，
    //操作对应的事务，操作的一些有用信息，异常发生的位置
      log.writeLog("ERROR","","","SellOrderBean","GetOneSaleindd", "SellOrderBean--->GetOneSaleindd():");
      throw new EJBException(ex.getMessage());
    }
    finally{
      try{
        dbManipulation.disConnect();
      }catch(Exception e){
        System.out.println("SellOrderBean-->GetOneSaleindd():关闭数据库失败"+e.getMessage());
      }
    }
    return vct;
  }
}
