/*
 * Sends an operation on one property of a managed object to basic operation services, one per
 * protocol option, and gathers what they return. The constructor stores the target device info and
 * then builds one service slot per protocol option, each from the arguments (ProtocolOption,
 * TargetDeviceInfo, index); construction fails if no slot gets a service. operate walks the slots
 * in protocol order and adds every result to one ResultInfo. A slot with no service adds an error
 * object instead. The walk stops at the first result whose object and target property all report
 * SUCCESS.
 */
package jp.co.velralio.xgp.rncj.functional.common.controller;

import jp.co.velralio.xgp.rncj.basic.common.operation.BasicOperationService;
import jp.co.velralio.xgp.rncj.common.ManagedObject;
import jp.co.velralio.xgp.rncj.common.ManagedObjectElement;
import jp.co.velralio.xgp.rncj.common.ManagedProperty;
import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.ProtocolOption;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.ResultInfo;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLServiceInfo;

/**
 * @see jp.co.velralio.xgp.rncj.functional.common.controller.OperationServiceController
 */
public class SimpleOperationServiceController extends SimpleServiceController
		implements OperationServiceController {

	/**
	 * ロガー
	 */
	private static RNCLogger logger = RNCLoggerFactory.getLogger(SimpleAcquisitionServiceController.class,"rncj_main");

	/**
	 * 機器情報
	 */
	private TargetDeviceInfo targetDeviceInfo = null;

	/**
	 * BasicService のコンストラクタ引数の型
	 */
	private Class[] argClass = null;


	/**
	 * コンストラクタ。このクラスのサービスを利用する場合は、この コンストラクタを経由してインスタンスを生成する。<br>
	 *
	 * @param protocolInfo                    プロトコル情報
	 * @param targetDeviceInfo                ターゲット機器情報
	 * @param xmlServiceInfo                  ディクショナリファイルのプロトコルオプションタグ情報
	 * @param serviceName
	 *                  サービス名
	 * @throws RNCException
	 *             ・すべての BasicOperationService の生成に失敗した場合<br>
	 *             ・用意した ProtocolOption
	 *             の種類の BasicOperationService を一つも持たない場合<br>
	 *             ・コンストラクタ内の引数の型に不整合があった場合
	 * @throws NullPointerException
	 *             コンストラクタに入力された値が null の場合
	 */
	public SimpleOperationServiceController(ProtocolInfo protocolInfo, TargetDeviceInfo targetDeviceInfo, XMLServiceInfo xmlServiceInfo, String serviceName) throws RNCException, NullPointerException {
		super(protocolInfo,xmlServiceInfo);

		// These types line up one to one with the initArgs built in setBasicServiceInfos: the
		// option, the device info, then the index, which is declared as primitive int and passed
		// as an Integer.
		argClass = new Class[3];
		argClass[0] = ProtocolOption.class;
		argClass[1] = TargetDeviceInfo.class;
		argClass[2] = int.class;

		if (logger.isTraceEnabled()) {
			StringBuffer buf = new StringBuffer();
			buf.append("[start] SimpleOperationServiceController(ProtocolInfo, TargetDeviceInfo, XMLServiceInfo, String): ");
			buf.append("<protocolInfo>=").append(protocolInfo);
			buf.append(", <targetDeviceInfo>=").append(targetDeviceInfo);
			buf.append(", <xmlServiceInfo>=").append(xmlServiceInfo);
			buf.append(", <serviceName>=").append(serviceName);
			logger.trace(buf.toString());
		}

		// This check runs before the field is set and any service is built, because every service
		// constructor is handed this object.
		if (targetDeviceInfo == null) {
			String msg = "The input value 'targetDeviceInfo' is null.";
			logger.warn(msg);
			logger.trace("[end] SimpleOperationServiceController(ProtocolInfo, TargetDeviceInfo, XMLServiceInfo, String)");
			throw new NullPointerException(msg);
		}

		// The field must be set before setBasicServiceInfos, which copies it into initArgs[1] for
		// each slot.
		this.targetDeviceInfo = targetDeviceInfo;
		setBasicServiceInfos(serviceName);

		if (logger.isTraceEnabled()) {
			logger.trace("[end] SimpleOperationServiceController(ProtocolInfo, TargetDeviceInfo, XMLServiceInfo, String)");
		}
	}

	/**
	 *（説明）
	 * 実際の処理を担当するBasicOperationServiceを呼び出す。
	 *
	 * 保持している BasicOperationService を順に呼び出し、<br>
	 * 操作結果が成功した時点でその結果を返す。
	 *
	 * @param objectID          操作対象Managed Object ID
	 * @param propertyName      操作対象プロパティ名
	 * @param optionalInfo      操作のオプション情報
	 *
	 * @return 操作結果の情報
	 * @throws NullPointerException 「objectID」または「propertyName」が null の場合
	 * @see BasicOperationService#operate(String, String, Object)
	 */
	public ResultInfo operate(String objectID, String propertyName, Object optionalInfo) throws NullPointerException {
		String method = "operate(String, String, Object)";
		if (logger.isTraceEnabled()) {
			StringBuffer buf = new StringBuffer();
			buf.append("[start] ").append(method).append(": ");
			buf.append("<objectID>=").append(objectID).append(", ");
			buf.append("<propertyName>=").append(propertyName).append(", ");
			buf.append("<optionalInfo>=").append(optionalInfo);
			logger.trace(buf.toString());
		}

		if(objectID == null || propertyName == null){
			String msg = "The input value 'objectID' or 'propertyName'is null.";
			logger.warn(msg);
			logger.trace("[end] " + method);
			throw new NullPointerException(msg);
		}
        // The result key is the object ID and the property name joined by a dot, so "dev1" and
        // "status" give "dev1.status". The 100 is only the buffer's starting capacity.
        StringBuffer sb = new StringBuffer(100);
        sb.append(objectID);
        sb.append(".");
        sb.append(propertyName);
		ResultInfo resultInfo = new ResultInfo(sb.toString());

		BasicOperationService basicOperationService = null;
		BasicServiceInfo basicServiceInfo = null;
		ManagedObject managedObject = null;
		RNCException exception = null;

		boolean propertyFlag = false;

		// Slots are tried in protocol order. For example, if slot 0 returns a property error and
		// slot 1 succeeds, the ResultInfo holds two objects and slot 2 is never called.
		for(int i = 0; i < basicServiceInfos.size(); i++){
			basicServiceInfo = (BasicServiceInfo)basicServiceInfos.get(i);
			basicOperationService = (BasicOperationService)basicServiceInfo.getBasicService();
			if(basicOperationService != null){
				managedObject = basicOperationService.operate(objectID, propertyName, optionalInfo);
				// The result is added before it is checked, so failed attempts stay visible to the
				// caller next to the successful one.
				resultInfo.addManagedObject(managedObject);
				propertyFlag = checkManagedObject(managedObject, propertyName);
				// A non-null propertyName is passed, so only that property in each element is
				// checked, not every property.
				if(propertyFlag)
					break;
			}else{
				// This slot's service was not created when the controller was built, so the error
				// stored at that time is reported instead of calling anything.
				exception = basicServiceInfo.getException();
				logger.warn(exception.getMessage(), exception);
				String serviceName = getClass().getName();
				// The error object carries this controller's class name, the object ID and the
				// slot's protocol option index, so the caller can tell which protocol failed.
				ManagedObject mo = new ManagedObject(serviceName, objectID, basicServiceInfo.getProtocolOptionIndex(),exception);
				resultInfo.addManagedObject(mo);
			}
		}

		if (logger.isTraceEnabled()) {
			logger.trace("[end] " + method + ": " + resultInfo);
		}

		// When no slot succeeds, every attempt is still returned and nothing is thrown; the caller
		// must read the errors inside each ManagedObject.
		return resultInfo;

	}

	/*
	 * (非 Javadoc)
	 *
	 * <P>
	 * （説明）<br>
	 * コンストラクタの引数で渡された内容を基に、<br>
	 * 動的にOperationを担当するBasicServiceのインスタンスを生成する。<br>
	 * <br>
	 *
	 * @see jp.co.velralio.xgp.rncj.functional.common.controller.SimpleServiceController#setBasicServiceInfos(String)
	 */
	protected void setBasicServiceInfos(String serviceName) throws RNCException {
		if (logger.isTraceEnabled())
			logger.trace("[start] setBasicServiceInfos(String): <serviceName>=" + serviceName);


		int protocolOptionIndex = 0;
		ProtocolInfo protocolInfo = getProtocolInfo();
		boolean basicServiceInfoFlag = false;

		Object[] initArgs;
		boolean resultFlag;
		// The loop index is at once the ProtocolOption position, the int constructor argument and
		// the slot index given to the inherited method.
		for(protocolOptionIndex=0; protocolOptionIndex < protocolInfo.getProtocolOptionSize(); protocolOptionIndex++){
			initArgs = new Object[3];
			initArgs[0] = protocolInfo.getProtocolOption(protocolOptionIndex);
			initArgs[1] = targetDeviceInfo;
			initArgs[2] = new Integer(protocolOptionIndex);
			// The flag tells whether this slot's service was created. A failed slot does not stop
			// the loop, so later options still get their own slots.
			resultFlag = setBasicServiceInfos(protocolOptionIndex, argClass, initArgs, serviceName);
			if(resultFlag)
				basicServiceInfoFlag = true;
		}
		// Construction fails with FOUND_NO_SERVICES only when no slot got a service, and that
		// includes a ProtocolInfo with zero options.
		if(!basicServiceInfoFlag){
			String msg = "All services failed in loading.";
			logger.warn(msg);
			RNCException e = new FunctionalException(RNCCommonErrorCode.FOUND_NO_SERVICES, msg);
			if (logger.isTraceEnabled())
				logger.trace("[end] setBasicServiceInfos(String)");
			throw e;
		}

		if (logger.isTraceEnabled())
			logger.trace("[end] setBasicServiceInfos(String)");
	}

	/**
	 * 操作結果が成功しているかをチェックする。 <br>
	 *
	 * ManagedObject 自体のエラーと、対象プロパティのエラーが
	 * すべて SUCCESS であるかを確認する。
	 *
	 * @param managedObject		操作結果の ManagedObject
	 * @param propertyName		チェック対象のプロパティ名（null の場合はすべてのプロパティ）
	 * @return					すべて SUCCESS の場合 true
	 */
	private boolean checkManagedObject(ManagedObject managedObject, String propertyName) {
		if(logger.isTraceEnabled())
			logger.trace("[start] checkManagedObject(ManagedObject, String): <managedObject>=" + managedObject + ", <propertyName>=" + propertyName);

		// ret stays false on both early returns and is set to true only after every check has
		// passed.
		boolean ret = false;
		// An error at the object level ends the check before any element or property is looked at.
		if (managedObject.getError().getErrorCode() != RNCCommonErrorCode.SUCCESS) {
			if(logger.isDebugEnabled())
				logger.debug("The 'managedProperty' is not SUCCESS.");

			if (logger.isTraceEnabled())
				logger.trace("[end] checkManagedObject(ManagedObject, String): ret=" + ret);
			return ret;
		}

		RNCException exception;
		String[] propertyNames = null;
		for(int t = 0; t < managedObject.getElementSize(); t++){
			ManagedObjectElement moe = managedObject.getElement(t);
			// A null propertyName means every property name of each element is checked; otherwise
			// only the named property is checked, in every element.
			if(propertyName == null)
				propertyNames = moe.getPropertyNames();
			else{
				propertyNames = new String[1];
				propertyNames[0] = propertyName;
			}
			for(int i = 0; i < propertyNames.length; i++){
				ManagedProperty mp = moe.getProperty(propertyNames[i]);
				exception = mp.getError();
				if(exception.getErrorCode() != RNCCommonErrorCode.SUCCESS){
					if(logger.isDebugEnabled())
						logger.debug("The 'managedProperty' is not SUCCESS.");
					if (logger.isTraceEnabled())
						logger.trace("[end] checkManagedObject(ManagedObject, String): ret=" + ret);
					return ret;
				}
			}
		}
		// This is reached only when the object and every checked property report SUCCESS. An
		// object with no elements therefore passes.
		ret = true;

		if (logger.isTraceEnabled())
			logger.trace("[end] checkManagedObject(ManagedObject, String): ret=" + ret);

		return ret;
	}

}
