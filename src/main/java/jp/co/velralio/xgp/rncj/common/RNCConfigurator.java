/*
 * Keeps one class-wide URL for the directory that configuration files are read from. At class load
 * it is set to the class loader's "conf" resource, and setConfigDirectory replaces it once the
 * given File passes its checks. On every call, getConfigFileAsInputStream compares the current URL
 * with a freshly looked-up default. While they match, it reads "conf/<path>" as a class loader
 * resource; otherwise it opens the file under the decoded directory path. getConfigDirectory and
 * getDefaultDirectory both turn percent-encoded URL paths back into File objects by UTF-8
 * decoding.
 */
package jp.co.velralio.xgp.rncj.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.conf.RNCConfigUtil;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;

/**
 * RNC設定ファイル群の場所を制御する。
 */
public final class RNCConfigurator {

    /** ログ出力者 */
    private static RNCLogger logger = RNCLoggerFactory
            .getLogger(RNCConfigurator.class, "rncj_main");

    /**
     * RNC設定ファイル群のディレクトリ<br>
     * （デフォルト値：クラスローダから取得したconfのURL）
     */
    private static URL configDirectory;

    static {
        // ディレクトリの初期値を設定
        configDirectory = getDefaultDirectoryURL();
    }

    /**
     * 本コンストラクタは、一切使用しないことを警告する。<br>
     */
    private RNCConfigurator() {
        logger.warn("Do not call this.");
    }

    /**
     * 設定ファイルのディレクトリを返す。<br>
     * ディレクトリのURL文字列をUTF-8でデコードしてから{@link File}に変換する。
     * 
     * @return 設定ファイルのディレクトリ
     */
    public static File getConfigDirectory() {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] getConfigDirectory()");
        }

        // Only the URL's path is decoded, so the File names the directory itself. A null
        // configDirectory, left when no "conf" resource is found, throws NullPointerException here.
        File ret = toFileFromURL(configDirectory);

        if (logger.isTraceEnabled()) {
            logger.trace("[end] getConfigDirectory() ret=" + ret);
        }
        return ret;
    }

   /**
     * 設定ファイルのディレクトリ（URL）を返す。<br>
     * URLのgetFileメソッドを使用すると、URLエンコードされたファイルのパスが取得される。<br>
     * URLデコードは'UTF-8'で行うこと。
     *
     * @return 設定ファイルのディレクトリ
     */
    public static URL getConfigDirectoryURL() {
        if (logger.isTraceEnabled()) {
            logger.trace("[start]-[end] getConfigDirectoryURL() ret=" + configDirectory);
        }
        // Returns the stored URL itself, whose path is still percent-encoded. It is null when no
        // "conf" resource was on the class path and setConfigDirectory has not succeeded.
        return configDirectory;
     }

    /**
     * 設定ファイルのディレクトリを設定する。<br>
     * 指定されたディレクトリは存在するディレクトリでなければならない。
     *
     * @param configDirectory 設定ファイルのディレクトリ
     * @throws RNCException 入力値不正時
     */
    public static void setConfigDirectory(File configDirectory) throws RNCException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] setConfigDirectory(File): " +
                                       "<configDirectory>=" + configDirectory);
        }
        // The checks run in order: null, then existence, then whether it is a directory, so the
        // message names the first rule broken. The field is replaced only after all of them pass,
        // so a rejected call keeps the previous directory.
        try {
            if (configDirectory == null) {
                String message = "The given configDirectory is null.";
                logger.trace("[end] setConfigDirectory(File)");
                throw new FunctionalException(RNCCommonErrorCode.INVALID_PARAMETER,
                                              message);
            }
            if (configDirectory.exists() == false) {
                String message = "The given configDirectory does not exist.";
                logger.trace("[end] setConfigDirectory(File)");
                throw new FunctionalException(RNCCommonErrorCode.INVALID_PARAMETER,
                                              message);
            }
            if (configDirectory.isDirectory() == false) {
                String message = "The given configDirectory is not directory.";
                logger.trace("[end] setConfigDirectory(File)");
                throw new FunctionalException(RNCCommonErrorCode.INVALID_PARAMETER,
                                              message);
            }
        }
        catch (SecurityException se) {
            // exists and isDirectory may throw SecurityException when read access is denied, and
            // it is reported as the same invalid-parameter error as the other checks.
            String message = "Cannot read the configDirectory.";
            logger.trace("[end] setConfigDirectory(File)");
            throw new FunctionalException(RNCCommonErrorCode.INVALID_PARAMETER,
                                          message);
        }

        try {
            // File.toURI percent-encodes characters such as spaces and adds a slash for an
            // existing directory, so "/opt/my conf" is stored as "file:/opt/my%20conf/";
            // toFileFromURL decodes it again.
            RNCConfigurator.configDirectory = configDirectory.toURI().toURL();
        } catch (MalformedURLException me) {
            me.printStackTrace();
        }

        if (logger.isTraceEnabled()) {
            logger.trace("[end] setConfigDirectory(File)");
        }
    }

    /**
     * デフォルトの設定ファイルディレクトリ(conf)のURLを返す。<br>
     * RNCConfigUtilのクラスローダからリソース"conf"を取得する。
     *
     * @return デフォルトの設定ファイルディレクトリURL（見つからない場合はnull）
     */
    public static final URL getDefaultDirectoryURL() {
        // Looked up again on each call rather than cached, and returns null when the loader has no
        // "conf" resource, which is the case the null guard in getConfigFileAsInputStream reports.
        return RNCConfigUtil.getClassLoader().getResource("conf");
    }

    /**
     * 指定された名称に対応する設定ファイルを、RNC設定ファイルディレクトリ配下から<br>
     * 捜索してそのインプットストリームを返す。<br> 
     * 設定ファイルディレクトリがデフォルトのままの場合はクラスローダのリソースとして、<br>
     * そうでない場合はファイルとして読み込む。
     *
     * @param canonicalPath 設定ファイルディレクトリからの相対パス
     * @return 指定された設定ファイルのインプットストリーム
     * @throws FileNotFoundException 指定された設定ファイルが存在しない場合
     */
    public static InputStream getConfigFileAsInputStream(String canonicalPath)
            throws FileNotFoundException {

        InputStream configFileStream = null;

        // Reached only when the static initializer found no "conf" resource and nothing has been
        // set, because setConfigDirectory never stores null.
        if (configDirectory == null) {
            String message = "No configuration directory: 'conf' is not on the class path and none is set.";
            logger.warn(message);
            throw new FileNotFoundException(message);
        }

        if (configDirectory.equals(getDefaultDirectoryURL())) {
            // デフォルトのディレクトリの場合は、"conf"配下のリソースとして取得する。
            String resourceName = "conf" + File.separator + canonicalPath;
            // Where File.separator is a backslash the name reads "conf\sub\a.xml", but resource
            // names need "/", so every backslash, including any in canonicalPath, is turned into
            // one, giving "conf/sub/a.xml".
            resourceName = resourceName.replace('\\', '/');
            // Opens the first matching entry the loader finds, which need not lie in the same
            // class path entry as the "conf" URL stored in configDirectory.
            configFileStream = RNCConfigUtil.getClassLoader().getResourceAsStream(resourceName);
            if (configFileStream == null) {
                String message = "The resource '" + resourceName + "' is not found.";
                logger.warn(message);
                throw new FileNotFoundException(message);
            }
        } else {
            // 設定されたディレクトリのパスと相対パスを連結したファイルを開く。
            // The directory is taken decoded, so a path holding spaces or non-ASCII letters is found.
            configFileStream = new FileInputStream(new File(getConfigDirectory(), canonicalPath));

        }

        // Never null, since each branch either opens a stream or throws; the caller owns the
        // stream and must close it.
        return configFileStream;
    }

    /**
     * デフォルトの設定ファイルディレクトリ(conf)を返す。<br>
     * RNCConfigUtil.classのリソースURLをUTF-8でデコードし、<br>
     * クラスファイルのパス部分を"conf"に置き換えて求める。
     *
     * @return デフォルトの設定ファイルディレクトリ
     */
    public static final File getDefaultDirectory() {
        // Serves both to locate the class file and as the exact suffix that is replaced by "conf"
        // below.
        String rncConfigUtilClassResource = "jp/co/velralio/xgp/rncj/conf/RNCConfigUtil.class";
        // Null when the class file is not visible to that loader, and getPath below then throws
        // NullPointerException.
        URL resourceURL = RNCConfigUtil.getClassLoader().getResource(rncConfigUtilClassResource);
        String thisClassFile = null;
        try {
            // Only the URL's path is decoded, so no "file:" scheme prefix enters the result.
            thisClassFile = URLDecoder.decode(resourceURL.getPath(), "UTF-8");
        }
        catch(UnsupportedEncodingException e) {
            // Keeps the still percent-encoded path; UTF-8 is a charset every Java platform must
            // support.
            thisClassFile = resourceURL.getPath();
        }

        // Replaces the class path suffix with "conf", for example
        // ".../classes/jp/co/velralio/xgp/rncj/conf/RNCConfigUtil.class" becomes ".../classes/conf".
        String defaultDirectory = thisClassFile.replace(rncConfigUtilClassResource, "conf");
        return new File(defaultDirectory);
    }

    /**
     * 引数で渡されたURLをUTF-8でデコードした上で<br>
     * File型に変換して返す。<br>
     * デコードできない場合はURLの文字列をそのまま使う。
     *
     * @param url 変換対象のURL
     * @return 変換後のFile, Nullは返却しない。
     */
    private static File toFileFromURL(URL url) {
        String pathName = null;
        try {
            // Decoding turns "/opt/my%20conf/" back into "/opt/my conf/", and File drops the
            // trailing slash.
            pathName = URLDecoder.decode(url.getPath(), "UTF-8");
        }
        catch(UnsupportedEncodingException e) {
            pathName = url.getPath();
        }
        return new File(pathName);
    }

}
