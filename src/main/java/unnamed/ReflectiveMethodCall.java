package unnamed;

/**
 * Bean describing a method to look up by name and parameter types on a target object, plus an
 * attached listener; setters do no validation.
 */
public class ReflectiveMethodCall {
	private Object target;
	private String methodName;
	private Class<?>[] parameterTypes;
	private ServiceListEntry listener;

	public ServiceListEntry getListener() {
		return listener;
	}

	public void setListener(ServiceListEntry listener) {
		this.listener = listener;
	}

	public Object getTarget() {
		return target;
	}

	public String getMethodName() {
		return methodName;
	}

	public Class<?>[] getParameterTypes() {
		return parameterTypes;
	}

	public void setTarget(Object target) {
		this.target = target;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setParameterTypes(Class<?>[] parameterTypes) {
		this.parameterTypes = parameterTypes;
	}

}
