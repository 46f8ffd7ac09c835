package app.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds one cached thread pool, which creates threads as needed and reuses idle ones.
 */
public class ExecutorProvider {
    public final ExecutorService executor = Executors.newCachedThreadPool();
}
