/*
 * Serializable holder for one line of a sales return request, with every field a String defaulting
 * to "". SalesExample sets only the goods number, name and quantity, so price, amount, unit,
 * standard, sequence number and remark stay "" unless set. Numbers are held as text, and any
 * arithmetic is left to whoever parses them. Unlike the promotion line, it has no field naming its
 * bill.
 */
package sell;

import java.io.Serializable;

/* 销售退货申请单明细 */
public class SellBackNoticedBean implements Serializable {
	public SellBackNoticedBean(){}
	/**
	 * A fixed serialVersionUID keeps serialized forms compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String seqno = "";
	private String goonum = "";
	private String gooname = "";
	private String standard = "";
	private String unit = "";
	private String qty = "";
	private String price = "";
	private String amt = "";
	private String remark = "";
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
