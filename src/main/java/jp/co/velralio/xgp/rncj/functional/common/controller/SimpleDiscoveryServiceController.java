package jp.co.velralio.xgp.rncj.functional.common.controller;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jp.co.velralio.xgp.rncj.basic.common.discovery.BasicDiscoveryService;
import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.ProtocolOption;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.RNCOption;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryEvent;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryListener;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryTypeOption;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLServiceInfo;

/**
 * Controller that fans a discovery request out to one BasicDiscoveryService per ProtocolOption. It
 * tracks the handles of started discoveries so that duplicates are refused and finalizeDiscovery
 * can check that a handle exists.
 */
public class SimpleDiscoveryServiceController extends SimpleServiceController implements DiscoveryServiceController {
	private static RNCLogger logger = RNCLoggerFactory.getLogger(SimpleDiscoveryServiceController.class,"rncj_main");
	/**
	 * Most handles held at once. With ten handles held, a further start is refused.
	 */
	private static final int HANDLE_LIMIT = 10;
	private Class[] argClass;
	private final Object service;
	private Set handles;

	/**
	 * コンストラクタ。
	 * 
	 * <br>
	 * 
	 * コンストラクタに渡される内容を基に、動的にDiscoveryを担当するBasicServiceのインスタンスを生成する。<br>
	 * 想定する引数とその値は、以下のとおり。<br>
	 * 「ProtocolOption」：ProtocolInfo から取得した内容<br>
	 * 「service」：上位コントローラのインスタンス<br>
	 * 「protocolOptionIndex」：ProtocolInfo 内の ProtocolOption のインデックス番号<br>
	 * <br>
	 * 
	 * @param protocolInfo
	 *            プロトコル情報
	 * @param service
	 * 			  上位コントローラのインスタンス
	 * @param xmlServiceInfo
	 *            ディクショナリファイルのプロトコルオプションタグ情報
	 * @param serviceName
	 *            サービス名
	 * @throws RNCException
	 *             ・すべての BasicDiscoveryService の生成に失敗した場合<br>
	 *             ・用意した ProtocolOption
	 *             の種類の BasicDiscoveryService を一つも持たない場合<br>
	 *             ・コンストラクタ内の引数の型に不整合があった場合
	 * @throws NullPointerException
	 *             コンストラクタに入力された値が null の場合
	 */
	public SimpleDiscoveryServiceController(ProtocolInfo protocolInfo, Object service, XMLServiceInfo xmlServiceInfo, String serviceName) throws RNCException, NullPointerException {
		super(protocolInfo,xmlServiceInfo);

		// BasicService のコンストラクタ引数の型
		argClass = new Class[3];
		// These types must match, in order, a constructor of each BasicDiscoveryService. That
		// constructor is (ProtocolOption, Object, int), and the int is filled from a boxed Integer
		// in setBasicServiceInfos.
		argClass[0] = ProtocolOption.class;
		argClass[1] = Object.class;
		argClass[2] = int.class;
		
		// Wrapped because discoveries are asynchronous and handles may be added and removed from
		// different threads. startDiscovery holds its lock from the checks to the add.
		handles = Collections.synchronizedSet(new HashSet ());
		
		if (logger.isTraceEnabled()) {
			StringBuffer buf = new StringBuffer();
			buf.append("[start] SimpleDiscoveryServiceController(ProtocolInfo, Object, XMLServiceInfo, String): ");
			buf.append("<protocolInfo>=").append(protocolInfo);
			buf.append(", <service>=").append(service);
			buf.append(", <xmlServiceInfo>=").append(xmlServiceInfo);
			buf.append(", <serviceName>=").append(serviceName);
			logger.trace(buf.toString());
		}
		
		if (service == null) {
			String msg = "The input value 'service' is null.";
			logger.warn(msg);
			logger.trace("[end] SimpleDiscoveryServiceController(ProtocolInfo, Object, XMLServiceInfo, String)");
			throw new NullPointerException(msg);
		}
		
		// Must be assigned before setBasicServiceInfos, because that method passes this field to
		// every BasicDiscoveryService constructor.
		this.service = service;
		setBasicServiceInfos(serviceName);

		if (logger.isTraceEnabled()) {
			logger.trace("[end] SimpleDiscoveryServiceController(ProtocolInfo, Object, XMLServiceInfo, String)");
		}
	}

	/**
	 * 以下の処理を行う。
	 * 
	 * <br>
	 * 
	 * 保持しているすべての BasicDiscoveryService にディスカバリの開始を依頼する。
	 * startDiscovery() は複数回呼び出すことができる。
	 * 「handle」が既に使用されている場合、またはハンドル数が上限を超えている場合は、
	 * エラーを含む DiscoveryEvent オブジェクトを引数にして
	 * DiscoveryListener インターフェースの discoveryFinished() を呼び出す。
	 * 生成に失敗した BasicDiscoveryService については、エラーを含む DiscoveryEvent
	 * オブジェクトを引数にして onDiscovery() を呼び出す。
	 * 
	 * @param discoveryTypeOption
	 * 			  プロトコル毎定義されている型指定文字列
	 * @param objectID
	 * 			  ディスカバリ対象Managed Object ID
	 * @param propertyName
	 * 			  ディスカバリ対象プロパティ名
	 * @param service
	 * 			  ディスカバリ対象 service
	 * @param discoveryOption
	 * 			  ディスカバリのオプション情報
	 * @param handle
	 *            非同期処理に対してアプリケーションが識別する ID
	 * @param listener
	 * 			  通信処理終了時に呼び出される DiscoveryListener
	 * @throws NullPointerException
	 *            引数が null の場合
	 */
	public void startDiscovery(DiscoveryTypeOption discoveryTypeOption, String objectID, String propertyName, Object service, RNCOption discoveryOption, Object handle, DiscoveryListener listener) {
		String methodName = "startDiscovery(DiscoveryTypeOption, String, String, Object, RNCOption, Object, DiscoveryListener)";
		if (logger.isTraceEnabled()) {
			StringBuffer buf = new StringBuffer();
			buf.append("[start] ").append(methodName).append(": ");
			buf.append("<discoveryTypeOption>=").append(discoveryTypeOption).append(", ");
			buf.append("<objectID>=").append(objectID).append(", ");
			buf.append("<propertyName>=").append(propertyName).append(", ");
			buf.append("<propertyName>=").append(service).append(", ");
			buf.append("<service>=").append(discoveryOption).append(", ");
			buf.append("<handle>=").append(handle).append(", ");
			buf.append("<listener>=").append(listener);
			logger.trace(buf.toString());
		}
		
		String serviceName = getClass().getName();
		
		// discoveryOption is the only argument allowed to be null.
		if(discoveryTypeOption == null || objectID == null || propertyName == null || service == null || handle == null || listener == null){
			String msg = "The input value 'discoveryTypeOption', 'objectID', 'propertyName', 'service', 'handle' or 'listener' is null.";
			logger.warn(msg);
			logger.trace("[end] " + methodName);
			throw new NullPointerException(msg);
		}
		// A handle reused while still registered is reported through discoveryFinished rather than
		// thrown. The caller therefore always hears back through the listener. usageProtocol -1
		// marks that no protocol was involved. The checks and the add run under one lock, and the
		// listener is called after the lock is released.
		RNCException refusal = null;
		synchronized (handles) {
			if(handles.contains(handle)){
				String msg = "The input parameter 'handle' already exists.";
				refusal = new FunctionalException(RNCCommonErrorCode.INVALID_HANDLE, msg);
				logger.warn(msg, refusal);
			}else if(handles.size() >= HANDLE_LIMIT){
				// The check runs before the new handle is added, so with 10 handles held the start
				// is refused and the set never grows past 10.
				refusal = new FunctionalException(RNCCommonErrorCode.OVER_HANDLE_LIMIT);
				logger.warn(refusal.getMessage(), refusal);
			}else{
				// The handle is registered before the services are asked to start, so no other start
				// can take it or pass the limit meanwhile. It is added even when every slot reports an
				// error, so it must still be released with finalizeDiscovery.
				handles.add(handle);
				if(logger.isDebugEnabled()){
					logger.debug("-Added- handles.size(): " + handles.size());
				}
			}
		}
		if(refusal != null){
			int usageProtocol = -1;
			DiscoveryEvent event = new DiscoveryEvent(this, handle, usageProtocol, service, serviceName, null, null, refusal);
			listener.discoveryFinished(event);
			logger.trace("[end] " + methodName);
			return;
		}
		
		BasicDiscoveryService basicDiscoveryService = null;
		DiscoveryEvent event = null;
		BasicServiceInfo basicServiceInfo = null;
		RNCException exception = null;
		int usageProtocol;
		// Every protocol slot is visited, including slots whose service failed to build. Each
		// failed slot produces its own onDiscovery error event carrying that slot's protocol
		// option index, and the remaining slots still start.
		for(int i = 0; i < basicServiceInfos.size(); i++){
			basicServiceInfo = (BasicServiceInfo)basicServiceInfos.get(i);
			basicDiscoveryService = (BasicDiscoveryService)basicServiceInfo.getBasicService();
			if(basicDiscoveryService != null){
				basicDiscoveryService.startDiscovery(discoveryTypeOption, objectID, propertyName, discoveryOption, handle, listener);
			}else{
				exception = basicServiceInfo.getException();
				if(exception != null){
					logger.warn(exception.getMessage(), exception);
				}
				usageProtocol = basicServiceInfo.getProtocolOptionIndex();
				if(exception == null){
					String msg = "The error of basicServiceInfo is null though failed to create DiscoveryService.";
					logger.warn(msg);
					// A slot without a service should carry its creation error. If it has none, an
					// UNEXPECTED error is substituted so the listener never receives an event with
					// a null error.
					exception = new FunctionalException(RNCCommonErrorCode.UNEXPECTED, msg);
					event = new DiscoveryEvent(this, handle, usageProtocol, service, serviceName, null, null, exception);
				}else{
					event = new DiscoveryEvent(this, handle, usageProtocol, service, serviceName, null, null, exception);
				}
				listener.onDiscovery(event);
			}
		}
		if (logger.isTraceEnabled()) {
			logger.trace("[end] " + methodName);
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * startDiscovery() で生成された値を開放する。
	 * 
	 * (1)引数「handle」が DiscoveryService が保持しているハンドルの集合に存在しない場合、
	 * 	  FunctionalException(RNCCommonErrorCode.INVALID_HANDLE) をスローする。
	 * (2)保持しているすべての BasicDiscoveryService に「handle」の開放を依頼する。
	 * 
	 * @see jp.co.velralio.xgp.rncj.functional.common.controller.DiscoveryServiceController#finalizeDiscovery(java.lang.Object)
	 */
	public void finalizeDiscovery(Object handle) throws RNCException, NullPointerException {
		String methodName = "finalizeDiscovery(Object)";
		if (logger.isTraceEnabled()) {
			StringBuffer buf = new StringBuffer();
			buf.append("[start] ").append(methodName).append(": ");
			buf.append("<handle>=").append(handle);
			logger.trace(buf.toString());
		}
		
		if(handle == null){
			String msg = "The input value 'handle' is null.";
			logger.warn(msg);
			logger.trace("[end] " + methodName);
			throw new NullPointerException(msg);
		}
		// An unknown handle is thrown here, unlike startDiscovery, which reports problems through
		// the listener.
		if(!handles.contains(handle)){
			String msg = "There is no handle value which the user specified.";
			RNCException e = new FunctionalException(RNCCommonErrorCode.INVALID_HANDLE, msg);
			logger.warn(msg, e);
			logger.trace("[end] " + methodName);
			throw e;
		}
		
		BasicDiscoveryService basicDiscoveryService = null;
		BasicServiceInfo basicServiceInfo = null;
		RNCException exception = null;
		for(int i = 0; i < basicServiceInfos.size(); i++){
			basicServiceInfo = (BasicServiceInfo)basicServiceInfos.get(i);
			basicDiscoveryService = (BasicDiscoveryService)basicServiceInfo.getBasicService();
			if(basicDiscoveryService != null){
				basicDiscoveryService.finalizeDiscovery(handle);
			}else{
				// Failed slots are only logged. This assumes every slot without a service holds a
				// creation exception.
				exception = basicServiceInfo.getException();
				logger.warn(exception.getMessage(), exception);
			}
		}
		
		// Removed after all services were asked to release it. If a service call throws, the
		// handle stays registered, and the same handle cannot be started again until
		// finalizeDiscovery succeeds.
		handles.remove(handle);
		
		if (logger.isTraceEnabled()) {
			logger.trace("[end] " + methodName);
		}

	}

	/*
	 * (非 Javadoc)
	 * 
	 * 内部に必要な一連のBasicServiceInfoインスタンスを生成する。
	 * 
	 * @throws RNCException
	 * 			  内部の処理に失敗した場合に投げられる例外
	 * @see jp.co.velralio.xgp.rncj.functional.common.controller.SimpleServiceController
	 */
	protected void setBasicServiceInfos(String serviceName) throws RNCException {
		if (logger.isTraceEnabled())
			logger.trace("[start] setBasicServiceInfos(String): <serviceName>=" + serviceName);
		
		ProtocolInfo protocolInfo = getProtocolInfo();
		boolean basicServiceInfoFlag = false;
		Object[] initArgs;
		boolean resultFlag;
		// Each ProtocolOption index i is passed both as the slot position and as the third
		// constructor argument. This lets error events later report the index of the protocol that
		// failed.
		for (int i = 0; i < protocolInfo.getProtocolOptionSize(); i++) {
			initArgs = new Object[3];
			initArgs[0] = protocolInfo.getProtocolOption(i);
			initArgs[1] = service;
			initArgs[2] = new Integer(i);
			resultFlag = setBasicServiceInfos(i, argClass, initArgs, serviceName);
			if (resultFlag) {
				basicServiceInfoFlag = true;
			}
		}
		// Construction fails only if no slot produced a service. Partial success keeps the failed
		// slots, which are later reported per call.
		if (!basicServiceInfoFlag) {
			String msg = "All services failed in loading.";
			logger.warn(msg);
			RNCException e = new FunctionalException(RNCCommonErrorCode.FOUND_NO_SERVICES, msg);
			if (logger.isTraceEnabled())
				logger.trace("[end] setBasicServiceInfos(String)");
			throw e;
		}

		if (logger.isTraceEnabled()) {
			logger.trace("[end] setBasicServiceInfos(String)");
		}
	}

}
