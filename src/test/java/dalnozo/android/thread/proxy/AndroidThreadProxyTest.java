/*
 * Robolectric tests of how AndroidThreadProxy routes calls. The proxy exposes the target's
 * interfaces. Void calls made off the main thread are queued to the main looper and run only when
 * it is idled. Calls with a return value run on the caller's thread. Recorder stamps each greeting
 * with the executing thread's name, so the tests can see where a call ran.
 */
package dalnozo.android.thread.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidThreadProxyTest {

    interface Greeter {
        void greet(String name);

        String threadName();
    }

    interface Counter {
        int count();
    }

    static class Recorder implements Greeter, Counter {
        final List<String> greetings = new ArrayList<>();

        public void greet(String name) {
            greetings.add(name + " on " + Thread.currentThread().getName());
        }

        public String threadName() {
            return Thread.currentThread().getName();
        }

        public int count() {
            return greetings.size();
        }
    }

    private final Recorder recorder = new Recorder();

    /**
     * join waits for the worker to finish, so any call it made has either run or been queued
     * before the assertions.
     */
    private static void runOnWorker(Runnable runnable) throws InterruptedException {
        Thread worker = new Thread(runnable, "worker");
        worker.start();
        worker.join();
    }

    @Test
    public void proxyImplementsTheDeclaredInterfacesAndReachesTheInstance() {
        Object proxy = AndroidThreadProxy.proxy(recorder);

        ((Greeter) proxy).greet("main");
        assertEquals(1, ((Counter) proxy).count());
        // toString is declared on neither interface, yet it still reaches the recorder.
        assertEquals(recorder.toString(), proxy.toString());
    }

    @Test
    public void proxyForAnInterfaceImplementsOnlyThatOneAndRefusesAClass() {
        Counter counter = AndroidThreadProxy.proxy(Counter.class, recorder);
        // Called on the recorder directly, so the count read through the proxy shows it shares the
        // same instance.
        recorder.greet("direct");

        assertFalse(counter instanceof Greeter);
        assertEquals(1, counter.count());
        assertThrows(UnsupportedOperationException.class,
                () -> AndroidThreadProxy.proxy(Recorder.class, recorder));
    }

    @Test
    public void voidCallOffTheMainThreadIsPostedToTheMainLooper() throws InterruptedException {
        Greeter greeter = AndroidThreadProxy.proxy(Greeter.class, recorder);

        runOnWorker(() -> greeter.greet("worker"));
        // Nothing has run yet, because the call is pending on the main looper rather than executed
        // on the worker.
        assertTrue(recorder.greetings.isEmpty());

        // Runs the queued call on the main looper's thread.
        ShadowLooper.idleMainLooper();
        assertEquals("worker on " + Looper.getMainLooper().getThread().getName(),
                recorder.greetings.get(0));
    }

    @Test
    public void callWithAResultRunsOnTheCallingThread() throws InterruptedException {
        Greeter greeter = AndroidThreadProxy.proxy(Greeter.class, recorder);
        String[] result = new String[1];

        runOnWorker(() -> result[0] = greeter.threadName());

        assertEquals("worker", result[0]);
    }
}
