/*
 * Abstract checked exception that pairs an int error code with the usual message and cause. Each
 * constructor hands the message or cause to Exception, then stores the code, logging its arguments
 * at trace level. The final toString joins the subclass-supplied getToStringMessage text with
 * getMessage.
 */
package jp.co.velralio.xgp.rncj.common;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * RNC実装内で利用する機能例外の共通スーパークラス。
 */
public abstract class RNCException extends Exception {
	/**
	 * Each constructor overwrites this default with its errorCode argument.
	 */
	private int errorCode = RNCCommonErrorCode.UNIDENTIFIED_ERROR;
	private static RNCLogger logger = RNCLoggerFactory
	.getLogger(RNCException.class, "rncj_main");
	/**
	 * このクラスのコンストラクタ。<br>
	 * エラーコードをセットする。
	 *
	 * @param errorCode エラーコード
	 */
	protected RNCException(int errorCode) {
		if (logger.isTraceEnabled()) {
			logger.trace("[start] RNCException(int): "
					+ "<errorCode>=" + errorCode);
		}

		this.errorCode = errorCode;

		if (logger.isTraceEnabled()) {
			logger.trace("[end] RNCException(int)");
		}
	}
	/**
	 * このクラスのコンストラクタ。<br>
	 * エラーコードとエラー詳細をセットする。
	 *
	 * @param errorCode エラーコード
	 * @param message   エラー詳細
	 */
	protected RNCException(int errorCode, String message) {
		super(message);
		if (logger.isTraceEnabled()) {
			logger.trace("[start] RNCException(int, String): "
					+ "<errorCode>=" + errorCode
					+ ", <message>=" + message);
		}

		this.errorCode = errorCode;

		if (logger.isTraceEnabled()) {
			logger.trace("[end] RNCException(int, String)");
		}
	}
	/**
	 * このクラスのコンストラクタ。<br>
	 * エラーコードと原因Exceptionをセットする。
	 *
	 * @param errorCode エラーコード
	 * @param cause     原因Exception
	 */
	protected RNCException(int errorCode, Throwable cause) {
		// With a cause and no message, Exception sets the message to the cause's toString, so
		// getMessage and toString report the cause.
		super(cause);
		if (logger.isTraceEnabled()) {
			logger.trace("[start] RNCException(int, Throwable): "
					+ "<errorCode>=" + errorCode
					+ ", <cause>=" + cause);
		}

		this.errorCode = errorCode;

		if (logger.isTraceEnabled()) {
			logger.trace("[end] RNCException(int, Throwable)");
		}
	}
	/**
	 * このクラスのコンストラクタ。<br>
	 * エラーコードと、エラー詳細と、原因Exceptionをセットする。
	 *
	 * @param errorCode エラーコード
	 * @param message   エラー詳細
	 * @param cause     原因Exception
	 */
	protected RNCException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		if (logger.isTraceEnabled()) {
			logger.trace("[start] RNCException(int, String, Throwable): "
					+ "<errorCode=" + errorCode
					+ ", <message>=" + message
					+ ", <cause>=" + cause);
		}

		this.errorCode = errorCode;

		if (logger.isTraceEnabled()) {
			logger.trace("[end] RNCException(int, String, Throwable)");
		}
	}
	/**
	 * エラーコードを返す。<br>
         * 各エラーコードはRNCCommonErrorCodeで定義されている。
	 *
	 * @return エラーコード
	 */
	public int getErrorCode(){
		if (logger.isTraceEnabled()) {
			logger.trace("[start]-[end] errorCode() ret=" + errorCode);
		}
		return errorCode;
	}
	/**
	 * このクラスの内容の概要を文字列で表現する。
	 *
	 * @return このクラスの内容の概要を表す文字列
	 */
	public final String toString() {
                // A subclass returning "[X]" with message "bad" gives "[X], bad"; with no message,
                // StringBuffer appends the text "null".
                StringBuffer sb = new StringBuffer(100);
		sb.append(getToStringMessage());
		sb.append(", ");
		sb.append(getMessage());
		return sb.toString();
	}

        /**
         * toStringメソッドで利用するシステム内部文字情報を返す。
         */
        protected abstract String getToStringMessage();

}
