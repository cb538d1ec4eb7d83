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
     * Results go to the listener; context is passed through and later given to finalizeDiscovery.
     */
    void startDiscovery(
            DiscoveryTypeOption typeOption,
            String protoParam,
            String localeName,
            RNCOption option,
            Object context,
            DiscoveryListener listener) throws RNCException;
    
    /**
     * Meant to take the same context object that was given to startDiscovery.
     */
    void finalizeDiscovery(Object context) throws RNCException;
}
