/*
 * Declares a service that takes an RNCOption, returns an RNCOption and exposes its target device.
 */
package jp.co.velralio.xgp.rncj.functional.common.option;

import jp.co.velralio.xgp.rncj.common.RNCOption;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.functional.common.Service;

public interface OptionService extends Service {

    RNCOption getOption(RNCOption option);
    
    public TargetDeviceInfo getTargetDeviceInfo();
}
