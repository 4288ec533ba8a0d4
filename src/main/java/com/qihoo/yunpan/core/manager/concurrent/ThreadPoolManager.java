package com.qihoo.yunpan.core.manager.concurrent;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's named thread pools: work is run on the pool of the given name; a pool that was never
 * added is made as a cached pool on first use.
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;

    private final HashMap<String, ExecutorService> pools = new HashMap<String, ExecutorService>();

    /**
     * Made on the first call; synchronized so that concurrent first calls still share one
     * instance.
     */
    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    /** Adds the pool under the name unless one is there already. */
    public synchronized void addPool(String name, ExecutorService pool) {
        // The first pool stored under a name stays; a later pool for the same name is not stored
        // and stays with its caller.
        if (!pools.containsKey(name)) {
            pools.put(name, pool);
        }
    }

    public void registerPool(String name, ExecutorService pool) {
        addPool(name, pool);
    }

    public void createPool(String name, int threads) {
        addPool(name, Executors.newFixedThreadPool(threads, new PoolThreadFactory(name)));
    }

    /**
     * Under the lock so two first uses of one name cannot each make a pool. A cached pool starts
     * threads as work arrives and drops idle ones.
     */
    private synchronized ExecutorService getPool(String name) {
        ExecutorService pool = pools.get(name);
        if (pool == null) {
            pool = Executors.newCachedThreadPool(new PoolThreadFactory(name));
            pools.put(name, pool);
        }
        return pool;
    }

    public void execute(String name, Runnable runnable) {
        // Runs outside the lock, so a pool removed meanwhile may be handed the work after its
        // shutdown.
        getPool(name).execute(runnable);
    }

    public void submit(String name, Runnable runnable) {
        getPool(name).execute(runnable);
    }

    /** Stops the pool's running work and drops it; later work under the name gets a new pool. */
    public synchronized void removePool(String name) {
        ExecutorService pool = pools.remove(name);
        if (pool != null) {
            // shutdownNow interrupts running tasks and drops the queued ones.
            pool.shutdownNow();
        }
    }

    public void shutdown(String name) {
        removePool(name);
    }

    public void cancelAll(String name) {
        removePool(name);
    }
}
