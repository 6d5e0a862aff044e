/*
 * Lazily creates one shared pool of five daemon threads named xm-sdk-pool. The method is
 * synchronized, so concurrent first calls still build only one pool.
 */
package com.brireren.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池
 */
public class ThreadPoolProxyFactory {
    private static ExecutorService normalThreadPool;

    /**
     * 普通线程池（网络请求）
     */
    public static synchronized ExecutorService getNormalThreadPoolProxy() {
        if (normalThreadPool == null) {
            // Tasks beyond the five running ones wait in the executor's unbounded queue.
            normalThreadPool = Executors.newFixedThreadPool(5, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "xm-sdk-pool");
                    // 守护线程，不阻止进程退出
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return normalThreadPool;
    }
}
