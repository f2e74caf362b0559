package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import trade.baseinfo.TradeflowregBean;

public class SellOrderBean{
	static Logger log                      = new Logger();
  private UsrPrmSesEJBBean usrPrmSesEJB  = null;
  private MsgSesEJBBean msgSesEJB        = null;
  OptSesEJBBean          optSesEJB       = null;
  EntUsrSesBean          entUsrSes       = null;  
  TradeflowregBean       tradeflowregBean = null;
  private String         tenantID        = ""; 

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

  public void replaceWithRealBusinessMethod() throws EJBException{
    
    
  }
  
  //获取所有数量
  public String getSaleOrdhCount(){
  	DBManipulation1 dbManipulation = null;
  	ArrayList 	al_Tmp    	       =  new ArrayList();
  	ArrayList 	al_Tmp2	           =  new ArrayList();
  	String 			strSql                 = "";
		String      totalnum               = "0";
  	
  	try{
  		dbManipulation = new DBManipulation1("usr"); 
  		
  		strSql = "SELECT count(*) FROM DBA.tbt_saleindomestich as sh where isnull(sh.c_status,'') in(2,8) ";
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
  	Vector   				  vct          = null;
  	DBManipulation1 	dbManipulation = null;
  	ArrayList 				al_Tmp         = new ArrayList();
  	ArrayList 				al_Tmp2        = new ArrayList();
  	String 						strSql         = "";
  	String           	  contel         = "";
  	String           	  connam         = "";

  	
  	if (gesnum == null){gesnum = "";}else{gesnum = gesnum.trim();}
  	gesnum = Utils.pasteStr(gesnum);
  	try{
  		dbManipulation =  new DBManipulation1("usr");
  		if (!gesnum.equals("")){
  			vct = new Vector();
  			strSql = "select g.c_gesnum,g.c_conmbl,(select m.c_connam from tba_gesconman as m where m.c_gesnum = g.c_gesnum and m.c_primrk = 'Y') from tba_gescod as g where g.c_gesnum = '"+gesnum+"'";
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
  	DBManipulation1   dbManipulation = null;
  	HashMap           hm             = null;
  	String    	      strSql         = "";
  	ArrayList         al_Tmp         = new ArrayList();
  	ArrayList         al_Tmp2        = new ArrayList();
  	ArrayList         arraylist      = new ArrayList();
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
    			strSql = "SELECT sh.c_saleindomesticnum,sh.c_gesnam,sh.c_stfnum,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_stfnum),substring(sh.c_subdate,1,10),substring(sh.c_deliverydate,1,10),sh.c_status FROM DBA.tbt_saleindomestich as sh where sh.c_status in (2,8) order by sh.c_operatdate desc";
    			
    			al_Tmp = dbManipulation.execSQL(strSql,7);
    			Iterator it = al_Tmp.iterator();
    			SellOrderhBean sh = null;
    			while (it.hasNext()){
    				sh = new SellOrderhBean();
    				al_Tmp2 = (ArrayList)it.next();
    				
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
		    			arraylist.add(sh);
    				}
	    			count++;
    			}
    			hm.put("Record", arraylist);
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
  	
  	boolean addflgh   = true;
  	boolean addflgd   = true;
  	boolean chgflg    = true;
  	
  	
    try{
    		if (saleindomesticnum == null){saleindomesticnum = "";}else{saleindomesticnum = saleindomesticnum.trim();}
      	if (status == null){status = "";}else{status = status.trim();}
      	
      	if (!saleindomesticnum.equals("")){
	       	if (sellordh != null){
	       		addflgh = addOneSellOrdh(saleindomesticnum,sellordh);
	       							
				}
				if (vct != null){
		       		addflgd = addSellOrdd(saleindomesticnum,vct);						
				}
      	}
      	
      	if (status.equals("2")){
      			chgflg = sellOrdDook(saleindomesticnum,"","0");
      	}
      							 																								 
    }
		catch(Exception ex){
		    log.writeLog("ERROR","","","SellOrderBean", "addSellOrd","SellOrderBean--->addSellOrd():异常--->"+ex.getMessage());    
		    throw new EJBException(ex.getMessage());
		}

    if (addflgh && addflgd && chgflg){
    	return true;
    }else{
    	return false;
    }
  	
  }
	
  //销售订单打印
  public HashMap getSellOrderprint(String saleindomesticnum){
  	SellOrderdBean      sellordd       = null;
    DBManipulation1     dbManipulation = null; 
    ArrayList 					al_Tmp         = new ArrayList();
    ArrayList 					al_Tmp2        = new ArrayList();
    ArrayList 					arraylist      = new ArrayList();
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
  	saleindomesticnum = Utils.pasteStr(saleindomesticnum);
  	try{
  		dbManipulation = new DBManipulation1("usr");
  		if (!saleindomesticnum.equals("")){
  			strSql = "SELECT sd.c_saleindomesticnum,sd.c_seqno,sd.c_goonum,sd.c_gooname,sd.c_standard,sd.c_unit,sd.c_packsize,sd.c_pcs,sd.c_qty,sd.c_stockqty,sd.c_consqty,sd.c_price,sd.c_amt,c_remark,sd.c_spsign,"
  							 +"(select g.c_brand from tba_goocod as g where g.c_goonum = sd.c_goonum) FROM DBA.tbt_saleindomesticd as sd where isnull(sd.c_saleindomesticnum,'')='"+saleindomesticnum+"' "
  							 +"order by if(sd.c_spsign!='')then sd.c_spsign else 'Z' endif desc";
  			al_Tmp = dbManipulation.execSQL(strSql,16);
  			Iterator it = al_Tmp.iterator();
  			while (it.hasNext()){
  				ArrayList al = new ArrayList();
  				al_Tmp2 = (ArrayList)it.next();
  				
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
			    	arraylist.add(al);
				  }	  			
  		}

  		strcolumns = "amt,consqty,gooname,goonum,price,qty,remark,saleindomesticnum,seqno,spsign,standard,stockqty,unit,brand";
  		hm.put("Record",arraylist);
  		hm.put("columns",strcolumns);
  		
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
}
