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
	
	//保存销售单明细
	  public boolean addSellOrdd(String saleindomesticnum,Vector vct){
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
			if(!saleindomesticnum.equals("")){
				if(vct!=null){
					for(int i=0;i<vct.size();i++){
						seqno=(i+1);
						sellordd=new SellOrderdBean();
						sellordd=(SellOrderdBean)vct.get(i);
						goonum=sellordd.getGoonum();
						if(goonum==null){
						  goonum="";
						}else{
						  goonum=goonum.trim();
						}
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
						strSql="insert DBA.tbt_saleindomesticd (c_saleindomesticnum,c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_qty,c_stockqty,c_consqty,c_price,c_amt,c_remark,c_spsign)";
						strSql+=" values('"+saleindomesticnum+"','"+seqno+"','"+goonum+"','"+gooname+"','"+standard+"','"+unit+"','"+qty+"','"+stockqty+"','"+consqty+"','"+price+"','"+amt+"','"+remark+"','"+spsign+"')";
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
		return false;
	  }
		
	  //修改销售单的状态
	  public boolean setSellOrdStatus(String saleindomesticnum,String status){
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
		if(!saleindomesticnum.equals("")){
		  if(status==null){
		  	status="";
		  }else{
		  	status=status.trim();
		  }
		  status=Utils.pasteStr(status);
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
		boolean addflg=true;
		boolean delflg=true;
		String  strSql  = "";
		ArrayList  al_Tmp = new ArrayList();	
		ArrayList  al_Tmp2 = new ArrayList();
		ArrayList arrayList=new ArrayList();
		DBManipulation1 dbManipulation=null;
		SellOrderdBean sellordd=null;//单据明细
		Vector ts_vct=new Vector();
		Vector re_vct=new Vector();//增加赠品后的单据明细
		
		String subdate="",gesnum="",ts_salpromotnum="",ts_goonum="",ts_qty="";
		String z_goonum="",z_gooname="",z_standard="",z_unit="",z_qty="",z_stockqty=""; 
		try{
		  dbManipulation=new DBManipulation1("usr");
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
		  for(Iterator it = al_Tmp.iterator(); it.hasNext();){						
			al_Tmp2 = (ArrayList)it.next();
			arrayList = new ArrayList();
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
			arrayList.add(ts_salpromotnum);
			arrayList.add(ts_goonum);
			arrayList.add(ts_qty);
			ts_vct.add(arrayList);
		  }  	
		  //清空此单据的单据明细
		  if(!saleindomesticnum.equals("")){
			strSql="delete DBA.tbt_saleindomesticd where isnull(c_saleindomesticnum,'')='"+Utils.pasteStr(saleindomesticnum)+"'";
			if(!status.equals("0")){
			  delflg=dbManipulation.execUpdate(strSql);
			}
		  }  
		  if((!saleindomesticnum.equals(""))&&(vct!=null)&&(!status.equals("0"))){
			//1.取出客户委托销售的商品编号及客户委托数
			for(int i=0;i<vct.size();i++){
			  sellordd=new SellOrderdBean();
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
			  if(!spsign.equals("L")){//原有赠品不保留，重新计算
				//2.查询：在ts_vct里是否包含商品编号和购买数量
				boolean cxflag=false;//用来标识是否满足促销条件
				//判断是否在ts_vct是否含有客户委托的商品编号
				if(ts_vct!=null){
			      ArrayList array=null;
				  for(int j=0;j<ts_vct.size();j++){
					array=new ArrayList();
					array=(ArrayList)ts_vct.get(j);
					if(array.get(0)==null){
					  ts_salpromotnum="";
					}else{
					  ts_salpromotnum=array.get(0).toString().trim();
					}
					if(array.get(1)==null){
					  ts_goonum="";
					}else{
					  ts_goonum=array.get(1).toString().trim();
					}
					//2.1判断是否找到有相同的商品编号
					if(goonum.equals(ts_goonum)){
					  int snum=0;
					  boolean fhflag=false;
					  ArrayList arrlist=null;
					  //判断该促销活动是否包含两个或以上的购买商品
					  for(int k=0;k<ts_vct.size();k++){
						arrlist=new ArrayList();
						arrlist=(ArrayList)ts_vct.get(k);
						String c_salpromotnum="";
						if(arrlist.get(0)==null){
						  c_salpromotnum="";
						}else{
						  c_salpromotnum=arrlist.get(0).toString().trim();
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
						if(array.get(2)==null){
						  ts_qty="";
						}else{
						  ts_qty=array.get(2).toString().trim();
						}
						if((ts_qty==null)||(ts_qty.equals(""))){
						  ts_qty="0";
						}else{
						  ts_qty=ts_qty.trim();
						}
					    if(Double.parseDouble(consqty)>=Double.parseDouble(ts_qty)){//购买数量不小于促销数量
				 		  cxflag=true;
				 		  SellOrderdBean z_sellordd=null;
				 		  double bnum=0;
				 		  if(ts_qty.equals("0")){
				 		  	bnum=0;
				 		  }else{
				 		  	//计算赠送的数量倍数(客户委托商品数量/促销数量)
				 		  	bnum=Double.parseDouble(consqty)/Double.parseDouble(ts_qty);
				 		  	//只保留整数部分
				 		  	bnum=Math.floor(bnum);
				 		  }
						  //3.1查询出该笔促销活动内的赠品信息
		    			  strSql="select ts.c_goonum,ts.c_gooname,ts.c_standard,ts.c_unit,ts.c_qty, (select isnull(sum(s.c_qty),0) from tbs_stock as s where s.c_goonum = ts.c_goonum) ";
      					  strSql+=" from tbt_salespromotiond as ts ";
		    			  strSql+=" where ts.c_salpromotnum = '"+Utils.pasteStr(ts_salpromotnum)+"' and ts.c_spsign = 'L'";
		    			  al_Tmp = dbManipulation.execSQL(strSql, 6);
		    			 	
		    			  for(Iterator it = al_Tmp.iterator(); it.hasNext();){
		    				z_sellordd = new SellOrderdBean();						
		    				al_Tmp2 = (ArrayList)it.next();
		    				arrayList = new ArrayList();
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
		    				  qtynum=qtynum*bnum;
		    				  z_qty=String.valueOf(qtynum);
		    				  //接下来赠品的其他内容不加修改，统一保存到单据的明细内
		    				  z_sellordd.setGoonum(z_goonum);
		    				  z_sellordd.setGooname(z_gooname);
		    				  z_sellordd.setStandard(z_standard);
		    				  z_sellordd.setUnit(z_unit);
		    				  z_sellordd.setQty(z_qty);
		    				  z_sellordd.setConsqty(z_qty);
		    				  z_sellordd.setStockqty(z_stockqty);
		    				  z_sellordd.setSpsign("L");
		    				  re_vct.add(z_sellordd);
		    		   	  }  
					    }
					  }	    
					}  
				  }
			    }
			    if(cxflag){
			  	  sellordd.setSpsign("P");
			    }
			    re_vct.add(sellordd);
			  }  
			}
		  }
		  addflg=addSellOrdd(saleindomesticnum,re_vct);
		  return (addflg&&delflg);
		}catch(Exception ex){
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
	}
