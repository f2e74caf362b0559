/*
 * Serializable holder for four string fields that start as null and change only through plain
 * getters and setters with no checks.
 */
package sell;

import java.io.Serializable;

public class SalespromotiongesBean implements Serializable {
	/**
	 * Fixed version id lets serialized instances load again after recompiling, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -4951346257686792701L;
	private String salpromotnum;
	private String gesnum;
	private String gesnam;
	private String geslev;
	public String getGeslev() {
		return geslev;
	}
	public void setGeslev(String geslev) {
		this.geslev = geslev;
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
	public String getSalpromotnum() {
		return salpromotnum;
	}
	public void setSalpromotnum(String salpromotnum) {
		this.salpromotnum = salpromotnum;
	}
}
