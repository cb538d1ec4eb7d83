package jp.co.velralio.xgp.rncj.conf;

/**
 * Anchor of the default configuration directory. Its class file lies in the same class-path root
 * as the "conf" resource directory, so the loader that loaded it finds that directory.
 */
public final class RNCConfigUtil {

    /**
     * This is private. All members are static.
     */
    private RNCConfigUtil() {
    }

    /**
     * Returns the class loader that loaded this class.
     *
     * @return the class loader that loaded this class
     */
    public static ClassLoader getClassLoader() {
        // The default conf directory is looked up through this loader, so this class must stay in
        // the class-path root that holds "conf".
        return RNCConfigUtil.class.getClassLoader();
    }
}
