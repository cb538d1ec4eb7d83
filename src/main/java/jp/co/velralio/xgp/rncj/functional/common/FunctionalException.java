/*
 * Defines the exception type used by the functional layer. Each constructor passes an error code,
 * a message and optionally a cause to RNCException, then stores the code's name from
 * RNCCommonErrorCode as the text returned by getToStringMessage(). Constructors without a message
 * take the code's registered message from RNCCommonErrorCode.getMessage, so callers can throw by
 * code alone. The two private static helpers only wrap those lookups with trace logging.
 */
package jp.co.velralio.xgp.rncj.functional.common;

import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * <p>機能インタフェースで発生した例外に関するエラーコードと補足情報を保持します。</p>
 *
 */
public class FunctionalException extends RNCException {

	/** ロガーオブジェクト */
	private static RNCLogger logger = RNCLoggerFactory.getLogger(FunctionalException.class, "rncj_main");

	/** ToStringメッセージ */
	private final String toStringMessage;


	/**
	 * コンストラクタ
	 * <p>指定されたエラーコードを保持する例外を生成します。</p>
	 * <p>エラーコードに対応したエラーメッセージは自動的に設定されます。</p>
	 *
	 * @param 	errorCode 	エラーコード
	 */
	public FunctionalException(int errorCode) {
		// The message must be computed inside the super(...) call, where Java allows only static
		// calls, which is why getExceptionMessage is static.
		super(errorCode, getExceptionMessage(errorCode));
		// Tracing starts after super because no statement may come before the superclass
		// constructor call.
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] FunctionalException(int): ")
							.append("<errorCode>=").append(errorCode)
					.toString());
		}

		// Set once per instance, since the field is final and getToStringMessage() only returns
		// it.
		this.toStringMessage = getToStringMessage(errorCode);
		if (logger.isTraceEnabled()) {
			logger.trace("[end] FunctionalException(int)");
		}
	}

	/**
	 * コンストラクタ
	 * <p>指定されたエラーコードとメッセージを保持する例外を生成します。</p>
	 *
	 * @param 	errorCode 	エラーコード
	 * @param 	message 	メッセージ文字列
	 */
	public FunctionalException(int errorCode, String message) {
		super(errorCode, message);
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] FunctionalException(int, String): ")
							.append("<errorCode>=").append(errorCode)
							.append(", <message>=").append(message)
					.toString());
		}

		// The name depends only on the code, so the caller-supplied message does not change it.
		this.toStringMessage = getToStringMessage(errorCode);
		if (logger.isTraceEnabled()) {
			logger.trace("[end] FunctionalException(int, String)");
		}
	}

	/**
	 * コンストラクタ
	 * <p>指定されたエラーコードと原因例外を保持する例外を生成します。</p>
	 * <p>エラーコードに対応したエラーメッセージは自動的に設定されます。</p>
	 *
	 * @param errorCode	エラーコード
	 * @param cause		原因となる例外
	 */
	public FunctionalException(int errorCode, Throwable cause) {
		// As in the single-argument constructor, the message comes from the code's registered
		// text, while the cause is handed to RNCException.
		super(errorCode, getExceptionMessage(errorCode), cause);
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] FunctionalException(int, Throwable): ")
							.append("<errorCode>=").append(errorCode)
							.append(", <cause>=").append(cause)
					.toString());
		}

		this.toStringMessage = getToStringMessage(errorCode);
		if (logger.isTraceEnabled()) {
			logger.trace("[end] FunctionalException(int, Throwable)");
		}
	}

	/**
	 * コンストラクタ
	 * <p>指定されたエラーコード、メッセージ、および原因例外を保持する例外を生成します。</p>
	 *
	 * @param errorCode	エラーコード
	 * @param message	メッセージ文字列
	 * @param cause		原因となる例外
	 */
	public FunctionalException(int errorCode, String message, Throwable cause) {
		super(errorCode, message, cause);
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] FunctionalException(int, message, Throwable): ")
							.append("<errorCode>=").append(errorCode)
							.append(", <message>=").append(message)
							.append(", <cause>=").append(cause)
					.toString());
		}

		this.toStringMessage = getToStringMessage(errorCode);
		if (logger.isTraceEnabled()) {
			logger.trace("[end] FunctionalException(int, message, Throwable)");
		}
	}


	/**
	 * エラーコードに対応したエラーメッセージを取得します。<br>
	 *
	 * @param errorCode	エラーコード
	 * @return エラーコードに対応したエラーメッセージ
	 */
	private static String getExceptionMessage(int errorCode) {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] getExceptionMessage(int): ")
							.append("<errorCode>=").append(errorCode)
					.toString());
		}

		// Returns whatever RNCCommonErrorCode.getMessage yields for the code, without checking it.
		String ret = RNCCommonErrorCode.getMessage(errorCode);

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[[end] getExceptionMessage(int): ")
							.append("ret=").append(ret)
					.toString());
		}

		return ret;
	}

	/**
	 * エラーコードに対応したToStringメッセージを取得します。<br>
	 *
	 * @param errorCode	エラーコード
	 * @return エラーコードに対応したToStringメッセージ
	 */
	private static String getToStringMessage(int errorCode) {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] getToStringMessage(int): ")
							.append("<errorCode>=").append(errorCode)
					.toString());
		}

		// Uses getName rather than getMessage, so this text identifies the code independently of
		// the exception's message.
		String ret = RNCCommonErrorCode.getName(errorCode);

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[[end] getToStringMessage(int): ")
							.append("ret=").append(ret)
					.toString());
		}

		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	protected String getToStringMessage() {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getToStringMessage() ")
							.append("ret=").append(this.toStringMessage)
					.toString());
		}

		// Implements the RNCException hook with the name captured at construction, so no lookup
		// happens here.
		return this.toStringMessage;
	}

}
