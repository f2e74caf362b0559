/*
 * Mutable record of nine string fields, each paired with a getter and setter that store and return
 * the value unchanged, with no validation, parsing or conversion.
 */
package sell;

/**
 * Every field starts as an empty string, so getters return "" and not null until a setter runs.
 * This class is not Serializable, unlike the other data beans here.
 */
public class SellBackNoticehBean {
	/**
	 * Fields have default (package) access, so any class in package sell can read or change them
	 * directly without going through the setters.
	 */
	String saleindomesticbnum="";
	String operatdate="";
	String operatorman="";
	String operatorcod="";
	String gesnum="";
	String gesnam="";
	String backtype="";
	String remark="";
	String status="";
	public String getBacktype() {
		return backtype;
	}
	/**
	 * Setters store whatever they receive, null included, so a getter can still return null once
	 * its setter has been called with null.
	 */
	public void setBacktype(String backtype) {
		this.backtype = backtype;
	}
	public String getGesnam() {
		return gesnam;
	}
	public void setGesnam(String gesnam) {
		this.gesnam = gesnam;
	}
	public String getGesnum() {
		return gesnum;
	}
	public void setGesnum(String gesnum) {
		this.gesnum = gesnum;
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
	public String getOperatorman() {
		return operatorman;
	}
	public void setOperatorman(String operatorman) {
		this.operatorman = operatorman;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSaleindomesticbnum() {
		return saleindomesticbnum;
	}
	public void setSaleindomesticbnum(String saleindomesticbnum) {
		this.saleindomesticbnum = saleindomesticbnum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
