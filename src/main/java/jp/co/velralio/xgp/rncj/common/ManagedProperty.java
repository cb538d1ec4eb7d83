package jp.co.velralio.xgp.rncj.common;

import java.io.UnsupportedEncodingException;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * Class holding information of a property which belongs to a
 * ManagedObjectElement.
 * 
 */
public class ManagedProperty {
	/** Property name. Never null; a null input is stored as empty string. */
	private final String name;

	/** Value of the property. */
	private final Object value;

	/** Identifier of an object which includes the ManagedProperty. */
	private String identifier = "";

	/** Not null. */
	private final RNCException error;

	private static RNCLogger logger = RNCLoggerFactory.getLogger(ManagedProperty.class, "rncj_main");

	/**
	 * Detail value enabled. It is for toString(). Default is false. If true,
	 * a byte[] value is printed as a String decoded with MS932.
	 */
	protected static boolean detailValueEnabled = false;

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            property (key) name. null is converted to empty string "".
	 * @param identifier
	 *            identifier to identify belonging object. It may be empty
	 *            string or null (but not null is recommended). null is kept as
	 *            empty string "".
	 * @param value
	 *            value of the property. Object It may be empty string or null.
	 * @param error
	 *            RNCException It cannot be null.
	 * @throws NullPointerException
	 *             if error is null.
	 */
	public ManagedProperty(String name, String identifier, Object value, RNCException error)
			throws NullPointerException {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer(
					"[start] ManagedProperty(String, String, Object, RNCException): <name>=").append(name)
					.append(", <identifier>=").append(identifier).append(", <value>=").append(value)
					.append(", <error>=").append(error).toString());
		}

		// error is checked first, so a rejected call throws before any final field is assigned.
		if (error == null) {
			// Error is must
			String message = "Parameter 'error' is null at ManagedProperty.";
			logger.warn(message);
			if (logger.isTraceEnabled()) {
				logger.trace("[end] ManagedProperty(String, String, Object, RNCException)");
			}
			throw new NullPointerException(message);
		}

		this.value = value;
		this.error = error;

		// null and "" both become "". The only difference is the warning text, so getName never
		// returns null.
		if (name == null) {
			// Name should be not null
			logger.warn("The 'name' is null.");
			this.name = "";
		} else if (name.equals("")) {
			logger.warn("The 'name' is empty string.");
			this.name = "";
		} else {
			this.name = name;
		}

		// A null identifier keeps the field's default "", so getIdentifier never returns null and
		// element identifier comparisons never hit null.
		if (identifier == null) {
			logger.warn("The 'identifier' is null.");
		} else {
			this.identifier = identifier;
		}

		if (logger.isTraceEnabled()) {
			logger.trace("[end] ManagedProperty(String, String, Object, RNCException)");
		}
	}

	/**
	 * Getting RNCException. Exception is applied for this property.
	 * 
	 * @return RNCException instance.
	 */
	public RNCException getError() {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getError() ret=").append(error).toString());
		}
		return error;
	}

	/**
	 * Getting identifier. Description of identifier is written in the
	 * constructor of this class.
	 * 
	 * @return identifier for identifying the belonging object. Identifier
	 *         cannot be null (default is empty string).
	 */
	public String getIdentifier() {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getIdentifier() ret=").append(identifier).toString());
		}
		return identifier;
	}

	/**
	 * Getting value value. The return value may be null.
	 * 
	 * @return value value of the property.
	 */
	public Object getValue() {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getValue() ret=").append(value).toString());
		}
		return value;
	}

	/**
	 * Getting name of this property. Name may be used as a key in the
	 * ManagedObjectElement when adding the ManagedProperty.
	 * 
	 * @return name of the property. Never null, may be empty string.
	 */
	public String getName() {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getName() ret=").append(name).toString());
		}
		return name;
	}

	/**
	 * Creating info of this ManagedProperty class.
	 * 
	 * @return String of name, value, identifier and error. If
	 *         detailValueEnabled is true, a byte[] value is shown decoded and
	 *         the value's simple class name is appended.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[ManagedProperty] ");
		sb.append(new StringBuffer("name: ").append(name).append(", ").toString());
		// detailValueEnabled is static, so changing it affects toString for every instance from
		// then on.
		if (detailValueEnabled) {
			sb.append(new StringBuffer("value: ").append(getValueForPrint(value)).toString());
			// The class name is appended only for a non-null value, because getSimpleClassName
			// calls getClass on it.
			if (value != null) {
				sb.append(new StringBuffer(" (").append(getSimpleClassName(value)).append(")").toString());
			}
		} else {
			sb.append(new StringBuffer("value: ").append(value).toString());
		}
		sb.append(", ");
		sb.append(new StringBuffer("identifier: ").append(identifier).append(", ").toString());
		sb.append(new StringBuffer("error: {").append(error).append("}, ").toString());
		sb.append(super.toString());
		return sb.toString();
	}

	/**
	 * It is for toString().
	 * 
	 * @param obj
	 * @return short class name. no package name.
	 */
	private static String getSimpleClassName(Object obj) {
		String originalName = obj.getClass().getName();
		int sepIndex = originalName.lastIndexOf('.');
		// A class in the default package has no dot, so its full name is returned as is. Nested
		// classes keep their "$" part, for example "Outer$Inner".
		if (sepIndex == -1) {
			return originalName;
		} else {
			return originalName.substring(sepIndex + 1);
		}
	}

	/**
	 * It is for toString().
	 * 
	 * @param value
	 * @return String value from object. If byte array, it will be converted
	 *         with MS932 format.
	 */
	private static Object getValueForPrint(Object value) {
		if (value instanceof byte[]) {
			try {
				// byte[] values are decoded as MS932 for readability. If the runtime lacks that
				// charset, the platform default is used. Other values are returned unchanged, so
				// append uses their own toString.
				return new String((byte[]) value, "MS932");
			} catch (UnsupportedEncodingException uee) {
				return new String((byte[]) value);
			}
		} else {
			return value;
		}
	}
}
