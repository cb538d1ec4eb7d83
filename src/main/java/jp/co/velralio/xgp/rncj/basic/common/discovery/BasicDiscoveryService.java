package jp.co.velralio.xgp.rncj.basic.common.discovery;

import jp.co.velralio.xgp.rncj.common.RNCOption;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryListener;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryTypeOption;

/**
 * Basic binding based variant of the management system. The Discovery may be
 * used to locate one or more services associated with a particular object.
 * 
 */
public interface BasicDiscoveryService {
    /**
     * Starts the discovery of one or more managed services. The discovered
     * managed services will be notified to the given DiscoveryListener.
     * 
     * @param discoveryType
     *            discovery type.
     * @param serviceType
     *            applicable management service type, in order to specify a
     *            management service.
     * @param arg
     *            Arguments requested to the applicable management service type.
     * @param option
     *            option for the discovery.
     * @param opaque
     *            Arbitrary data object which is passed to the listener when it
     *            is notified.
     * @param callback
     *            The listener to be notified of the discovery results.
     */
    public void startDiscovery(
        DiscoveryTypeOption discoveryType,
        String serviceType, String arg,
        RNCOption option,
        Object opaque,
        DiscoveryListener callback
    );

    /**
     * Finalizing the discovery session.
     * 
     * @param opaque
     *            Arbitrary data object identifying the discovery, as passed to
     *            startDiscovery.
     */
    public void finalizeDiscovery(Object opaque);
}
