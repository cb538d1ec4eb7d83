/*
 * Declares a service that runs an operation on an object's property and returns a ResultInfo, and
 * that also exposes the device it targets.
 */
package jp.co.velralio.xgp.rncj.functional.common.operation;

import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.ResultInfo;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.functional.common.Service;

public interface OperationService extends Service {

    /**
     * optionalInfo is passed through as given.
     */
    public ResultInfo operate(String objectID, String propertyName, Object optionalInfo)
            throws RNCException;

    /**
     * In subclasses of AbstractOperationService this returns a clone of the stored device info.
     */
    public TargetDeviceInfo getTargetDeviceInfo();
}
