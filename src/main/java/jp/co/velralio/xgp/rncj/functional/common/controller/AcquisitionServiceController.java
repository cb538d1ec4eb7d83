package jp.co.velralio.xgp.rncj.functional.common.controller;

import jp.co.velralio.xgp.rncj.common.ResultInfo;

/**
 * Contract for reading one property of a device object; implementations pick the protocol and
 * report per-protocol outcomes inside the returned ResultInfo.
 */
public interface AcquisitionServiceController {

  /**
   * This method specifies the object to be retrieved and
   * gets the matching values with it.
   * It is possible to specify objectID and attribute in the object to get values.
   * The service decides the protocol to use automatically.
   *
   * @param objectID object name of target object
   * @param propertyName property name of target property
   * @return result information
   * @throws NullPointerException "null" is not allowed as parameter
   */
  public ResultInfo getObject(String objectID, String propertyName)
    throws NullPointerException;
}
