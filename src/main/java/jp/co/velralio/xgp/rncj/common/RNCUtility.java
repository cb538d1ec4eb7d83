/*
 * Static helpers for dotted object IDs and for byte and bit formatting, with no shared state
 * beyond the logger. validateFormat and splitServiceAndObject apply the same test: a
 * StringTokenizer that returns the "." delimiters as tokens must yield exactly three tokens with
 * no dot at either end. So splitServiceAndObject returns non-null exactly when validateFormat
 * returns true. isChildOid tests a dotted prefix, toHexString renders bytes as padded uppercase
 * hex, and isBitAsserted tests one bit.
 */
package jp.co.velralio.xgp.rncj.common;

import java.util.StringTokenizer;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * RNCの処理で共通的に使われるユーティリティ・クラス。
 */
public final class RNCUtility {

    /** ログ出力者生成 */
    private static RNCLogger logger
        = RNCLoggerFactory.getLogger(RNCUtility.class, "rncj_main");


    /**
     * 本コンストラクタは、一切の使用を禁止する。
     */
    private RNCUtility() {
        logger.warn("Do not call this.");
    }

    /**
     * 指定されたオブジェクトIDのフォーマットが正しいかチェックする。<br>
     * チェックする内容は次の通り。<br>
     * <ul>
     * <li>serviceNameとobjectNameが"."で区切られているフォーマットか。</li>
     * </ul>
     *
     * @param objectID オブジェクトID
     * @return フォーマットに不正がなければtrue、不正があれば false
     */
    public static final boolean validateFormat(String objectID) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] validateFormat(String): "
                                         + "<objectID>=" + objectID);
        }


        // オブジェクトIDのnullチェックを行う。
        if (objectID == null) {
            logger.debug("The given objectID is null.");

            if (logger.isTraceEnabled()) {
                logger.trace("[end] validateFormat(String): ret=false");
            }

            return false;
        }

        // StringTokenizerを利用して、objectIDのフォーマットをチェックする。
        // フォーマットは、serviceNameとobjectNameが"."で区切られた形。
        // serviceName.objectName である。
        boolean ret = false;
        // With delimiters returned as tokens, "svc.obj" yields "svc", ".", "obj" and passes.
        // "a.b.c" yields five tokens, while "svc." and "" yield fewer than three, so they fail.
        StringTokenizer st = new StringTokenizer(objectID, ".", true);
        if (st.countTokens() == 3) {
            // "."を含めたトークンが3つになること。
            String serviceName = st.nextToken();
            st.nextToken();
            String objectName = st.nextToken();
            // Three tokens can still start or end with a dot, as ".a." yields ".", "a", "."; these
            // checks reject that case, after which the middle token is always the single dot.
            if (serviceName.equals(".") == false
                && objectName.equals(".") == false) {
                // 前後のトークンが区切り文字"."ではないこと。
                // オブジェクトIDの各構成要素のフォーマットは正しい。
                ret = true;
            }
        }


        if (logger.isTraceEnabled()) {
            logger.trace("[end] validateFormat(String): ret=" + ret);
        }
        return ret;
    }

    /**
     * オブジェクトIDを、2つの成分要素
     * （サービス名、オブジェクト名）に区切って配列にして返す。<br>
     * <ul>
     * <li>"service.object"は、["service","object"]として返る</li>
     * <li>フォーマットが不正な場合はnullを返す</li>
     * </ul>
     *
     * @param objectID オブジェクトID
     * @return サービス名とオブジェクト名　不正な場合はnullを返す
     */
    public static final String[] splitServiceAndObject(String objectID) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] splitServiceAndObject(String): "
                                        + "<objectID>=" + objectID);
        }

        // オブジェクトIDのnullチェックを行う。
        if (objectID == null) {
            logger.debug("The given objectID is null.");
            if (logger.isTraceEnabled()) {
                logger.trace("[end] splitServiceAndObject(String): ret=null");
            }
            return null;
        }

        String[] ret = null;
        // Same tokenizing rule as validateFormat, so "svc.obj" gives {"svc", "obj"} and "a..b",
        // with four tokens, gives null.
        StringTokenizer st = new StringTokenizer(objectID, ".", true);
        if (st.countTokens() == 3) {
            String serviceName = st.nextToken();
            st.nextToken();
            String objectName = st.nextToken();
            if (serviceName.equals(".") == false
                && objectName.equals(".") == false) {
                ret = new String[] {serviceName, objectName};
            }
        }

        if (logger.isTraceEnabled()) {
            logger.trace("[end] splitServiceAndObject(String): ret=" + ret);
        }
        return ret;
    }

    /**
     * 引数で指定された子オブジェクトIDが、親オブジェクトIDの<br>
     * サブオブジェクトIDであるかをチェックする。<br>
     * これは、「親オブジェクトID + "."」で始まる文字列、ということで実現している。<br>
     *
     * @param parentOid 親オブジェクト
     * @param childOid  子オブジェクト
     * @return 親子関係を持っていればtrue、なければfalse
     */
    public static final boolean isChildOid(String parentOid, String childOid) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] isChildOid(String, String): "
                      + "<parentOid>=" + parentOid + ", <childOid>=" + childOid);
        }
        // Appending the dot keeps "svc.objX" from counting as a child of "svc.obj", while
        // "svc.obj.sub" and deeper IDs do count. A null childOid throws NullPointerException, and
        // a null parentOid is concatenated as the text "null.".
        boolean ret = childOid.startsWith(parentOid + '.');
        if (logger.isTraceEnabled()) {
            logger.trace("[end] isChildOid(String, String): ret=" + ret);
        }
        return ret;
    }

    /**
     * バイト配列の内容を16進数の文字列表現に変換します。<br>
     * 各バイトは大文字2桁で表記し、指定された区切り文字で区切る。
     *
     * @param value バイト列
     * @param separator 各バイトの16進数文字列表現の区切り文字
     * @return バイト配列の内容の16進数文字列による表現
     */
    public static final String toHexString(byte[] value, char separator) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] toHexString(byte[], char): "
                                + "<value>=" + value + ", <separator>=" + separator);
        }
        int radix = 16;
        // 1バイトを表すのに必要な桁数
        int digits = (int) Math.round(Math.log(256) / Math.log(radix));

        // Capacity is three characters per byte, two digits plus a separator, which is one more
        // than the final length needs. A null array throws NullPointerException here; an empty one
        // yields an empty string.
        StringBuffer buf = new StringBuffer(value.length * (digits + 1));
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                buf.append(separator);
            }
            // Masking undoes sign extension, so byte -1 becomes 255 and prints "FF" rather than
            // "-1".
            int intValue = value[i] & 0xff;
            String strValue = Integer.toString(intValue, radix).toUpperCase();
            // Left-pads to two digits, so 10 prints "0A"; with separator ':' the bytes {10, -1}
            // give "0A:FF".
            for (int k = 0; k < digits - strValue.length(); k++) {
                buf.append('0');
            }
            buf.append(strValue);
        }
        String ret = buf.toString();
        if (logger.isTraceEnabled()) {
            logger.trace("[end] toHexString(byte[], char): ret=" + ret);
        }
        return ret;
    }

    /**
     * 指定された int値 (subject) のビット列の指定されたビット (bitNum) が true であるかを判定する。<br>
     * ビットは右（最下位）から0,1,2..の順で数える。
     *
     * @param subject ビット列
     * @param bitNum 判定するビットの位置（0～31、最下位ビットが0）
     * @return 指定されたビットが true の場合はtrue、false の場合は false
     * @throws IllegalArgumentException 引数の値が範囲外の場合
     */
    public static final boolean isBitAsserted(int subject, int bitNum) {
    	if (logger.isTraceEnabled()) {
    		logger.trace("[start] isBitAsserted(int, int): "
    				+ "<subject>=" + subject + ", <bitNum>=" + bitNum);
    	}

    	// Java uses only the low five bits of an int shift count, so without this check bitNum 32
    	// would test bit 0 instead of failing.
    	if (bitNum < 0 || bitNum > 31) {
    		String message = "Invalid bitNum: " + bitNum;
    		logger.warn(message);

    		if (logger.isTraceEnabled()) {
    			logger.trace("[end] isBitAsserted(int, int)");
    		}

    		throw new IllegalArgumentException(message);
    	}
    	// For subject 5 (binary 101), bitNum 2 gives 4 & 5 = 4, so true, and bitNum 1 gives 0, so
    	// false. bitNum 31 tests the sign bit, which is set for any negative subject.
    	boolean ret = (subject & (1 << bitNum)) != 0;

    	if (logger.isTraceEnabled()) {
    		logger.trace("[end] isBitAsserted(int, int): ret=" + ret);
    	}
    	return ret;
    }
    
}
