package jp.co.velralio.xgp.rncj.common.discovery;

import java.net.InetAddress;
import java.net.UnknownHostException;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

public class BroadcastOption extends DiscoveryTypeOption implements Cloneable {
	
	/**
	 * Static fields initialize in textual order and createBroadcastAddress reads logger, so this
	 * line must stay above DEFAULT_ADDRESS or that call would meet a null logger.
	 */
	private static RNCLogger logger = RNCLoggerFactory.getLogger(BroadcastOption.class, "rncj_main");
	
	private static final int DEFAULT_TIMEOUT = 10000;
	/**
	 * If creating the address fails, this stays null, and the no-argument and timeout-only
	 * constructors then throw NullPointerException from the full constructor's null check.
	 */
	private static final InetAddress DEFAULT_ADDRESS = createBroadcastAddress();
	
	private final InetAddress broadcastAddress;
	private final long timeout;
	
	public BroadcastOption() {
		// This trace runs only after the delegated constructor has already validated and stored
		// both fields.
		this(DEFAULT_ADDRESS, DEFAULT_TIMEOUT);
		if(logger.isTraceEnabled()) {
			logger.trace("[start]-[end] BroadcastOption()");
		}
	}
	
	public BroadcastOption(long timeout) throws IllegalArgumentException {
		this(DEFAULT_ADDRESS, timeout);
		if(logger.isTraceEnabled()) {
			logger.trace("[start]-[end] BroadcastOption(long)");
		}
	}
	
	public BroadcastOption(InetAddress broadcastAddress, long timeout) throws NullPointerException, IllegalArgumentException {
		super(DiscoveryType.BROADCAST);
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] BroadcastOption(InetAddress, long): <broadcastAddress>=").append(broadcastAddress).append(", <timeout>=").append(timeout).toString());
		}
		if(broadcastAddress == null) {
			String message = "The input value 'broadcastAddress' is null.";
			logger.warn(message);
			if(logger.isTraceEnabled()) {
				logger.trace("[end] BroadcastOption(InetAddress, long)");
			}
			throw new NullPointerException(message);
		}
		// Zero is accepted; only negative values such as -1 are rejected with
		// IllegalArgumentException.
		if(timeout < 0) {
			String message = "The input value 'timeout' is invalid.";
			logger.warn(message);
			if(logger.isTraceEnabled()) {
				logger.trace("[end] BroadcastOption(InetAddress, long)");
			}
			throw new IllegalArgumentException(message);
		}
		
		this.broadcastAddress = broadcastAddress;
		this.timeout = timeout;
		if(logger.isTraceEnabled()) {
			logger.trace("[end] BroadcastOption(InetAddress, long)");
		}
	}
	
	public InetAddress getBroadcastAddress() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getBroadcastAddress(): ret=").append(broadcastAddress).toString());
		}
		return broadcastAddress;
	}
	
	public long getTimeout() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getTimeout(): ret=").append(timeout).toString());
		}
		return timeout;
	}
	
	public Object clone() {
		if(logger.isTraceEnabled()) {
			logger.trace("[start] clone()");
		}
		BroadcastOption ret = new BroadcastOption(broadcastAddress, timeout);
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] clone(): ret=").append(ret).toString());
		}
		return ret;
	}
	
	public boolean equals(Object obj) {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] equals(Object): <obj>=").append(obj).toString());
		}
		boolean ret = false;
		if(obj instanceof BroadcastOption) {
			BroadcastOption subject = (BroadcastOption)obj;
			// super.equals matches the discovery type by identity, then address and timeout must
			// match; every constructor here passes BROADCAST, so in practice the last two decide.
			if(super.equals(subject) && subject.broadcastAddress.equals(broadcastAddress) && subject.timeout == timeout) {
				ret = true;
			}
		}
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] equals(Object): ret=").append(ret).toString());
		}
		return ret;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("[BroadcastOption] ");
		sb.append("broadcastAddress: ");
		sb.append(broadcastAddress);
		sb.append(", ");
		sb.append("timeout: ");
		sb.append(timeout);
		sb.append(", ");
		sb.append(super.toString());
		return sb.toString();
	}

	public long getCancelTime() {
		return timeout;
	}
	
	private static InetAddress createBroadcastAddress() {
		if(logger.isTraceEnabled()) {
			logger.trace("[start] createBroadcastAddress()");
		}
        InetAddress ret = null;
        try {
            // On UnknownHostException the error is logged and null is returned instead of thrown,
            // so class loading does not fail at this point.
            ret = InetAddress.getByName("255.255.255.255");
		} catch (UnknownHostException uhe) {
			logger.error("Failed to create broadcast address.");
		}
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] createBroadcastAddress(): ret=").append(ret).toString());
		}
		return ret;
	}
}
