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
   * @param discoverySearchCondition detailed discovery searching conditions
   * @param targetAddress target address
   * @param targetName target device name
   * @param context user specified parameter
   * @param protocolOption protocol option to use
   * @param listenerContext context given by user who called <tt>startDiscovery</tt>
   * @param listener callback listener
   * @throws RNCException
   */
  public void startDiscovery(DiscoveryTypeOption discoverySearchCondition,
                             String targetAddress, String targetName,
                             Object context, RNCOption protocolOption,
                             Object listenerContext, DiscoveryListener listener)
    throws RNCException;

  /**
   * Call this method to finish the discovery process
   * that corresponds to the given context.
   *
   * @param context user specified parameter
   * @throws RNCException if a system error occurred
   */
  public void finalizeDiscovery(Object context)
    throws RNCException;
}
