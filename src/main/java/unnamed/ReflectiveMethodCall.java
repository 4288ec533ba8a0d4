package unnamed;

/**
 * Bean describing a method to look up by name and parameter types on a target object, plus the
 * service it was found on; setters do no validation.
 */
public class ReflectiveMethodCall {
	private Object target;
	private String methodName;
	private Class<?>[] parameterTypes;
	private ServiceListEntry service;

	public ServiceListEntry getService() {
		return service;
	}

	public void setService(ServiceListEntry service) {
		this.service = service;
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
