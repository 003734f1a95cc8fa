/*
 * Forwards calls made on a dynamic proxy to the wrapped instance, looking up the instance class's
 * matching public method once per interface method and caching it. A call with a void return type
 * made off the main thread is wrapped in a runnable, posted to the main looper, and returns null
 * at once. Every other call runs directly on the caller's thread.
 */
package dalnozo.android.thread.proxy;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MainThreadInvocationHandler implements InvocationHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Object instance;
    private Class clazz;
    private Map<Method, Method> methodCache = new ConcurrentHashMap<>();

    public MainThreadInvocationHandler(Class clazz, Object instance) {
        this.instance = instance;
        this.clazz = clazz;
    }

    @Override
    public Object invoke(Object proxy, Method method, final Object[] args) throws Throwable {

        Method realMethod = methodCache.get(method);
        if (realMethod == null) {
            // getMethod only finds public methods, and it throws NoSuchMethodException if the
            // class has no match.
            realMethod = clazz.getMethod(method.getName(), method.getParameterTypes());
            realMethod.setAccessible(true);
            methodCache.put(method, realMethod);
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            //不在主线程的
            if (method.getReturnType() == void.class) {
                //返回void的
                HANDLER.post(new RunnableForHandler(realMethod, instance, args));
                // The caller gets null right away and does not wait for the posted call to run.
                return null;
            }
        }

        // A non-void call made off the main thread also runs here, on the calling thread.
        return realMethod.invoke(instance, args);
    }

}
