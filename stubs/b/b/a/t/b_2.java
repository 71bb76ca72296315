// Stand-in for the image-loading library's FutureTarget (obfuscated name).
package b.b.a.t;

import java.util.concurrent.ExecutionException;

public interface b_2<T> {
    /** Blocks until the resource is loaded. */
    T get() throws InterruptedException, ExecutionException;
}
