package jp.co.velralio.xgp.rncj.functional.common;

import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.RNCException;

/**
 * <p>サービスを表すインタフェースです。</p>
 *
 */
public interface Service {

	/**
	 * サービスのバージョンを取得します。
	 *
	 * @return サービスのバージョン
	 */
	public int getVersion();

	/**
	 * このサービスで利用しているプロトコル情報を取得します。
	 *
	 * @return プロトコル情報
	 */
	public ProtocolInfo getProtocolInfo();

	/**
	 * <p>サービスを閉じます。</p>
	 *
	 * @throws RNCException						エラーが発生した場合
	 */
	public void close() throws RNCException;

}
