/*
 * Shared pool without core threads or a thread cap; the SynchronousQueue hands each task to an
 * idle or new thread, and idle threads exit after 60 seconds.
 */
package com.syviren.build.config;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class InheThreadPool {
    public static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0,
            Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());
}
