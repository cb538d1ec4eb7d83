package jp.co.velralio.xgp.rncj.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * Class holding information of an acquired managed object. A ManagedObject
 * consists of one or several ManagedObjectElements.
 * 
 */
public class ManagedObject {
	/**
	 * To store the information of the internal elements which consist of a
	 * managed object. They are added by using addElement(ManagedObjectElement).
	 * Each ManagedObjectElement holds a Map of properties.
	 */
	private List elements = Collections.synchronizedList(new ArrayList());

	/** Service name. It is applied for all elements. */
	private final String serviceName;

	/** Object name. It is applied for all elements. */
	private final String objectName;

	/** Exception. It is applied for all elements. Not null. */
	private final RNCException error;

	/** Usage protocol. It is applied for all elements. */
	private final int usageProtocol;

	private static RNCLogger logger = RNCLoggerFactory.getLogger(ManagedObject.class, "rncj_main");

	/**
	 * Constructor.
	 * 
	 * @param serviceName
	 *            applicable service name, or "" is acceptable. The serviceName
	 *            is applied for all elements.
	 * @param objectName
	 *            applicable object name, or "" is acceptable. The objectName is
	 *            applied for all elements.
	 * @param usageProtocol
	 *            usage protocol. The usageProtocol is applied for all elements.
	 * @param error
	 *            RNCException, it cannot be null. The error is applied for all
	 *            elements.
	 * @throws NullPointerException
	 *             if error is null.
	 */
	public ManagedObject(String serviceName, String objectName, int usageProtocol, RNCException error)
			throws NullPointerException {
		// The message is built only when trace is enabled, so the string building costs nothing
		// otherwise; every method here follows the same pattern.
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer(
					"[start] ManagedObject(String, String, int, RNCException): <serviceName>=").append(serviceName)
					.append(", <objectName>=").append(objectName).append(", <usageProtocol>=").append(usageProtocol)
					.append(", <error>=").append(error).toString());
		}

		// error is checked before any field is assigned, so a rejected call throws without
		// building an object, and getError can never return null.
		if (error == null) {
			String message = "Parameter 'error' is null at ManagedObject.";
			logger.warn(message);
			if (logger.isTraceEnabled()) {
				logger.trace("[end] ManagedObject(String, String, int, RNCException)");
			}
			// The end trace is written before throwing so that every start trace still has a
			// matching end trace.
			throw new NullPointerException(message);
		}

		this.serviceName = serviceName;
		this.objectName = objectName;
		this.usageProtocol = usageProtocol;
		this.error = error;

		if (logger.isTraceEnabled()) {
			logger.trace("[end] ManagedObject(String, String, int, RNCException)");
		}
	}

	/**
	 * Getting service name. Service name is applied for all elements.
	 * 
	 * @return the service name or empty string can be returned.
	 */
	public String getServiceName() {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getServiceName() ret=").append(serviceName).toString());
		}
		return serviceName;
	}

	/**
	 * Getting object name. Object name is applied for all elements.
	 * 
	 * @return the object name or empty string can be returned.
	 */
	public String getObjectName() {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getObjectName() ret=").append(objectName).toString());
		}
		return objectName;
	}

	/**
	 * Getting RNCException.Exception is applied for all elements.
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
	 * Getting usage protocol. Usage protocol is applied for all elements.
	 * 
	 * @return usage protocol.
	 */
	public int getUsageProtocol() {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getUsageProtocol() ret=").append(usageProtocol).toString());
		}
		return usageProtocol;
	}

	/**
	 * Adding the ManagedObjectElement.
	 * 
	 * @param element
	 *            the element to be added. It cannot be null. The
	 *            ManagedObjectElement consists of one or more
	 *            ManagedProperties.
	 * @throws NullPointerException
	 *             if element is null.
	 * @throws IllegalArgumentException
	 *             if the same identifier is already exists.
	 */
	public void addElement(ManagedObjectElement element) throws NullPointerException, IllegalArgumentException {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] addElement(ManagedObjectElement): <element>=").append(element)
					.toString());
		}

		// A null element throws NullPointerException here, before the list is touched; this is
		// where the documented NullPointerException comes from.
		String idOfAddedElement = element.getIdentifier();

		// Only non-empty identifiers are checked for duplicates, so any number of elements whose
		// identifier is "" can be added. For example, two elements with "" are both accepted, but
		// a second element with "A" is rejected.
		if (!idOfAddedElement.equals("")) {
			for (int i = 0; i < elements.size(); i++) {
				ManagedObjectElement elementCurrent = (ManagedObjectElement) elements.get(i);

				// The identifier comes from ManagedObjectElement.getIdentifier, which picks one
				// identifier from the element's properties.
				if (elementCurrent.getIdentifier().equals(idOfAddedElement)) {
					String message = "Cannot add the element because that of the identifier already exists.";
					logger.warn(message);
					if (logger.isTraceEnabled()) {
						logger.trace("[end] addElement(ManagedObjectElement)");
					}
					throw new IllegalArgumentException(message);
				}
			}
		}

		// Elements keep their insertion order, so getElement(i) returns the i-th element that was
		// successfully added.
		elements.add(element);

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuffer("-Added- elements.size(): ").append(elements.size()).toString());
		}

		if (logger.isTraceEnabled()) {
			logger.trace("[end] addElement(ManagedObjectElement)");
		}
	}

	/**
	 * Getting the element. If there is no elements,
	 * IndexOutOfBoundsException can be thrown.
	 * 
	 * @param index
	 *            wanted index.
	 * @return wanted ManagedObjectElement. It consists of one or more
	 *         ManagedProperties.
	 * @throws IndexOutOfBoundsException
	 *             if the index is out of bounds.
	 */
	public ManagedObjectElement getElement(int index) throws IndexOutOfBoundsException {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] getElement(int): <index>=").append(index).toString());
		}

		// if no element exists at the index, IndexOutOfBoundsException can be thrown
		ManagedObjectElement ret = (ManagedObjectElement) elements.get(index);

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] getElement(int): ret=").append(ret).toString());
		}

		return ret;
	}

	/**
	 * Getting the number of stored ManagedObjectElements.
	 * 
	 * @return the number of ManagedObjectElements.
	 */
	public int getElementSize() {
		if (logger.isTraceEnabled()) {
			logger.trace("[start] getElementSize()");
		}

		int ret = elements.size();

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] getElementSize(): ret=").append(ret).toString());
		}
		return ret;
	}

	/**
	 * Creating the string info of this ManagedObject.
	 * 
	 * @return the String info of this class and the elements. Default info is
	 *         added to it.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[[[ManagedObject]]] ");
		sb.append(new StringBuffer("serviceName: ").append(serviceName).append(", ").toString());
		sb.append(new StringBuffer("objectName: ").append(objectName).append(", ").toString());
		sb.append(new StringBuffer("error: {").append(error).append("}, ").toString());
		// super.toString adds the class name and hash code, which tells apart instances that have
		// the same names and error.
		sb.append(super.toString());
		for (int i = 0; i < elements.size(); i++) {
			sb.append(new StringBuffer("\n  #").append(i).append(" ").append(elements.get(i)).toString());
		}
		return sb.toString();
	}
}
