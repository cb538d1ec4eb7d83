package jp.co.velralio.xgp.rncj.functional.common.controller;

import jp.co.velralio.xgp.rncj.common.ResultInfo;

/**
 * Contract for invoking a named operation on a device object, with the protocol chosen by the
 * implementation.
 */
public interface OperationServiceController {

  /**
   * This method operates to the target-object.
   * The service decides the protocol to use automatically.
   *
   * @param objectID about specific object
   * @param propertyName specifies the property to operate
   * @param optionalInfo operation's arguments
   * @return result information
   * @throws NullPointerException "null" is not allowed as parameter
   */
  public ResultInfo operate(String objectID, String propertyName, Object optionalInfo)
  throws NullPointerException;
}
