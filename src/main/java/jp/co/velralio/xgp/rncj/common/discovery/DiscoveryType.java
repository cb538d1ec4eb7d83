/*
 * Fixed set of two discovery kinds, BROADCAST and PINGSWEEP, compared by identity; toString
 * returns the kind's label.
 */
package jp.co.velralio.xgp.rncj.common.discovery;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

public final class DiscoveryType {
	
	public static final DiscoveryType BROADCAST;
	public static final DiscoveryType PINGSWEEP;
	
	private final String discoveryType;
	private static RNCLogger logger = RNCLoggerFactory.getLogger(DiscoveryType.class, "rncj_main");
	
	static {
		if(logger.isTraceEnabled()) {
			logger.trace("[start] static-block");
		}
		BROADCAST = new DiscoveryType("BROADCAST");
		PINGSWEEP = new DiscoveryType("PINGSWEEP");
		if(logger.isTraceEnabled()) {
			logger.trace("[end] static-block");
		}
	}
	
	/**
	 * The constructor is private, so these two constants are the only instances and the ==
	 * comparison in DiscoveryTypeOption.equals holds.
	 */
	private DiscoveryType(String discoveryType) {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] DiscoveryType(String): <discoveryType>=").append(discoveryType).toString());
		}
		this.discoveryType = discoveryType;
		if(logger.isTraceEnabled()) {
			logger.trace("[end] DiscoveryType(String)");
		}
	}
	
	public String toString() {
		return discoveryType;
	}
}
