package jp.co.velralio.xgp.rncj.functional.common.controller;

import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.RNCOption;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryListener;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryTypeOption;

/**
 * Contract for starting and ending a discovery run, with results delivered through a listener.
 */
public interface DiscoveryServiceController {

  /**
   * This method starts the discovery process with the set of criteria.
   * The service decides the protocol to use automatically.
   * Discovered devices are passed to the given listener.
   *
   * @param discoveryTypeOption detailed discovery searching conditions
   * @param objectID object ID of the discovery target
   * @param propertyName property name of the discovery target
   * @param service the service that starts the discovery
   * @param discoveryOption option for the discovery
   * @param handle ID given by the user who called <tt>startDiscovery</tt>
   * @param listener callback listener
   * @throws RNCException
   */
  public void startDiscovery(DiscoveryTypeOption discoveryTypeOption,
                             String objectID, String propertyName,
                             Object service, RNCOption discoveryOption,
                             Object handle, DiscoveryListener listener)
    throws RNCException;

  /**
   * Call this method to finish the discovery process
   * that corresponds to the given handle.
   *
   * @param handle the handle given to <tt>startDiscovery</tt>
   * @throws RNCException if a system error occurred
   */
  public void finalizeDiscovery(Object handle)
    throws RNCException;
}
