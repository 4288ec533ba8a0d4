package unnamed;

import java.lang.reflect.Method;

/**
 * Reflection helper that only finds methods declared on the runtime class itself, not inherited
 * ones.
 */
public class ReflectionUtil {

    /**
     * simulate a method call through reflection
     *
     * @param instance    host object
     * @param methodName  method's name
     * @param result,     default result value
     * @param paramTypes, given parameters' class types
     * @param params,     the others parameters.
     * @return the method's return value, or {@code result} if the call fails
     */
    public static Object invokeMethod(Object instance, String methodName, Object result,
                                      Class<?>[] paramTypes, Object... params) {

        // The caller's default comes back when lookup or invocation throws, and a null instance
        // also returns it.
        Object ret = result;
        try {
            ret = invoke(instance, methodName, paramTypes, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /** Like invokeMethod, but a failed lookup or call reaches the caller as an exception. */
    public static Object invoke(Object instance, String methodName, Class<?>[] paramTypes,
                                Object... params) throws Exception {
        Method method = instance.getClass().getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method.invoke(instance, params);
    }
}
