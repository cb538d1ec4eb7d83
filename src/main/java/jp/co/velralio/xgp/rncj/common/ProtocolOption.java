package jp.co.velralio.xgp.rncj.common;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * Holds the value of the protocol option.
 *
 */
public abstract class ProtocolOption {

    /** Logger for this class. */
    private static RNCLogger LOGGER = RNCLoggerFactory.getLogger(ProtocolOption.class,
            "rncj_main");
    /** Name of the service. */
    private final String serviceName;

    /**
     * Fills the serviceName to constructor.
     * @param serviceName Name of the service.
     * @throws NullPointerException If serviceName is null.
     */
    protected ProtocolOption(String serviceName) throws NullPointerException {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] ProtocolOption(String): <serviceName>=")
                .append(serviceName)
                .toString());
        }

        // serviceName is final and never null after this point, which lets equals() call
        // serviceName.equals without a null check.
        if (serviceName == null) {
            String message = "The input value 'serviceName' is null.";
            LOGGER.warn(message);
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("[end] ProtocolOption(String)");
            }
            throw new NullPointerException(message);
        }
        
        // An empty string is accepted; only null is rejected.
        this.serviceName = serviceName;

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[end] ProtocolOption(String)");
        }
    }

    /**
     * Gets the serviceName.
     * @return Returns the serviceName.
     */
    public String getServiceName() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start]-[end] getServiceName(): ret=")
                .append(serviceName)
                .toString());
        }

        return this.serviceName;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] equals(Object): <obj>=")
                .append(obj)
                .toString());
        }

        boolean ret = false;
        // Only the service name is compared. Two different subclasses, or two options with
        // different subclass fields, are equal if their names match.
        if (obj instanceof ProtocolOption) {
            ProtocolOption subject = (ProtocolOption) obj;
            // Comparing names is case-sensitive, following String.equals.
            if (subject.serviceName.equals(this.serviceName)) {
                ret = true;
            }
        }

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[end] equals(Object): ret=")
                .append(ret)
                .toString());
        }

        return ret;
    }

    /**
     * Hashes the service name, the only field that equals compares.
     * @return the hash code of the service name
     */
    public int hashCode() {
        return serviceName.hashCode();
    }

    /**
     * Returns a clone of this instance.
     * @return A clone of this instance.
     */
    public abstract Object clone();

    /**
     * {@inheritDoc}
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(100);
        
        sb.append("[ProtocolOption] ");
        sb.append("serviceName: ");
        sb.append(serviceName);
        sb.append(", ");
        // Object.toString() goes last, so the class name and hash follow the service name.
        sb.append(super.toString());
        
        return sb.toString();
    }
}
