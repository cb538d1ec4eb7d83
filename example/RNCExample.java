/*
 * Runs one command from the command line against one device over the SNMP binding and prints what
 * comes back. main checks the argument count with enoughArguments, builds the protocol info from
 * the port and community with a fixed 1000 ms timeout, and hands the device address to the service
 * the command names. get, status and set print their result through print, and option prints
 * name=value pairs. discover starts a broadcast discovery, blocks until its listener reports the
 * end, then finalizes it by the same handle.
 */
import java.net.InetAddress;

import jp.co.velralio.xgp.rncj.basic.snmp.SNMPOption;
import jp.co.velralio.xgp.rncj.common.ManagedObject;
import jp.co.velralio.xgp.rncj.common.ManagedProperty;
import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.RNCOption;
import jp.co.velralio.xgp.rncj.common.ResultInfo;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.discovery.BroadcastOption;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryEvent;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryListener;
import jp.co.velralio.xgp.rncj.functional.acquisition.StandardAcquisitionService;
import jp.co.velralio.xgp.rncj.functional.discovery.StandardDiscoveryService;
import jp.co.velralio.xgp.rncj.functional.operation.StandardOperationService;
import jp.co.velralio.xgp.rncj.functional.option.StandardOptionService;
import jp.co.velralio.xgp.rncj.functional.status.StatusService;

/**
 * Example of the library's use: one command against one device through the SNMP binding.
 */
public class RNCExample {

    private static final String USAGE = "usage: RNCExample ADDRESS PORT COMMUNITY "
        + "(get|status OBJECT PROPERTY | set OBJECT PROPERTY VALUE | option [NAME...] | discover OBJECT PROPERTY [MILLIS])";

    public static void main(String[] args) throws Exception {
        // args.length is tested first so that args[3] exists; the count passed on excludes the
        // four fixed arguments, so get with an object and a property needs exactly six arguments.
        if (args.length < 4 || !enoughArguments(args[3], args.length - 4)) {
            System.out.println(USAGE);
            System.exit(2);
        }
        InetAddress address = InetAddress.getByName(args[0]);
        // A port outside 1 to 65535 makes SNMPOption throw IllegalArgumentException, and a
        // non-numeric port throws NumberFormatException out of main.
        ProtocolInfo protocolInfo = new ProtocolInfo(new SNMPOption(args[2], Integer.parseInt(args[1]), 1000));
        TargetDeviceInfo device = new TargetDeviceInfo(address, null);
        String command = args[3];

        if (command.equals("get")) {
            print(new StandardAcquisitionService(protocolInfo, device).getObject(args[4], args[5]));
        } else if (command.equals("status")) {
            print(new StatusService(protocolInfo, device).getObject(args[4], args[5]));
        } else if (command.equals("set")) {
            print(new StandardOperationService(protocolInfo, device).operate(args[4], args[5], args[6]));
        } else if (command.equals("option")) {
            RNCOption wanted = new RNCOption();
            for (int i = 4; i < args.length; i++) {
                // Each argument after the command becomes an option name with an empty value; with
                // no such arguments, wanted holds no names.
                wanted.putOption(args[i], "");
            }
            RNCOption options = new StandardOptionService(protocolInfo, device).getOption(wanted);
            String[] names = options.getOptionNames();
            for (int i = 0; i < names.length; i++) {
                System.out.println(names[i] + "=" + options.getValue(names[i]));
            }
        } else {
            // Only discover reaches this branch, since enoughArguments rejects any other command;
            // without a seventh argument the time is 3000 ms.
            long millis = args.length > 6 ? Long.parseLong(args[6]) : 3000;
            discover(protocolInfo, new BroadcastOption(address, millis), args[4], args[5]);
        }
    }

    private static boolean enoughArguments(String command, int given) {
        if (command.equals("get") || command.equals("status")) {
            return given == 2;
        } else if (command.equals("set")) {
            return given == 3;
        } else if (command.equals("discover")) {
            return given == 2 || given == 3;
        }
        return command.equals("option");
    }

    private static void print(ResultInfo result) {
        for (int i = 0; i < result.getManagedObjectSize(); i++) {
            ManagedObject mo = result.getManagedObject(i);
            RNCException error = mo.getError();
            System.out.println(RNCCommonErrorCode.getName(error.getErrorCode()) + ": " + error.getMessage());
            for (int k = 0; k < mo.getElementSize(); k++) {
                // Only the first property of each element is printed; the SNMP acquisition puts
                // exactly one property in each element.
                ManagedProperty property = mo.getElement(k).getProperties()[0];
                System.out.println(property.getIdentifier() + " = " + property.getValue());
            }
        }
    }

    private static void discover(ProtocolInfo protocolInfo, BroadcastOption broadcast, String objectID,
                                 String propertyName) throws Exception {
        StandardDiscoveryService service = new StandardDiscoveryService(protocolInfo);
        final Object handle = "example";
        // A one-slot array, final so the anonymous listener can write to it, that also serves as
        // the lock for handing the finish event to this thread.
        final Object[] finished = new Object[1];
        service.startDiscovery(broadcast, objectID, propertyName, null, handle, new DiscoveryListener() {
            public void onDiscovery(DiscoveryEvent e) {
                // An event with no values is reported by its error alone.
                if (e.getValues() == null) {
                    System.out.println("error " + e.getError());
                    return;
                }
                ManagedProperty value = e.getValues()[0];
                System.out.println(e.getAddress().getHostAddress() + " " + value.getIdentifier() + " = " + value.getValue());
            }

            public void discoveryFinished(DiscoveryEvent e) {
                synchronized (finished) {
                    finished[0] = e;
                    finished.notifyAll();
                }
            }
        });
        // The loop, not a single wait, covers two cases: a finish reported inside startDiscovery
        // before this block is reached, and a wakeup while the slot is still empty.
        synchronized (finished) {
            while (finished[0] == null) {
                finished.wait();
            }
        }
        System.out.println("finished " + RNCCommonErrorCode.getName(((DiscoveryEvent) finished[0]).getError().getErrorCode()));
        // Called from this thread after the finish, not from inside the listener, and with the
        // same handle that was given to startDiscovery.
        service.finalizeDiscovery(handle);
    }
}
