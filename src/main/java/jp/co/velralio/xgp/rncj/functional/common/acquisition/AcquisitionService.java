package jp.co.velralio.xgp.rncj.functional.common.acquisition;

import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.ResultInfo;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.functional.common.Service;

/**
 * <p>取得サービスを表すインタフェースです。</p>
 *
 */
public interface AcquisitionService extends Service {

	/**
	 * サービスが動作している機器情報を取得します。<br>
	 *
	 * @return 	機器情報
	 */
	public TargetDeviceInfo getTargetDeviceInfo();

	/**
	 * 指定されたリソースからプロパティに 対応するデータを取得します。
	 *
	 * @param objectID		取得の対象とするリソースを特定する識別子。
	 * @param propertyName	取得するデータを特定するキー。
	 * @return				取得したデータ（結果）
	 *
	 * @throws RNCException エラーの場合。
	 */
	public ResultInfo getObject(String objectID, String propertyName) throws RNCException;

}
