package jp.co.velralio.xgp.rncj.common.log;

/**
 * ログを出力しないロガーです。<br>
 * Log4jのjarが存在しない場合は当ロガーを使用します。<br>
 * 当ロガーは、シングルトンパターンで実装されています。<br>
 */
public class NoLogger extends RNCLogger {

    /** このオブジェクトです */
    private static final NoLogger INSTANCE = new NoLogger();

    /** ロガー名 */
    private static final String NAME = "NoLogger";

    /**
     * コンストラクタ。<br>
     * 当ロガーは、シングルトンなクラスです。<br>
     * 当コンストラクタは隠蔽され、直接インスタンスを取得することは出来ません。<br>
     */
    private NoLogger() {
    }
    
    /**
     * ログ出力可能か否か
     * @return 常にfalse
     */
    public boolean isLoggingEnabled() {
        // RNCLoggerFactory returns this shared instance when no factory is registered or when the
        // component is excluded, so callers get a silent logger and never null.
        return false;
    }

    /**
     * infoレベルのログを出力するかどうか
     * @return 常にfalse
     */
    public boolean isInfoEnabled() {
        return false;
    }
    
    /**
     * debugレベルのログを出力するかどうか
     * @return 常にfalse
     */
    public boolean isDebugEnabled() {
        return false;
    }
    
    /**
     * traceレベルのログを出力するかどうか
     * @return 常にfalse
     */
    public boolean isTraceEnabled() {
        return false;
    }

    /**
     * 唯一のインスタンスを返します。
     * @return このオブジェクト
     */
    public static NoLogger getInstance() {
        // The same instance is shared by every class and component, so its component name always
        // stays "".
        return INSTANCE;
    }
    
    /**
     * 何も行いません。
     * @param message 出力するメッセージ
     */
    public void fatal(Object message) {
    }
    
    /**
     * 何も行いません。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public void fatal(Object message, Throwable t) {
    }

    /**
     * 何も行いません。
     * @param message 出力するメッセージ
     */
    public void error(Object message) {
    }
    
    /**
     * 何も行いません。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public void error(Object message, Throwable t) {
    }

    /**
     * 何も行いません。
     * @param message 出力するメッセージ
     */
    public void warn(Object message) {
    }
    
    /**
     * 何も行いません。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public void warn(Object message, Throwable t) {
    }

    /**
     * 何も行いません。
     * @param message 出力するメッセージ
     */
    public void info(Object message) {
    }
    
    /**
     * 何も行いません。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public void info(Object message, Throwable t) {
    }

    /**
     * 何も行いません。
     * @param message 出力するメッセージ
     */
    public void debug(Object message) {
    }
    
    /**
     * 何も行いません。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public void debug(Object message, Throwable t) {
    }

    /**
     * 何も行いません。
     * @param message 出力するメッセージ
     */
    public void trace(Object message) {
    }
 
    /**
     * 何も行いません。
     * @param fqcn 呼び出しクラス
     * @param level ログレベル
     * @param message メッセージ
     * @param t 出力する例外
     */
    public void log(String fqcn, int level, Object message, Throwable t) {
    }
    
    /**
     * ロガー名を取得します。
     * @return ロガー名
     */
    public String getName() {
        return NAME;
    }
}
