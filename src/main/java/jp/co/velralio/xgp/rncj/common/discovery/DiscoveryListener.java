/*
 * Callback pair that receives DiscoveryEvent objects, one method for results and one on
 * completion.
 */
package jp.co.velralio.xgp.rncj.common.discovery;

import java.util.EventListener;

public interface DiscoveryListener extends EventListener {

	public void onDiscovery(DiscoveryEvent e);
	public void discoveryFinished(DiscoveryEvent e);
}
