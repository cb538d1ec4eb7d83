package jp.co.velralio.xgp.rncj.basic.common.operation;

import jp.co.velralio.xgp.rncj.common.ManagedObject;

/**
 * Binding based variant of the synchronous management system. The Operation
 * Service may be used synchronously to operate a particular object in a given
 * service.
 * 
 */
public interface BasicOperationService {
	/**
	 * Request to operate a particular object over a given service with a
	 * client's context. The result status of this method should be returned in
	 * the ManagedObject in success/failure.
	 * 
	 * @param serviceName
	 *            applicable management service, in order to specify a
	 *            management service.
	 * @param objectName
	 *            plain object name, in order to specify an object type,
	 * @param context
	 *            information related to the operation.
	 * @return the resulting managed object.
	 * 
	 */
	public ManagedObject operate(String serviceName, String objectName, Object context);
}
