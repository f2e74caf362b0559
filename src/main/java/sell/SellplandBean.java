/*
 * Serializable plan line record of ten string fields, built empty or from a ten-argument
 * constructor and then read and changed through plain getters and setters.
 */
package sell;

import java.io.Serializable;

public class SellplandBean implements Serializable {
	/**
	 * Fields have no initializers, so after this constructor every getter returns null until its
	 * setter runs.
	 */
	public SellplandBean(){}
	/**
	 * The parameter order matches the field order, with goonam last. Quantities
	 * such as needqty, stockqty and mqty stay as strings and are not parsed here.
	 */
	public SellplandBean(String sellplannum, String seqno, String goonum, 
			String standard, String unit, String needqty, String remark, 
			String stockqty, String mqty, String goonam) {
		// Arguments are stored as given, so a null argument leaves its field null.
		this.sellplannum=sellplannum;
		this.seqno=seqno;
		this.goonum=goonum;
		this.standard=standard;
		this.unit=unit;
		this.needqty=needqty;
		this.remark=remark;
		this.stockqty=stockqty;
		this.mqty=mqty;
		this.goonam=goonam;
	}
	/**
	 * Fixed version id keeps serialized instances loadable after recompiling while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 7269042550526225964L;
		private String sellplannum;
		private String seqno;
		/**
		 * goonum and goonam are separate fields one letter apart; since both are String, mixing up
		 * their getters or setters compiles without error.
		 */
		private String goonum;
		private String standard;
		private String unit;
		/**
		 * needqty, stockqty and mqty are independent; nothing here derives one from the others.
		 */
		private String needqty;
		private String remark;
		private String stockqty;
		private String mqty;
		private String goonam;
		public String getGoonam() {
			return goonam;
		}
		public void setGoonam(String goonam) {
			this.goonam = goonam;
		}
		public String getGoonum() {
			return goonum;
		}
		public void setGoonum(String goonum) {
			this.goonum = goonum;
		}
		public String getMqty() {
			return mqty;
		}
		public void setMqty(String mqty) {
			this.mqty = mqty;
		}
		public String getNeedqty() {
			return needqty;
		}
		public void setNeedqty(String needqty) {
			this.needqty = needqty;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getSellplannum() {
			return sellplannum;
		}
		public void setSellplannum(String sellplannum) {
			this.sellplannum = sellplannum;
		}
		public String getSeqno() {
			return seqno;
		}
		public void setSeqno(String seqno) {
			this.seqno = seqno;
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
}
