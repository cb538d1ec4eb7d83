/*
 * Base for acquisition services that validates and keeps the protocol information, target device
 * information and version number given by a subclass. The constructor refuses null info with
 * INVALID_PARAMETER and stores the results of clone() on both objects. getProtocolInfo and
 * getTargetDeviceInfo likewise return clone() results on every call rather than the stored
 * references. getObject is left to subclasses, and close() does nothing beyond tracing.
 */
package jp.co.velralio.xgp.rncj.functional.common.acquisition;

import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;

/**
 * <p>取得サービスの抽象クラスです。</p>
 *
 */
public abstract class AbstractAcquisitionService implements AcquisitionService {

	/** ロガーオブジェクト */
	private static RNCLogger logger = RNCLoggerFactory.getLogger(AbstractAcquisitionService.class, "rncj_main");

	/** プロトコル情報 */
	private final ProtocolInfo protocolInfo;

	/** デバイス情報 */
	private final TargetDeviceInfo targetDeviceInfo;

	/** サービスバージョン */
	private final int version;


	/**
	 * コンストラクタ
	 * <p>取得サービスの抽象クラスを生成します。</p>
	 *
	 * @param protocolInfo					プロトコル情報。
	 * @param targetDeviceInfo				対象の機器の情報
	 * @param version						サービスバージョン
	 *
	 * @throws RNCCommonErrorCode.INVALID_PARAMETER			無効なパラメータです。
	 */
	protected AbstractAcquisitionService(ProtocolInfo protocolInfo,
			TargetDeviceInfo targetDeviceInfo, int version) throws RNCException {

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] AbstractAcquisitionService(ProtocolInfo, TargetDeviceInfo, int): ")
							.append("<protocolInfo>=").append(protocolInfo)
							.append(", <targetDeviceInfo>=").append(targetDeviceInfo)
							.append(", <version>=").append(version)
					.toString());
		}

		// Both objects are required because they are cloned below and read by the getters, which
		// would fail on null.
		if ((protocolInfo == null) || (targetDeviceInfo == null)) {
			String message = "The input value 'protocolInfo' or 'targetDeviceInfo' is null.";
			logger.warn(message);
			if (logger.isTraceEnabled()) {
				logger.trace("[end] AbstractAcquisitionService(ProtocolInfo, TargetDeviceInfo, int)");
			}
			throw new FunctionalException(RNCCommonErrorCode.INVALID_PARAMETER, message);
		}

		this.protocolInfo = (ProtocolInfo) protocolInfo.clone();
		this.targetDeviceInfo = (TargetDeviceInfo) targetDeviceInfo.clone();
		// The version is taken as given, with no range check; StandardAcquisitionService passes
		// 100.
		this.version = version;

		if (logger.isTraceEnabled()) {
			logger.trace("[end] AbstractAcquisitionService(ProtocolInfo, TargetDeviceInfo, int)");
		}
	}

	// JavaDoc はインタフェースの指定を参照
	public TargetDeviceInfo getTargetDeviceInfo() {
		if (logger.isTraceEnabled()) {
			logger.trace("[start] getTargetDeviceInfo()");
		}

		// A new clone() result is returned on each call; subclasses reach the field only through
		// this getter, because it is private.
		TargetDeviceInfo ret = (TargetDeviceInfo)this.targetDeviceInfo.clone();
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] getTargetDeviceInfo(): ")
							.append("ret=").append(ret)
					.toString());
		}
		return ret;
	}

	// JavaDoc はインタフェースの指定を参照
	public ProtocolInfo getProtocolInfo() {
		if (logger.isTraceEnabled()) {
			logger.trace("[start] getProtocolInfo()");
		}

		// Returns a clone() result of the stored info, in the same way as getTargetDeviceInfo.
		ProtocolInfo ret = (ProtocolInfo)this.protocolInfo.clone();
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] getProtocolInfo(): ")
							.append("ret=").append(ret)
					.toString());
		}
		return ret;
	}

	// JavaDoc はインタフェースの指定を参照
	public int getVersion() {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getVersion(): ")
							.append("ret=").append(this.version)
					.toString());
		}
		return this.version;
	}

	// JavaDoc はインタフェースの指定を参照
	public void close() throws RNCException {
		// Releases nothing; the method only writes a trace entry.
		if (logger.isTraceEnabled()) {
			logger.trace("[start]-[end] close()");
		}
	}

}
