/*
 * Hands out loggers through one static factory that can be set only once. getLogger normalises the
 * component name, records it in RNCLogger's registry, and returns the shared NoLogger when no
 * factory is set or the component is not enabled; otherwise it asks the factory to build a logger.
 */
package jp.co.velralio.xgp.rncj.common.log;

/**
 * ロガーインスタンスを生成するファクトリ。
 * ログ環境（カスタム・Log4j・Log4jMEなど）に合わせたロガーを生成します。
 */
public abstract class RNCLoggerFactory {

    /** RNCJ用のロガーファクトリ */
    private static RNCLoggerFactory loggerFactory = null;

    /**
     * ロガーインスタンスを取得します。
     * @param cls 呼び出し元のクラス
     * @param component コンポーネント名
     * @return ロガー
     */
    public static RNCLogger getLogger(Class cls, String component) {
        String componentName = component;
        // null becomes "_NULL_" and "" becomes "_EMPTY_", so the registry and the logged.conf
        // check always get a non-empty name.
        if (componentName == null) {
            componentName = "_NULL_";
        } else {
            if (componentName.equals("")) {
                componentName = "_EMPTY_";
            }
        }
        // カンマはコンポーネント名から消す
        componentName = componentName.replace(',','_');

        // 一度でもロガーが生成されたコンポーネント名リストに登録する
        // ログを出力するコンポーネントでないものに関しても登録しておく
        RNCLogger.registComponent(componentName);

        // Without a factory, logging is off entirely, even for components that are listed.
        if (loggerFactory == null) {
            return NoLogger.getInstance();
        } else if (!RNCLogger.isLoggedComponent(componentName)) {
            return NoLogger.getInstance();
        } else {
            return loggerFactory.createLogger(cls,componentName);
        }
    }

    /**
     * ロガーを生成します。
     * @param cls 呼び出し元のクラス
     * @param component コンポーネント名
     * @return ロガー
     */
    protected abstract RNCLogger createLogger(Class cls, String component);
    
    /**
     * RNCJロガーファクトリを登録します。<br>
     * 一度だけ呼び出すことができ、二度目以降の呼び出しは無視されます。
     * @param factory ロガーファクトリ
     */
    public static void setLoggerFactory(RNCLoggerFactory factory) {
        // The first factory stays in place; later calls only print an error.
        if (loggerFactory == null) {
            loggerFactory = factory;
        } else {
            System.err.println("[Error] RNCLoggerFactory.setLoggerFactory() is already called. "
                               + "This operation is ignored.");
        }
    }
}
