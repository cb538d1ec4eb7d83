package jp.co.velralio.xgp.rncj.functional.common.controller;

import jp.co.velralio.xgp.rncj.basic.common.acquisition.BasicAcquisitionService;
import jp.co.velralio.xgp.rncj.common.ManagedObject;
import jp.co.velralio.xgp.rncj.common.ManagedObjectElement;
import jp.co.velralio.xgp.rncj.common.ManagedProperty;
import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.ProtocolOption;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.ResultInfo;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLServiceInfo;

/**
 * Reads a property by trying one basic service per protocol option, in option order, until one
 * returns it without error.
 */
public class SimpleAcquisitionServiceController extends SimpleServiceController
                                                implements AcquisitionServiceController {
  /**
   * The Logger instance.
   */
  static private RNCLogger logger = RNCLoggerFactory.getLogger(SimpleAcquisitionServiceController.class, "rncj_main");

  /**
   * The target device information.
   */
  private TargetDeviceInfo targetDeviceInfo = null;

  // Constructor argument types of the basic services.
  private Class[] argClass;

  /**
   * Constructor
   * @param protocolInfo
   * @param targetDeviceInfo
   * @param xmlServiceInfo
   * @param serviceName
   * @throws RNCException
   */
  public SimpleAcquisitionServiceController(ProtocolInfo protocolInfo
                                          , TargetDeviceInfo targetDeviceInfo
                                          , XMLServiceInfo xmlServiceInfo
                                          , String serviceName)
    throws RNCException
         , NullPointerException {
    super(protocolInfo, xmlServiceInfo);

    // Must match the constructor signature of every basic service class, in the same order as
    // the argument array built in setBasicServiceInfos.
    // Set before setBasicServiceInfos runs, because loading reflects on this array.
    argClass = new Class[] {
                 ProtocolOption.class,
                 TargetDeviceInfo.class,
                 int.class
               };
    
    if(logger.isTraceEnabled()) {
      logger.trace("[start] "
                  + "SimpleAcquisitionServiceController(ProtocolInfo"
                  + ", TargetDeviceInfo, XMLServiceInfo, String): "
                  + "<protocolInfo>=" + protocolInfo + ", "
                  + "<targetDeviceInfo> =" + targetDeviceInfo + ", "
                  + "<xmlServiceInfo> =" + xmlServiceInfo + ", "
                  + "<serviceName> =" + serviceName);
    }

    // Input value check.
    if(targetDeviceInfo == null) {
      String message = "The input value 'targetDeviceInfo' is null.";
      logger.warn(message);
      logger.trace("[end] SimpleAcquisitionServiceController(ProtocolInfo"
                  + ", TargetDeviceInfo, XMLServiceInfo, String)");
      throw new NullPointerException(message);
    }

    this.targetDeviceInfo = targetDeviceInfo;

    // Throws FunctionalException when no protocol option yields a service, so a constructed
    // controller always holds at least one usable service.
    setBasicServiceInfos(serviceName);

    if(logger.isTraceEnabled()) {
      logger.trace("[end] SimpleAcquisitionServiceController(ProtocolInfo"
                  + ", TargetDeviceInfo, XMLServiceInfo, String)");
    }
  }

  /* (non-Javadoc)
   * @see jp.co.velralio.xgp.rncj.functional.common.controller.AcquisitionServiceController#getObject(java.lang.String, java.lang.String)
   */
  public ResultInfo getObject(String objectID, String propertyName)
    throws NullPointerException {
    if(logger.isTraceEnabled()) {
      logger.trace("[start] getObject(String, String): "
                  + "<objectID>=" + objectID + ", "
                  + "<propertyName>=" + propertyName);
    }

    // Input value check.
    if(objectID == null || propertyName == null) {
      String message = "The input value 'objectID' "
                      + "or 'propertyName' is null.";
      logger.warn(message);
      logger.trace("[end] getObject(String, String)");
      throw new NullPointerException(message);

    }

    // The resultInfo that will be returned.
    ResultInfo resultInfo = new ResultInfo(objectID + "." + propertyName);
    // BasicAcquisitionService.
    BasicAcquisitionService basicAcquisitionService = null;
    // ManagedObject
    ManagedObject managedObject = null;
    // Flag to check the getting property value by using each protocol.
    boolean propertyFlag = false;

    BasicServiceInfo basicServiceInfo = null;

    // Get for the unit-number of the basic service information.
    for(int i = 0; i < basicServiceInfos.size(); i++) {
      // Control by protocol options unit.
      // BasicServiceInfo.
      basicServiceInfo = (BasicServiceInfo)basicServiceInfos.get(i);

      // BasicService
      basicAcquisitionService = (BasicAcquisitionService)basicServiceInfo.getBasicService();

      // If the basic service information has an object,
      // call the getObject of the object.
      if(basicAcquisitionService != null) {
        managedObject = basicAcquisitionService.getObject(objectID, propertyName);

        // resultInfo of the managedObject is added to the resultInfo that is
        // prepared for the getObject return value.
        resultInfo.addManagedObject(managedObject);

        // Error information of the acquired ManagedObject is checked.
        // When propertyName is specified, only the corresponding
        // property is checked.
        // Processing stops once the ManagedObject has been
        // acquired successfully.
        propertyFlag = checkManagedObject(managedObject, propertyName);

        if(propertyFlag) {
          if(logger.isTraceEnabled()) {
            logger.trace("[end] getObject(String, String): "
                        + resultInfo);
          }
          return resultInfo;
        }

      }
      else {
        // The basic service could not be created for this protocol option;
        // its error is added to the resultInfo.
        RNCException exception = basicServiceInfo.getException();

        // Options that failed to load still add an error entry with their index, so the result
        // covers every option.
        logger.warn(exception.getMessage(), exception);

        String serviceName = getClass().getName();
        ManagedObject mo = new ManagedObject(serviceName, objectID, basicServiceInfo.getProtocolOptionIndex(), exception);
        resultInfo.addManagedObject(mo);

      }
    }

    if(logger.isTraceEnabled()) {
      logger.trace("[end] getObject(String, String): "
                  + resultInfo);
    }
    // Reached only when no option succeeded; the result then holds an error entry for each option.
    return resultInfo;

  }

  /**
   * This method creates a basic service for each protocol option.
   * The BasicServiceInfo contains a basic service, an exception
   * if any error occurred to create the basic service, and an
   * index of a protocol option used to communicate with the device.
   * If no basic service could be loaded, a FunctionalException
   * is thrown.
   * @param serviceName
   * @throws RNCException
   */
  protected void setBasicServiceInfos(String serviceName)
    throws RNCException {
    if(logger.isTraceEnabled()) {
      logger.trace("[start] setBasicServiceInfos(String): "
                  + "<serviceName>=" + serviceName);
    }

    int protocolOptionIndex = 0;

    ProtocolInfo protocolInfo = getProtocolInfo();

    boolean resultFlag;
    boolean basicServiceInfoFlag = false;
    // Each option is tried independently; one failing does not stop the others from loading.
    for(protocolOptionIndex = 0; protocolOptionIndex < protocolInfo.getProtocolOptionSize(); protocolOptionIndex++) {

      Object[] initArgs = new Object[3];
      initArgs[0] = protocolInfo.getProtocolOption(protocolOptionIndex);
      initArgs[1] = targetDeviceInfo;
      // Boxed because reflective construction takes Object arguments; it is matched by the
      // int.class entry in argClass.
      initArgs[2] = new Integer(protocolOptionIndex);
      resultFlag = setBasicServiceInfos(protocolOptionIndex, argClass, initArgs, serviceName);

      if (resultFlag) {
        basicServiceInfoFlag = true;
      }
    }

    // Failure only when every option failed; an empty option list also ends up here.
    if (!basicServiceInfoFlag) {
      String message = "All services failed in loading.";
      logger.warn(message);

      FunctionalException functionalException = new FunctionalException(RNCCommonErrorCode.FOUND_NO_SERVICES, message);
      if (logger.isTraceEnabled())
        logger.trace("[end] setBasicServiceInfos(String)");
      throw functionalException;
    }

    if (logger.isTraceEnabled())
      logger.trace("[end] setBasicServiceInfos(String)");
  }

  /**
   * This method checks whether the ManagedObject and its properties
   * were acquired without error.
   * <ul>
   * <li>When the property name is null, the error information of
   * every property in each element is checked.
   * <li>When the property name is not null, the error information of
   * the specified property is checked.
   * </ul>
   *
   * @param managedObject
   * @param propertyName
   * @return true if no error was found
   */
  private boolean checkManagedObject(ManagedObject managedObject, String propertyName) {
    // Returns false at the first error found. A false result lets the caller fall through to the
    // next protocol option.
    if(logger.isTraceEnabled()) {
      logger.trace("[start] checkManagedObject(ManagedObject"
                  + ", String): "
                  + "<managedObject>=" + managedObject + ", "
                  + "<propertyName>=" + propertyName);
    }

    // When whole part of the target object was errors,
    if(managedObject.getError().getErrorCode() != RNCCommonErrorCode.SUCCESS) {
      if(logger.isDebugEnabled()) {
        logger.debug("The 'managedProperty' is not SUCCESS.");
      }
      if(logger.isTraceEnabled()) {
        logger.trace("[end] checkManagedObject(ManagedObject"
                    + ", String): ret=false");
      }
      return false;

    }

    String[] propertyNames = null;
    // Corresponding of ManagedProperty error check
    // of ManagedObject element.
    ManagedObjectElement moe = null;
    ManagedProperty mp = null;

    // The check of get and set error by specified property unit.
    for(int t = 0; t < managedObject.getElementSize(); t++) {
      moe = managedObject.getElement(t);

      // When attribute name is null, verify whole property.
      if(propertyName == null) {
        // Null means every property of the element must have succeeded.
        propertyNames = moe.getPropertyNames();
      }
      // When attribute name is not null, verify specified propertyName.
      else {
        propertyNames = new String[1];
        propertyNames[0] = propertyName;

      }

      // Verify whole property errors belong to ManagedObjectElement.
      for(int i = 0; i < propertyNames.length; i++) {
        // Assumes the element holds the requested property; a missing one is not handled here.
        mp = moe.getProperty(propertyNames[i]);

        RNCException exception = mp.getError();
        if(exception.getErrorCode() != RNCCommonErrorCode.SUCCESS) {
          if(logger.isDebugEnabled()) {
            logger.debug("The 'managedProperty' is not SUCCESS.");
          }
          if(logger.isTraceEnabled()) {
            logger.trace("[end] checkManagedObject(ManagedObject"
                        + ", String): ret=false");
          }
          return false;

        }

      }

    }

    if(logger.isTraceEnabled()) {
      logger.trace("[end] checkManagedObject(ManagedObject"
                  + ", String): ret=true");
    }
    return true;
  }

}
