/*
 * Stores and reads sales plans, each made of one header row in DBA.tbt_sellplanh and any number of
 * detail rows in DBA.tbt_sellpland keyed by plan number plus seqno. addOneSellPlan and updSellPlan
 * drive the writes in a fixed order: header insert or update, then addOneSellPland to bring the
 * detail rows into line with the passed Vector, then setSellPlanStatus. The read methods return
 * SellplanhBean and SellplandBean objects, a paged header list, per-status counts, or plain row
 * lists with a column-name string for printing. Each method that touches the database opens its
 * own DBManipulation1 on "usr", builds SQL text from values passed through Utils.pasteStr, and
 * disconnects in finally. Empty dates are stored as 1900-01-01 or 3000-01-01 and turned back into
 * empty strings when read.
 */
package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Has no instance fields, so calls share nothing between them. When one method calls another, as
 * addOneSellPlan and updSellPlan do, each callee opens and closes its own DBManipulation1. The
 * header write, the detail writes and the status change therefore run as separate database
 * executions.
 */
public class SellPlanBean
{
	private static final long serialVersionUID = -4207980137134999204L;
	/**
	 * Static logger shared by every method. Each catch block writes an ERROR entry with the method
	 * name and the SQL built so far, then throws a new EJBException that carries only the message
	 * text, not the original exception.
	 */
	static Logger log = new Logger();
	public void replaceWithRealBusinessMethod() throws EJBException {}
	
	
    ///////录入销售计划//////////////////////////////////////////////////////////////
    public boolean addOneSellPlan(String sellplannum,String status,SellplanhBean selplanh,Vector selpland)
    {
        // All three flags start true, so a skipped step counts as success. With both beans null
        // and a status other than "2", the method returns true without writing anything.
        boolean addflgh=true,addflgd=true,chgflg=true;
        try
        {
            //销售计划编号
            if (sellplannum==null)
                sellplannum="";
            else
                sellplannum=sellplannum.trim();
            //状态
            if (status==null)
                status="";
            else
                status=status.trim();

            // An empty plan number skips both inserts. This keeps header and detail rows from
            // being written without a key.
            if(!sellplannum.equals(""))
            {
                if(selplanh!=null)
                    addflgh=this.addOneSellPlanh(sellplannum,selplanh);
                if(selpland!=null)
                    addflgd=this.addOneSellPland(sellplannum,selpland);
            }
            // The status runs last because addOneSellPlanh always writes c_status '1'. Setting '2'
            // earlier would be overwritten by that insert. This line also runs for an empty plan
            // number, where setSellPlanStatus makes no update and returns true.
            if(status.equals("2"))
                chgflg=this.setSellPlanStatus(sellplannum,"2");
            // The result is false if any step's execUpdate reported false. Exceptions do not reach
            // here, because they leave through the catch block instead.
            if(addflgh==false||addflgd==false||chgflg==false)
                return false;
            else
                return true;
        }
        catch(Exception ex)
        {
        	log.writeLog("ERROR","","","SellPlanBean","addOneSellPlan","SellPlanBean--->addOneSellPlan():异常--->"+ex.getMessage());
        	// Any exception from a delegated call is already an EJBException from that method. It
        	// is logged again here and wrapped once more, with its message kept.
        	throw new EJBException(ex.getMessage());
        }
    }

    //录入销售计划头
    public boolean addOneSellPlanh(String sellplannum,SellplanhBean selplanh)
    {
        //销售计划表声明
        String operatdate="";
        String operator="";
        String bdate="";
        String edate="";
        String remark="";
        String strSql="";
        // Stays true when the plan number is empty or selplanh is null. In that case no insert is
        // attempted and the caller sees success.
        boolean addflg=true;
        DBManipulation1 dbManipulation=null;
        try
        {
            dbManipulation=new DBManipulation1("usr");
            //销售计划编号
            if (sellplannum==null)
                sellplannum="";
            else
                sellplannum=sellplannum.trim();
            // Utils.pasteStr is applied after trimming, and the emptiness test below checks the
            // result of that call.
            sellplannum=Utils.pasteStr(sellplannum);
            if(!sellplannum.equals(""))
            {
                /*
                status  0为作废 1为录入 2为确认
                 */
                if(selplanh!=null)
                {
                    //操作日期
                    operatdate=selplanh.getOperatdate();
                    // An empty or null operation date is stored as "1900-01-01". getOneSellPlanh,
                    // getAllSellPlanh and getOneSellPlanprint map that value back to "".
                    if(operatdate==null||operatdate.equals(""))
                        operatdate="1900-01-01";
                    else
                        operatdate=operatdate.trim();

                    //经办人
                    operator=selplanh.getOperatorcod();
                    if(operator==null)
                        operator="";
                    else
                        operator=operator.trim();

                    //开始日期
                    bdate=selplanh.getBdate();
                    // An empty start date uses the same "1900-01-01" sentinel. A blank start date
                    // reads back as "" in the same way.
                    if(bdate==null||bdate.equals(""))
                        bdate="1900-01-01";
                    else
                        bdate=bdate.trim();

                    //结束日期
                    edate=selplanh.getEdate();
                    // An empty end date is stored as "3000-01-01", which the readers also map back
                    // to "". A date that is only whitespace is not empty here, so it is trimmed to
                    // "" and stored as "".
                    if(edate==null||edate.equals(""))
                        edate="3000-01-01";
                    else
                        edate=edate.trim();

                    //备注
                    remark=selplanh.getRemark();
                    if(remark==null)
                        remark="";
                    else
                        remark=remark.trim();
                    // Every value goes through Utils.pasteStr before being placed between single
                    // quotes in the statement below. Unlike the detail fields in addOneSellPland,
                    // remark does not go through specialCharForSave here.
                    remark=Utils.pasteStr(remark);
                    operatdate=Utils.pasteStr(operatdate);
                    operator=Utils.pasteStr(operator);
                    bdate=Utils.pasteStr(bdate);
                    edate=Utils.pasteStr(edate);

                    // A new header always gets c_status '1', whatever status the caller passed.
                    // addOneSellPlan changes it to '2' afterwards when asked.
                    strSql="insert DBA.tbt_sellplanh " +
                                                       "(" +
                                                       "c_sellplannum," +
                                                       "c_operatdate," +
                                                       "c_operatorcod," +
                                                       "c_bdate," +
                                                       "c_edate," +
                                                       "c_status," +
                                                       "c_remark" +
                                                       ")" +
                                                 " values" +
                                                       " ('"+sellplannum+"'," +
                                                       "'"+operatdate+"'," +
                                                       "'"+operator+"'," +
                                                       "'"+bdate+"'," +
                                                       "'"+edate+"'," +
                                                       "'1','"+remark+"'" +
                                                       ")" ;
                    // Returns the execUpdate result directly. A second insert with the same plan
                    // number has no check in this method. Callers can ask chkCanSplnumExistOrNot
                    // first.
                    addflg=dbManipulation.execUpdate(strSql);//执行sql语句



                }//if(selplanh!=null)

            }//if(!sellplannum.equals(""))

            return addflg;
        }
        catch(Exception ex)
        {
        	// strSql is still "" if the failure came before the statement was built, for example
        	// in the DBManipulation1 constructor.
        	log.writeLog("ERROR","","","SellPlanBean","addOneSellPlanh","SellPlanBean--->addOneSellPlanh():异常--->strSql="+strSql);
        	throw new EJBException(ex.getMessage());
        }
        finally
        {
            // Runs on both return and throw. If the constructor failed, dbManipulation is null,
            // and the NullPointerException from disConnect is caught and printed here. The caller
            // still receives the EJBException from the catch block.
            try
            {
               dbManipulation.disConnect();
            }
            catch(Exception e1)
            {
                System.out.println("SellPlanBean-->addOneSellPlanh():关闭数据库失败"+e1.getMessage());
            }
        }
    }

    //录入销售计划明细
    public boolean addOneSellPland(String sellplannum,Vector selpland)
    {
        // These hold the statements of the three phases plus the seqno query. All except the seqno
        // query are written to the log on failure.
        String addstrSql="";
        String chestrSql="";
        String updstrSql="";
        String delstrSql="";
        String seqnostrSql="";
        //销售计划表明细声明
        String seqno="";
        String goonam="";
        String goonum="";
        String standard="";
        String unit="";
        String needqty="";
        String stockqty="";
		String mqty="";
        String remark="";
        String seqno1="";
        // Starts as the empty literal '', so the NOT IN list below is never empty. Because isnull
        // maps a null c_seqno to '', detail rows with a null or empty seqno are never deleted by
        // this method.
        String strseqno="''";
        ArrayList al_Tmp=null;
        SellplandBean sellplanddata=null;

        // Each loop pass overwrites addflg and updflg with its own execUpdate result.
        boolean addflg=true,updflg=true,delflg=true;
        DBManipulation1 dbManipulation=null;
        try
        {
            dbManipulation=new DBManipulation1("usr");
            //销售计划编号
            if (sellplannum==null)
                sellplannum="";
            else
                sellplannum=sellplannum.trim();
            sellplannum=Utils.pasteStr(sellplannum);

            //1.准备好delstrSql
            //2.取出传入明细的seqno1
            //3.把不在其中的明细全部删除了
            if(!sellplannum.equals("")&&selpland!=null)
            {
                ///把传入的seqno1拼在一起
                for(int i=0;i<selpland.size();i++)
                {
                    // Every element must be a SellplandBean. Anything else raises
                    // ClassCastException, which is rethrown as EJBException before any delete
                    // runs.
                    sellplanddata=(SellplandBean)selpland.get(i);
                    seqno1=sellplanddata.getSeqno();
                    if(seqno1==null)
                        seqno1="";
                    else
                        seqno1=seqno1.trim();
                    seqno1=Utils.pasteStr(seqno1);

                    // Example: beans with seqno "1", "" and "3" give "'','1','','3'". The delete
                    // then keeps only rows 1, 3 and blank-seqno rows of this plan.
                    strseqno=strseqno+",'"+seqno1+"'";
                }//for(int i=0;i<selpland.size();i++)
            }//if(!sellplannum.equals("")&&selpland!=null)

            //删除该计划下seqno不在传入列表中的明细
            delstrSql="delete DBA.tbt_sellpland"+
                      "  where isnull(c_sellplannum,'') = '"+sellplannum+"'" +
                      " and isnull(c_seqno,'') not in("+strseqno+")";
            // Runs even when selpland is null or the plan number is empty. With selpland null the
            // list holds only '', so every detail row of the plan with a non-empty seqno is
            // removed. With an empty plan number, it targets rows whose plan number is null or
            // empty.
            delflg=dbManipulation.execUpdate(delstrSql);
            if(!sellplannum.equals("")&&selpland!=null)
                             {
                for(int i=0;i<selpland.size();i++)
                {
                    sellplanddata=(SellplandBean)selpland.get(i);
                    //依次取得seqno,goonum,unit,remark等信息
                    seqno=sellplanddata.getSeqno();
                    goonum=sellplanddata.getGoonum();
                    goonam=sellplanddata.getGoonam();
                    standard=sellplanddata.getStandard();
                    unit=sellplanddata.getUnit();
                    needqty=sellplanddata.getNeedqty();
                    stockqty=sellplanddata.getStockqty();
                    mqty=sellplanddata.getMqty();
                    remark=sellplanddata.getRemark();

                    //goonum
                    if (goonum==null)
                        goonum="";
                    else
                        goonum=goonum.trim();
                    // Text fields go through Utils.specialCharForSave and then Utils.pasteStr. The
                    // quantities and seqno go through pasteStr only.
                    goonum=Utils.specialCharForSave(goonum);
                    goonum=Utils.pasteStr(goonum);
                    //goonam
                    if (goonam==null)
                        goonam="";
                    else
                        goonam=goonam.trim();
                    goonam=Utils.specialCharForSave(goonam);
                    goonam=Utils.pasteStr(goonam);
                    //standard
                    if (standard==null)
                        standard="";
                    else
                        standard=standard.trim();
                    standard=Utils.specialCharForSave(standard);
                    standard=Utils.pasteStr(standard);
                    //unit
                    if (unit==null)
                        unit="";
                    else
                        unit=unit.trim();
                    unit=Utils.specialCharForSave(unit);
                    unit=Utils.pasteStr(unit);
                    //needqty
                    if (needqty==null)
                        needqty="";
                    else
                        needqty=needqty.trim();
                    //stockqty
                    if (stockqty==null)
                        stockqty="";
                    else
                        stockqty=stockqty.trim();
                    //mqty
                    if (mqty==null)
                        mqty="";
                    else
                        mqty=mqty.trim();
                    //seqno
                    if (seqno==null)
                        seqno="";
                    else
                        seqno=seqno.trim();
                    // The trimmed seqno decides the path below. A non-empty seqno means an update
                    // of the matching row. An empty seqno means an insert with a new number.
                    seqno=Utils.pasteStr(seqno);
                    needqty=Utils.pasteStr(needqty);
                    stockqty=Utils.pasteStr(stockqty);
                    mqty=Utils.pasteStr(mqty);
                    //remark
                    if (remark==null)
                        remark="";
                    else
                        remark=remark.trim();
                    remark=Utils.specialCharForSave(remark);
                    remark=Utils.pasteStr(remark);


                    //修改:如果存在tbt_sellpland,则修改
                    chestrSql="select 1 from DBA.tbt_sellpland "+
                              " where isnull(c_seqno,'') = '"+seqno+"'" +
                              " and isnull(c_sellplannum,'') = '"+sellplannum+"' ";
                    // Existence check on the (plan, seqno) pair, where any returned row means an
                    // update. For a bean with an empty seqno, this also matches existing rows of
                    // the plan whose seqno is null or empty, and the update below rewrites them
                    // before the insert.
                    al_Tmp=dbManipulation.execSQL(chestrSql,1);
                    Iterator it=al_Tmp.iterator();
                    if(it.hasNext())
                    {
                        // Rewrites every detail column except the two key columns. Rows are
                        // matched through the same isnull comparisons used by the check above.
                        updstrSql="update DBA.tbt_sellpland set " +
                                  " c_goonum='"+goonum+"',"+
                                  " c_goonam='"+goonam+"',"+
                                  " c_standard='"+standard+"',"+
                                  " c_unit='"+unit+"',"+
                                  " c_needqty='"+needqty+"',"+
                                  " c_stockqty='"+stockqty+"',"+
                                  " c_mqty='"+mqty+"',"+
                                  " c_remark='"+remark+"'" +
  	                              " where isnull(c_seqno,'') = '"+seqno+"'" +
	                              " and isnull(c_sellplannum,'') = '"+sellplannum+"' ";
                        updflg=dbManipulation.execUpdate(updstrSql);
                    }

                    //增加:seqno为空时,则添加
                    if (seqno.equals(""))
                    {
                        //根据主键求最大批号
                        seqnostrSql="select max(cast(c_seqno as integer)) from DBA.tbt_sellpland "+
                                    "where isnull(c_sellplannum,'') = '"+sellplannum+"' ";
                        // Asks for the highest seqno of this plan, cast to integer. Numbering is
                        // per plan, not global.
                        ArrayList al_Tmp1=dbManipulation.execSQL(seqnostrSql,1);
                        Iterator it1=al_Tmp1.iterator();
                        // Stays 0 only if the query returns no row at all. An aggregate without
                        // GROUP BY normally returns one row, so the branch below sets the value.
                        int nextSeqno=0;
                        if(it1.hasNext())
                        {
                            ArrayList al_Tmp2=(ArrayList)it1.next();
                            // A null or empty maximum means the plan has no detail rows yet, so
                            // numbering starts at 1. Example: existing seqnos 1, 2 and 5 give 6. A
                            // second blank-seqno bean in the same call gets 7, because each insert
                            // runs before the next query.
                            if(al_Tmp2.get(0)==null||al_Tmp2.get(0).equals(""))
                                nextSeqno=1;
                            else
                                nextSeqno=Integer.parseInt(al_Tmp2.get(0).toString())+1;
                        }//if(it1.hasNext())

                        addstrSql="insert DBA.tbt_sellpland " +
                                  "(" +
                                  "c_sellplannum,"+
                                  "c_seqno,"+
                                  "c_goonum,"+
                                  "c_goonam,"+
                                  "c_standard,"+
                                  "c_remark,"+
                                  "c_unit,"+
                                  "c_needqty,"+
                                  "c_stockqty,"+
                                  "c_mqty"+
                                  ")" +
                                  " values"+
                                  "('"+sellplannum+"'," +
                                  "'"+nextSeqno+"'," +
                                  "'"+goonum+"'," +
                                  "'"+goonam+"'," +
                                  "'"+standard+"'," +
                                  "'"+remark+"'," +
                                  "'"+unit+"'," +
                                  "'"+needqty+"'," +
                                  "'"+stockqty+"'," +
                                  "'"+mqty+"'" +
                                  ")" ;
                        // The new row is stored with the computed nextSeqno. The bean's own seqno
                        // is not used because it was empty.
                        addflg=dbManipulation.execUpdate(addstrSql);
	                }
				}//for(int i=0;i<selpland.size();i++)
			}//if(!sellplannum.equals("")&&selpland!=null)

			// Returns false if the delete, the last update or the last insert reported false. A
			// SellplandBean with a non-empty seqno that matches no row is neither updated nor
			// inserted.
			if(addflg==false||updflg==false||delflg==false)
				return false;
							
			return true;
		}//try
		catch(Exception ex)
		{
			// The seqno query is not in the logged text. Only the delete, check, update and insert
			// statements are written.
			log.writeLog("ERROR","","","SellPlanBean","addOneSellPland","SellPlanBean--->addOneSellPland():异常--->addstrSql="+addstrSql+"chestrSql="+chestrSql+"updstrSql="+updstrSql+"delstrSql="+delstrSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			// The same null-tolerant disconnect as in the other methods.
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e1)
			{
				System.out.println("SellPlanBean-->addOneSellPland():关闭数据库失败"+e1.getMessage());
			}
		}
	}

	////////////显示销售计划////////////////////////////////////////////////////////////////
	//显示一条指定销售计划的头
	public SellplanhBean getOneSellPlanh(String sellplannum)
	{
		// Returns one header as a SellplanhBean, which is never null. It is returned with its
		// defaults when no row matches.
		DBManipulation1 dbManipulation=null;
		SellplanhBean selplanh=null;
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql="";
		//操作人员
		String stroperatorman="";
		//状态
		String strstatus="";
		
		try
		{
			dbManipulation=new DBManipulation1("usr");
			// Created before the query, so a missing plan yields a blank bean instead of null.
			// Callers cannot tell "not found" from "found with empty fields" by a null check.
			selplanh=new SellplanhBean();
			//销售计划单编码
			if(sellplannum==null)
				sellplannum="";
			else
				sellplannum=sellplannum.trim();
			sellplannum=Utils.pasteStr(sellplannum);
			
			// Selects eight columns. The operator's name comes from a correlated subquery on
			// ta_stfcod, and the dates are cut to their first 10 characters.
			strSql="select ch.c_sellplannum,"+
				"substring(ch.c_operatdate,1,10),"+
				"ch.c_operatorcod,"+
				"(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operatorcod) as operatorman,"+
				"substring(ch.c_bdate,1,10),"+
				"substring(ch.c_edate,1,10),"+
				"ch.c_status,"+
				"ch.c_remark "+
				"from DBA.tbt_sellplanh as ch where isnull(ch.c_sellplannum,'')='"+sellplannum+"'";
			// The second argument equals the number of selected columns (8). Each returned row is
			// an ArrayList read by index 0 to 7.
			al_Tmp=dbManipulation.execSQL(strSql,8);
			
			String operatdate="";
			String operator="";
			String bdate="";
			String edate="";
			String remark="";
						
			Iterator it=al_Tmp.iterator();
			// Only the first matching row is read. Any further rows with the same plan number are
			// ignored.
			if(it.hasNext())
			{
				// Null columns become "". The sentinel dates 1900-01-01 and 3000-01-01 written by
				// addOneSellPlanh and updOneSellPlanh also become "", so the page shows a blank
				// field.
				al_Tmp2=(ArrayList)it.next();
				//操作日期
				if(al_Tmp2.get(1)==null||al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
					operatdate="";
				else
					operatdate=al_Tmp2.get(1).toString().trim();
				//操作人员编码
				if(al_Tmp2.get(2)==null)
					operator="";
				else
					operator=al_Tmp2.get(2).toString().trim();
				//操作人员
				if(al_Tmp2.get(3)==null)
					stroperatorman="";
				else
					stroperatorman=al_Tmp2.get(3).toString().trim();
				//开始日期
				if(al_Tmp2.get(4)==null||al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
					bdate="";
				else
					bdate=al_Tmp2.get(4).toString().trim();
				//截至日期
				if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals("3000-01-01"))
					edate="";
				else
					edate=al_Tmp2.get(5).toString().trim();
				//状态
				if(al_Tmp2.get(6)==null)
					strstatus="";
				else
					strstatus=al_Tmp2.get(6).toString().trim();
				//备注	
				if(al_Tmp2.get(7)==null)
					remark="";
				else
					remark=al_Tmp2.get(7).toString().trim();
				
				//sellplanhBean设置
				remark=Utils.ProcQuotForPage(remark);
				// The plan number set here is the processed argument, not column 0 of the row.
				selplanh.setSellplannum(sellplannum);
				selplanh.setOperatdate(operatdate);
				selplanh.setOperatorcod(operator);
				selplanh.setOperatornam(stroperatorman);
				selplanh.setBdate(bdate);
				selplanh.setEdate(edate);
				selplanh.setStatus(strstatus);
				selplanh.setRemark(remark);
			}//if
		
			return selplanh;
		}//try
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","SellPlanBean","getOneSellPlanh","SellPlanBean--->getOneSellPlanh():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());	
		}//catch块
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e1)
			{
				System.out.println("SellPlanBean-->getOneSellPlanh():关闭数据库失败"+e1.getMessage());
			}
		}//finally块 关闭句柄
	}//getOneSellplanh
	
	//显示一条指定销售计划的明细
	public Vector getSellPlandByPnm(String sellplannum)
	{
		
		// Returned as null when the plan number is empty, but as an empty Vector when the plan
		// exists with no details. Callers need to handle both.
		Vector vct=null;
		SellplandBean selpland=null;
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql="";
		
		String goonum="";
		String goonam="";
		String standard="";
		String unit="";
		String needqty="";
		String remark="";
		// The default for a null seqno is "0", not "". If such a bean is passed back to
		// addOneSellPland, it takes the update path instead of the insert path.
		String seqno="0";		

		if(sellplannum==null)
		{
			sellplannum="";
		}
		else
		{
			sellplannum=sellplannum.trim();
		}//if else
		// The plan number goes through Utils.specialReal and then Utils.pasteStr. This runs
		// outside the try, so an exception here skips the logging and the finally block.
		sellplannum=Utils.specialReal(sellplannum);
		sellplannum=Utils.pasteStr(sellplannum);
		
		try
		{
			dbManipulation=new DBManipulation1("usr");
			if(!sellplannum.equals(""))
			{
				vct=new Vector();
				// Selects nine columns. Note the read order: index 6 is remark, 7 is stockqty and
				// 8 is mqty, which differs from the earlier column order.
				strSql="select c_seqno,"+
					"c_goonum,"+
					"c_goonam,"+
					"c_standard,"+
					"c_unit,"+
					"c_needqty,"+
					"c_remark,c_stockqty,c_mqty from "+
					"tbt_sellpland where isnull(c_sellplannum,'')='"+sellplannum+"'";
				al_Tmp=dbManipulation.execSQL(strSql,9);
		
				//circulate
				Iterator it=al_Tmp.iterator();
				// One SellplandBean per row, in the order the database returns them. No ORDER BY
				// is given, so the sequence is not tied to seqno.
				while(it.hasNext())
				{
					// Null columns become "". None of the detail values is passed through
					// Utils.ProcQuotForPage, unlike the header remark.
					al_Tmp2=(ArrayList)it.next();
									
					//批次
					if(al_Tmp2.get(0)==null)
						seqno="0";
					else
						seqno=al_Tmp2.get(0).toString().trim();
					//商品编码
					if(al_Tmp2.get(1)==null)
						goonum="";
					else
						goonum=al_Tmp2.get(1).toString().trim();
					//商品名称
					if(al_Tmp2.get(2)==null)
						goonam="";
					else
						goonam=al_Tmp2.get(2).toString().trim();
					//规格
					if(al_Tmp2.get(3)==null)
						standard="";
					else
						standard=al_Tmp2.get(3).toString().trim();
					//单位
					if(al_Tmp2.get(4)==null)
						unit="";
					else
						unit=al_Tmp2.get(4).toString().trim();
					//计划数量
					if(al_Tmp2.get(5)==null)
						needqty="";
					else
						needqty=al_Tmp2.get(5).toString().trim();
					//备注
					if(al_Tmp2.get(6)==null)
						remark="";
					else
						remark=al_Tmp2.get(6).toString().trim();
						
					//商品库存
						String stockqty="";
						if(al_Tmp2.get(7)==null)
							stockqty="";
						else
							stockqty=al_Tmp2.get(7).toString().trim();
							
						String mqty="";
						if(al_Tmp2.get(8)==null)
							mqty="";
						else
							mqty=al_Tmp2.get(8).toString().trim();
					
					//selpland对象设置
					selpland=new SellplandBean();
					// The bean carries the processed plan number, so it can be passed straight
					// back to addOneSellPland with its seqno intact.
					selpland.setSellplannum(sellplannum);
					selpland.setSeqno(seqno);
					selpland.setStockqty(stockqty);
					selpland.setMqty(mqty);
					selpland.setGoonum(goonum);
					selpland.setGoonam(goonam);
					selpland.setStandard(standard);
					selpland.setUnit(unit);
					selpland.setNeedqty(needqty);
					selpland.setRemark(remark);
					vct.add(selpland);
				}//while
			}//if(!sellplannum.equals(""))
							
			// Non-null whenever the plan number is non-empty.
			return vct;
		}//try
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","SellPlanBean","getSellPlandByPnm","SellPlanBean--->getSellPlandByPnm():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());	
		}//catch
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("SellPlanBean-->getSellPlandByPnm():关闭数据库失败"+e.getMessage());
			}
		}//finally 
	}//getSellplandByPnm
	
	/*/////////////////////////////////更新销售计划///////////////////////////////////////////*/
	//update sellplan
	public boolean updSellPlan(String sellplannum,String status,SellplanhBean selplanh,Vector selpland)
	{
		// Updates a plan with a status-driven order: header via updOneSellPlanh, details via
		// addOneSellPland, then the status via setSellPlanStatus.
		DBManipulation1 dbManipulation=null;
		String strSql="";
		boolean proflg=true,updflgh=true,updflgd=true,chgflg=true;
		try
		{
			dbManipulation=new DBManipulation1("usr");
			//销售计划编码
			if (sellplannum==null)
				sellplannum="";
			else
				sellplannum=sellplannum.trim();
			//状态
			if (status==null)
				status="";
			else
				status=status.trim();
			
			if(!sellplannum.equals(""))
			{
				// Status "0" marks the plan void. It leaves the header fields untouched and skips
				// the detail step on the next line as well.
				if(selplanh!=null&&!status.equals("0"))//作废(状态0)时不更新头部和明细
					updflgh=this.updOneSellPlanh(sellplannum,selplanh);
				// Runs even when selpland is null. addOneSellPland then deletes every detail row
				// of the plan with a non-empty seqno, so callers must pass the full detail list to
				// keep rows.
				if(!status.equals("0"))
					updflgd=this.addOneSellPland(sellplannum,selpland);
			}

			// Status "" or "1" leaves c_status as it is. "0", "2" or any other value is written as
			// given. This runs even when the plan number is empty, where setSellPlanStatus makes
			// no update.
			if(!status.equals("")&&!status.equals("1"))
				chgflg=this.setSellPlanStatus(sellplannum,status);//更新销售计划的状态
		
			// False if any delegated step reported false from execUpdate.
			if(proflg==false||updflgh==false||updflgd==false||chgflg==false)
				return false;
						
			return true;
		}//try
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","SellPlanBean","updSellPlan","SellPlanBean--->updSellPlan():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e1)
			{
				System.out.println("SellPlanBean-->updSellPlan():关闭数据库失败"+e1.getMessage());
			}
		}//finally
	}//updSellPlan
   
	//修改销售计划头
	public boolean updOneSellPlanh(String sellplannum,SellplanhBean selplanh)
	{
		//日期处理
		String operatdate;
		String operator;
		String bdate;
		String edate;
		String remark;
		// Rewrites an existing header using the same normalisation as addOneSellPlanh. It never
		// touches c_status, which is left to setSellPlanStatus.
		DBManipulation1 dbManipulation=null;
		// Stays true when the plan number is empty or selplanh is null, so a skipped update
		// reports success.
		boolean updflg=true;
		String strSql="";
		try
		{
			dbManipulation=new DBManipulation1("usr");
			//销售计划编号
			if (sellplannum==null)
				sellplannum="";
			else
				sellplannum=sellplannum.trim();
			sellplannum=Utils.pasteStr(sellplannum);

			if(!sellplannum.equals("") && selplanh!= null)
			{
				//操作日期
				operatdate=selplanh.getOperatdate();
				// Blank dates get the same sentinels as on insert: 1900-01-01 for the operation
				// and start dates, and 3000-01-01 for the end date. This lets the readers
				// recognise them.
				if(operatdate==null||operatdate.equals(""))
					operatdate="1900-01-01";
				else
					operatdate=operatdate.trim();
				
				//经办人编码
				operator=selplanh.getOperatorcod();
				if(operator==null)
					operator="";
				else
					operator=operator.trim();
				
				//beginday
				bdate=selplanh.getBdate();
				if(bdate==null||bdate.equals(""))
					bdate="1900-01-01";
				else
					bdate=bdate.trim();
				//endday
				edate=selplanh.getEdate();
				if(edate==null||edate.equals(""))
					edate="3000-01-01";
				else
					edate=edate.trim();
				//备注
				remark=selplanh.getRemark();
				if(remark==null)
					remark="";
				else
					remark=remark.trim();
				remark=Utils.pasteStr(remark);
				operatdate=Utils.pasteStr(operatdate);
				operator=Utils.pasteStr(operator);
				bdate=Utils.pasteStr(bdate);
				edate=Utils.pasteStr(edate);

				// The WHERE clause matches by plan number through isnull. The update changes every
				// header row with that number, and makes no change when none exists.
				strSql="update DBA.tbt_sellplanh set " +
					" c_operatdate='"+operatdate+"',"+
					"c_operatorcod='"+operator+"'," +
					"c_bdate='"+bdate+"'," +
					"c_edate='"+edate+"'," +
					"c_remark='"+remark+"'" +
					" where isnull(c_sellplannum,'')='"+sellplannum+"'";
				updflg=dbManipulation.execUpdate(strSql);
			}//if
		
			// execUpdate's result is returned as is. Whether a zero-row update yields false
			// depends on DBManipulation1, which is not decided here.
			return updflg;
		}//try
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","SellPlanBean","updOneSellPlanh","SellPlanBean--->updOneSellPlanh():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e1)
			{
				System.out.println("SellPlanBean-->updOneSellPlanh():关闭数据库失败"+e1.getMessage());
			}
		}//finally
	}//updOneSellPlanh
   
   ////////////////////////////显示一段时间内的销售计划///////////////////////////////////////////
    /*
    目的：按页尺寸和页索引分页显示销售计划,结果封装到bean里
    */
	public HashMap getAllSellPlanh(String bdate,String edate,int pageCount,int pageIndex,String sellplannum,String status)
	{
		// Returns one page of plan headers as a map whose "Record" entry is a list of
		// SellplanhBean. The list is filtered by operation-date range, optional plan number and
		// status.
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
		int count=0;
		String strSellplannum="";
		String strStatus="";
		String stroperatorman="";
		
		//项参数定义，是xxxBEAN中主体属性
		//销售编号，操作日期，人，起始和结束日期，状态
		String reSellplannum="";
		String operatdate="";
		String operator="";
		String rebdate="";
		String reedate="";
		String reStatus="";
		String remark="";
				
		try
		{
        	hm=new HashMap();
        	dbManipulation=new DBManipulation1("usr");
        	
        	/*date process
        	*/
        	//开始日期
        	if(bdate!=null&&!bdate.equals(""))
        	{
        		// Dates are expected as yyyy-MM-dd. The year is the first four characters. A
        		// shorter string throws StringIndexOutOfBoundsException, and non-digits throw
        		// NumberFormatException. Both are rethrown as EJBException.
        		byear = Integer.parseInt(bdate.trim().substring(0,4));
        		// Gregorian leap-year test: 2024 and 2000 are leap years, 1900 and 2023 are not. A
        		// leap year only prints a console message.
        		if(byear%4==0 && byear%100!=0 || byear%400==0)
        		{
        			System.out.println("SellPlanBean:getAllStockIndepoth()-->提示:你输入的开始日期是润年,2月份是29天!");
  	        	}
        		else if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29"))
        			bdate = bdate.trim().substring(0,8).trim()+"28";
  					// Runs whether or not the date was changed, despite the indentation. Example:
  					// "2023-02-29" becomes "2023-02-28", while "2024-02-29" is kept as typed.
  					tbdate = bdate.trim();
        	}//if
	        else
	        {
	        	// With no start date, the range begins at 1900-01-01. That is the sentinel stored
	        	// for a blank operation date, so such rows stay inside an open range.
	        	tbdate = "1900-01-01";
	        }//结束日期
	        if(edate!=null&&!edate.equals(""))
	        {
	        	eyear = Integer.parseInt(edate.trim().substring(0,4));
	        	if(eyear%4==0 && eyear%100!=0 || eyear%400==0)
  	    	    {
  	        		System.out.println("SellPlanBean:getAllStockIndepoth()-->提示:你输入的结束日期是润年,2月份是29天!");
  	        	}
	        	else if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29"))
	        		edate = edate.trim().substring(0,8).trim()+"28";
	        	// Same Feb 29 adjustment for the end date. Example: "2021-02-29" becomes
	        	// "2021-02-28".
	        	tedate = edate.trim();
	        }
	        else
	        {
	        	// With no end date, the range ends at 3000-01-01.
	        	tedate = "3000-01-01";
	        }//处理完成
        
        //单据编码
	        if(sellplannum==null)
	        	sellplannum="";
	        else
	        	sellplannum=sellplannum.trim();
	        sellplannum=Utils.pasteStr(sellplannum);
	        tbdate=Utils.pasteStr(tbdate);
	        tedate=Utils.pasteStr(tedate);
	        // The plan-number filter is added only when a number was given. Otherwise every plan
	        // in the date range qualifies.
	        if(!sellplannum.equals(""))
	        	strSellplannum=" and isnull(ch.c_sellplannum,'')='"+sellplannum+"' ";
	        
	        
	        //单据状态
	        if(status==null)
	        	status="";
	        else
	        	status=status.trim();
	        status=Utils.pasteStr(status);
	        // An explicit status filters to that value. With none, voided plans (status '0') are
	        // left out, while null or blank statuses still pass.
	        if(!status.equals(""))
	        	strStatus=" and isnull(ch.c_status,'')='"+status+"' ";
	        else
	        	strStatus=" and isnull(ch.c_status,'')!='0'";
			
			// Sorted newest operation date first, with ties broken by plan number descending. The
			// filter applies BETWEEN to c_operatdate with both bounds inclusive.
			strSql="select ch.c_sellplannum,"+
				"substring(ch.c_operatdate,1,10),"+
				"ch.c_operatorcod,"+
				"(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operatorcod) as operatorman,"+
				"substring(ch.c_bdate,1,10),"+
				"substring(ch.c_edate,1,10),"+
				"ch.c_status,"+
				"ch.c_remark "+
				" from DBA.tbt_sellplanh as ch "+
				"where ch.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+
				strStatus+
				strSellplannum+"order by c_operatdate desc ,c_sellplannum desc";
			// Fetches every matching row. Paging is done in Java below, not in SQL.
			al_Tmp=dbManipulation.execSQL(strSql,8);
			Iterator it=al_Tmp.iterator();
			while(it.hasNext())
			{
				// A bean is created for each row, but only rows inside the page are filled and
				// added.
				SellplanhBean selplanh=new SellplanhBean();
				al_Tmp2=(ArrayList)it.next();
				// count is the 0-based row index. Example: pageCount 10 and pageIndex 3 keep rows
				// 20 to 29. pageIndex 0 or below, or pageCount 0, yields no rows.
				if(count>=pageCount*(pageIndex-1)
				   && count<pageCount*pageIndex)
				{
					//销售计划编码
					if(al_Tmp2.get(0)==null)
						reSellplannum="";
					else
						reSellplannum=al_Tmp2.get(0).toString().trim();
					//操作日期
					if(al_Tmp2.get(1)==null||al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
						operatdate="";
					else
						operatdate=al_Tmp2.get(1).toString().trim();
					//操作人
					if(al_Tmp2.get(2)==null)
						operator="";
					else
						operator=al_Tmp2.get(2).toString().trim();
					//经办人
					if(al_Tmp2.get(3)==null)
						stroperatorman="";
					else
						stroperatorman=al_Tmp2.get(3).toString().trim();
					//开始日期
					if(al_Tmp2.get(4)==null||al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
						rebdate="";
					else
						rebdate=al_Tmp2.get(4).toString().trim();
					//结束日期
					if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals("3000-01-01"))
						reedate="";
					else
						reedate=al_Tmp2.get(5).toString().trim();
					//状态
					if(al_Tmp2.get(6)==null||al_Tmp2.get(6).toString().trim().equals(""))
						reStatus = "录入";
					else
					{
						// Turns the stored code into a display label, so status here is text,
						// unlike getOneSellPlanh. A non-numeric code throws NumberFormatException,
						// which ends the whole call as EJBException. Unknown numbers show as 录入.
						switch(Integer.parseInt(al_Tmp2.get(6).toString().trim()))
						{
							case 0:reStatus = "作废";break;
							case 1:reStatus = "录入";break;
							case 2:reStatus = "确认";break;
							default:reStatus = "录入";break;
						}
					} 
					
					//备注
					if(al_Tmp2.get(7)==null)
						remark="";
					else
						remark=al_Tmp2.get(7).toString().trim();
					
					//实体层属性赋值
					selplanh.setSellplannum(reSellplannum);
					selplanh.setOperatdate(operatdate);
					selplanh.setOperatorcod(operator);
					selplanh.setOperatornam(stroperatorman);
					selplanh.setBdate(rebdate);
					selplanh.setEdate(reedate);
					selplanh.setStatus(reStatus);
					selplanh.setRemark(remark);
					record.add(selplanh);
				}//if
				// Counts every fetched row, in the page or not, so the page window stays aligned
				// with the SQL order.
				count++;
			}//结束循环
			
			// The map has only "Record" and no total. getSellPlanRecCount applies the same date
			// and plan-number filters to produce counts.
			hm.put("Record",record);
			return hm;
		}//try
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","SellPlanBean","getAllSellPlanh","SellPlanBean--->getAllSellPlanh():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally//关闭数据库
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e1)
			{
				System.out.println("SellPlanBean-->getAllSellPlanh():关闭数据库失败"+e1.getMessage());
			}
		}//finally
	}	
	
		
	//update SellPlanh status
	public boolean setSellPlanStatus(String sellplannum,String status)
	{
		// Writes the status column of one header and returns the execUpdate result.
		DBManipulation1 dbManipulation=null;
		String strSql="";

		boolean updflg=true;
		try
		{
			//销售计划编号
			dbManipulation=new DBManipulation1("usr");
			if (sellplannum==null)
				sellplannum="";
			else
				sellplannum=sellplannum.trim();
			sellplannum=Utils.pasteStr(sellplannum);
			
			if (status==null)
				status="";
			else
				status=status.trim();
			status=Utils.pasteStr(status);
			// An empty plan number skips the update and returns true.
			if(!sellplannum.equals(""))
			{
				// Writes the given value without checking it. An empty status stores "", which the
				// list view shows as 录入 and the default status filter does not exclude.
				strSql="update DBA.tbt_sellplanh set "+
					"c_status='"+status+"'"+
					" where isnull(c_sellplannum,'')='"+sellplannum+"'";
				updflg=dbManipulation.execUpdate(strSql);
			}
			return updflg;
		}//try
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","SellPlanBean","setSellPlanStatus","SellPlanBean--->setSellPlanStatus():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e1)
			{
				System.out.println("SellPlanBean-->setSellPlanStatus():关闭数据库失败"+e1.getMessage());
			}
		}	
	}//setSellPlanStatus
	
	//判断计划编号是否存在
	public boolean chkCanSplnumExistOrNot(String sellplannum)
    {
        // Returns true when at least one header row has this plan number. An empty or null
        // argument matches headers whose number is null or empty.
        DBManipulation1 dbManipulation=null;
        ArrayList al_Tmp=new ArrayList();
        boolean existflag=false;
        String strSql="";
        
        try
        {
            dbManipulation=new DBManipulation1("usr");
            
            if (sellplannum==null)
			    sellplannum="";
			else
				sellplannum=sellplannum.trim();
			sellplannum=Utils.pasteStr(sellplannum);
            
            strSql="select 1 from DBA.tbt_sellplanh "+
                   " where isnull(c_sellplannum,'')='"+sellplannum+"' ";
            al_Tmp=dbManipulation.execSQL(strSql,1);
            Iterator it=al_Tmp.iterator();
            
            if(it.hasNext())
            {
               existflag=true;
			}//if
    
            return existflag;
        }//try
        catch(Exception ex)
        {
        	log.writeLog("ERROR","","","SellPlanBean","chkCanSplnumExistOrNot","SellPlanBean--->chkCanSplnumExistOrNot():异常--->strSql="+strSql);
        	throw new EJBException(ex.getMessage());
        }
        finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e1)
			{
				System.out.println("SellPlanBean-->chkCanSplnumExistOrNot():关闭数据库失败"+e1.getMessage());
			}
		}   
    }//chkCanSplnumExistOrNot
	////////////////////统计一段时间内的销售计划的记录数//////////////////////////////////////
		//提示：该方法与getAllSellplanh同样方法查询，将分别得到总数、作废数、录入数、确认数
	public String[] getSellPlanRecCount(String bdate,String edate,String sellplannum)
	{
		// Returns four counts as strings for the date range and optional plan number, mirroring
		// getAllSellPlanh's date handling.
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql="";
		String strSellplannum="";
		// Slots: [0] is the total excluding voided plans, [1] is status '0', [2] is status '1',
		// [3] is status '2'. Each starts at "0", so a slot left unfilled still reads as zero.
		String status[]={"0","0","0","0"};//返回值 总数 作废数 录入数 确认数
		int count=0;
		String tbdate="";
		String tedate="";
		int byear=0;
		int eyear=0;
		
		try 
		{
			dbManipulation=new DBManipulation1("usr");
			
			/*
			 *日期处理
			 */
	        //开始日期
	        if (bdate != null&& !bdate.equals(""))
        	{	
  	         	byear = Integer.parseInt(bdate.trim().substring(0,4));
  	         	if(byear%4==0 && byear%100!=0 || byear%400==0)
  	    	    {
  	    	    	System.out.println("SellPlanBean:getSellPlanRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
  	        	}
  	         	else if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29"))
  	         		bdate = bdate.trim().substring(0,8).trim()+"28";
  				// Same Feb 29 adjustment as getAllSellPlanh, and it applies whether or not the
  				// branch above fires.
  				tbdate = bdate.trim();
        	}//if
        	else		
            	tbdate = "1900-01-01";
            //end day
	        if (edate != null&& !edate.equals(""))
    	    {	
  	        	eyear = Integer.parseInt(edate.trim().substring(0,4));
  	        	if(eyear%4==0 && eyear%100!=0 || eyear%400==0)
  	    	    {
  	        		System.out.println("SellPlanBean:getSellPlanRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
  	        	}
  	        	else if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29"))
  	        		edate = edate.trim().substring(0,8).trim()+"28";
  				tedate = edate.trim();
        	}//if
	        else
	        	tedate = "3000-01-01";
	        
	        //单据编码
			if(sellplannum==null)
				sellplannum="";
			else
				sellplannum=sellplannum.trim();
			sellplannum=Utils.pasteStr(sellplannum);
			tbdate=Utils.pasteStr(tbdate);
			tedate=Utils.pasteStr(tedate);
			if(!sellplannum.equals(""))
				strSellplannum=" and isnull(ch.c_sellplannum,'')='"+sellplannum+"' ";
				
			//总数(不含作废)
			strSql="SELECT count(*) FROM DBA.tbt_sellplanh as ch "+
				"where ch.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+
				strSellplannum+" and isnull(ch.c_status,'')!='0'";

			al_Tmp=dbManipulation.execSQL(strSql,1);
			Iterator it=al_Tmp.iterator();
			if(it.hasNext())
			{
				al_Tmp2=(ArrayList)it.next();
				if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals(""))
					status[count] = "0";
				else
					status[count] = al_Tmp2.get(0).toString().trim();
				// count advances only when a row is returned. A count(*) without GROUP BY returns
				// one row, so the slots fill in order 0 to 3.
				count++;
			}//if(it.hasNext())
			
			//按状态0,1,2分别统计
			for(int i=0;i<3;i++)
			{
				// i runs 0, 1, 2 and is written into the SQL as '0', '1', '2', filling slots 1 to
				// 3. Example: 2 voided, 5 entered, 2 confirmed and no blank statuses give
				// {"7","2","5","2"}.
				strSql="SELECT count(*) FROM DBA.tbt_sellplanh as ch "+
					"where ch.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+
					"and isnull(ch.c_status,'')='"+i+"' "+
					strSellplannum;
				al_Tmp=dbManipulation.execSQL(strSql,1);
				Iterator it1=al_Tmp.iterator();
				if(it1.hasNext())
				{
					al_Tmp2=(ArrayList)it1.next();
					if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals(""))
						status[count] = "0";
					else
						status[count] = al_Tmp2.get(0).toString().trim();
					count++;
				}//if(it1.hasNext())	
			}//for
			
			// Counts are kept as the database returned them, as trimmed strings, not parsed to
			// numbers.
			return status;
		}//try
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","SellPlanBean","getSellPlanRecCount","SellPlanBean--->getSellPlanRecCount():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e1)
			{
				System.out.println("SellPlanBean-->getSellPlanRecCount():关闭数据库失败"+e1.getMessage());
			}
		}
	}//getSellPlanRecCount
/////////////////////////////////显示打印一条指定计划单///////////////////////////////////////////////			
	//显示一条指定计划单//
	public HashMap getOneSellPlanprint(String sellplannum)
	{
		// Builds print data for one header. "Record" holds at most one row list, and "columns"
		// names its fields in order.
		DBManipulation1 dbManipulation=null;
		HashMap hm=new HashMap();
		ArrayList record=new ArrayList();
		String strcolumns="";
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql="";
		String stroperatorman="";
		
		//打印数据
		String operatdate="";
		String bdate="";
		String edate="";
		
		try
		{
			dbManipulation=new DBManipulation1("usr");
			//计划编码
			if(sellplannum==null)
				sellplannum="";
			else
				sellplannum=sellplannum.trim();
			sellplannum=Utils.pasteStr(sellplannum);
			
			//记录查询的字段
			strSql="select ch.c_sellplannum,"+
				"substring(ch.c_operatdate,1,10),"+
				"ch.c_operatorcod,"+
				"(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operatorcod) as operatorman,"+
				"substring(ch.c_bdate,1,10),"+
				"substring(ch.c_edate,1,10),"+
				"ch.c_status,"+
				"ch.c_remark from DBA.tbt_sellplanh as ch where isnull(ch.c_sellplannum,'')='"+sellplannum+"'";
			
			al_Tmp=dbManipulation.execSQL(strSql,8);
		
			Iterator it=al_Tmp.iterator();
			// Only the first matching row is used. With no match, "Record" is empty but "columns"
			// is still set.
			if(it.hasNext())
			{
				ArrayList al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();
				//操作日期
				if(al_Tmp2.get(1)==null||al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
					operatdate="";
				else
					operatdate=al_Tmp2.get(1).toString().trim();
				//操作人员
				if(al_Tmp2.get(3)==null)
					stroperatorman="";
				else
					stroperatorman=al_Tmp2.get(3).toString().trim();
				//开始时间
				if(al_Tmp2.get(4)==null||al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
					bdate="";
				else
					bdate=al_Tmp2.get(4).toString().trim();
				//结束时间
				if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals("3000-01-01"))
					edate="";
				else
					edate=al_Tmp2.get(5).toString().trim();
				// The values are added in the same order as the names in strcolumns below. Status
				// and remark are selected but not added.
				al.add(sellplannum);
				al.add(bdate);
				al.add(edate);
				al.add(operatdate);
				al.add(stroperatorman);
				record.add(al);
			}//if
			// The order must match the al.add sequence above, because the print layer pairs each
			// name with a value by position.
			strcolumns="sellplannum,bdate,edate,operatdate,stroperatorman";
			hm.put("Record",record);
			hm.put("columns",strcolumns);
		
			return hm;
		}//try
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","SellPlanBean","getOneSellPlanprint","SellPlanBean--->getOneSellPlanprint():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e1)
			{
				System.out.println("SellPlanBean-->getOneSellPlanprint():关闭数据库失败"+e1.getMessage());
			}
		}
	}//getOneSellPlanprint
	
	//显示一条指定计划明细//
	public HashMap getSellPlanprint(String sellplannum)
	{
		// Builds print data for a plan's details. "Record" holds one list per detail row, and
		// "columns" names the fields.
		DBManipulation1 dbManipulation=null;
		HashMap hm=new HashMap();//对象初始化
		ArrayList record=new ArrayList();
		String strcolumns="";
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql="";
			
		//实体层属性参数
		String goonum="";			//商品编码
		String goonam="";			//商品名称
		String standard="";			//规格
		String unit="";				//单位
		String stockqty="";			//商品库存
		String needqty="";			//计划数量
		String mqty="";
		// A 1-based line number for the printout, independent of the stored c_seqno.
		int num=1;
		
		try
		{
			dbManipulation=new DBManipulation1("usr");
			//单号
			if(sellplannum==null)
				sellplannum="";
			else
				sellplannum=sellplannum.trim();
			sellplannum=Utils.pasteStr(sellplannum);
				
			//记录查询的字段
			strSql="SELECT td.c_goonum,"+
					"td.c_goonam,"+
					"td.c_standard,"+
					"td.c_unit,"+
					"td.c_stockqty,"+
					"td.c_needqty,"+
					"td.c_mqty "+
					"FROM DBA.tbt_sellpland as td where isnull(td.c_sellplannum,'')='"+sellplannum+"'";
			// Selects seven columns, in an order that differs from getSellPlandByPnm: stockqty at
			// index 4, needqty at 5, mqty at 6.
			al_Tmp=dbManipulation.execSQL(strSql,7);
			Iterator it=al_Tmp.iterator();
			while(it.hasNext())
			{	
				ArrayList al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();
				
				//商品编码
				if(al_Tmp2.get(0)==null)
					goonum="";
				else
					goonum=al_Tmp2.get(0).toString().trim();
				//商品名称
				if(al_Tmp2.get(1)==null)
					goonam="";
				else
					goonam=al_Tmp2.get(1).toString().trim();
				//规格
				if(al_Tmp2.get(2)==null)
					standard="";
				else
					standard=al_Tmp2.get(2).toString().trim();
				//单位
				if(al_Tmp2.get(3)==null)
					unit="";
				else
					unit=al_Tmp2.get(3).toString().trim();
				//商品库存
				if(al_Tmp2.get(4)==null)
					stockqty="";
				else
					stockqty=al_Tmp2.get(4).toString().trim();
				//计划数量
				if(al_Tmp2.get(5)==null)
					needqty="";
				else
					needqty=al_Tmp2.get(5).toString().trim();
				//mqty
				if(al_Tmp2.get(6)==null)
					mqty="";
				else
					mqty=al_Tmp2.get(6).toString().trim();
				//串起来
				al.add(String.valueOf(num));
				// After the line number, the values are added in the order of the strcolumns list
				// below, so a new field must be added in both places.
				al.add(goonum);
				al.add(goonam);
				al.add(standard);
				al.add(unit);
				al.add(stockqty);
				al.add(needqty);
				al.add(mqty);
				record.add(al);
				// num advances once per row, so the printed numbers stay consecutive even when
				// stored seqnos have gaps.
				num++;
			}//循环结束
			// Lists eight names, one more than the selected columns, because of the leading num.
			strcolumns="num,goonum,goonam,standard,unit,stockqty,needqty,mqty";
			hm.put("Record",record);
			hm.put("columns",strcolumns);
			
			return hm;
		}//try
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","SellPlanBean","getSellPlanprint","SellPlanBean--->getSellPlanprint():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e1)
			{
				System.out.println("SellPlanBean-->getSellPlanprint():关闭数据库失败"+e1.getMessage());
			}
		}
	}//getSellPlanprint	
}
