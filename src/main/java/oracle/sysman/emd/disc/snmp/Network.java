package oracle.sysman.emd.disc.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Represents a network address as the network number
 * and a network mask.  Can be used for things like
 * determining if an address is in a particular network.
 */
public final class Network {

    /**
     * Indexed by the number of prefix bits left for one byte, from 0 to 8. genNetmask uses it only
     * for the last partial byte and the bytes after it.
     */
    private static final byte[] MASK = {0x00,(byte)0x80,(byte)0xc0,
                                        (byte)0xe0,(byte)0xf0,(byte)0xf8,
                                        (byte)0xfc,(byte)0xfe,(byte)0xff};

    /**
     * Both arrays have the same length, and network is always stored after masking, so its host
     * bits are zero.
     */
    private byte[] network;
    private byte[] netmask;

    /**
     * Required constructor, only doing construction, the
     * actual function is in the init() method.
     */
    public Network(InetAddress network, InetAddress netmask)
        throws IncompatibleAddressException {

        init(network, netmask);

    }

    /**
     * Alternative constructor.
     *
     * @param network The network
     * @param netmask The netmask
     *
     * @throws IncompatibleAddressException if the address types for the
     *        network and netmask are not the same
     * @throws UnknownHostException if either the network or netmask is
     *        not valid.
     */
    public Network(String network, String netmask)
        throws IncompatibleAddressException, UnknownHostException {

        init(InetAddress.getByName(network), InetAddress.getByName(netmask));

    }

    /**
     * Another alternative constructor, assumes the network address length
     * if not provided in the input string.
     *
     * @param cidrNetwork The network address in "cidr notation", i.e.
     *    "x.x.x.x/<masklength>" as in "203.0.113.0/24"
     *
     * @throws UnknownHostException if the network is not valid.
     */
    public Network(String cidrNetwork) throws UnknownHostException {
        // Without a "/", the mask covers the whole address: 32 bits for IPv4, 128 bits for IPv6.
        int pos = cidrNetwork.lastIndexOf("/");
        int bits;
        
        if (pos < 0) {
            network = InetAddress.getByName(cidrNetwork).getAddress();
            bits = network.length * 8;
        } else {
            network = InetAddress.getByName(cidrNetwork.substring(0,pos)).getAddress();
            // A non-numeric length throws NumberFormatException.
            bits = Integer.parseInt(cidrNetwork.substring(pos+1));
        }
        // network must be set first because genNetmask sizes the mask from network.length, and
        // mask() needs netmask.
        genNetmask(bits);
        network = mask(network);
    }

    /**
     * Construct a network with just the address.  Mask will
     * be for the entire address.
     *
     * @param addr The address
     */
    public Network(InetAddress addr) {
        network = addr.getAddress();
        genNetmask(network.length * 8);
        network = mask(network);
    }

    /**
     * Construct a network with just the address and a network size
     *
     * @param addr The address
     * @param bits The length of the netmask
     */
    public Network(InetAddress addr, int bits) {
        network = addr.getAddress();
        genNetmask(bits);
        network = mask(network);
    }

    /**
     * Example: bits=20 over 4 bytes gives 0xff, 0xff, MASK[4], MASK[0]. Lengths above the address
     * width give an all-ones mask. A negative length fails on the MASK index.
     */
    public void genNetmask(int bits) {
        netmask = new byte[network.length];
        for (int i=0; i<network.length; i++) {
            if (bits > 8) {
                netmask[i] = (byte)0xff;
                bits-=8;
            } else {
                netmask[i] = MASK[bits];
                bits=0;
            }
        }
    }
    
    public void init(InetAddress network, InetAddress netmask) 
        throws IncompatibleAddressException {

        this.network = network.getAddress();
        this.netmask = netmask.getAddress();

        // Checked before masking, because mask() indexes addr by netmask length.
        if (this.netmask.length != this.network.length) {
            throw new IncompatibleAddressException();
        }

        this.network = mask(this.network);

    }

    /**
     * addr must be at least netmask.length bytes long. The public contains() checks the length
     * first.
     */
    private byte[] mask(byte[] addr) {

        byte[] result = new byte[netmask.length];
        for (int i=0; i<netmask.length; i++) {
            result[i] = (byte)(netmask[i] & addr[i]);
        }
        return (result);

    }

    /**
     * Does this network contain the specified address.  If the size
     * of the passed in address doesn't match, it can't contain it.
     * If it matches, mask the argument and compare to the network.
     *
     * @param addr The address to check
     *
     * @return true if the address is contained by the netowrk
     */
    public boolean contains(InetAddress addr) {

        byte[] addrBytes = addr.getAddress();
        // An address of the other family is simply not contained. This check avoids an index error
        // in mask().
        if (addrBytes.length != netmask.length) return (false);
        return (contains(addrBytes));

    }

    private boolean contains(byte[] addr) {

        byte[] bytes = mask(addr);

        for (int i=0; i<network.length; i++) {
            if (network[i] != bytes[i]) return (false);
        }
        return (true);

    }

    /**
     * Implements an Iterator for retrieving all possible addresses in the
     * network.
     */
    public Iterator iterator() {
        return (new NetworkIterator());
    }

    /**
     * Counts upward from the stored network address, treating the bytes as one big-endian number.
     */
    private class NetworkIterator implements Iterator {

        private byte[] current;
        private boolean done;

        public NetworkIterator() {

            current = new byte[network.length];
            System.arraycopy(network, 0, current, 0, network.length);
            done = false;

        }

        public boolean hasNext() {
            return (!done);
        }

        public Object next() {

            if (done) throw new NoSuchElementException();
            InetAddress result;
            try {
                result = InetAddress.getByAddress(current);
            } catch (Exception ex) {
                // getByAddress fails only on an unsupported length, which is reported as the end
                // of iteration.
                throw new NoSuchElementException();
            }

            // Now increment
            int n;

            for (n=network.length-1; n>=0; n--) {
                current[n]++;
                if (current[n] != network[n]) break;
            }
            // done is computed eagerly so that hasNext needs no lookahead.
            done = ((n < 0) || !contains(current));

            return (result);

        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

    }
    

    /*
     * Returns the full mask length in bits for the address type:
     * 32 for IPV4, 128 for IPV6.
     *
     * @param addr addr
     */
    public static int getMaskLength(InetAddress addr) {
        byte[] a = addr.getAddress();
        return (a.length * 8);
    }

    /*
     * Return a formatted string of the network address and mask
     */
    public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        print(buffer, network);
        buffer.append("/");
        print(buffer, netmask);
        buffer.append("]");
        return (new String(buffer));

    }

    /**
     * Bytes are signed, so negative values get 256 added, e.g. (byte)0xc0 is -64 and prints as
     * 192. IPv6 prints as 16 dotted decimals.
     */
    private void print(StringBuffer buffer, byte[] addr) {

        for (int i=0; i<addr.length; i++) {
            if (i>0) buffer.append(".");
            if (addr[i] < 0) {
                buffer.append(addr[i]+256);
            } else {
                buffer.append(addr[i]);
            }
        }

    }

    /**
     * A command line test, useful for seeing that things actually
     * work as expected.
     *
     * @param args The command line arguments.
     */
    public static void main(String[] args) throws Exception {

        Network network;
        // One argument is read as CIDR notation; two arguments are read as a network and a mask.
        if (args.length == 1) {
            network = new Network(args[0]);
        } else {
            network = new Network(args[0], args[1]);
        }

        System.out.println("Checking network: " + network + " ...");

        Iterator iter = network.iterator();
        int counter = 0;
        while (iter.hasNext()) {
            counter++;
            InetAddress addr = (InetAddress)iter.next();
        }

        System.out.println("Network has " + counter + " addresses.");

    }

        
}
