/*
 * Pairs a device's InetAddress with its RNCOption settings, both set once in the constructor and
 * never reassigned. A null option is replaced by an empty RNCOption, so getDeviceOption, clone and
 * equals can rely on both fields being non-null. clone builds a fresh instance with the same
 * address and a cloned option, and equals compares both fields by value.
 */
package jp.co.velralio.xgp.rncj.common;

import java.net.InetAddress;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

public class TargetDeviceInfo implements Cloneable {

	private static RNCLogger logger = RNCLoggerFactory.getLogger(TargetDeviceInfo.class, "rncj_main");
	
	private final InetAddress address;
	private final RNCOption deviceOption;
	
	public TargetDeviceInfo(InetAddress address, RNCOption deviceOption) throws NullPointerException {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] TargetDeviceInfo(InetAddress, RNCOption): <address>=").append(address).append(", <deviceOption>=").append(deviceOption).toString());
		}
		if(address == null) {
			String message = "The input value 'address' is null.";
			logger.warn(message);
			if(logger.isTraceEnabled()) {
				logger.trace("[end] TargetDeviceInfo(InetAddress, RNCOption)");
			}
			throw new NullPointerException(message);
		}
		
		this.address = address;
		// Unlike a null address, a null option is accepted; the substitute is logged at info
		// level.
		if(deviceOption != null) {
			this.deviceOption = deviceOption;
		} else {
			logger.info("The deviceOption is null. Empty deviceOption is created.");
			this.deviceOption = new RNCOption();
		}
		if(logger.isTraceEnabled()) {
			logger.trace("[end] TargetDeviceInfo(InetAddress, RNCOption)");
		}
	}
	
	/**
	 * Both getters are final, so a subclass cannot change which address and option an instance
	 * reports.
	 */
	public final InetAddress getAddress() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getAddress(): ret=").append(address).toString());
		}
		return address;
	}
	
	public final RNCOption getDeviceOption() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getDeviceOption(): ret=").append(deviceOption).toString());
		}
		return deviceOption;
	}
	
	public Object clone() {
		if(logger.isTraceEnabled()) {
			logger.trace("[start] clone()");
		}
		// Only the option is cloned; the InetAddress reference is shared, and going through the
		// constructor reruns its null checks.
		TargetDeviceInfo ret = new TargetDeviceInfo(address, (RNCOption)deviceOption.clone());
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] clone(): ret=").append(ret).toString());
		}
		return ret;
	}
	
	public boolean equals(Object obj) {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] equals(Object): <arg1>=").append(obj).toString());
		}
		boolean ret = false;
		if(obj instanceof TargetDeviceInfo) {
			TargetDeviceInfo subject = (TargetDeviceInfo)obj;
			// The constructor guarantees both fields are non-null on either side, so these equals
			// calls never meet a null receiver.
			if(subject.address.equals(address) && subject.deviceOption.equals(deviceOption)) {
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
		sb.append("[TagetDeviceInfo] ");
		sb.append("address: ");
		sb.append(address);
		sb.append(", ");
		sb.append("deviceOption: ");
		sb.append(deviceOption);
		sb.append(", ");
		sb.append(super.toString());
		return sb.toString();
	}
}
