/*
 * Stores, per int error code, a two-element array of name and message in a HashMap, and serves
 * lookups of the pair or of either element. getName and getMessage both go through
 * getNameAndMessage and return null for an unknown code. Registration stops with a warning once
 * the map is past its size limit.
 */
package jp.co.velralio.xgp.rncj.common;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * エラー情報に対するエラー名とエラーメッセージを格納する構造体。
 */
public class RNCMessageMap{
	/**
	 * Raw map from Integer code to String[]{name, message}; the cast in getNameAndMessage relies
	 * on put storing nothing else.
	 */
	private final Map codeAndNameAndMessages;
	private static RNCLogger logger = RNCLoggerFactory
	        .getLogger(RNCMessageMap.class, "rncj_main");
	private static final int ELEMENT_NUM_LIMIT = 100;
	
	/**
	 * このクラスのコンストラクタ。<br>
	 * 初期化を行う。
	 */
	public RNCMessageMap(){
		if (logger.isTraceEnabled()) {
			logger.trace("[start] RNCMessageMap()");
		}

                codeAndNameAndMessages = new HashMap();

		if (logger.isTraceEnabled()) {
			logger.trace("[end] RNCMessageMap()");
		}
   }
	/**
	 * エラーコードと、エラー名・メッセージのペアを登録する。
	 *
	 * @param errorCode エラーコード
	 * @param name      エラー名
	 * @param message   エラーメッセージ
	 */
	public void put(int errorCode, String name, String message){
		if (logger.isTraceEnabled()) {
			logger.trace("[start] put(int, String, String): "
					+ "<errorCode>=" + errorCode
					+ ", <name>=" + name + ", <message>=" + message);
		}

		// The size is checked before inserting, so puts pass while 100 or fewer entries are held
		// and the map can reach 101. After that each put is dropped with only a warning, even one
		// that would merely replace an existing code.
		if (codeAndNameAndMessages.size() > ELEMENT_NUM_LIMIT) {
			logger.warn("Over the element number limit of MessageMap.");
			if (logger.isTraceEnabled()) {
				logger.trace("[end] put(int, String, String)");
			}
			return;
		}

		// A repeated code replaces the earlier pair. A null name or message is stored as is, and
		// getName or getMessage then return null just as for an unknown code.
		codeAndNameAndMessages.put(new Integer(errorCode), new String[]{name, message});

		if (logger.isTraceEnabled()) {
			logger.trace("[end] put(int, String, String)");
		}
	}
	/**
	 * 指定されたエラーコードに対するエラー名とエラーメッセージを、<br>
         * 保持しているエラー情報マップ内から取得する。
	 *
	 * @param  errorCode エラーコード
	 * @return エラー名とエラーメッセージ(配列インデックス0：エラー名、配列インデックス1：エラーメッセージ）<br>
         *         マップ内に該当するエラーコードを保持しない場合はnullを返す。
	 */	
        public String[] getNameAndMessage(int errorCode) {
		if (logger.isTraceEnabled()) {
			logger.trace("[start] getNameAndMessage(int): "
					+ "<errorCode>=" + errorCode);
		}

		// Returns the stored array itself, so a caller writing into it changes what later lookups
		// see.
		String[] nameAndMessage = (String[])codeAndNameAndMessages.get(new Integer(errorCode));

		if (logger.isTraceEnabled()) {
			logger.trace("[end] getNameAndMessage(int): ret=" + Arrays.toString(nameAndMessage));
		}
	        return nameAndMessage;
    }
	/**
	 * 指定されたエラーコードに対するエラー名を、<br>
         * 保持しているエラー情報マップから取得する。
	 *
	 * @param  errorCode エラーコード
	 * @return エラー名<br>
         *         マップ内に該当するエラーコードを保持しない場合はnullを返す。
	 */	
	public String getName(int errorCode) {
		if (logger.isTraceEnabled()) {
			logger.trace("[start] getName(int): "
					+ "<errorCode>=" + errorCode);
		}

                String[] nameAndMessage = getNameAndMessage(errorCode);

                String ret = null;
                if (nameAndMessage != null) {
                        ret = nameAndMessage[0];
                }

		if (logger.isTraceEnabled()) {
			logger.trace("[end] getName(int): ret=" + ret);
		}
                return ret;
        }
	
	/**
	 * 指定されたエラーコードに対するエラーメッセージを、<br>
         * 保持しているエラー情報マップから取得する。
	 *
	 * @param  errorCode エラーコード
	 * @return エラーメッセージ<br>
         *         マップ内に該当するエラーコードを保持しない場合はnullを返す。
	 */	
	public String getMessage(int errorCode) {
		if (logger.isTraceEnabled()) {
			logger.trace("[start] getMessage(int): "
					+ "<errorCode>=" + errorCode);
		}

                String[] nameAndMessage = getNameAndMessage(errorCode);

                String ret = null;
                if (nameAndMessage != null) {
                        ret = nameAndMessage[1];
                }

		if (logger.isTraceEnabled()) {
			logger.trace("[end] getMessage(int): ret=" + ret);
		}
                return ret;
    }
}
