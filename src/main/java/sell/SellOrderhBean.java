/*
 * Serializable header record of nineteen string fields, all defaulting to an empty string. The
 * seventeen-argument constructor fills every field except filename and contract, which change only
 * through their setters. Dates, amount and status stay as text and are neither parsed nor checked
 * here.
 */
package sell;

import java.io.Serializable;

public class SellOrderhBean implements Serializable {
	/**
	 * No-argument constructor leaves every field as an empty string, so no getter returns null
	 * unless its setter is given null.
	 */
	public SellOrderhBean(){}
	/**
	 * Fixed version id keeps serialized instances loadable after recompiling while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 555353603749346556L;
	/**
	 * Parameter order is not field order: stfname and operatorcodman come first, then
	 * saleindomesticnum through stfnum. Since all are String, a shifted argument compiles; for
	 * example passing a staff number first stores it as stfname.
	 */
	public SellOrderhBean(String stfname,String operatorcodman,String saleindomesticnum, String operatdate, 
			 String operatorcod, String gesnum,
			 String gesnam, String gestelnum, String geslinkman, String subdate, String deliverydate, 
			 String trafficwise,  String deliveryadd, String remark, String status, 
			 String amt, String stfnum
			 ) {
		// These assignments run after the field initializers, so a null argument replaces the
		// empty-string default with null.
		this.saleindomesticnum=saleindomesticnum;
		this.operatdate=operatdate;
		this.operatorcod=operatorcod;
		this.gesnum=gesnum;
		this.gesnam=gesnam;
		this.gestelnum=gestelnum;
		this.geslinkman=geslinkman;
		this.subdate=subdate;
		this.deliverydate=deliverydate;
		this.trafficwise=trafficwise;
		this.deliveryadd=deliveryadd;
		this.remark=remark;
		this.status=status;
		this.amt=amt;
		this.stfnum=stfnum;
		this.stfname=stfname;
		this.operatorcodman=operatorcodman;
		
	}
	private String saleindomesticnum="";
	private String operatdate="";
	private String operatorcod="";
	private String gesnum="";
	private String gesnam="";
	private String gestelnum="";
	private String geslinkman="";
	private String subdate="";
	private String deliverydate="";
	private String trafficwise="";
	private String deliveryadd="";
	private String remark="";
	private String status="";
	/**
	 * amt holds the amount as text; it is not totalled from any line items in this class.
	 */
	private String amt="";
	private String stfnum="";
	private String operatorcodman="";
	private String stfname="";
	/**
	 * filename and contract are not constructor parameters, so after either constructor they hold
	 * an empty string until setFilename or setContract runs.
	 */
	private String filename="";
	private String contract="";//合同编号
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getDeliveryadd() {
		return deliveryadd;
	}
	public void setDeliveryadd(String deliveryadd) {
		this.deliveryadd = deliveryadd;
	}
	public String getDeliverydate() {
		return deliverydate;
	}
	public void setDeliverydate(String deliverydate) {
		this.deliverydate = deliverydate;
	}
	public String getGeslinkman() {
		return geslinkman;
	}
	public void setGeslinkman(String geslinkman) {
		this.geslinkman = geslinkman;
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
	public String getGestelnum() {
		return gestelnum;
	}
	public void setGestelnum(String gestelnum) {
		this.gestelnum = gestelnum;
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
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSaleindomesticnum() {
		return saleindomesticnum;
	}
	public void setSaleindomesticnum(String saleindomesticnum) {
		this.saleindomesticnum = saleindomesticnum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStfnum() {
		return stfnum;
	}
	public void setStfnum(String stfnum) {
		this.stfnum = stfnum;
	}
	public String getSubdate() {
		return subdate;
	}
	public void setSubdate(String subdate) {
		this.subdate = subdate;
	}
	public String getTrafficwise() {
		return trafficwise;
	}
	public void setTrafficwise(String trafficwise) {
		this.trafficwise = trafficwise;
	}
	public String getOperatorcodman() {
		return operatorcodman;
	}
	public void setOperatorcodman(String operatorcodman) {
		this.operatorcodman = operatorcodman;
	}
	public String getStfname() {
		return stfname;
	}
	public void setStfname(String stfname) {
		this.stfname = stfname;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	/**
	 * Static accessor for the version id; it reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getContract() {
		return contract;
	}
	public void setContract(String contract) {
		this.contract = contract;
	}
	
	

	
}
