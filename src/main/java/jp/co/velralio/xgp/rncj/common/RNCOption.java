/*
 * Holds string option names mapped to non-null string values in a synchronized HashMap; putOption,
 * getValue and containsOptionName reject null arguments with NullPointerException. getOptionNames
 * copies the keys into an array while holding the map's lock. clone builds a fresh instance by
 * replaying each name and value through putOption. equals and hashCode both delegate to the map,
 * so two instances holding the same pairs are equal whatever order they were added in.
 */
package jp.co.velralio.xgp.rncj.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * オプション指定を格納する構造体。
 */
public class RNCOption implements Cloneable {
	/**
	 * Keys and values are always non-null Strings, since putOption is the only method that writes
	 * to this private map and it rejects null.
	 */
	private Map options;
	private static RNCLogger logger = RNCLoggerFactory
	        .getLogger(RNCOption.class, "rncj_main");
    
	/**
	 * このクラスのコンストラクタ。<br>
	 * オプションを処理する内部用のMapをインスタンス化する。
	 */
	public RNCOption() {
		if (logger.isTraceEnabled()) {
			logger.trace("[start]-[end] RNCOption()");
		}
		// The synchronized wrapper makes single calls atomic; iterating keySet holds its lock.
		options = Collections.synchronizedMap(new HashMap());
    }

	/**
	 * このインスタンスが保持するオプション名の配列を返す。
	 *
	 * @return オプション名の配列
	 */
	public String[] getOptionNames(){
		if (logger.isTraceEnabled()) {
			logger.trace("[start] getOptionNames()");
		}
			
		// The key set is read holding the map's lock, so a concurrent putOption waits until the
		// array is filled.
		String[] optionNames;
		synchronized (options) {
			Set optionNameSet = options.keySet();
			Iterator optionNameIterator = optionNameSet.iterator();
			optionNames = new String[optionNameSet.size()];
			// The array is sized from the set before the loop; this relies on the held lock
			// keeping putOption from adding keys meanwhile. The order follows HashMap iteration,
			// not insertion.
			for(int i = 0; i < optionNames.length; i++) {
				optionNames[i] = (String)optionNameIterator.next();
			}
		}

		if (logger.isTraceEnabled()) {
			logger.trace("[end] getOptionNames()"
					+ ": ret=" + optionNames);
		}
		
		return optionNames;
	}

	/**
	 * このインスタンスにオプション名とそのオプション値をセットする。
	 *
	 * @param optionName オプション名
	 * @param value オプション値
	 * @throws NullPointerException 引数がnullだった場合
	 */
        public void putOption(String optionName, String value) 
		throws NullPointerException 
	{
		if (logger.isTraceEnabled()) {
			logger.trace("[start] putOption(String, String): "
					+ "<optionName>="+ optionName 
					+ ", <value>=" + value);
		}

		// Rejecting null keeps a null from getValue meaning only "no such option", never a stored
		// null.
		if(optionName == null || value == null){
			String message = "The input value 'optionName' or 'value' is null.";
			logger.warn(message);
			
			if (logger.isTraceEnabled()) {
				logger.trace("[end] putOption(String, String)");
			}
			
                        throw new NullPointerException(message);
		}

		// Putting an existing name replaces its value; the map only grows, as this class offers no
		// removal.
		options.put(optionName, value);

		if (logger.isDebugEnabled()) {
			logger.debug("-Added- options.size(): " + options.size());
		}

		if (logger.isTraceEnabled()) {
			logger.trace("[end] putOption(String, String)");
		}
	}

	/**
	 * このインスタンスが保持するオプション名に対するオプション値を返す。
	 *
	 * @param optionName オプション名
	 * @return 該当するオプション値　該当しない場合はnullを返す
	 * @throws NullPointerException 引数がnullだった場合
	 */
        public String getValue(String optionName)
		throws NullPointerException
	{
		if (logger.isTraceEnabled()) {
			logger.trace("[start] getValue(String): "
					+ "<optionName>=" + optionName);
		}

                if(optionName == null){
			String message = "The input value 'optionName' is null.";
			logger.warn(message);
			
			if (logger.isTraceEnabled()) {
				logger.trace("[end] getValue(String)");
			}

                        throw new NullPointerException(message);
                }

		// Null only for an absent name, since no stored value is null.
		String ret = (String)options.get(optionName);

		if (logger.isTraceEnabled()) {
			logger.trace("[end] getValue(String)"
					+ ": ret=" + ret);
		}

		return ret;
	}

	/**
	 * このインスタンスが指定されたオプション名のオプション値を保持しているかを返す。
	 *
	 * @param optionName オプション名
	 * @return 保持していればtrue、保持していなければfalse
	 * @throws NullPointerException 引数がnullだった場合
	 */
        public boolean containsOptionName(String optionName){
		if (logger.isTraceEnabled()) {
			logger.trace("[start] containsOptionName(String): "
					+ "<optionName>=" + optionName);
		}

		if(optionName == null){
			String message = "The input value 'optionName' is null.";
			logger.warn(message);
			
			if (logger.isTraceEnabled()) {
				logger.trace("[end] containsOptionName(String)");
			}

                        throw new NullPointerException(message);
		}

		boolean ret = options.containsKey(optionName);

		if (logger.isTraceEnabled()) {
			logger.trace("[end] containsOptionName(String)"
					+ ": ret=" + ret);
		}

		return ret;
	}

        /**
         * オブジェクトのコピーを作成する。<br>
         * オプションの内容はすべてコピーされる。
         *
         * @return オブジェクトのコピー
         * @see java.lang.Object#clone()
         */
        public Object clone(){
                if (logger.isTraceEnabled()) {
                        logger.trace("[start] clone()");
                }

                // Built through the public constructor, so the copy gets its own synchronized map;
                // the values are immutable strings and need no deeper copy.
                RNCOption ret = new RNCOption();

                String[] optionNames = getOptionNames();
                for (int i = 0; i < optionNames.length; i++) {
                        // getValue cannot return null here, as every name in the snapshot keeps a
                        // non-null value, so putOption does not throw.
                        ret.putOption(optionNames[i], getValue(optionNames[i]));
                }

                if (logger.isTraceEnabled()) {
                        logger.trace("[end] clone(): ret=" + ret);
                }
                return ret;
        }

        /**
         * このクラスのインスタンスが引数の明示する条件と同じかをチェックする。
         *
         * @param obj 比較対象のオブジェクト
         * @return 条件が同じであればtrue、異なればfalse
         */
        public boolean equals(Object obj) {
                if (logger.isTraceEnabled()) {
                        logger.trace("[start] equals(Object): "
                                                   + "<obj>=" + obj);
                }

                boolean ret = false;
                if (obj instanceof RNCOption) {
                        // Because instanceof admits subclasses, a subclass instance holding the
                        // same pairs also compares equal.
                        RNCOption rncOption = (RNCOption)obj;
                        // Compares the map contents, which hashCode hashes too.
                        if (rncOption.options.equals(options)) {
                                ret = true;
                        }
                }

                if (logger.isTraceEnabled()) {
                        logger.trace("[end] equals(Object): ret=" + ret);
                }
                return ret;
        }

        /**
         * Hashes the options, which equals compares.
         *
         * @return the hash code of the options
         */
        public int hashCode() {
                return options.hashCode();
        }

        /**
         * このクラスの内容の概要を文字列で表現する。
         *
         * @return このクラスの内容の概要を表す文字列
         */
        public String toString() {
                StringBuffer sb = new StringBuffer(100);
                sb.append("[RNCOption] ");
                sb.append("options: ");
                sb.append(options);
                sb.append(", ");
                // Object.toString calls the overridden hashCode, so this part is the class name,
                // "@" and the options' hash in hex, which is the same for equal instances.
                sb.append(super.toString());
                return sb.toString();
	}
}
