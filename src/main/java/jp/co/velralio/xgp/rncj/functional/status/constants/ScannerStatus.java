/*
 * Defines a fixed set of scanner status values as typed constants. The private constructor means
 * the fourteen public static instances are the only ones, and equals is not overridden, so they
 * compare by identity. Each instance carries only its name string, and trace logging wraps class
 * initialization, construction and getName.
 */
package jp.co.velralio.xgp.rncj.functional.status.constants;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

public class ScannerStatus implements Status {

	/**
	 * ロガー（定数生成より先に初期化する）
	 */
	private static RNCLogger logger = RNCLoggerFactory.getLogger(ScannerStatus.class,
			"rncj_main");
	static {
		// Static initializers run in source order, so this start trace and the end trace below
		// bracket all fourteen constructor traces.
		if (logger.isTraceEnabled()) {
			logger.trace("[start] static-block");
		}
	}

	// 無応答
	public static final ScannerStatus NO_RESPONSE = new ScannerStatus("NO_RESPONSE");

	// サービスコール
	public static final ScannerStatus SERVICE_CALL = new ScannerStatus("SERVICE_CALL");

	// 電源OFF
	public static final ScannerStatus POWEROFF = new ScannerStatus("POWEROFF");

	// ADFジャム
	public static final ScannerStatus PAPER_JAM_ADF = new ScannerStatus("PAPER_JAM_ADF");

	// ADFカバーオープン
	public static final ScannerStatus COVEROPEN_ADF = new ScannerStatus("COVEROPEN_ADF");

	// メンテナンス要求
	public static final ScannerStatus MAINTENANCE = new ScannerStatus("MAINTENANCE");

	// その他重度エラー
	public static final ScannerStatus OTHER_ERROR = new ScannerStatus("OTHER_ERROR");

	// アプリケーション使用中
	public static final ScannerStatus APPLICATION_BUSY = new ScannerStatus("APPLICATION_BUSY");

	// リソース使用中
	public static final ScannerStatus RESOURCE_BUSY = new ScannerStatus("RESOURCE_BUSY");

	// 紙有り（コンタクトガラス）
	public static final ScannerStatus PAPER_ON_CGLASS = new ScannerStatus("PAPER_ON_CGLASS");

	// ADFリフトアップ
	public static final ScannerStatus ADF_LIFTUP = new ScannerStatus("ADF_LIFTUP");

	// その他軽度エラー
	public static final ScannerStatus OTHER_WARNING = new ScannerStatus("OTHER_WARNING");

	// 省電力
	public static final ScannerStatus POWERSAVE = new ScannerStatus("POWERSAVE");

	// 正常状態
	public static final ScannerStatus NORMAL = new ScannerStatus("NORMAL");

	static {
		if (logger.isTraceEnabled()) {
			logger.trace("[end] static-block");
		}
	}

	/**
	 * ステータス名
	 */
	private final String name;

	/**
	 * 内部コンストラクタ
	 * @param name
	 *        ステータス名
	 */
	private ScannerStatus(String name) {
		// This relies on logger already being assigned. If the logger field were moved below the
		// constants, this call would throw NullPointerException during class initialization.
		if (logger.isTraceEnabled()) {
			logger.trace("[start] ScannerStatus(String): "
					+ "<name>=" + name);
		}
		this.name = name;
		if (logger.isTraceEnabled()) {
			logger.trace("[end] ScannerStatus(String)");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		// The name returned here is the same literal passed to the constructor, for example
		// "NORMAL" for NORMAL.
		if (logger.isTraceEnabled()) {
			logger.trace("[start]-[end] getName(): "
					+ "ret=" + this.name);
		}
		return this.name;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {

		// For NORMAL this gives "NORMAL, " followed by the class name, "@" and the identity hash
		// in hex, so the text differs between instances even when names are equal.
		return this.name + ", " + super.toString();
	}
}
