package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

public class SellOrderBean {
  static Logger log = new Logger();
  private UsrPrmSesEJBBean usrPrmSesEJB=null;
  OptSesEJBBean optSesEJB=null;
  EntUsrSesBean entUsrSes=null;

   public HashMap getAllImporth(String tenantID,String usr_id){
    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList arraylist =new ArrayList();
    ArrayList arraylist2=new ArrayList();
    Vector vectorModprm=null;
    String prmflg="F";             //先将是否具有权限的标识默认设为否
    String stfcod="";             //用户对应的员工号
    String strstfinfo="";           //员工姓名标志
    String tbdate="";             //起始合同日期
    String tedate="";            //结束合同日期
    String strSql = "";         //strSql为执行的sql语句
    int byear=0;                //声明一个变量byear来存放合同日期的年份
    int eyear=0;                //声明一个变量eyear来存放结束日期的年份
    int count = 0;             //计算结果集个数
    String tsaleindomesticnum="";   //内销发货合同编号
    String tdeliveryadd="";    //交货地址
    String tgesnam="";            //供应商
    String tsubdate="";           //合同日期
    String tdeliverydate="";      //交货日期
    String tstatus="";            //合同状态
    String tamt="";               //合同金额
    String tstfnum="";              //业务员
    String strStatus="";          //邮件查询的合同状态
    String strSaleindomesticnum="";//邮件查询的合同编号
    String strGesnum="";          //邮件查询的供应商编号
    String strHelpMark="";        //以上邮件中的变量是否同时存在的标志

    try{
      hm = new HashMap();   //声明并实例化
      dbManipulation = new DBManipulation1("usr");      //声明并实例化

      String purflag="N";      //初始化查看全部合同权限的标识为否

      //现需要判断当前操作员是否具有内销合同跟踪查询全部的权限
      Vector v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","watalltrk",new Character('U'));
      for(int h=0;h<v.size();h++){
        if(((v.get(h).toString()).trim()).equals(usr_id)){
          purflag="Y";
          break;
        }
      }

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
      String isAdd="";            //进项读取模式
      if(vectorModprm2.size()>0 && vectorModprm2!=null){
        isAdd=vectorModprm2.get(0).toString();           //进项读取模式
        if(isAdd==null)isAdd="";

      }
      String stfnam="";
      String stfnum="";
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

      String dptadminfalg=optSesEJB.getOptVal(tenantID,"PURADMINMODE");     //采购部管理模式
      if(dptadminfalg==null)dptadminfalg="";
      HashMap hmDptcod=new HashMap();   //声明并实例化
      ArrayList alDptcod=new ArrayList();       //声明并初始化
      if(dptadminfalg.equals("M")){       //部门经理管理模式
        hmDptcod=entUsrSes.getDptmanager("",stfnam);      //取得职员隶属的所有部门信息
        alDptcod=(ArrayList)hmDptcod.get("Record");
      }

      //判断合同的销售跟单是否启用
      String salesfollowbillfalg=optSesEJB.getOptVal(tenantID,"SALESDOCUMENT");   //判断销售跟单是否启用
      if(salesfollowbillfalg==null)salesfollowbillfalg="N";
      String stfnumS="''";     //部门隶属的员工
      String strwhere="";
      String dptcod="";           //部门编码

      if("Y".equals(salesfollowbillfalg)){    //启用了业务跟单
          //根据当前登录用户的权限确定查询条件
          if("Y".equals(purflag)){      //具有查看全部合同的权限
              strwhere="";      //可以查看全部合同
          }
          else if(isDsp.equals("T")){     //具有查看全部数据的权限
              strwhere="";
          }
          else if(("M").equals(dptadminfalg) && alDptcod.size()>0||("M").equals(dptadminfalg) && isDspdpt.equals("T")){     //根据模式确认部门经理的查看权限
            //取得所有部门下隶属的员工编号
            for(int i3=0;i3<alDptcod.size();i3++){
              if(entUsrSes.getStfcode(((ArrayList)alDptcod.get(i3)).get(0).toString().trim(),usrLst1)!=null && !entUsrSes.getStfcode(((ArrayList)alDptcod.get(i3)).get(0).toString().trim(),usrLst1).equals(""))
                stfnumS+=","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(i3)).get(0).toString().trim(),usrLst1);
            }
            int nI=stfnumS.indexOf(usr_id);
            if(!isDspdpt.equals("T")&&nI==-1)stfnumS+=","+"'"+usr_id.replace("'","''")+"'";
            if(isDspdpt.equals("T")){     //具有查看全部数据的权限
              Vector vectorDptcod=null;     //职员隶属的部门
              if(dptadminfalg.equals("M")){       //部门经理管理模式
                vectorDptcod=(Vector)entUsrSes.getDptNumAndNamViaStfNum("",stfcod);      //取得职员隶属的所有部门信息
                if(vectorDptcod!=null &&vectorDptcod.size()>0)dptcod=(String)vectorDptcod.get(0);
                if(dptcod==null)dptcod="";
              }
              //加入该部门下隶属的员工编号
              if(("M").equals(dptadminfalg)&&!dptcod.equals("")&&!entUsrSes.getStfcode(dptcod,usrLst1).equals(""))stfnumS+=","+entUsrSes.getStfcode(dptcod,usrLst1);
            }
            strwhere="and (sh.c_stfnum in ("+stfnumS+") or sh.c_followman='"+stfnum.replace("'","''")+"')";
          }
          else{
              strwhere="and (sh.c_stfnum='"+usr_id.replace("'","''")+"' or sh.c_followman='"+stfnum.replace("'","''")+"')";     //只能查看自己的或自己跟单的合同
          }

      }
      else{
          strwhere="";
      }

      strSql="SELECT sh.c_contractnum,sh.c_splnam,substring(sh.c_subdate,1,10),sh.c_stfnam FROM DBA.tbt_importh"+" as sh where sh.c_status in ('2','6') and sh.c_contractnum in (select sd.c_contractnum from DBA.tbt_importd as sd where sd.c_contractnum=sh.c_contractnum and isnull(sd.c_otherqty,0)>isnull(sd.c_instockqty,0)) "+strwhere+" order by c_subdate desc";     //根据查询条件查询
      al_Tmp = dbManipulation.execSQL(strSql,4);     //查询所需结果集
//必需提供4列:合同编号,供应商,合同日期,业务员
      SellOrderhBean si;
      Iterator it=al_Tmp.iterator();        //将结果集赋给遍历器
      while (it.hasNext()){     //遍历查询结果并添加到arraylist中

        si=new SellOrderhBean();
        al_Tmp2 = (ArrayList) it.next();    //将迭代器中内容赋给al_Tmp2

        arraylist.add(al_Tmp2);       //并将al_Tmp2添加到arraylist中
        count++;      //counts为查询结果的集合的个数
      }
      hm.put("Record", arraylist);      //将array中结果集放到hm中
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
    String stockqty="";
    String consqty="";
    String price="";
    String amt = "";
    String remark="";
    String spsign="";
    String oqty="";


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
          if (null==al_Tmp2.get(4) || al_Tmp2.get(4).toString().trim()
            .equals("")) {
            qty = "0";
          } else {
            qty = al_Tmp2.get(4).toString().trim();
          }
          
          sellordd.setGooname(gooname);
          sellordd.setGoonum(goonum);
          sellordd.setQty(qty);
          sellordd.setSeqno(seqno);
          sellordd.setStandard(standard);
          sellordd.setUnit(unit);
          vct.add((Object) sellordd);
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
