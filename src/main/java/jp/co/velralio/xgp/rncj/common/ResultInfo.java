/*
 * Holds a fixed, non-null name and a growing list of ManagedObject entries, with every public call
 * logged at trace level on entry and exit. Callers add entries with addManagedObject and read them
 * back by position through getManagedObjectSize and getManagedObject, where indexes follow
 * insertion order. The list is wrapped by Collections.synchronizedList, so single add, size and
 * get calls made from different threads are serialized on it.
 */
package jp.co.velralio.xgp.rncj.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

public class ResultInfo {

	private static RNCLogger logger = RNCLoggerFactory.getLogger(ResultInfo.class, "rncj_main");
	
	/**
	 * Raw list whose entries are cast back to ManagedObject on read; the cast holds because
	 * addManagedObject is the only place that adds to it.
	 */
	private List managedObjects = Collections.synchronizedList(new ArrayList());
	private final String name;
	
	/**
	 * A null name is rejected with a warning and a NullPointerException, so getName never returns
	 * null.
	 */
	public ResultInfo(String name) throws NullPointerException {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] ResultInfo(String): <name>=").append(name).toString());
		}
		if(name == null) {
			String message = "The input value 'name' is null.";
			logger.warn(message);
			if(logger.isTraceEnabled()) {
				logger.trace("[end] ResultInfo(String)");
			}
			throw new NullPointerException(message);
		}
		this.name = name;
		if(logger.isTraceEnabled()) {
			logger.trace("[end] ResultInfo(String)");
		}
	}
	
	public void addManagedObject(ManagedObject managedObject) throws NullPointerException {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] addManagedObject(ManagedObject): <managedObject>=").append(managedObject).toString());
		}
		// Null entries are refused here, so neither the list nor toString ever holds a null item.
		if(managedObject == null) {
			String message = "The input value 'managedObject' is null.";
			logger.warn(message);
			if(logger.isTraceEnabled()) {
				logger.trace("[end] addManagedObject(ManagedObject)");
			}
			throw new NullPointerException(message);
		}
		managedObjects.add(managedObject);
		if(logger.isDebugEnabled()) {
			logger.debug(new StringBuffer("-Added- managedObjects.size(): ").append(managedObjects.size()).toString());
		}
		if(logger.isTraceEnabled()) {
			logger.trace("[end] addManagedObject(ManagedObject)");
		}
	}

	public ManagedObject getManagedObject(int index) throws IndexOutOfBoundsException {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start] getManagedObject(int): <index>=").append(index).toString());
		}
		// Valid indexes run from 0 to size minus one; with three entries, index 3 or -1 logs a
		// warning and throws IndexOutOfBoundsException with a fixed message.
		if(0 <= index && index < managedObjects.size()) {
			ManagedObject ret = (ManagedObject)managedObjects.get(index);
			if(logger.isTraceEnabled()) {
				logger.trace(new StringBuffer("[end] getManagedObject(int): ret=").append(ret).toString());
			}
			return ret;
		} else {
			String message = "The input value 'index' is invalid.";
			logger.warn(message);
			if(logger.isTraceEnabled()) {
				logger.trace("[end] getManagedObject(int)");
			}
			throw new IndexOutOfBoundsException(message);
		}
	}

	public int getManagedObjectSize() {
		if(logger.isTraceEnabled()) {
			logger.trace("[start] getManagedObjectSize()");
		}
		int ret = managedObjects.size();
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[end] getManagedObjectSize(): ret=").append(ret).toString());
		}
		return ret;
	}

	public String getName() {
		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuffer("[start]-[end] getName(): ret=").append(name).toString());
		}
		return name;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("[ResultInfo] ");
		sb.append("name: ");
		sb.append(name);
		sb.append(", ");
		sb.append(super.toString());
		// Each entry goes on its own line as "#i" followed by its toString; an empty list leaves
		// only the header text.
		for(int i = 0;i < managedObjects.size();i++) {
			sb.append("\n  #");
			sb.append(i);
			sb.append(" ");
			sb.append(managedObjects.get(i));
		}
		return sb.toString();
	}
}
