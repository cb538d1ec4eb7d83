package jp.co.velralio.xgp.rncj.basic.common.option;

import jp.co.velralio.xgp.rncj.common.RNCOption;

/**
 * Binding based variant of the synchronous management system. The Option
 * Service may be used synchronously to specify some parameters to be used for
 * the execution.
 * 
 */
public interface BasicOptionService {
    /**
     * Gets the option to be used, based on the given option.
     * 
     * @param option
     *            the given option.
     * @return the option to be used.
     */
    public RNCOption getOption(RNCOption option);

}
