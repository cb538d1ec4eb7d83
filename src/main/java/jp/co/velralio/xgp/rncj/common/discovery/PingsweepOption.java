/*
 * Settings class for the PINGSWEEP type whose constructor always throws
 * UnsupportedOperationException after the superclass check, so no instance can be created and the
 * range and mask arguments are never stored.
 */
package jp.co.velralio.xgp.rncj.common.discovery;

import java.net.InetAddress;

public class PingsweepOption extends DiscoveryTypeOption implements Cloneable {

	public PingsweepOption(InetAddress rangeStart, InetAddress rangeEnd, InetAddress subnetMask) throws NullPointerException, IllegalArgumentException {
		super(DiscoveryType.PINGSWEEP);
		throw new UnsupportedOperationException("Pingsweep discovery is not supported in RNetCoreJ 1.0.");
	}
	
	public Object clone() {
		return this;
	}
	
	public long getCancelTime() {
		return 0;
	}
}
