/*
 * Implements a per-key mutual exclusion lock in Redis through InheRedisTemplate. The Redis key
 * joins a fixed prefix, the application name and the caller's key. The stored value names the
 * owner by application name, instance id and thread id, so only the same thread on the same
 * instance can release the lock. Locks expire by themselves after their timeout.
 */
package com.syviren.build.redis;

import com.syviren.build.config.InstanceIdConfig;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class RedisDistributedLock {

    @Autowired
    private InheRedisTemplate inheRedisTemplate;

    private static final String LOCK_REDIS = "LOCK_REDIS";

    /**
     * Default lease in milliseconds used by lock; lockByLockTime passes its own value instead.
     */
    private long lockTime = 10000L;

    @Value("${spring.application.name}")
    private String name;

    @Autowired
    InstanceIdConfig instanceIdConfig;

    public boolean lock(String key) {
        String lockKey = LOCK_REDIS + name + key;
        String currId = name + "_" + instanceIdConfig.getInstanceId() + "_" + Thread.currentThread().getId();
        if (inheRedisTemplate.setIfAbsent(lockKey, currId, lockTime, TimeUnit.MILLISECONDS)) {
            return true;
        }
        return false;
    }

    public boolean lockByLockTime(String key, Long lockTime) {
        String lockKey = LOCK_REDIS + name + key;
        String currId = name + "_" + instanceIdConfig.getInstanceId() + "_" + Thread.currentThread().getId();
        if (inheRedisTemplate.setIfAbsent(lockKey, currId, lockTime, TimeUnit.MILLISECONDS)) {
            return true;
        }
        return false;
    }

    /**
     * 释放锁时 判断是否是自己的锁 如果lockTime内业务没有执行完 锁可能会被释放 这时不是自己上的锁就不释放锁
     *
     * @param key
     */
    public void unlock(String key) {
        String lockKey = LOCK_REDIS + name + key;
        String currId = name + "_" + instanceIdConfig.getInstanceId() + "_" + Thread.currentThread().getId();
        if (!currId.equals(inheRedisTemplate.getValue(lockKey))) {
            return;
        }
        // The script compares and deletes in one step. If the lock expired and another owner took
        // it after the check above, that owner's lock survives.
        inheRedisTemplate.deleteIfValue(lockKey, currId);
    }
}
