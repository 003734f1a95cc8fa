package dalnozo.android.thread.proxy;

import java.lang.reflect.Proxy;

public class AndroidThreadProxy {

    private AndroidThreadProxy() {
        // Throwing here blocks instantiation even through reflection, as the class only offers
        // static factories.
        throw new UnsupportedOperationException();
    }

    /**
     * dynamic generate proxy object for instance
     *
     * @param instance the instance need proxy
     * @return the proxy object
     */
    public static <T> T proxy(T instance) {
        return proxy(null, instance);
    }

    /**
     * dynamic generate proxy object for instance
     *
     * @param clazz    interface class,if null,auto get the instance class interfaces
     * @param instance the instance need proxy
     * @return the proxy object
     */
    public static <T> T proxy(Class<T> clazz, Object instance) {

        Class instanceClass = instance.getClass();
        final Class[] interfaces;
        if (clazz == null) {
            // Only interfaces declared directly on the instance's class are used, not those
            // inherited from superclasses.
            interfaces = instanceClass.getInterfaces();
        } else if (clazz.isInterface()) {
            interfaces = new Class[]{clazz};
        } else {
            // Proxy can only implement interfaces, so a concrete class is rejected.
            throw new UnsupportedOperationException("clazz must be null or an interface");
        }

        return (T) Proxy.newProxyInstance(
                instanceClass.getClassLoader(),
                interfaces,
                new MainThreadInvocationHandler(instanceClass, instance)
        );
    }

}
