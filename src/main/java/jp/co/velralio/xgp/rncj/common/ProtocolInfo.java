package jp.co.velralio.xgp.rncj.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * Holds the protocol options.
 *
 */
public class ProtocolInfo implements Cloneable {

    /** Logger for this class. */
    private static RNCLogger LOGGER = RNCLoggerFactory.getLogger(ProtocolInfo.class,
            "rncj_main");
    
    /** Holds the protocol options. */
    private List protocolOptions = Collections.synchronizedList(new LinkedList());

    /**
     * This is private. Because this class has at least one ProtocolOption.
     * @see #ProtocolInfo(ProtocolOption)
     * @see #ProtocolInfo(ProtocolOption[])
     */
    private ProtocolInfo() {
        // Only clone() uses this constructor, and it fills the list right after. On its own it
        // leaves an instance with no options.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[start]-[end] ProtocolInfo()");
        }
    }

    /**
     * Constructs with specified ProtocolOption.
     * @param protocolOption Specifies protocol option.
     * @throws NullPointerException If the given argument is null.
     * @throws IllegalArgumentException Declared, not thrown by this constructor.
     */
    public ProtocolInfo(ProtocolOption protocolOption) throws NullPointerException, IllegalArgumentException{
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] ProtocolInfo(ProtocolOption): <protocolOption>=")
                .append(protocolOption)
                .toString());
        }

        // Rejecting null here keeps the rule that no element of the list is ever null. clone()
        // depends on that rule because it calls clone() on every element.
        if (protocolOption == null) {
            String message = "The input value 'protocolOption' is null.";
            LOGGER.warn(message);
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("[end] ProtocolInfo(ProtocolOption)");
            }
            // The list is still empty at this point, so no instance with a null option is ever
            // built.
            throw new NullPointerException(message);
        }

        protocolOptions.add(protocolOption);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(new StringBuffer()
                .append("-Added- protocolOptions.size(): ")
                .append(protocolOptions.size())
                .toString());
        }

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[end] ProtocolInfo(ProtocolOption)");
        }
    }

    /**
     * Constructs with specified ProtocolOption array.
     * @param protocolOptions Specifies array of the protocol option.
     * @throws NullPointerException If the given argument is null or if elements of the array are null.
     * @throws IllegalArgumentException Declared, not thrown by this constructor.
     */
    public ProtocolInfo(ProtocolOption[] protocolOptions) throws NullPointerException, IllegalArgumentException{
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] ProtocolInfo(ProtocolOption[]): <protocolOptions>=")
                .append(protocolOptions)
                .toString());
        }

        // The array reference is checked before the elements, so a null array throws here and not
        // inside the loop.
        if (protocolOptions == null) {
            String message = "The input value 'protocolOptions' is null.";
            LOGGER.warn(message);
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("[end] ProtocolInfo(ProtocolOption[])");
            }
            throw new NullPointerException(message);
        }

        // Every element is checked before anything is added. A null at any position, for example
        // index 2 of 3, throws before the list changes. An empty array passes and leaves zero
        // options.
        for (int i = 0; i < protocolOptions.length; i++) {
            if (protocolOptions[i] == null) {
                String message = "The input value 'protocolOptions' has null protocolOption.";
                LOGGER.warn(message);
                if (LOGGER.isTraceEnabled()) {
                    LOGGER.trace("[end] ProtocolInfo(ProtocolOption[])");
                }
                throw new NullPointerException(message);
            }
        }

        // addAll copies the element references into this list. Later writes to the caller's array
        // do not show up here, but the option objects themselves are shared.
        this.protocolOptions.addAll(Arrays.asList(protocolOptions));
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(new StringBuffer()
                .append("-Added- protocolOptions.size(): ")
                .append(this.protocolOptions.size())
                .toString()
                );
        }

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[end] ProtocolInfo(ProtocolOption[])");
        }
    }

    /**
     * Returns the number of the protocol option.
     * @return the number of the protocol option.
     */
    public final int getProtocolOptionSize() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[start] getProtocolOptionSize()");
        }

        // The list is synchronized, so this single call is atomic. A size() followed by a get() is
        // not atomic as a pair.
        int ret = protocolOptions.size();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[end] getProtocolOptionSize(): ret=")
                .append(ret)
                .toString());
        }

        return ret;
    }

    /**
     * Returns the protocol option in the specified index.
     * @param index Index of the protocol option.
     * @return Protocol option in the specified index.
     * @throws IndexOutOfBoundsException If the index is out of range (index &lt; 0 || index &gt;= getProtocolOptionSize()).
     */
    public ProtocolOption getProtocolOption(int index) throws IndexOutOfBoundsException{
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] getProtocolOption(int): <index>=")
                .append(index)
                .toString());
        }

        // The cast always succeeds because every add and set path only accepts a ProtocolOption.
        // An index outside 0..size-1 throws IndexOutOfBoundsException from the list.
        ProtocolOption ret = (ProtocolOption)protocolOptions.get(index);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[end] getProtocolOption(int): ret=")
                .append(ret)
                .toString());
        }

        return ret;
    }

    /**
     * Sets the protocol option.
     * @param index Index of the protocol option.
     * @param protocolOption Protocol option.
     * @return Old protocol option.
     * @throws NullPointerException If protocolOption is null.
     * @throws IndexOutOfBoundsException If the index is out of range (index &lt; 0 || index &gt;= getProtocolOptionSize()).
     */
    public ProtocolOption setProtocolOption(int index, ProtocolOption protocolOption) throws NullPointerException, IndexOutOfBoundsException{
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start]-[end] setProtocolOption(int, ProtocolOption): <index>=")
                .append(index)
                .append(", <protocolOption>=")
                .append(protocolOption)
                .toString());
        }

        // This is the same non-null rule as the constructors, so that clone() and equals() never
        // meet a null element.
        if (protocolOption == null) {
            String message = "The input value 'protocolOption' is null.";
            LOGGER.warn(message);
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("[end] ProtocolInfo(ProtocolOption)");
            }
            throw new NullPointerException(message);
        }

        // Replacing an element leaves the size unchanged. The previous element is returned.
        ProtocolOption ret = (ProtocolOption) protocolOptions.set(index, protocolOption);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[end] setProtocolOption(int, ProtocolOption): ret=")
                .append(ret)
                .toString());
        }

        return ret;
    }

    /**
     * Removes the protocol option.
     * @param index Index of the protocol option.
     * @return Removed protocol option.
     * @throws IndexOutOfBoundsException If the index is out of range (index &lt; 0 || index &gt;= getProtocolOptionSize()).
     */
    public ProtocolOption removeProtocolOption(int index) throws IndexOutOfBoundsException {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] removeProtocolOption(int): <index>=")
                .append(index)
                .toString());
        }

        // Later elements shift down by one. Removing the last element leaves an empty list, so
        // zero options is a reachable state.
        ProtocolOption ret = (ProtocolOption) protocolOptions.remove(index);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[end] removeProtocolOption(int): ret=")
                .append(ret)
                .toString());
        }

        return ret;
    }

    /**
     * Adds the protocol option in specified index.
     * @param index Index of the protocol option.
     * @param protocolOption Adding protocol option.
     * @throws NullPointerException If the given argument is null.
     * @throws IndexOutOfBoundsException If the index is out of range (index &lt; 0 || index &gt; getProtocolOptionSize()).
     */
    public void addProtocolOption(int index, ProtocolOption protocolOption) throws NullPointerException, IndexOutOfBoundsException{
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] addProtocolOption(int, ProtocolOption): <index>=")
                .append(index)
                .append(", <protocolOption>=")
                .append(protocolOption)
                .toString());
        }

        // The null check runs before the index is used, so a null option with a bad index reports
        // NullPointerException.
        if (protocolOption == null) {
            String message = "The input value 'protocolOption' is null.";
            LOGGER.warn(message);
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("[end] addProtocolOption(int, ProtocolOption)");
            }
            throw new NullPointerException(message);
        }

        // Here index may equal the size, which appends. For example, with size 2, index 2 adds a
        // third element and index 3 throws.
        protocolOptions.add(index, protocolOption);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(new StringBuffer()
                .append("-Added- protocolOptions.size(): ")
                .append(protocolOptions.size())
                .toString());
        }

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[end] addProtocolOption(int, ProtocolOption)");
        }
    }

    /**
     * Adds the protocol option to the end of this list.
     * @param protocolOption Adding protocol option.
     * @throws NullPointerException If the given argument is null.
     */
    public void addProtocolOption(ProtocolOption protocolOption) throws NullPointerException {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] addProtocolOption(ProtocolOption): <protocolOption>=")
                .append(protocolOption)
                .toString());
        }

        if (protocolOption == null) {
            String message = "The input value 'protocolOption' is null.";
            LOGGER.warn(message);
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("[end] addProtocolOption(ProtocolOption)");
            }
            throw new NullPointerException(message);
        }

        protocolOptions.add(protocolOption);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(new StringBuffer()
                .append("-Added- protocolOptions.size(): ")
                .append(protocolOptions.size())
                .toString());
        }

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[end] addProtocolOption(ProtocolOption)");
        }
    }

    /**
     * Returns a clone of this instance.
     * @return A clone of this instance.
     */
    public Object clone() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[start] clone()");
        }

        // This is a deep copy. Each option is copied through its own clone(), so the result shares
        // no option objects with this instance. The options keep their order.
        ProtocolInfo ret = new ProtocolInfo();
        // The size is read once before the loop.
        int protocolOptionSize = getProtocolOptionSize();
        for (int i = 0; i < protocolOptionSize; i++) {
            ret.addProtocolOption((ProtocolOption) getProtocolOption(i).clone());
        }

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[end] clone(): ret=")
                .append(ret)
                .toString());
        }

        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] equals(Object): <obj>=")
                .append(obj)
                .toString());
        }

        boolean ret = false;
        // A null argument or any other type gives false.
        if (obj instanceof ProtocolInfo) {
            ProtocolInfo subject = (ProtocolInfo) obj;
            // List equality depends on order and compares elements with ProtocolOption.equals,
            // which looks only at service names. The same options in a different order are not
            // equal.
            if (subject.protocolOptions.equals(this.protocolOptions)) {
                ret = true;
            }
        }

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[end] equals(Object): ret=")
                .append(ret)
                .toString());
        }
        return ret;
    }

    /**
     * Hashes the option list, which equals compares.
     * @return the hash code of the option list
     */
    public int hashCode() {
        return protocolOptions.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(100);

        // The output starts with Object.toString(), so it includes the class name and hash. Each
        // option then goes on its own line, numbered from 0.
        sb.append(super.toString());
        sb.append("[ProtcolInfo] ");
        for (int i = 0; i < protocolOptions.size(); i++) {
            sb.append("\n  #");
            sb.append(i);
            sb.append(" ");
            sb.append(protocolOptions.get(i));
        }

        return sb.toString();
    }
}
