/*
 * Holds a static Logger shared by all instances and a method with an empty body.
 */
package sell;

import common.log.Logger;

import javax.ejb.EJBException;

public class SellBillBean{
    static Logger log = new Logger();

    public void replaceWithRealBusinessMethod() throws EJBException {}
}
