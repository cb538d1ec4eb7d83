/*
 * Connects RNCLoggerFactory to log4j: building the factory configures log4j from the shared
 * properties path, and each logger it makes wraps the log4j logger named after the caller's class,
 * while the component name is passed on separately.
 */
package jp.co.velralio.xgp.rncj.common.log;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Log4jLoggerのインスタンスを生成します。<br>
 * 本クラスは直接操作しないでください。
 * また、このクラス経由で直接ロガーを操作しないでください。
 */
public class Log4jLoggerFactory extends RNCLoggerFactory {
    
    /**
     * コンストラクタ。<br>
     * インスタンスが生成される際にLog4jの初期化処理が行われます。
     */
    public Log4jLoggerFactory() {
        configureLogger();
    }

    /**
     * ロガーを生成します。
     * @param cls 呼び出し元のクラス
     * @param component コンポーネント名
     * @return ロガー
     */
    protected RNCLogger createLogger(Class cls, String component) {
        return new Log4jLogger(Logger.getLogger(cls), component);
    }
    
    /**
     * Log4jの初期化処理を行います。
     */
    private static void configureLogger() {
        // Runs on each construction, so each new factory configures log4j again from the file.
        PropertyConfigurator.configure(Log4jLogger.CONFIG_FILE);
    }
}
