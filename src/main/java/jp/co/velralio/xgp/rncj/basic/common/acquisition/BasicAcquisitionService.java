package jp.co.velralio.xgp.rncj.basic.common.acquisition;

import jp.co.velralio.xgp.rncj.common.ManagedObject;

/**
 * Basic binding based variant of the management system. The Acquisition may be
 * used to obtain one or more objects associated with a particular Service.
 * 
 */
public interface BasicAcquisitionService {
	/**
	 * Acquires one or more managed objects of a given object type from the
	 * target service.
	 * 
	 * @param serviceName
	 *            applicable management service name in order to specify the
	 *            service.
	 * @param objectName
	 *            plain object name in order to specify an object type,
	 *            applicable to the management service.
	 * @return the acquired managed object.
	 */
	public ManagedObject getObject(String serviceName, String objectName);
}
