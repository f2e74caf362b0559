package sell;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import trade.baseinfo.TradeflowregBean;

/**
 * 内销订单
 */
public class SellOrderBean {

	static Logger log = new Logger();

	private UsrPrmSesEJBBean usrPrmSesEJB = null;

	private MsgSesEJBBean msgSesEJB = null;

	/**
	 * Used without any null check by both methods; it must be assigned before either is called, or
	 * the first approval lookup throws and surfaces as an EJBException.
	 */
	TradeflowregBean tradeflowregBean = null;

	/**
	 * 按内销订单审批设置的审批链提交审批，并设置订单的审批状态
	 * @param saleindomesticnum 内销订单号
	 * @param strwhere 附加条件
	 * @param btacheseqno 广播环节节点
	 * @return 审批状态的设置结果
	 */
	public boolean sellOrdDook(String saleindomesticnum,String strwhere,String btacheseqno)
	{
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
				btacheseqno = "1";
			}
			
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
			// An empty or missing step number defaults to "1" above; any other non-numeric value
			// throws here and is rethrown as an EJBException.
			seqNo = Integer.valueOf(btacheseqno);
			// Each iteration either breaks or advances seqNo by one, so steps are tried in
			// ascending order starting from btacheseqno. Steps with two configuration entries
			// carry a condition and may be skipped; a step with one entry always ends the walk.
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
					// The placeholder v_saleindomesticnum in the configured SQL is replaced with
					// the escaped order number before the query is run.
					appterm = appterm.replace("v_saleindomesticnum", Utils.pasteStr(saleindomesticnum));
					if ("".equals(appterm)) {
						// 直接进入下一步
						strreturn = tradeflowregBean.doAddtradeflowmove("saleindomtflow", saleindomesticnum, String
								.valueOf(seqNo),stfnum);
						if ("Y".equals(strreturn)) {
							setflag = setSellOrdStatus(saleindomesticnum, "6");
						} else if ("N".equals(strreturn)) {
							//返回失败，直接审批不通过
							setflag = setSellOrdStatus(saleindomesticnum, "2");
						} else {
							// A flow-move result other than "Y" or "N" leaves the status
							// unchanged, and the method returns false.
							System.out.println("内销订单提交审批异常现象1！");
						}
						break;
					} else {
						// Only whether the condition query returns at least one row matters; the
						// values in that row are not read.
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
					appterm = apptermlst.get(0).toString().trim().trim();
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
					System.out.println("内销订单提交审批异常现象5！");
					break;
				}
			}
			
		} catch (Exception e) {
			// Only the last SQL built here is logged; a failure inside a configured condition
			// query logs the owner lookup statement instead.
			log.writeLog("ERROR", "", "", "SellOrderBean", "sellOrdDook", "SellOrderBean--->sellOrdDook():异常--->strSql=" + strSql);
			throw new EJBException(e.getMessage());

		} finally {
			try {
				// If the connection constructor itself failed, dbmanipulation is still null here
				// and the resulting exception is caught and printed below.
				dbmanipulation.disConnect();

			} catch (Exception e1) {
				System.out.println("SellOrderBean-->sellOrdDook():关闭数据库失败" + e1.getMessage());

			}
		}

		// True only when a status update ran and reported success; every branch that only prints a
		// message leaves this false.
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
				dptcod = btacheseqno.substring(btacheseqno.indexOf("*")+1);
				btacheseqno = btacheseqno.substring(0,btacheseqno.indexOf("*"));
			}
			if("".equals(btacheseqno))
			{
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
			// a match on index 6 yields the id at index 4. A size that is not a multiple of four
			// makes get(i2 + 2) throw.
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));	
			if(!"".equals(stfnum))
			{
				// No break on a match, so if several users share the operator code the last match
				// in the list wins.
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
			
			// A step that is not numeric (including a leftover "*" prefix such as "*D01", which
			// leaves "" and becomes "1") must parse here, or NumberFormatException is logged and
			// rethrown as an EJBException.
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
					// A department code is present only when the step came in as "step*dept"; the
					// flow move is recorded against that combined key rather than the bare step
					// number.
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
					setflag = setSellOrdStatus(saleindomesticnum, "8");
					//добавить Message
					msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的 "+saleindomesticnum+" 号内销订单已审批完成!", "",
							"", "", "业务消息");
				}
			}else if(apptermlst.size() == 2){
				//审批环节存在附加条件情形
				if (!"".equals(dptcod))
				{
					strreturn = tradeflowregBean.doAddtradeflowmove("saleindomtflow", saleindomesticnum, btacheseqno + "*"
							+ dptcod,stfnum);
					if ("Y".equals(strreturn)) {
						setflag = setSellOrdStatus(saleindomesticnum, "6");
						//добавить Message
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的 "+saleindomesticnum+" 号内销订单!", "",
								"", "", "业务消息");
						// Returns before the finally block's disconnect would be skipped? No:
						// finally still runs, so the connection is closed on this early return as
						// well.
						return true;
					} else if ("N".equals(strreturn)) {
						//转向下一个环节
					}else {
						System.out.println("异常现象2！");
					}
				}
					// Reached both when no department code was given and when the department move
					// answered "N" or something else; the second element of the list is the next
					// step to evaluate, not a condition.
					appterm = apptermlst.get(0).toString().trim().trim();
					appterm = appterm.replace("v_saleindomesticnum", Utils.pasteStr(saleindomesticnum));
					stacheseqno = apptermlst.get(1).toString().trim().trim();
					seqNo = Integer.valueOf(stacheseqno);
					// Walks forward from that step until a step either records a move, ends
					// approval or has no usable configuration. seqNo only increases, so the loop
					// ends only through one of the breaks or an exception from an unconfigured
					// step.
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
									// A size-1 step whose condition query returns no rows marks
									// the order as fully approved ("8"), unlike sellOrdDook, where
									// the same case marks it rejected ("2").
									setflag = setSellOrdStatus(saleindomesticnum, "8");
									//добавить Message
									msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的 "+saleindomesticnum+" 号内销订单已审批完成!", "",
											"", "", "业务消息");
								}
								break;
							}
						}else if(apptermlst.size() == 2){
							//审批环节存在附加条件情形
							appterm = apptermlst.get(0).toString().trim().trim();
							appterm = appterm.replace("v_saleindomesticnum", Utils.pasteStr(saleindomesticnum));
							if("".equals(appterm)){
								//直接进入下一步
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

		return setflag;
	}

}
