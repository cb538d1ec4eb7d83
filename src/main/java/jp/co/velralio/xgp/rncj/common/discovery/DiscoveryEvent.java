/*
 * Immutable event object that carries one discovery outcome from a source to DiscoveryListener
 * callbacks: a handle, a protocol number, a service object and its name, an address, property
 * values and an RNCException. Only the error is required; every other field may be null and is
 * stored and returned as given, the values array included. toString prints the scalar fields, then
 * the EventObject text holding the source, then one line per property value.
 */
package jp.co.velralio.xgp.rncj.common.discovery;

import java.net.InetAddress;
import java.util.EventObject;

import jp.co.velralio.xgp.rncj.common.ManagedProperty;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

public class DiscoveryEvent extends EventObject {

	private static RNCLogger logger = RNCLoggerFactory.getLogger(DiscoveryEvent.class, "rncj_main");
	
	/**
	 * handle and service are untyped Objects; this class only stores and returns them and never
	 * inspects them.
	 */
	private final Object handle;
	private final int usageProtocol;
	private final Object service;
	private final String basicServiceName;
	private final InetAddress address;
	private final ManagedProperty[] values;
	private final RNCException error;
	
	public DiscoveryEvent(Object source, Object handle, int usageProtocol, Object service, String basicServiceName, InetAddress address, ManagedProperty[] values, RNCException error) throws NullPointerException {
		// EventObject rejects a null source with IllegalArgumentException, so that check runs
		// before the trace and before the error check below.
		super(source);
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] DiscoveryEvent(Object, Object, int, Object, String, InetAddress, ManagedProperty[], RNCException): <source>=").append(source).append(", <handle>=").append(handle).append(", <usageProtocol>=").append(usageProtocol).append(", <service>=").append(service).append(", <basicServiceName>=").append(basicServiceName).append(", <address>=").append(address).append(", <values>=").append(values).append(", <error>=").append(error).toString());
		}
		// This is the only argument checked here: a null error logs a warning and throws
		// NullPointerException, while nulls in every other parameter are accepted.
		if(error == null) {
			String message = "Parameter 'error' is null at DiscoveryEvent.";
			logger.warn(message);
			if(logger.isTraceEnabled()) {
				logger.trace("[end] DiscoveryEvent(Object, Object, int, Object, String, InetAddress, ManagedProperty[], RNCException)");
			}
			throw new NullPointerException(message);
		}
		
		this.handle = handle;
		this.usageProtocol = usageProtocol;
		this.service = service;
		this.basicServiceName = basicServiceName;
		this.address = address;
		// The caller's array reference is kept as is, so later changes to its elements show
		// through getValues and toString.
		this.values = values;
		this.error = error;
		if(logger.isTraceEnabled()) {
			logger.trace("[end] DiscoveryEvent(Object, Object, int, Object, String, InetAddress, ManagedProperty[], RNCException)");
		}
	}
	
	public Object getHandle() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getHandle() ret=").append(handle).toString());
		}
		
		return handle;
	}
	
	public int getUsageProtocol() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getUsageProtocol() ret=").append(usageProtocol).toString());
		}
		
		return usageProtocol;
	}
	
	public Object getService() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getService() ret=").append(service).toString());
		}
		
		return service;
	}
	
	public String getBasicServiceName() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getServiceName() ret=").append(basicServiceName).toString());
		}
		
		return basicServiceName;
	}
	
	public InetAddress getAddress() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getAddress() ret=").append(address).toString());
		}
		
		return address;
	}
	
	public ManagedProperty[] getValues() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getValues() ret=").append(values).toString());
		}
		
		return values;
	}
	
	public RNCException getError() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getError() ret=").append(error).toString());
		}
		
		return error;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("[DiscoveryEvent] ");
		sb.append("handle: ");
		sb.append(handle);
		sb.append(", ");
		sb.append("usageProtocol: ");
		sb.append(usageProtocol);
		sb.append(", ");
		sb.append("service: ");
		sb.append(service);
		sb.append(", ");
		sb.append("basicServiceName: ");
		sb.append(basicServiceName);
		sb.append(", ");
		sb.append("address: ");
		sb.append(address);
		sb.append(", ");
		sb.append("error: ");
		sb.append(error);
		sb.append(", ");
		sb.append(super.toString());
		// A null values array adds nothing here, while a null element prints as "null" on its own
		// line.
		if(values != null) {
			for(int i = 0;i < values.length;i++) {
				sb.append("\n");
				sb.append("values[");
				sb.append(i);
				sb.append("]: ");
				sb.append(values[i]);
			}
		}
		return sb.toString();
	}
}
