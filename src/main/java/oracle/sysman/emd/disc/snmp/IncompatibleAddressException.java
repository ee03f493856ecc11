/*
 * Checked exception that Network.init throws when the network and netmask byte lengths differ,
 * such as an IPv4 address paired with an IPv6 mask.
 */
package oracle.sysman.emd.disc.snmp;

public class IncompatibleAddressException extends Exception {

    /**
     * Carries no message or cause, so the exception type alone signals the mismatch.
     */
    public IncompatibleAddressException() {
        super();
    }

}
