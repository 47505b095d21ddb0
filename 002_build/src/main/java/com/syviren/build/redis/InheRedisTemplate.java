/*
 * Wraps two Spring Redis templates with helpers for string values with expiry, sets, sorted sets,
 * and finding or deleting keys by prefix. Most calls go through the String-typed RedisTemplate;
 * only getStringKeys and clear use the StringRedisTemplate for their KEYS scans. The lock class
 * builds on setIfAbsent, getValue and deleteIfValue. The last of these runs a Lua script so that
 * comparing and deleting happen as one server-side step.
 */
package com.syviren.build.redis;

import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.script.RedisScript;
import org.springframework.stereotype.Component;

@Component
public class InheRedisTemplate {

    /**
     * The script returns the DEL count, 1, when the stored value equals ARGV[1], and 0 otherwise.
     * A missing key also yields 0, because GET then returns false in Lua.
     */
    private static final RedisScript<Long> DELETE_IF_VALUE = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    public boolean setIfAbsent(String key, String value, long timeout, TimeUnit unit) {
        if (redisTemplate.opsForValue().setIfAbsent(key, value, timeout, unit)) {
            return true;
        }
        return false;
    }

    public void set(String key, String value, long timeout, TimeUnit unit) {
        redisTemplate.opsForValue().set(key, value, timeout, unit);
    }

    /**
     * Replaces the value but keeps the key's remaining lifetime. For example, with 4500 ms left,
     * the new value is written with a 4500 ms timeout.
     */
    public void setKeepTime(String key, String value) {
        // getExpire reports -1 for a key with no expiry and -2 for a missing key. Both cases, and
        // a TTL of 0, take the branch that writes the value with no expiry.
        Long expire = redisTemplate.getExpire(key, TimeUnit.MILLISECONDS);
        if (expire <= 0) {
            redisTemplate.opsForValue().set(key, value);
            return;
        }
        set(key, value, expire, TimeUnit.MILLISECONDS);
    }

    /** deletes the key only while it holds the value, in one step */
    public boolean deleteIfValue(String key, String value) {
        // Only a script result of exactly 1 counts as deleted; 0 or a null reply gives false.
        return Long.valueOf(1).equals(redisTemplate.execute(DELETE_IF_VALUE, Collections.singletonList(key), value));
    }

    public String getValue(String key) {
        return redisTemplate.opsForValue().get(key);
    }

    public Set<String> getStringKeys(String keysTop) {
        // The pattern is the prefix plus '*', so 'user:' matches every key starting with 'user:'.
        // Glob characters inside the prefix are still interpreted by Redis.
        return stringRedisTemplate.keys(keysTop + "*");
    }

    public void sadd(String key, String value, long timeout, TimeUnit unit) {
        redisTemplate.opsForSet().add(key, value);
        // The timeout is reapplied on every add, so each add restarts the whole set's lifetime.
        redisTemplate.expire(key, timeout, unit);
    }

    public void sadd(long timeout, TimeUnit unit, String key, String... value) {
        redisTemplate.opsForSet().add(key, value);
        // Same as the single-value sadd: all values are added in one call, then the set's timeout
        // is reset.
        redisTemplate.expire(key, timeout, unit);
    }

    public void remove(String key, String... value) {
        redisTemplate.opsForSet().remove(key, value);
    }

    public Set<String> sgetValues(String key) {
        return redisTemplate.opsForSet().members(key);
    }

    public Boolean expire(String key, long timeout, TimeUnit unit) {
        return redisTemplate.expire(key, timeout, unit);
    }

    public Boolean hasKey(String key) {
        return redisTemplate.hasKey(key);
    }

    public void delete(String key) {
        redisTemplate.delete(key);
    }

    public void clear(String keysTop) {
        Set<String> keys = stringRedisTemplate.keys(keysTop + "*");
        // All keys matching the prefix are removed in one multi-key delete.
        redisTemplate.delete(keys);
    }

    public void zset(String key, String value, double score, long timeout, TimeUnit unit) {
        // Builds a fraction from the current epoch milliseconds. For example, 1234 gives 0.1234,
        // so a score of 5 becomes 5.8766. For timestamps with the same digit count, a later insert
        // gets a larger fraction, so among equal base scores the later member sorts lower.
        Double c = Double.parseDouble("0." + new Date().getTime());
        score += 1 - c;
        redisTemplate.opsForZSet().add(key, value, score);
        // The TTL is only ever extended here. A key with no expiry reports -1, which is below any
        // positive timeout, so it receives one.
        Long expire = redisTemplate.getExpire(key, unit);
        if (expire < timeout) {// 小于原定时间才重新设置
            redisTemplate.expire(key, timeout, unit);
        }
    }

    public Set<String> zget(String key, long count) {
        // Returns the first count members in ascending score order. The lower bound
        // Double.MIN_VALUE is the smallest positive double, so members scoring 0 or below are
        // never returned.
        return redisTemplate.opsForZSet().rangeByScore(key, Double.MIN_VALUE, Double.MAX_VALUE, 0, count);
    }

    public Long zsize(String key) {
        return redisTemplate.opsForZSet().size(key);
    }

    public Set<String> zgetRev(String key, long count) {
        // Same bounds as zget, but in descending score order, so the highest scores come first.
        return redisTemplate.opsForZSet().reverseRangeByScore(key, Double.MIN_VALUE, Double.MAX_VALUE, 0, count);
    }

    public void zdelete(String key, String value) {
        redisTemplate.opsForZSet().remove(key, value);
    }

}
