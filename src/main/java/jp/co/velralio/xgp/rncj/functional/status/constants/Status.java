package jp.co.velralio.xgp.rncj.functional.status.constants;

/**
 * Common type for status constants, each identified by its name string.
 */
public interface Status {
	/**
	 * ステータス名を取得します。
	 * @return ステータス名
	 */
	String getName();
}
