/*
 * Abstract base for per-type discovery settings, holding the non-null DiscoveryType fixed by each
 * subclass constructor. Subclasses supply clone and getCancelTime; BroadcastOption, for example,
 * returns its timeout from getCancelTime. equals here checks only that both sides are options of
 * the same type, and subclasses add their own fields on top of that check.
 */
package jp.co.velralio.xgp.rncj.common.discovery;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

public abstract class DiscoveryTypeOption {

	private static RNCLogger logger = RNCLoggerFactory.getLogger(DiscoveryTypeOption.class, "rncj_main");
	
	private final DiscoveryType discoveryType;
	
	protected DiscoveryTypeOption(DiscoveryType discoveryType) throws NullPointerException {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] DiscoveryTypeOption(DiscoveryType): <discoveryType>=").append(discoveryType).toString());
		}
		if(discoveryType == null) {
			String message = "The input value 'discoveryType' is null.";
			logger.warn(message);
			logger.trace("[end] DiscoveryTypeOption(DiscoveryType)");
			throw new NullPointerException(message);
		}
		this.discoveryType = discoveryType;
		if(logger.isTraceEnabled()) {
			logger.trace("[end] DiscoveryTypeOption(DiscoveryType)");
		}
	}
	
	public DiscoveryType getDiscoveryType() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getDiscoveryType(): ret=").append(discoveryType).toString());
		}
		return discoveryType;
	}
	
	public boolean equals(Object obj) {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] equals(Object): <obj>=").append(obj).toString());
		}
		boolean ret = false;
		if(obj instanceof DiscoveryTypeOption) {
			DiscoveryTypeOption subject = (DiscoveryTypeOption)obj;
			// Identity comparison works because DiscoveryType has a private constructor and only
			// its two constants exist; options of different subclasses that share a type still
			// compare equal at this level.
			if(subject.discoveryType == discoveryType) {
				ret = true;
			}
		}
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] equals(Object): ret=").append(ret).toString());
		}
		return ret;
	}
	
	/**
	 * Abstract, so every concrete option must provide its own copy; this class does not implement
	 * Cloneable itself, its subclasses do.
	 */
	public abstract Object clone();
	
	public String toString() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("[DiscoveryTypeOption] ");
		sb.append("discoveryType: ");
		sb.append(discoveryType);
		sb.append(", ");
		sb.append(super.toString());
		return sb.toString();
	}

	public abstract long getCancelTime();
}
