package jp.co.velralio.xgp.rncj.functional.common.controller;

import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.RNCOption;

/**
 * Contract for reading the current values of an option.
 */
public interface OptionServiceController {

  /**
   * This method gets the current values of the specified option.
   *
   * @param option information to be retrieved
   * @return The RNCOption object
   * @throws RNCException
   */
  public RNCOption getOption(RNCOption option)
  throws RNCException;
}
