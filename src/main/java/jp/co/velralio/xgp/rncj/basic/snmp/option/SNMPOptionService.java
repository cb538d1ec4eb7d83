package jp.co.velralio.xgp.rncj.basic.snmp.option;

import jp.co.velralio.xgp.rncj.basic.common.option.BasicOptionService;
import jp.co.velralio.xgp.rncj.basic.snmp.SNMPOption;
import jp.co.velralio.xgp.rncj.common.ProtocolOption;
import jp.co.velralio.xgp.rncj.common.RNCOption;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * SNMP binding of the option service: gives the settings the binding uses for the device.
 */
public class SNMPOptionService implements BasicOptionService {

    /** Logger for this class. */
    private static RNCLogger logger = RNCLoggerFactory.getLogger(SNMPOptionService.class, "rncj_main");

    /** Name of the community setting. */
    public static final String COMMUNITY = "community";

    /** Name of the port setting. */
    public static final String PORT = "port";

    /** Name of the timeout setting (milliseconds). */
    public static final String TIMEOUT = "timeout";

    /** Every setting the binding knows. */
    private static final String[] ALL_NAMES = {COMMUNITY, PORT, TIMEOUT};

    /** Options of the binding. */
    private final SNMPOption snmpOption;

    /**
     * Constructor, as SimpleOptionServiceController reflects on it.
     *
     * @param protocolOption the SNMPOption
     * @param targetDeviceInfo the device
     * @throws NullPointerException if an argument is null
     */
    public SNMPOptionService(ProtocolOption protocolOption, TargetDeviceInfo targetDeviceInfo)
            throws NullPointerException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] SNMPOptionService(ProtocolOption, TargetDeviceInfo): <protocolOption>="
                         + protocolOption + ", <targetDeviceInfo>=" + targetDeviceInfo);
        }
        // Both arguments are checked here, unlike the operation service, which checks only the
        // device.
        if (protocolOption == null || targetDeviceInfo == null) {
            String message = "The input value 'protocolOption' or 'targetDeviceInfo' is null.";
            logger.warn(message);
            logger.trace("[end] SNMPOptionService(ProtocolOption, TargetDeviceInfo)");
            throw new NullPointerException(message);
        }
        // A ProtocolOption that is not an SNMPOption fails here with ClassCastException.
        this.snmpOption = (SNMPOption) protocolOption;
        if (logger.isTraceEnabled()) {
            logger.trace("[end] SNMPOptionService(ProtocolOption, TargetDeviceInfo)");
        }
    }

    /**
     * Gives the settings named in the option that the binding knows, or all of them when the
     * option is null or empty.
     *
     * @param option names of the wanted settings, or null
     * @return a new RNCOption of the settings
     */
    public RNCOption getOption(RNCOption option) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] getOption(RNCOption): <option>=" + option);
        }
        // A null option or one with no names gives every known setting. ALL_NAMES is shared and is
        // not modified here.
        String[] names = ALL_NAMES;
        // Only the names of the option count. Their values, e.g. "", are ignored.
        if (option != null && option.getOptionNames().length > 0) {
            names = option.getOptionNames();
        }
        RNCOption ret = new RNCOption();
        for (int i = 0; i < names.length; i++) {
            String value = getValue(names[i]);
            // Unknown names are dropped, so asking only for "colour" gives an empty RNCOption, not
            // all settings.
            if (value != null) {
                ret.putOption(names[i], value);
            }
        }
        if (logger.isTraceEnabled()) {
            logger.trace("[end] getOption(RNCOption): ret=" + ret);
        }
        return ret;
    }

    /**
     * Gives one setting's value, or null for a name the binding does not know.
     */
    private String getValue(String name) {
        if (COMMUNITY.equals(name)) {
            // A null community makes the value null, so the setting is left out of the result.
            return snmpOption.getCommunity();
        } else if (PORT.equals(name)) {
            // Numbers are given as decimal strings, e.g. port 16161 gives "16161" and timeout 1000
            // gives "1000".
            return String.valueOf(snmpOption.getPort());
        } else if (TIMEOUT.equals(name)) {
            return String.valueOf(snmpOption.getTimeout());
        }
        return null;
    }
}
