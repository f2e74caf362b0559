/*
 * Serializable header of a promotion bill, with every field a String defaulting to "". In the
 * tests, status "1" is listed as 录入. Submitting moves it to "3", passing the last step gives "5",
 * sending it back gives "4", and setSalesproStatus can store values such as "0" or "7". When a
 * header is read back, operatornam is filled with the staff name of operatorcod, e.g. S03 gives
 * 王业务. A range of "P" is listed as 部分客户, and an empty edate is stored and returned as "".
 */
package sell;

import java.io.Serializable;

/* 促销单头表 */
public class SalespromotionhBean implements Serializable {
	public SalespromotionhBean(){}
	private static final long serialVersionUID = 1L;
	private String salpromotnum = "";
	private String operatdate = "";
	private String operatorcod = "";
	private String operatornam = "";
	private String bdate = "";
	private String edate = "";
	private String range = "";
	private String remark = "";
	private String status = "";
	public String getSalpromotnum() {
		return salpromotnum;
	}
	public void setSalpromotnum(String salpromotnum) {
		this.salpromotnum = salpromotnum;
	}
	public String getOperatdate() {
		return operatdate;
	}
	public void setOperatdate(String operatdate) {
		this.operatdate = operatdate;
	}
	public String getOperatorcod() {
		return operatorcod;
	}
	public void setOperatorcod(String operatorcod) {
		this.operatorcod = operatorcod;
	}
	public String getOperatornam() {
		return operatornam;
	}
	public void setOperatornam(String operatornam) {
		this.operatornam = operatornam;
	}
	public String getBdate() {
		return bdate;
	}
	public void setBdate(String bdate) {
		this.bdate = bdate;
	}
	public String getEdate() {
		return edate;
	}
	public void setEdate(String edate) {
		this.edate = edate;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
