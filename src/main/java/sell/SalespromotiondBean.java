/*
 * Serializable holder for one promotion line. Every field is a String starting as "", so getters
 * return "" until a setter stores something else. In the tests, spsign "L" marks a gift line and
 * "" a bought line, and getSalesprodBySal with "L" returns only the gift lines. salpromotnum ties
 * the line to its header bill, and qty is kept as text, which the tests parse with
 * Double.parseDouble.
 */
package sell;

import java.io.Serializable;

/* 促销单明细表 */
public class SalespromotiondBean implements Serializable {
	public SalespromotiondBean(){}
	/**
	 * A fixed serialVersionUID keeps streams written earlier readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String salpromotnum = "";
	private String seqno = "";
	private String goonum = "";
	private String gooname = "";
	private String standard = "";
	private String unit = "";
	private String qty = "";
	private String remark = "";
	private String spsign = "";
	public String getSalpromotnum() {
		return salpromotnum;
	}
	public void setSalpromotnum(String salpromotnum) {
		this.salpromotnum = salpromotnum;
	}
	public String getSeqno() {
		return seqno;
	}
	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
	public String getGoonum() {
		return goonum;
	}
	public void setGoonum(String goonum) {
		this.goonum = goonum;
	}
	public String getGooname() {
		return gooname;
	}
	public void setGooname(String gooname) {
		this.gooname = gooname;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSpsign() {
		return spsign;
	}
	public void setSpsign(String spsign) {
		this.spsign = spsign;
	}
}
