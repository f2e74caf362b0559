/*
 * Serializable plan header of eight string fields, set all at once by the eight-argument
 * constructor or one at a time through setters.
 */
package sell;

import java.io.Serializable;

public class SellplanhBean implements Serializable {
	/**
	 * Empty constructor leaves all fields null, since none has an initializer.
	 */
	public SellplanhBean() {
		
	}
	/**
	 * Fixed version id keeps serialized instances loadable after recompiling while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 4727149430266879725L;
		private String sellplannum;
		private String operatdate;
		private String operatorcod;
		/**
		 * bdate and edate are plain strings; nothing here parses them or checks that bdate comes
		 * before edate.
		 */
		private String bdate;
		private String edate;
		private String status;
		private String remark;
		private String operatornam;
		/**
		 * Parameters follow field order, so the third argument becomes operatorcod and the last
		 * becomes operatornam; null arguments are stored as null.
		 */
		public SellplanhBean(String sellplannum,String operatdate,String operatorcod,String bdate,
				String edate,String status,String remark,String operatornam){
			this.sellplannum=sellplannum;
			this.operatdate=operatdate;
			this.operatorcod=operatorcod;
			this.bdate=bdate;
			this.edate=edate;
			this.status=status;
			this.remark=remark;
			this.operatornam=operatornam;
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
		public String getSellplannum() {
			return sellplannum;
		}
		public void setSellplannum(String sellplannum) {
			this.sellplannum = sellplannum;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
}
