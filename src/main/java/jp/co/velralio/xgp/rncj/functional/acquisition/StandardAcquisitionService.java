/*
 * Serves data reads for the "Acquisition" service. The constructor validates and stores protocol
 * and device info through AbstractAcquisitionService, looks up the service's XMLServiceInfo in a
 * ServiceDictionary shared by all instances, and builds a SimpleAcquisitionServiceController from
 * them. getObject rejects null arguments, then delegates to that controller and returns its
 * ResultInfo unchanged. Each failure shown here surfaces as a FunctionalException carrying an
 * RNCCommonErrorCode.
 */
package jp.co.velralio.xgp.rncj.functional.acquisition;

import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.ResultInfo;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;
import jp.co.velralio.xgp.rncj.functional.common.acquisition.AbstractAcquisitionService;
import jp.co.velralio.xgp.rncj.functional.common.controller.SimpleAcquisitionServiceController;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.ServiceDictionary;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLServiceInfo;

/**
 * <p>取得サービスです。(標準版)</p>
 *
 */
public class StandardAcquisitionService extends AbstractAcquisitionService {

	/** ロガーオブジェクト */
	private static RNCLogger logger = RNCLoggerFactory.getLogger(StandardAcquisitionService.class, "rncj_main");

	/** サービスのバージョンです。*/
	private static final int SERVICE_VERSION = 100;

	/** サービスの名前です。*/
	private static final String SERVICE_NAME = "Acquisition";

	/** サービス辞書情報 */
	private static ServiceDictionary dictionary = null;

	/** 取得サービスコントローラ */
	private final SimpleAcquisitionServiceController smsc;


	/**
	 * <p>コンストラクタ。</p>
	 * <p>リソースの取得を行う取得サービスを生成します。</p>
	 *
	 * @param protocolInfo					プロトコル情報。
	 * @param targetDeviceInfo				生成時のデバイス情報。
	 *
	 * @throws RNCCommonErrorCode.INVALID_PARAMETER			無効なパラメータです。
	 */
	public StandardAcquisitionService(ProtocolInfo protocolInfo,
			TargetDeviceInfo targetDeviceInfo) throws RNCException {

		// The superclass throws INVALID_PARAMETER when either argument is null, so nothing below
		// runs with null info.
		super(protocolInfo, targetDeviceInfo, SERVICE_VERSION);

		if (logger.isInfoEnabled()) {
			logger.info(new StringBuffer("[start] StandardAcquisitionService(ProtocolInfo, TargetDeviceInfo): ")
							.append("<protocolInfo>=").append(protocolInfo)
							.append(", <targetDeviceInfo> =").append(targetDeviceInfo)
					.toString());
		}

		// The dictionary field is static, so it is fetched on the first construction and reused by
		// every later instance.
		if (StandardAcquisitionService.dictionary == null) {
			StandardAcquisitionService.dictionary = ServiceDictionary.getInstance();
		}

		// サービスコントローラを生成
		XMLServiceInfo xmlServiceInfo = StandardAcquisitionService.dictionary.getXMLServiceInfo(SERVICE_NAME);

		// The getters return the results of clone() on the stored fields, so the controller is
		// given those rather than the caller's own arguments.
		smsc = new SimpleAcquisitionServiceController(this.getProtocolInfo(), this.getTargetDeviceInfo(),
				xmlServiceInfo, SERVICE_NAME);

		if (logger.isInfoEnabled()) {
			logger.info("[end] StandardAcquisitionService(ProtocolInfo, TargetDeviceInfo)");
		}
	}


	/**
	 * {@inheritDoc}
	 */
	public ResultInfo getObject(String objectID, String propertyName) throws RNCException {

		if (logger.isInfoEnabled()) {
			logger.info(new StringBuffer("[start] getObject(String, String): ")
							.append("<objectID>=").append(objectID)
							.append(", <propertyName>=").append(propertyName)
					.toString());
		}
		ResultInfo ret = null;

		// Either null argument fails before the controller is touched, and the end trace is
		// written first so start and end entries stay paired.
		if ((objectID == null) || (propertyName == null)) {
			String message =  "The input value 'objectID' or 'propertyName' is null.";
			logger.warn(message);
			if (logger.isInfoEnabled()) {
				logger.info("[end] getObject(String, String)");
			}
			throw new FunctionalException(RNCCommonErrorCode.INVALID_PARAMETER, message);
		}

		try {
			ret = smsc.getObject(objectID, propertyName);
		} catch (Exception e) {
			// Every exception from the controller, including an RNCException that already has its
			// own code, is rethrown under UNEXPECTED with its message and cause kept.
			throw new FunctionalException(RNCCommonErrorCode.UNEXPECTED, e.getMessage(), e);
		}

		if (logger.isInfoEnabled()) {
			logger.info(new StringBuffer("[end] getObject(String, String): ")
								.append("ret=").append(ret)
						.toString());
		}
		return ret;
	}
}
