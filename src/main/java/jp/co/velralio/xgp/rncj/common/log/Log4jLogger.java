/*
 * Wraps a log4j Logger so that every message carries a component name. Each level method checks
 * log4j's enabled state, builds the text with getMessage and hands it to log4j with a null
 * throwable, because any stack trace is already written into the text. The text is either CSV
 * style or "<<component>> message", chosen by csvFormat. csvFormat is shared by all instances and
 * is set once, when the class initialises, by scanning the log4j properties file. Instances are
 * built only through the protected constructor, which Log4jLoggerFactory calls.
 */
package jp.co.velralio.xgp.rncj.common.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * RNCJ環境用のロガークラスです。基本的な制御については、元になっているLog4jの機能をそのまま使用してください。
 * 
 */
public class Log4jLogger extends RNCLogger{

    
    /** log4jの設定内容ファイル */
    public static final String CONFIG_FILE = LOG4J_CONFIG_FILE;
    
    /** ロガー呼び出し場所のクラス名 */
    private static final String THIS_FQCN = "jp.co.velralio.xgp.rncj.common.log.Log4jLogger";

    /** ログ表記がCSV形式か否か */
    private static boolean csvFormat = judgeCsvFormat();

    /** log4jのロガー */
    private Logger logger;
    
    /**
     * コンストラクタ。
     * @param logger log4jのロガー
     * @param component コンポーネント名
     */
    protected Log4jLogger(Logger logger, String component) {
        this.logger = logger;
        // The name is kept in the base class, and each logging call reads it back through
        // getComponentName.
        this.setComponentName(component);
    }
    
    /**
     * ログ出力可能か否か
     * @return 出力可能な場合はtrue、不可能な場合はfalse。
     */
    public boolean isLoggingEnabled() {
        // FATAL is the highest log4j level, so this is false only when the logger's effective
        // level is above it, such as OFF.
        return logger.isEnabledFor(Level.FATAL);
    }

    /**
     * infoレベルのログを出力するかどうか
     * @return 出力する場合はtrue、しない場合はfalse
     */
    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }
    
    /**
     * debugレベルのログを出力するかどうか
     * @return 出力する場合はtrue、しない場合はfalse。
     */
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }
    
    /**
     * traceレベルのログを出力するかどうか
     * @return 出力する場合はtrue、しない場合はfalse。
     */
    public boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }

    /**
     * fatalレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     */
    public void fatal(Object message) {
        if (logger.isEnabledFor(Level.FATAL)) {
            // THIS_FQCN tells log4j which class is the wrapper, so location data in the layout
            // points at the code that called fatal() and not at this class.
            logger.log(THIS_FQCN, Level.FATAL, getMessage(message, getComponentName()), null);
        }
    }
    
    /**
     * fatalレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public void fatal(Object message, Throwable t) {
        if (logger.isEnabledFor(Level.FATAL)) {
            // The three-argument getMessage puts the stack trace into the message text, so the
            // throwable argument to log4j stays null.
            logger.log(THIS_FQCN, Level.FATAL, getMessage(message, getComponentName(), t), null);
        }
    }


    /**
     * errorレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     */
    public void error(Object message) {
        if (logger.isEnabledFor(Level.ERROR)) {
            logger.log(THIS_FQCN, Level.ERROR, getMessage(message, getComponentName()), null);
        }
    }
    
    /**
     * errorレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public void error(Object message, Throwable t) {
        if (logger.isEnabledFor(Level.ERROR)) {
            logger.log(THIS_FQCN, Level.ERROR, getMessage(message, getComponentName(), t), null);
        }
    }

    /**
     * warnレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     */
    public void warn(Object message) {
        if (logger.isEnabledFor(Level.WARN)) {
            logger.log(THIS_FQCN, Level.WARN, getMessage(message, getComponentName()), null);
        }
    }
    
    /**
     * warnレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public void warn(Object message, Throwable t) {
        if (logger.isEnabledFor(Level.WARN)) {
            logger.log(THIS_FQCN, Level.WARN, getMessage(message, getComponentName(), t), null);
        }
    }

    /**
     * infoレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     */
    public void info(Object message) {
        if (logger.isInfoEnabled()) {
            logger.log(THIS_FQCN, Level.INFO, getMessage(message, getComponentName()), null);
        }
    }
    
    /**
     * infoレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public void info(Object message, Throwable t) {
        if (logger.isInfoEnabled()) {
            logger.log(THIS_FQCN, Level.INFO, getMessage(message, getComponentName(), t), null);
        }
    }

    /**
     * debugレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     */
    public void debug(Object message) {
        if (logger.isDebugEnabled()) {
            logger.log(THIS_FQCN, Level.DEBUG, getMessage(message, getComponentName()), null);
        }
    }
    
    /**
     * debugレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     * @param t スタックを出力する例外
     */
    public void debug(Object message, Throwable t) {
        if (logger.isDebugEnabled()) {
            logger.log(THIS_FQCN, Level.DEBUG, getMessage(message, getComponentName(), t), null);
        }
    }

    /**
     * traceレベルのメッセージを出力します。
     * @param message 出力するメッセージ
     */
    public void trace(Object message) {
        if (logger.isTraceEnabled()) {
            logger.log(THIS_FQCN, Level.TRACE, getMessage(message, getComponentName()), null);
        }
    }
 
    /**
     * ログメッセージを出力します。<br>
     * 本メソッドの利用は<strong>慎重に行ってください。</strong>
     * @param fqcn 呼び出しクラス
     * @param level ログレベル
     * @param message メッセージ
     * @param t 出力する例外
     */
    public void log(String fqcn, int level, Object message, Throwable t) {
        // Log4jのレベルに変換
        Level log4jLogLevel;
        // Maps the RNCLogger constants (20001 to 20006) to log4j levels, since callers of log()
        // pass those ints and not log4j's own.
        if (level == LEVEL_FATAL) {
            log4jLogLevel = Level.FATAL;
        } else if (level == LEVEL_ERROR) {
            log4jLogLevel = Level.ERROR;
        } else if (level == LEVEL_WARN) {
            log4jLogLevel = Level.WARN;
        } else if (level == LEVEL_INFO) {
            log4jLogLevel = Level.INFO;
        } else if (level == LEVEL_DEBUG) {
            log4jLogLevel = Level.DEBUG;
        } else if (level == LEVEL_TRACE) {
            log4jLogLevel = Level.TRACE;
        } else {
            // Any other int, such as 0 or a log4j level's own int value, logs nothing and only
            // prints a line to stderr.
            System.err.println("[Error] Log4jLogger: invalid log level.");
            return;
        }
        // Unlike the named methods, fqcn and t go straight to log4j, so the caller picks the class
        // used for location data and log4j itself renders the throwable; the message still gets
        // the component prefix.
        logger.log(fqcn, log4jLogLevel, getMessage(message, getComponentName()), t);
    }
    
    /**
     * ロガー名を取得します。
     * @return ロガー名
     */
    public String getName() {
        return logger.getName();
    }

    /**
     * 出力するメッセージを作成
     * @param message ログメッセージ
     * @param component コンポーネント名 
     * @return 出力するメッセージ
     */
    private static String getMessage(Object message, String component) {
        // For component "db" and message "start", the CSV form is db,"start" and the other form is
        // <<db>> start.
        if (csvFormat) {
            return new StringBuffer(64).append(component).append(",\"")
                .append(message).append('"').toString();
        } else {
            return new StringBuffer(64).append("<<").append(component).append(">> ")
                .append(message).toString();
        }
    }
    
    /**
     * 出力するメッセージを作成
     * @param message ログメッセージ
     * @param component コンポーネント名
     * @param t 出力する例外
     * @return 出力するメッセージ
     */
    private static String getMessage(Object message, String component, Throwable t) {
        // With a null throwable the result is the same as from the two-argument form.
        if (t != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // printStackTrace writes the whole trace, including causes, into the StringWriter so
            // it can be joined into one string.
            t.printStackTrace(pw);
            StringBuffer sb = new StringBuffer(sw.toString());
            // Removes just one trailing line break, so the message does not end with a break after
            // the trace.
            if (sb.length() != 0 && sb.charAt(sb.length() - 1) == '\n') {
                // 末尾の改行（\r\n または \n）を取り除く
                int end = sb.length() - 1;
                // For a trace ending in "\r\n", end first points at '\n' and then steps back to
                // '\r', so both characters are deleted; a lone "\n" deletes one character.
                if (end > 0 && sb.charAt(end - 1) == '\r') {
                    end--;
                }
                sb.delete(end, sb.length());
            }
            if (csvFormat) {
                // The trace becomes a third quoted CSV field, for example
                // db,"fail","java.io.IOException...".
                return new StringBuffer(64).append(component).append(",\"")
                    .append(message).append("\",\"").append(sb).append('"').toString();
            } else {
                // In the plain form the trace starts on a new line under the "<<db>> fail" header.
                return new StringBuffer(64).append("<<").append(component).append(">> ")
                    .append(message).append('\n').append(sb).toString();
            }
            
        } else {
            return getMessage(message, component);
        }
    }
    
    /**
     * ログの表記方法を取得します。
     * @return CSV形式の場合はtrue
     */
    private static boolean judgeCsvFormat() {
        
        // Runs once, from the static initialiser of csvFormat; later edits to the file do not
        // change the format until the class is loaded again.
        File confFile = new File(CONFIG_FILE);
        // A missing file gives false without any message, while an unreadable one prints a warning
        // and also gives false.
        if (confFile.exists()) {
            if (confFile.canRead()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(confFile));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Text after '#' is dropped first, so commas inside a comment are not
                        // counted.
                        line = removeComment(line);
                        // The key must have something in front of it (index above 0), as in
                        // log4j.appender.A.layout.ConversionPattern=...
                        if (line.indexOf(".layout.ConversionPattern=") > 0) {
                            int count = 0;
                            // Commas are counted over the whole remaining line; for
                            // "...ConversionPattern=%d,%p,%c,%m%n" the third comma is reached and
                            // true is returned.
                            for (int i = 0; i < line.length(); i++) {
                                if (line.charAt(i) == ',') {
                                    count++;
                                    if (count >= 3) {
                                        // カンマが3つあればCSV形式を疑う。
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    // The existence check above does not stop the file from going away before it
                    // is opened; in that case the trace is printed and plain text is used.
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    // Other read errors fall back to plain text without any message.
                    return false;
                } finally {
                    // Closed on every way out: the end of the file, a match or a read error.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            // A failure to close changes nothing in the result.
                        }
                    }
                }
            } else {
                System.err.println("Log4jLogger: Couldn't read logged component config file.");
            }
        }
        // Also reached when no ConversionPattern line holds three commas.
        return false;
    }
    
    /**
     * コメントを除去します
     * @param str 文字列
     * @return コメントを取り除いた文字列
     */
    private static String removeComment(String str) {
        int pos;
        String ret = str;
        // Only the first '#' matters; "a,b#c,d" becomes "a,b".
        pos = ret.indexOf('#');
        if (pos >= 0) {
            ret = ret.substring(0, pos);
        }
        return ret;
    }
}
