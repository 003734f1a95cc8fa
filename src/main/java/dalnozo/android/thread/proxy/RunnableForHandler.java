/*
 * Packages one reflective call, with its target and arguments, as a Runnable to be run later.
 */
package dalnozo.android.thread.proxy;

import java.lang.reflect.Method;

final class RunnableForHandler implements Runnable {

    private final Method method;
    private final Object instance;
    private final Object[] args;

    public RunnableForHandler(Method method, Object instance, Object[] args) {
        this.method = method;
        this.instance = instance;
        this.args = args;
    }

    @Override
    public void run() {
        try {
            method.invoke(instance, args);
        } catch (Exception e) {
            // run cannot declare checked exceptions, so failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

}
