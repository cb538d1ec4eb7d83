package jp.co.velralio.xgp.rncj.basic.snmp;

import jp.co.velralio.xgp.rncj.common.ProtocolOption;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * Holds the options of the SNMP binding (SNMP v2c over UDP): the community, the device's port and
 * the timeout of one request in milliseconds. Requests are not retried.
 */
public class SNMPOption extends ProtocolOption implements Cloneable {

    /** Logger for this class. */
    private static RNCLogger LOGGER = RNCLoggerFactory.getLogger(SNMPOption.class,
            "rncj_main");

    /** Name of the service, as the service dictionaries name the protocol. */
    public static final String SERVICE_NAME = "SNMP";

    /** Community. */
    private final String community;

    /** UDP port of the device. */
    private final int port;

    /** Timeout of one request in milliseconds. */
    private final long timeout;

    /**
     * Constructs with the community, the port and the timeout.
     * @param community Community of the requests.
     * @param port UDP port of the device (1 to 65535).
     * @param timeout Timeout of one request in milliseconds (0 or more).
     * @throws NullPointerException If community is null.
     * @throws IllegalArgumentException If port or timeout is out of range.
     */
    public SNMPOption(String community, int port, long timeout)
            throws NullPointerException, IllegalArgumentException {
        // The service name must match how the service dictionaries name the protocol.
        super(SERVICE_NAME);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] SNMPOption(String, int, long): <community>=")
                .append(community)
                .append(", <port>=")
                .append(port)
                .append(", <timeout>=")
                .append(timeout)
                .toString());
        }

        if (community == null) {
            String message = "The input value 'community' is null.";
            LOGGER.warn(message);
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("[end] SNMPOption(String, int, long)");
            }
            throw new NullPointerException(message);
        }
        // A timeout of 0 passes this check. Only negative values and ports outside 1 to 65535 are
        // refused.
        if (port < 1 || port > 65535 || timeout < 0) {
            String message = "The input value 'port' or 'timeout' is invalid.";
            LOGGER.warn(message);
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("[end] SNMPOption(String, int, long)");
            }
            throw new IllegalArgumentException(message);
        }

        this.community = community;
        this.port = port;
        this.timeout = timeout;

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[end] SNMPOption(String, int, long)");
        }
    }

    /**
     * Gets the community.
     * @return Returns the community.
     */
    public String getCommunity() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[start]-[end] getCommunity(): ret=" + community);
        }
        return community;
    }

    /**
     * Gets the port.
     * @return Returns the port.
     */
    public int getPort() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[start]-[end] getPort(): ret=" + port);
        }
        return port;
    }

    /**
     * Gets the timeout of one request in milliseconds.
     * @return Returns the timeout.
     */
    public long getTimeout() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[start]-[end] getTimeout(): ret=" + timeout);
        }
        return timeout;
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[start] clone()");
        }

        // Copying through the constructor checks the values again. Since every field is final and
        // immutable, the copy shares no state with the original.
        SNMPOption ret = new SNMPOption(community, port, timeout);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[end] clone(): ret=" + ret);
        }
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(100);

        sb.append("[SNMPOption] ");
        sb.append("community: ");
        sb.append(community);
        sb.append(", port: ");
        sb.append(port);
        sb.append(", timeout: ");
        sb.append(timeout);
        sb.append(", ");
        sb.append(super.toString());

        return sb.toString();
    }
}
