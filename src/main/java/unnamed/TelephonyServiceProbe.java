/*
 * Ends a call by trying the methods whose names start with "end" on the binder interfaces of
 * system services named "phone…". The constructor runs the shell command "service list" and parses
 * each output line into a ServiceListEntry. For each entry named "phone…", it resolves the
 * interface through the class named by the entry's value plus "$Stub" and records each end* method
 * with that interface as its target. invokeEndMethods walks this list in order and stops at the
 * first call that returns true. getInstance keeps one shared instance, so discovery runs only when
 * that instance is first built.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.ServiceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class TelephonyServiceProbe {
    private final ArrayList<Object> services;
    private final ArrayList<ReflectiveMethodCall> callMethods; // 所有endxxxcall method
    
    public static TelephonyServiceProbe instance = null;
	
    /**
     * After the first call, the context argument is ignored and the same instance is returned.
     */
    public static TelephonyServiceProbe getInstance(Context context) {
        if (instance == null)
            instance = new TelephonyServiceProbe(context);
       	    
       	return instance;
    }
    
    public TelephonyServiceProbe(Context ctx) {
        services = new ArrayList<Object>();
        callMethods = new ArrayList<ReflectiveMethodCall>();

        // service list | grep phone
        ArrayList<String> list = runCommand("service list");
        ArrayList<ServiceListEntry> serviceList = new ArrayList<ServiceListEntry>();

        int size = list.size();

        for (int i = 0; i < size; i++) {
            String line = list.get(i);
            ServiceListEntry service = new ServiceListEntry(line);

            // Only entries whose parsed name starts with "phone" are kept, so "phone" and
            // "phone_msim" both qualify.
            if (service.getServiceName() != null
                    && service.getServiceName().startsWith("phone"))
                serviceList.add(service);
        }

        size = serviceList.size();

        for (int i = 0; i < size; i++) {
            // collect the end* methods of each phone service into callMethods
            callMethods.addAll(collectEndMethods(serviceList.get(i)));
        }
    }

    /**
     * Returns the command's standard output, one entry per line. Standard error is not read. On an
     * IOException, the lines read so far are returned, which may be none.
     */
    public ArrayList<String> runCommand(String command) {
        ArrayList<String> ret = new ArrayList<String>();

        try {
            Process process = Runtime.getRuntime().exec(command);

            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));

            String line;

            while ((line = reader.readLine()) != null) {
                ret.add(line);
            }

            if (inputStream != null) {
                reader.close();
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    // 呼叫endxxx , 一旦有成功call成功就離開
    public boolean invokeEndMethods() {
        // Only two method shapes are invoked: methods with no parameters, and methods with a
        // single int parameter. Methods of any other shape are skipped.
        int size = callMethods.size();

        for (int i = 0; i < size; i++) {
            boolean ret = false;
            ReflectiveMethodCall call = callMethods.get(i);

            if (call.getParameterTypes() != null
                    && call.getParameterTypes().length == 0) { // 沒有parameters

                Object target = callMethods.get(i).getTarget();

                if (target == null) { // 目前不會是null , 因為在
                                        // collectEndMethods()有先建初實例了
                    ServiceListEntry service = call.getService();

                    target = getServiceInterface(service);
                }

                // invokeMethod returns false when the lookup or the call fails, so a failure
                // counts as not ended and the loop moves on to the next method.
                ret = (Boolean) invokeMethod(target, call.getMethodName(), null, null);
            } else if (call.getParameterTypes() != null
                    && call.getParameterTypes().length == 1
                    && call.getParameterTypes()[0].getName().equals("int")) { // target
                                                                              // +
                                                                              // 1
                                                                              // parameter

                Object target = callMethods.get(i).getTarget();

                if (target == null) { // 目前不會是null , 因為在
                                        // collectEndMethods()有先建初實例了
                    ServiceListEntry service = call.getService();

                    target = getServiceInterface(service);
                }

                // A one-int method is tried with the arguments 0 through 9 and stops at the first
                // true. For example, if only argument 1 succeeds, the calls are made with 0 and
                // then 1.
                for (int j = 0; j < 10; j++) {
                    ret = (Boolean) invokeMethod(target, call.getMethodName(),
                            call.getParameterTypes(), j);

                    if (ret) {
                        break;
                    }
                }
            }

            if (ret)
                return true;
        }
        
        return false;
    }

    // 去特定service尋endxxx call method
    public ArrayList<ReflectiveMethodCall> collectEndMethods(ServiceListEntry service) {
        if (service != null) { // 沒service不要找了
            Object obj = getServiceInterface(service);

            // getServiceInterface returns null when the stub class or binder lookup fails, and
            // such a service then yields no methods.
            if (obj == null)
                return new ArrayList<ReflectiveMethodCall>();

            Class cls = obj.getClass();
            // getMethods returns the public methods, including those inherited from the interface.
            // The "end" prefix match is case-sensitive, and every call found shares the same
            // target proxy.
            Method[] methods = cls.getMethods();

            ArrayList<ReflectiveMethodCall> retList = new ArrayList<ReflectiveMethodCall>();

            for (int i = 0; i < methods.length; i++) {
                String name = methods[i].getName();

                if (name.startsWith("end")) {
                    ReflectiveMethodCall call = new ReflectiveMethodCall();

                    call.setService(service);
                    call.setTarget(obj);

                    call.setMethodName(name);
                    call.setParameterTypes(methods[i].getParameterTypes());

                    retList.add(call);
                }
            }

            return retList;
        }

        return new ArrayList<ReflectiveMethodCall>();
    }

    private Object getServiceInterface(ServiceListEntry service) {
        try {
            // An unknown Stub class or a failed invoke returns null. A service without a binder
            // gives a null interface from asInterface.
            Class cls = Class.forName(service.getServiceValue() + "$Stub");
            IBinder binder = ServiceManager.checkService(service
                    .getServiceName());

            return cls.getMethod("asInterface", IBinder.class).invoke(null,
                    binder);
        } catch (Exception e) {
        }

        return null;
    }

    private Object invokeMethod(Object service, String funcName,
            Class[] paramTypes, Object... params) {
        try {
            // The lookup uses getDeclaredMethod on the runtime class with the exact parameter
            // types, and null types mean no parameters. An int argument is passed boxed as an
            // Integer, and Method.invoke unboxes it.
            Method method = service.getClass().getDeclaredMethod(funcName,
                    paramTypes);
            method.setAccessible(true);

            return method.invoke(service, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
