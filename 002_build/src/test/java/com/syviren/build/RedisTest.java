/*
 * Exercises InheRedisTemplate's value, set, sorted-set and key calls under the T9: prefix, and
 * RedisDistributedLock's ownership and expiry, with a second thread acting as another owner.
 * clean() clears both key prefixes the tests use and stops that thread after each test.
 */
package com.syviren.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syviren.build.redis.InheRedisTemplate;
import com.syviren.build.redis.RedisDistributedLock;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class RedisTest {

	@Autowired
	InheRedisTemplate redis;

	@Autowired
	RedisDistributedLock lock;

	/**
	 * JUnit makes a new instance per test, so each test gets a fresh thread, which clean() shuts
	 * down.
	 */
	private final ExecutorService other = Executors.newSingleThreadExecutor();

	@AfterEach
	void clean() {
		redis.clear("T9:");
		// Lock keys are LOCK_REDISlib-test followed by the lock name, so this also frees a lock a
		// test left held.
		redis.clear("LOCK_REDISlib-testT9");
		other.shutdownNow();
	}

	private <T> T onOtherThread(Supplier<T> call) throws Exception {
		// A different thread has a different id and so counts as another lock owner; the 10 s
		// limit turns a hang into a failure.
		return CompletableFuture.supplyAsync(call, other).get(10, TimeUnit.SECONDS);
	}

	@Test
	void valuesSetsSortedSetsAndKeys() {
		redis.set("T9:v", "one", 60, TimeUnit.SECONDS);
		assertEquals("one", redis.getValue("T9:v"));
		assertFalse(redis.setIfAbsent("T9:v", "two", 60, TimeUnit.SECONDS));
		redis.setKeepTime("T9:v", "three");
		assertEquals("three", redis.getValue("T9:v"));
		redis.setKeepTime("T9:k", "new");
		redis.setKeepTime("T9:k", "no expiry");
		assertEquals("no expiry", redis.getValue("T9:k"));

		redis.sadd(60, TimeUnit.SECONDS, "T9:s", "a", "b", "c");
		redis.remove("T9:s", "b");
		assertEquals(new HashSet<>(Arrays.asList("a", "c")), redis.sgetValues("T9:s"));

		redis.zset("T9:z", "low", 1, 60, TimeUnit.SECONDS);
		redis.zset("T9:z", "high", 5, 60, TimeUnit.SECONDS);
		redis.zset("T9:z", "mid", 3, 60, TimeUnit.SECONDS);
		// zget takes the lowest scores first: low (1), mid (3). zgetRev takes the highest: high
		// (5), mid (3). Removing mid leaves 2.
		assertEquals(Arrays.asList("low", "mid"), Arrays.asList(redis.zget("T9:z", 2).toArray()));
		assertEquals(Arrays.asList("high", "mid"), Arrays.asList(redis.zgetRev("T9:z", 2).toArray()));
		redis.zdelete("T9:z", "mid");
		assertEquals(2L, redis.zsize("T9:z"));

		assertEquals(new HashSet<>(Arrays.asList("T9:v", "T9:k", "T9:s", "T9:z")), redis.getStringKeys("T9:"));
		redis.delete("T9:v");
		assertFalse(redis.hasKey("T9:v"));
		redis.clear("T9:");
		assertTrue(redis.getStringKeys("T9:").isEmpty());
	}

	@Test
	void lockIsRefusedToASecondOwnerAndFreedOnlyByItsOwner() throws Exception {
		assertTrue(lock.lock("T9-job"));
		// The stored value ends in the locking thread's id; the next steps show that a lock held
		// by one thread is refused to another thread and cannot be released by it.
		assertEquals("lib-test_localhost_1_" + Thread.currentThread().getId(), redis.getValue("LOCK_REDISlib-testT9-job"));
		assertFalse(onOtherThread(() -> lock.lock("T9-job")));

		onOtherThread(() -> {
			lock.unlock("T9-job");
			return null;
		});
		assertTrue(redis.hasKey("LOCK_REDISlib-testT9-job"));

		lock.unlock("T9-job");
		assertTrue(onOtherThread(() -> lock.lock("T9-job")));
		assertFalse(lock.lockByLockTime("T9-job", 60000L));
	}

	@Test
	void lockByLockTimeExpires() throws Exception {
		assertTrue(lock.lockByLockTime("T9-short", 300L));
		// Waits up to 100 × 100 ms = 10 s for the 300 ms lock to expire.
		for (int i = 0; i < 100 && redis.hasKey("LOCK_REDISlib-testT9-short"); i++) {
			Thread.sleep(100);
		}
		assertTrue(onOtherThread(() -> lock.lock("T9-short")));
	}
}
