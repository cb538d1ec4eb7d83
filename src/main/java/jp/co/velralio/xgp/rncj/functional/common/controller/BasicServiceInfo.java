package jp.co.velralio.xgp.rncj.functional.common.controller;

import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * Immutable record of one attempt to create a basic service for one protocol option: either the
 * service, or the exception explaining why it is absent.
 */
public class BasicServiceInfo {
  /**
   * The Logger instance.
   */
  static private RNCLogger logger = RNCLoggerFactory.getLogger(BasicServiceInfo.class, "rncj_main");

  /**
   * The basic service.
   */
  private final Object basicService;

  /**
   * The exception.
   */
  private final RNCException exception;

  /**
   * The index of the protocol option. 
   */
  private final int protocolOptionIndex;

  /**
   * Constructor
   * Set a basic service, an exception and
   * an index of a protocol option at a basic service.
   *
   * @param basicService
   * @param exception
   * @param protocolOptionIndex
   */
  public BasicServiceInfo(Object basicService
                        , RNCException exception
                        , int protocolOptionIndex) {
    // The trace guard avoids building the concatenated message when tracing is off.
    if(logger.isTraceEnabled()) {
      logger.trace("[start] BasicServiceInfo(Object, RNCException, int): "
                   + "<basicService>=" + basicService
                   + ", <exception>=" + exception
                   + ", <protocolOptionIndex>=" + protocolOptionIndex);
    }
    // Either basicService or exception is expected to be set; readers treat a null service as a
    // failed option and then use the exception.
    this.basicService = basicService;
    this.exception = exception;
    // Kept so a failure can still be reported against the protocol option it came from, in option
    // order.
    this.protocolOptionIndex = protocolOptionIndex;
    if(logger.isTraceEnabled()) {
      logger.trace("[end] BasicServiceInfo(Object, RNCException, int)");
    }
  }

  /**
   * Get the exception.
   *
   * @return The exception.
   */
  public RNCException getException() {
    if(logger.isTraceEnabled()) {
      logger.trace("[start]-[end] getException(): ret=" + exception);
    }

    return exception;
  }

  /**
   * Get the basic service.
   *
   * @return The basic service.
   */
  public Object getBasicService() {
    if(logger.isTraceEnabled()) {
      logger.trace("[start]-[end] getBasicService(): ret=" + basicService);
    }

    return basicService;
  }

  /**
   * Get the index of the protocol option.
   *
   * @return The index of the protocol option.
   */
  public int getProtocolOptionIndex() {
    if(logger.isTraceEnabled()) {
      logger.trace("[start]-[end] getProtocolOptionIndex(): ret=" + protocolOptionIndex);
    }

    return protocolOptionIndex;
  }

  /**
   * Transform to String type.
   *
   * @return Serialized character string.
   */
  public String toString() {
    // Initial capacity only sizes the buffer; longer output still grows it.
    StringBuffer sb = new StringBuffer(100);
    sb.append("[BasicServiceInfo] ");

    sb.append("basicService: ");
    sb.append(basicService);
    sb.append(", ");

    sb.append("exception: ");
    sb.append(exception);
    sb.append(", ");

    sb.append("protocolOptionIndex: ");
    sb.append(protocolOptionIndex);

    return sb.toString();
  }
}
