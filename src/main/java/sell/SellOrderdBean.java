/*
 * Serializable line-item record of sixteen string fields, built either empty or from a
 * sixteen-argument constructor, then read and changed through getters and setters. Quantities,
 * price and amount stay as text; no parsing or arithmetic happens here.
 */
package sell;

import java.io.Serializable;

public class SellOrderdBean implements Serializable {
	/**
	 * No-argument constructor keeps the field initializers, so every getter returns an empty
	 * string until its setter runs.
	 */
	public SellOrderdBean(){}

	/**
	 * Parameter order differs from field order: unit comes first, saleindomesticnum eleventh and
	 * oqty last. All are String, so swapped arguments compile silently; for example new
	 * SellOrderdBean("box", "12", ...) sets unit to "box" and packsize to "12".
	 */
	public SellOrderdBean(String unit,String packsize,String pcs,String qty,String stockqty,
			String consqty,String price,String amt,
			String remark,String spsign,String saleindomesticnum,String seqno,
             String goonum,String gooname,String standard,
			 String oqty) {
		// Field initializers run before this body, so these assignments replace the empty-string
		// defaults, and a null argument leaves that field null.
		this.saleindomesticnum = saleindomesticnum;
		this.amt = amt;
		this.consqty = consqty;
		this.gooname = gooname;
		this.goonum = goonum;
		this.packsize = packsize;
		this.pcs = pcs;
		this.price = price;
		this.qty = qty;
		this.remark = remark;
		this.seqno = seqno;
		this.spsign = spsign;
		this.standard = standard;
		this.stockqty = stockqty;
		this.unit = unit;
		this.oqty=oqty;
	}
	/**
	 * Version id is fixed at 1, so serialized forms stay loadable only while the field set remains
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String saleindomesticnum = "";
	private String seqno = "";
	private String goonum = "";
	private String gooname = "";
	private String standard = "";
	private String unit = "";
	private String packsize = "";
	private String pcs = "";
	/**
	 * qty, stockqty, consqty and oqty are separate text values; nothing in this class relates one
	 * to another.
	 */
	private String qty = "";
	private String stockqty = "";
	private String consqty = "";
	private String price = "";
	/**
	 * amt is stored as given and is not computed from qty and price here.
	 */
	private String amt = "";
	private String remark = "";
	private String spsign = "";
	private String oqty="";
    /**
     * Static accessor for the version id; it is called on the class and reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    public String getAmt() {
        return amt;
    }
    public void setAmt(String amt) {
        this.amt = amt;
    }
    public String getConsqty() {
        return consqty;
    }
    public void setConsqty(String consqty) {
        this.consqty = consqty;
    }
    public String getGooname() {
        return gooname;
    }
    public void setGooname(String gooname) {
        this.gooname = gooname;
    }
    public String getGoonum() {
        return goonum;
    }
    public void setGoonum(String goonum) {
        this.goonum = goonum;
    }
    public String getPacksize() {
        return packsize;
    }
    public void setPacksize(String packsize) {
        this.packsize = packsize;
    }
    public String getPcs() {
        return pcs;
    }
    public void setPcs(String pcs) {
        this.pcs = pcs;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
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
    public String getSaleindomesticnum() {
        return saleindomesticnum;
    }
    public void setSaleindomesticnum(String saleindomesticnum) {
        this.saleindomesticnum = saleindomesticnum;
    }
    public String getSeqno() {
        return seqno;
    }
    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }
    public String getSpsign() {
        return spsign;
    }
    public void setSpsign(String spsign) {
        this.spsign = spsign;
    }
    public String getStandard() {
        return standard;
    }
    public void setStandard(String standard) {
        this.standard = standard;
    }
    public String getStockqty() {
        return stockqty;
    }
    public void setStockqty(String stockqty) {
        this.stockqty = stockqty;
    }
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
	public String getOqty() {
		return oqty;
	}
	public void setOqty(String oqty) {
		this.oqty = oqty;
	}
    
    
}
