/*
 * Reads a service definition XML document into an XMLServiceInfo tree using a kXML2 pull parser
 * that the constructor creates and every later call reuses. getXMLServiceInfo(String) opens the
 * file and hands the stream to getXMLServiceInfoFromInputStream, which builds a kDOM Document and
 * walks it from the root down. The root must be <service name>, holding one or more <protocol
 * name> elements, each of which holds one or more <class name> elements. A missing name or missing
 * required child raises WRONG_XML_DESCRIPTION; unknown attributes and elements are only warned
 * about. Parser and I/O failures are logged and rethrown as FunctionalException with their own
 * error codes.
 */
package jp.co.velralio.xgp.rncj.functional.common.dictionary;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * PullParserを使用してサービス定義のXMLファイルの解析を行う機能クラス。
 * 
 */
public class XMLServiceParser {
	// サービス定義とXMLファイル解析パーサーと XMLファイルのロードErrorを処理するモジュール

	/** kXMLPullParser */
	private XmlPullParser parser = null;

	/** ロガー */
	private static RNCLogger logger = RNCLoggerFactory
			.getLogger(XMLServiceParser.class,
					"rncj_main.dictionary");
	
	/**
	 * コンストラクタ
	 * 
	 */
	public XMLServiceParser() throws RNCException {
		if (logger.isTraceEnabled()) {
			logger.trace("[start] XMLServiceParser()");
		}
		//kXML2をXMLPullParserとして使用
		try {
			// The comma-separated class list tells the factory to build kXML2's parser rather than
			// whatever implementation it would otherwise find; kDOM's Document.parse below is fed
			// from this parser.
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance(
							"org.kxml2.io.KXmlParser,org.kxml2.io.KXmlSerializer",
							null);
			this.parser = factory.newPullParser();
		} catch (XmlPullParserException xppe) {
			// XMLPullParser 作成 失敗(想定しない)

			final String message = "Failed to create XML parser.";
			logger.error(message, xppe);
		
			// Only the error code is carried; the cause xppe is written to the log above instead.
			FunctionalException functionalException = new FunctionalException(RNCCommonErrorCode.XML_PARSER_INITIALIZATION_ERROR);
			
			if (logger.isTraceEnabled()) {
				logger.trace("[end] XMLServiceParser()");
			}
			
			throw functionalException;
		}

		if (logger.isTraceEnabled()) {
			logger.trace("[end] XMLServiceParser()");
		}
	}

	/**
	 * 指定したInputStreamからサービス定義情報を取得する
	 * 
	 * @param fileStream InputStream
	 * 
	 * @return サービス定義情報
	 * 
	 * @exception RNCException 
	 */
	public XMLServiceInfo getXMLServiceInfoFromInputStream(InputStream fileStream) throws RNCException {
		if (logger.isTraceEnabled()) {
			// This logs the stream object's toString, not a file name, despite the label.
			logger.trace(new StringBuffer(
					"[start] getXMLServiceInfoFromInputStream(InputStream): <fileName>=")
					.append(fileStream).toString());
		}
		
		// Assigned only inside the try, and every catch rethrows, so a normal return always
		// carries a built XMLServiceInfo.
		XMLServiceInfo result = null;

		try {
			Document document = new Document();
			// The encoding is fixed to UTF-8; setInput also resets the shared parser, which lets
			// one instance parse several streams in turn.
			parser.setInput(fileStream, "UTF-8");
			// The whole stream is read into a tree here, so malformed XML fails at this point as
			// XmlPullParserException before any service checks run.
			document.parse(parser);
			Element serviceElement = document.getRootElement();
			result = getXMLServiceInfo(serviceElement);
		} catch (RNCException rnce) {
			//正常時はないが、上位のgetXMLServiceInfoをcallしたものを指しているので
			// 上位と共通メッセージのものがあれば
			// そこの部分でログ出力する
			String message = rnce.getMessage();
			// Validation failures raised as RNCException by getXMLServiceInfo(Element) are logged
			// again here and rethrown unchanged.
			logger.error(message, rnce);
		

			if (logger.isTraceEnabled()) {
				logger.trace("[end] getXMLServiceInfoFromInputStream(InputStream)");
			}
			
			throw rnce;
			
		} catch (XmlPullParserException xppe) {
			String message = xppe.getMessage();
			logger.error(message, xppe);

			// Malformed XML maps to XML_PARSE_FAILED, with the parser's message and cause kept.
			FunctionalException functionalException = new FunctionalException(
					RNCCommonErrorCode.XML_PARSE_FAILED, message, xppe);
			
			if (logger.isTraceEnabled()) {
				logger.trace("[end] getXMLServiceInfoFromInputStream(InputStream)");
			}
			
			throw functionalException;

		} catch (IOException ioe) {
			String message = ioe.getMessage();
			logger.error(message, ioe);
		
			// A read failure uses SERVICE_LOAD_ERROR, the same code getXMLServiceInfo(String) uses
			// for a missing file.
			FunctionalException functionalException = new FunctionalException(
					RNCCommonErrorCode.SERVICE_LOAD_ERROR, message, ioe);
			
			if (logger.isTraceEnabled()) {
				logger.trace("[end] getXMLServiceInfoFromInputStream(InputStream)");
			}
			
			throw functionalException;
		}

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer(
					"[end] getXMLServiceInfoFromInputStream(InputStream): \n")
					.append(result).toString());
		}

		return result;
	}

	/**
	 * 指定されたファイルからサービス定義情報を取得する
	 * 
	 * @param fileName String
	 * 
	 * @return サービス定義情報
	 * @exception RNCException
	 * 
	 */
	public XMLServiceInfo getXMLServiceInfo(String fileName) throws RNCException {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer(
					"[start] getXMLServiceInfo(String): <fileName>=").append(
					fileName).toString());
		}

		InputStream fileStream = null;
		try {
			// Throws FileNotFoundException when the path does not exist or cannot be opened,
			// handled below.
			fileStream = new FileInputStream(fileName);
			// Exceptions from parsing pass through this method without another log entry; only the
			// finally block runs.
			XMLServiceInfo ret = getXMLServiceInfoFromInputStream(fileStream);

			if (logger.isTraceEnabled()) {
				logger.trace(new StringBuffer("[end] getXMLServiceInfo(String): \n")
						.append(ret).toString());
			}
			
			return ret;

		} catch (FileNotFoundException fnfe) {
			String message = fnfe.getMessage();
			logger.error(message, fnfe);
		

			FunctionalException functionalException = new FunctionalException(
					RNCCommonErrorCode.SERVICE_LOAD_ERROR,
					message, fnfe);
			
			if (logger.isTraceEnabled()) {
				logger.trace("[end] getXMLServiceInfo(String)");
			}
			
			throw functionalException;
		} finally {
			// The null check covers the case where opening the file failed; the stream is closed
			// on success and on every failure.
			if (fileStream != null) {
				try {
					// A close error is swallowed so it cannot replace the result being returned or
					// the exception already in flight.
					fileStream.close();
				} catch (IOException ioe) {
					// クローズ失敗は無視する
				}
			}
		}
	}

	/**
	 * サービス定義(service element)からサービス定義情報を取得する
	 * 
	 * @param serviceElement
	 * @return
	 * @throws RNCException
	 */
	private XMLServiceInfo getXMLServiceInfo(final Element serviceElement) throws RNCException {
		
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer(
					"[start] getXMLServiceInfo(Element): <serviceElement>=")
					.append(serviceElement).toString());
		}

		// The root must be named exactly "service"; for example a root <services> fails here
		// before any attribute is read.
		if (!serviceElement.getName().equals(
				"service")) {
			final String message = "The input parameter 'serviceElement' isn't 'service' element.";
			logger.error(message);
			

			FunctionalException functionalException = new FunctionalException(
					RNCCommonErrorCode.WRONG_XML_DESCRIPTION,
					message);
			
			logger.trace("[end] getXMLServiceInfo(Element)");
			
			throw functionalException;
		}

		// serviceの属性はnameのみ
		boolean nameFlag = false;

		// Filled in step by step; if any later check throws, this partly built object is dropped.
		XMLServiceInfo service = new XMLServiceInfo();

		for (int i = 0; i < serviceElement.getAttributeCount(); i++) {
			String attributeName = serviceElement.getAttributeName(i);
			String attributeValue = serviceElement.getAttributeValue(i);

			if (attributeName
					.equals("name")) {
				// Only presence is tracked, so name="" is accepted and an empty name is stored.
				nameFlag = true;
				// nameの値はService情報としてセット
				service.setName(attributeValue);
			} else {
				// serviceに許可されていない属性値が指定されている場合は無視する
				logger.warn(new StringBuffer("Unexpected attribute: ")
						.append(attributeName).toString());
			}
		}
		// A <service> without a name attribute is rejected even when its protocols are valid.
		if (!nameFlag) {
			final String message = "There isn't name attribute in service element.";
			logger.error(message);

			FunctionalException functionalException = new FunctionalException(
					RNCCommonErrorCode.WRONG_XML_DESCRIPTION,
					message);
			
			logger.trace("[end] getXMLServiceInfo(Element)");
			
			throw functionalException;
		}

		boolean existsProtocolElement = false;

		// elementがあれば取得
		for (int i = 0; i < serviceElement.getChildCount(); i++) {
			// getChildCount counts every node kind, so text, whitespace and comment nodes are
			// skipped by this type test.
			if (serviceElement.getType(i) == Element.ELEMENT) {
				Element elem = serviceElement.getElement(i);
				if (elem.getName().equals(
						"protocol")) {
					// Set before parsing the protocol, but any protocol failure throws, so the
					// flag only matters when all protocols parsed.
					existsProtocolElement = true;

					
					try {
						XMLProtocolInfo protocolInfo = this.getProtocolInfo(elem);

						// Protocols are added in document order; repeated protocol names are not
						// checked here.
						service.addProtocolInfo(protocolInfo);
					} catch (RNCException re) {
						// <protocol>解析の例外はログ出力して再送出する(想定しない)
						
						final String message = "Failed the method 'getProtocolInfo'.";
						logger.error(message, re);
						
						if (logger.isTraceEnabled()) {
							logger.trace("[end] getXMLServiceInfo(Element)");
						}
						// One bad <protocol> or <class> aborts the whole service; protocols
						// already parsed are discarded with it.
						throw re;
					}
				} else {
					logger.warn(new StringBuffer("Unexpected element: ")
							.append(elem.getName()).toString());
				}
			}
		}

		// At least one <protocol> is required; for example <service name="a"><other/></service>
		// logs a warning for <other> and then fails here.
		if (!existsProtocolElement) {
			// <protocol>tag がない場合は想定外の例外
			final String message = "The XML on service has no 'protocol' elements in a service element.";
			logger.error(message);
			FunctionalException functionalException = new FunctionalException(RNCCommonErrorCode.WRONG_XML_DESCRIPTION,
					message); 
			
			logger.trace("[end] getXMLServiceInfo(Element)");
			
			throw functionalException;
		}

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer(
					"[end] getXMLServiceInfo(Element): \n").append(service)
					.toString());
		}

		return service;
	}

	/**
	 * プロトコル定義(protocol element)からプロトコル定義情報を取得する
	 * 
	 * @param protocolElement
	 * @return
	 * @throws RNCException
	 */
	private XMLProtocolInfo getProtocolInfo(final Element protocolElement) throws RNCException {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer(
					"[start] getProtocolInfo(Element): <protocolElement>=")
					.append(protocolElement).toString());
		}
		if (!protocolElement.getName().equals(
				"protocol")) {
			// メソッド呼び出し前にprotool elementかどうかの判定をしているので、
			// ここに来たらプログラムの誤り

			logger.warn("Will not come here (The input parameter 'protocolElement' isn't protocolElement).");
			logger.trace("[end] getProtocolInfo(Element): ret=null");

			// Only reached if called with a non-protocol element; the caller already filters by
			// name, and null is returned without an exception.
			return null;
		}

		boolean nameFlag = false;

		// nameはここで設定

		XMLProtocolInfo protocolInfo = new XMLProtocolInfo();

		for (int i = 0; i < protocolElement.getAttributeCount(); i++) {
			String attributeName = protocolElement.getAttributeName(i);
			String attributeValue = protocolElement.getAttributeValue(i);

			if (attributeName
					.equals("name")) {
				// As with <service>, only presence of name is checked, so an empty value passes.
				nameFlag = true;
				// nameの値は定義情報に設定
				protocolInfo.setName(attributeValue);
			} else {
				// 許可されていない属性値は無視(警告ログ出力)
				logger.warn(new StringBuffer("There is unknown attribute: ")
						.append(attributeName).toString());
			}
		}

		// A protocol without a name fails the whole parse through the caller's catch.
		if (!nameFlag) {
			final String message = "There isn't name attribute in protocol element.";
			logger.error(message);
			FunctionalException functionalException = new FunctionalException(
					RNCCommonErrorCode.WRONG_XML_DESCRIPTION,
					message);
			
			if (logger.isTraceEnabled()) {
				logger.trace("[end] getProtocolInfo(Element)");
			}
			throw functionalException;
		}

		boolean existsClassElement = false;

		// elementがあれば取得
		for (int i = 0; i < protocolElement.getChildCount(); i++) {
			if (protocolElement.getType(i) == Element.ELEMENT) {
				Element elem = protocolElement.getElement(i);
				if (elem.getName()
						.equals("class")) {
					existsClassElement = true;
					// No catch here, so a failure in a <class> propagates to the protocol handling
					// in getXMLServiceInfo(Element), which logs and rethrows it.
					XMLClassInfo classInfo = this.getClassInfo(elem);
					protocolInfo.addClassInfo(classInfo);
				} else {
					logger.warn(new StringBuffer("Unexpected element: ")
							.append(elem.getName()).toString());
				}
			}
		}

		// <class>tag がない場合は想定外の例外

		if (!existsClassElement) {
			// At least one <class> is required per protocol; unknown children alone still end
			// here.
			final String message = "The XML on service has no 'class' elements in a protocol element.";
			logger.error(message);
			FunctionalException functionalException = new FunctionalException(
					RNCCommonErrorCode.WRONG_XML_DESCRIPTION, message); 
			
			logger.trace("[end] getXMLServiceInfo(Element)");
			
			throw functionalException;
		}

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer(
					"[end] getProtocolInfo(Element): \n").append(protocolInfo)
					.toString());
		}

		return protocolInfo;
	}

	/**
	 * クラス定義(class element)からクラス定義情報を取得する
	 * 
	 * @param classElement
	 * @return
	 * @throws RNCException
	 */
	private XMLClassInfo getClassInfo(Element classElement) throws RNCException {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer(
					"[start] getClasInfo(Element): <classElement>=").append(
					classElement).toString());
		}

		if (!classElement.getName()
				.equals("class")) {

			// メソッド呼び出し前にclass elementかの判定をしているので、
			// elementが異なっていた場合はプログラムの誤り

			logger.warn("Will not come here (The input parameter 'classElement' isn't protocolElement).");
			logger.trace("[end] getClassInfo(Element): ret=null");

			// As in getProtocolInfo, this path is only hit for a non-class element and returns
			// null rather than throwing.
			return null;
		}

		boolean nameFlag = false;
		XMLClassInfo classInfo = new XMLClassInfo();

		// nameはここで設定

		for (int i = 0; i < classElement.getAttributeCount(); i++) {
			String attributeName = classElement.getAttributeName(i);
			String attributeValue = classElement.getAttributeValue(i);

			if (attributeName
					.equals("name")) {
				nameFlag = true;

				// Only the name is taken from <class>; other attributes are warned about and
				// ignored.
				classInfo.setName(attributeValue);
			} else {
				// 許可されていない属性値は無視(警告ログ出力)

				logger.warn(new StringBuffer(
						"There is unknown attribute.: ").append(attributeName).toString());
			}
		}

		// A <class> without name fails the protocol and therefore the whole service.
		if (!nameFlag) {
			final String message = "There isn't name attribute in class element.";
			logger.error(message);
			FunctionalException functionalException = new FunctionalException(RNCCommonErrorCode.WRONG_XML_DESCRIPTION,
					message); 
		
			logger.trace("[end] getClassInfo(Element)");
			
			throw functionalException;
		}

		// getChildCount counts all node kinds, so any content inside <class>, even a text node,
		// triggers this warning; parsing still continues and the class is returned.
		if (classElement.getChildCount() != 0) {
			// <class>tag に子要素を持たない事から<class>tagに子要素を持っていた場合は警告
			logger.warn("Found an unexpected element.");
		}

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer(
					"[end] getClassInfo(Element): \n").append(classInfo)
					.toString());
		}

		return classInfo;
	}
}
