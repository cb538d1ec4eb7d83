package jp.co.velralio.xgp.rncj.functional.common.discovery;

import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.RNCOption;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryListener;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryTypeOption;
import jp.co.velralio.xgp.rncj.functional.common.Service;

/**
 * A service that runs a discovery and reports to a listener.
 */
public interface DiscoveryService extends Service {

    /**
     * Results go to the listener; handle is passed through and later given to finalizeDiscovery.
     */
    void startDiscovery(
            DiscoveryTypeOption discoveryTypeOption,
            String objectID,
            String propertyName,
            RNCOption discoveryOption,
            Object handle,
            DiscoveryListener listener) throws RNCException;
    
    /**
     * Meant to take the same handle that was given to startDiscovery.
     */
    void finalizeDiscovery(Object handle) throws RNCException;
}
