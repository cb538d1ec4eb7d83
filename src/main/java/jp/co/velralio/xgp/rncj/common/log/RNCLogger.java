/*
 * Abstract base for all loggers, which also holds static setup shared by them. When the class
 * initialises, it installs the log4j factory only if the log4j properties file is readable and
 * log4j is on the class path. It then reads logged.conf to decide which component names may log.
 * It defines the int levels used by log(), keeps each instance's component name and records every
 * name for which a logger was requested. Paths and lists are initialised by field initialisers
 * written above the static block, so they already have values when configureDefault runs.
 */
package jp.co.velralio.xgp.rncj.common.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RNCJ環境用のロガークラスです。<br>
 * 
 */
public abstract class RNCLogger {
    
    /** FATALレベル */
    public static final int LEVEL_FATAL = 20001;
    /** ERRORレベル */
    public static final int LEVEL_ERROR = 20002;
    /** WARNレベル */
    public static final int LEVEL_WARN  = 20003;
    /** INFOレベル */
    public static final int LEVEL_INFO  = 20004;
    /** DEBUGレベル */
    public static final int LEVEL_DEBUG = 20005;
    /** TRACEレベル */
    public static final int LEVEL_TRACE = 20006;

    /** Log4jのコンフィグファイルのパス */
    static final String LOG4J_CONFIG_FILE  = getConfigDirectory() + "rnclog4j.properties";
    /** Log4jMEのコンフィグファイルのパス */
    static final String LOG4JME_CONFIG_FILE  = getConfigDirectory() + "rnclog4jME.properties";

    /** ログ出力するコンポーネント名が書き込まれたファイル */
    private static final String LOGGED_COMPONENT_FILE = getConfigDirectory() + "logged.conf";
    
    /** rncj構成ファイル保存先のディレクトリを表すシステムプロパティ名 */
    private static final String OPTIONAL_CONFIGURATION_PATH = "jp.co.velralio.xgp.configuration.area";
    
    /** ログ出力対象にすべてのコンポーネント名が書き込まれているか否か */
    private static boolean isLoggedAllComponents = true;

    /** ログ出力対象コンポーネントリスト */
    private static List loggedComponents = new ArrayList();
    /** 一度はロガーを生成したコンポーネント名リスト */
    private static List registeredComponents = Collections.synchronizedList(new ArrayList());

    /** コンポーネント名 */
    private String componentName = "";

    // ロガー設定の初期化
    static {
        // Must stay below the static fields: moving it above them would run configureDefault while
        // the paths and loggedComponents are still null.
        configureDefault();
    }

    /**
     * ログ出力可能か否か
     * @return 出力可能な場合はtrue、不可能な場合はfalse。
     */
    public abstract boolean isLoggingEnabled();
    
    /**
     * infoレベルのログを出力するかどうか
     * @return 出力する場合はtrue、しない場合はfalse
     */
    public abstract boolean isInfoEnabled();
    
    /**
     * debugレベルのログを出力するかどうか
     * @return 出力する場合はtrue、しない場合はfalse。
     */
    public abstract boolean isDebugEnabled();
    
    /**
     * traceレベルのログを出力するかどうか
     * @return 出力する場合はtrue、しない場合はfalse。
     */
    public abstract boolean isTraceEnabled();
    
    /**
     * fatalレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     */
    public abstract void fatal(Object message);
    
    /**
     * fatalレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public abstract void fatal(Object message, Throwable t);
    
    /**
     * errorレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     */
    public abstract void error(Object message);
    
    /**
     * errorレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public abstract void error(Object message, Throwable t);
    
    /**
     * warnレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     */
    public abstract void warn(Object message);
    
    /**
     * warnレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public abstract void warn(Object message, Throwable t);
    
    /**
     * infoレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     */
    public abstract void info(Object message);
    
    /**
     * infoレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public abstract void info(Object message, Throwable t);
    
    /**
     * debugレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     */
    public abstract void debug(Object message);
    
    /**
     * debugレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public abstract void debug(Object message, Throwable t);
    
    /**
     * traceレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     */
    public abstract void trace(Object message);
    
    /**
     * ログメッセージを出力します。<br>
     * 本メソッドの利用は<strong>慎重に行ってください。</strong>
     * @param fqcn 呼び出しクラス
     * @param level ログレベル
     * @param message メッセージ
     * @param t 出力する例外
     */
    public abstract void log(String fqcn, int level, Object message, Throwable t);

    /**
     * ロガー名を取得します。<br>
     * @return ロガー名
     */
    public abstract String getName();
    
    /**
     * ログの設定を初期化します。
     */
    private static void configureDefault() {
        
        // Log4jの場合
        File log4jConfigFile = new File(LOG4J_CONFIG_FILE);
        // canRead is also false for a missing file, so one check covers both cases.
        if (log4jConfigFile.canRead()) {
            try {
                // Probes for log4j before any log4j class is touched; if it is absent, no factory
                // is installed and getLogger hands out NoLogger.
                Class.forName("org.apache.log4j.Level");
                // The Log4jLoggerFactory constructor configures log4j, and setLoggerFactory keeps
                // only the first factory it is given.
                RNCLoggerFactory.setLoggerFactory(new Log4jLoggerFactory());
                
                // ロガー生成時に参照されるloggedComponentsをここで設定する
                setUpLoggedComponents();
                
                // Returning here skips the Log4jME check, so that warning only appears when log4j
                // was not set up.
                return;
            } catch (ClassNotFoundException e) {
                // The warning names the config file so that the file can be removed when logging
                // is not wanted.
                System.err.println(new StringBuffer("[WARN] org.apache.log4j.Level is not found (Remove ")
                    .append(LOG4J_CONFIG_FILE).append(" if not logging, ")
                    + "otherwize add Log4j in the class path).");
            }
        }
        
        // Log4jMEの場合 (未サポート)
        File log4jMEConfigFile = new File(LOG4JME_CONFIG_FILE);
        // A readable Log4jME file only causes a warning; no factory is set, so all loggers are
        // NoLogger.
        if (log4jMEConfigFile.canRead()) {
            System.err.println("[WARN] Log4jME is not supported yet.");
        }
    }

    /**
     * loggedComponentsを設定する
     */
    public static void setUpLoggedComponents() {
        // Without logged.conf, isLoggedAllComponents keeps its default of true and every component
        // logs.
        File confFile = new File(LOGGED_COMPONENT_FILE);
        if (confFile.exists()) {
            if (confFile.canRead()) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(confFile));
                    // Once the file opens, only listed names log, unless some line reads _ALL_.
                    isLoggedAllComponents = false;
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // A line such as "  Db  # main db" yields "Db"; blank and comment-only
                        // lines yield "", which addLoggedComponent skips.
                        line = extractComponentName(line);
                        addLoggedComponent(line);
                        // Matched ignoring case, so "_all_" also turns every component on; the
                        // name itself is still added to the list.
                        if (line.equalsIgnoreCase("_ALL_")) {
                            isLoggedAllComponents = true;
                        }
                    }
                    // The reader is closed only after a full read; the read loop is the only
                    // source of an IOException here.
                    reader.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                }
            } else {
                System.err.println("RNCLogger: Couldn't read logged component config file.");
            }
        }
    }

    /**
     * 呼び出し元ロガー（コンポーネント）のコンポーネント名を取得します。
     * @return コンポーネント名
     */
    public String getComponentName() {
        return componentName;
    }

    /**
     * 呼び出し元ロガー（コンポーネント）のコンポーネント名をセットします。
     * @param componentName ロガーの呼び出し元（コンポーネント）のコンポーネント名
     */
    protected void setComponentName( String componentName ) {
        this.componentName = componentName;
    }
    
    /**
     * 一度でもロガーが生成されたコンポーネント名を取得します。
     * @return コンポーネント名のリスト
     */
    public static String[] getRegisteredComponents() {
        // Copies into a new array in registration order, so later registrations do not change the
        // array that was returned.
        String[] ret = new String[registeredComponents.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (String)registeredComponents.get(i);
        }
        return ret;
    }
    
    /**
     * コンポーネント名のロガーが出力する設定になっているかを返します。
     * @param componentName 出力可能かを調べるコンポーネント名
     * @return 出力できる場合はtrue，できない場合はfalse
     */
    public static boolean isLoggedComponent(String componentName) {
        
        // 全コンポーネントがログ出力対象ならば true を返す
        if (isLoggedAllComponents) {
            // Because this is the default, every name passes when logged.conf is absent or lists
            // _ALL_.
            return true;
        }

        // 指定のコンポーネントと同一のログ出力対象コンポーネントが存在するならば true を返す。
        for (int i = 0; i < loggedComponents.size(); i++) {
            // getLogger passes names already mapped from null or empty, and the match ignores
            // case, so "DB" in the file allows "db".
            if (componentName.equalsIgnoreCase((String)loggedComponents.get(i))) {
                return true;
            }
        }
        return false;
    }    

    /**
     * ログを出力するコンポーネント名を追加します。
     * @param componentName ログ出力対象コンポーネント名
     */
    private static void addLoggedComponent(String componentName) {
        // A name equal, ignoring case, to one already listed is dropped, so "Db" followed by "DB"
        // keeps only "Db".
        if (componentName != null && !componentName.equals("")) {
            for (int i = 0; i < loggedComponents.size(); i++) {
                if (componentName.equalsIgnoreCase((String)loggedComponents.get(i))) {
                    return;
                }
            }
            loggedComponents.add(componentName);
        }
    }

    /**
     * ロガー生成されたコンポーネント名を登録します。
     * componentNameがnullの場合は_NULL_，空文字の場合は_EMPTY_のコンポーネント名をそれぞれ登録します。
     * @param componentName ロガーの生成時に指定するコンポーネント名
     */
    protected static void registComponent(String componentName) {
        // _NULL_ and _EMPTY_ are added once, like other names.
        if (componentName == null) {
            // Recurses once with the marker name, which then goes through the normal duplicate
            // check.
            registComponent("_NULL_");
        } else if (componentName.equals("")) {
            registComponent("_EMPTY_");
        } else if (registeredComponents.contains(componentName)) {
            // すでに登録済みなので何もしない
            return;
        } else {
            registeredComponents.add(componentName);
        }
    }

    /**
     * 文字列からコンポーネント名を取り出します。
     * 「#」以降をコメントとして除去し、前後の空白を取り除きます。
     * @param str コンポーネント名を含む文字列
     * @return コンポーネント名
     */
    private static String extractComponentName(String str) {
        
        int pos;
        String ret = str;
        pos = ret.indexOf('#');
        if (pos >= 0) {
            ret = ret.substring(0, pos);
        }
        // trim also removes the space left before the '#', so "Db # x" gives "Db".
        return ret.trim();
    }
    
    /** 
     * configディレクトリのパスを取得します。
     * システムプロパティで指定されたパスを読み込み、
     * フォルダの区切り文字を「/」に変更して返します。
     * システムプロパティが未指定または空の場合は「C:/rncj/」を返します。
     * @return configディレクトリのパス
     */
    private static String getConfigDirectory(){
        String value = null;
        // An unset or empty property gives the fixed path "C:/rncj/".
        if(System.getProperty(OPTIONAL_CONFIGURATION_PATH) == null
                || "".equals(System.getProperty(OPTIONAL_CONFIGURATION_PATH))) {
            value = "C:/rncj/";
        } else {
            value = System.getProperty(OPTIONAL_CONFIGURATION_PATH);
            // Backslashes become '/' and a final '/' is added if missing, so "D:\conf" becomes
            // "D:/conf/" and the file names can be appended directly.
            value = value.replace('\\', '/');
            if(!value.endsWith("/")) {
                value = new StringBuffer(value).append('/').toString();
            }
        }
        return value;
    }
}
