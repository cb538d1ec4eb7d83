package jp.co.velralio.xgp.rncj.common;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * Class holding information of an acquired managed object element. A
 * ManagedObjectElement consists of one or several ManagedProperties.
 * 
 */
public class ManagedObjectElement {
	/**
	 * Map of ManagedProperties. This ManagedObjectElement has one or more
	 * ManagedProperties.
	 */
	private Map managedProperties = Collections.synchronizedMap(new HashMap());

	private static RNCLogger logger = RNCLoggerFactory.getLogger(ManagedObjectElement.class, "rncj_main");

	/**
	 * Default constructor.
	 */
	public ManagedObjectElement() {
		if (logger.isTraceEnabled()) {
			logger.trace("[start]-[end] ManagedObjectElement()");
		}
	}

	/**
	 * Getting ManagedProperty.
	 * 
	 * @param propertyName
	 *            the ManagedProperty's name. It cannot be null.
	 * @return wanted ManagedProperty. null may be returned if there is no such
	 *         properties of the input propertyName.
	 * @throws NullPointerException
	 *             if the given propertyName is null.
	 */
	public ManagedProperty getProperty(String propertyName) throws NullPointerException {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] getProperty(String): <propertyName>=").append(propertyName)
					.toString());
		}

		if (propertyName == null) {
			String message = "The given propertyName is null at ManagedProperty.";
			logger.warn(message);
			if (logger.isTraceEnabled()) {
				logger.trace("[end] getProperty(String)");
			}
			throw new NullPointerException();
		}

		// The lookup uses the name exactly as stored by addProperty, so a property constructed
		// with a null name is found under "".
		ManagedProperty ret = (ManagedProperty) managedProperties.get(propertyName);

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] getProperty(String): ret=").append(ret).toString());
		}

		return ret;
	}

	/**
	 * Getting all ManagedProperties.
	 * 
	 * @return ManagedProperty array. If this ManagedObjectElement has no
	 *         ManagedProperties, length of the array will be 0.
	 */
	public ManagedProperty[] getProperties() {
		if (logger.isTraceEnabled()) {
			logger.trace("[start] getProperties()");
		}

		// The map is a HashMap, so the array order is unspecified and need not match the order in
		// which properties were added.
		Collection propertyCollection = managedProperties.values();
		// The array is sized before iteration, so the map must not change while it is being
		// filled.
		ManagedProperty[] ret = new ManagedProperty[propertyCollection.size()];
		Iterator iterator = propertyCollection.iterator();
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (ManagedProperty) iterator.next();
		}

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] getProperties(): ret=").append(ret).toString());
		}

		return ret;
	}

	/**
	 * Adding ManagedProperty.
	 * 
	 * @param managedProperty
	 *            to be added. It cannot be null. ManagedProperty has a name and
	 *            the name must be unique among other ManagedProperties stored
	 *            in this ManagedObjectElement.
	 * @throws IllegalArgumentException
	 *             if the same properties already exists in this
	 *             ManagedObjectElement.
	 */
	public void addProperty(ManagedProperty managedProperty) throws IllegalArgumentException {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] addProperty(ManagedProperty): <managedProperty>=")
					.append(managedProperty).toString());
		}

		// A null managedProperty throws NullPointerException here. Names are never null, and null
		// becomes "", so at most one property named "" can be stored.
		String propertyName = managedProperty.getName();
		if (managedProperties.containsKey(propertyName)) {
			String message = new StringBuffer("The ManagedProperty of which the propertyName already exists: ")
					.append(managedProperty).toString();
			logger.warn(message);
			if (logger.isTraceEnabled()) {
				logger.trace("[end] addProperty(ManagedProperty)");
			}
			throw new IllegalArgumentException(message);
		}
		// The key is the property's name, which is the same key getProperty and getPropertyNames
		// use.
		managedProperties.put(propertyName, managedProperty);

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuffer("-Added- managedProperties.size(): ").append(managedProperties.size())
					.toString());
		}

		if (logger.isTraceEnabled()) {
			logger.trace("[end] addProperty(ManagedProperty)");
		}
	}

	/**
	 * Getting names of ManagedProperties.
	 * 
	 * @return String array of ManagedProperty names. if no properties, length
	 *         will be 0.
	 */
	public String[] getPropertyNames() {
		if (logger.isTraceEnabled()) {
			logger.trace("[start] getPropertyNames()");
		}

		// keySet and values come from the same map, so while the map is unchanged, index i here
		// matches index i in getProperties.
		Set propertyNameSet = managedProperties.keySet();
		Iterator propertyNameIterator = propertyNameSet.iterator();

		String[] propertyNames = new String[propertyNameSet.size()];
		for (int i = 0; i < propertyNames.length; i++) {
			propertyNames[i] = (String) propertyNameIterator.next();
		}

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] getPropertyNames(): ret=").append(propertyNames).toString());
		}

		return propertyNames;
	}

	/**
	 * Creating the string info of this ManagedObjectElement.
	 * 
	 * @return The String info of this class and the ManagedProperties.
	 *         Default info is added to it.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[[ManagedObjectElement]] ");
		sb.append(super.toString());
		Iterator managedPropertyValues = managedProperties.values().iterator();
		int i = 0;
		while (managedPropertyValues.hasNext()) {
			sb.append(new StringBuffer("\n  #").append(i).append(" ").append(managedPropertyValues.next())
					.toString());
			i++;
		}
		return sb.toString();
	}

	/**
	 * Getting one identifier in this ManagedObjectElement. Each ManagedProperty
	 * has own identifier. Therefore, calling getIdentifier() of each
	 * ManagedProperty in this class, this method returns one identifier.
	 * 
	 * @return one identifier in this ManagedObjectElement. The identifier may
	 *         be empty string, so this method can return empty string too.
	 */
	String getIdentifier() {
		if (logger.isTraceEnabled()) {
			logger.trace("[start] getIdentifier()");
		}

		// An element with no properties yields "", which addElement exempts from the duplicate
		// identifier check.
		String ret = "";

		// Extracts only one identifier: the non-empty one that the properties share.
		Iterator values = managedProperties.values().iterator();
		// The first property's identifier is taken even if it is empty. A later non-empty
		// identifier replaces an empty one; one that differs from the one held gives "" with a
		// warning. For example, identifiers "", "A", "", "A" give "A", "A", "B" give "", and all
		// "" give "".
		if (values.hasNext()) {
			ret = ((ManagedProperty) values.next()).getIdentifier();
			while (values.hasNext()) {
				ManagedProperty currentValue = (ManagedProperty) values.next();

				if (!currentValue.getIdentifier().equals("")
						&& (ret.equals("") || currentValue.getIdentifier().equals(ret))) {
					ret = currentValue.getIdentifier();
				} else {
					if (!currentValue.getIdentifier().equals("") && !currentValue.getIdentifier().equals(ret)) {
						logger.warn("Different identifiers are exist in the same ManagedObjectElement.");
						ret = "";
						if (logger.isTraceEnabled()) {
							logger.trace(new StringBuffer("[end] getIdentifier(): ret=").append(ret).toString());
						}
						return ret;
					}
				}
			}
			if (logger.isTraceEnabled()) {
				logger.trace(new StringBuffer("[end] getIdentifier(): ret=").append(ret).toString());
			}
			return ret;
		} else {
			if (logger.isTraceEnabled()) {
				logger.trace(new StringBuffer("[end] getIdentifier(): ret=").append(ret).toString());
			}
			return ret;
		}
	}
}
