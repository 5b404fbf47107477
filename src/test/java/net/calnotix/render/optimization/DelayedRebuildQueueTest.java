/*
 * Checks a queue that holds each value with a deadline in nanoTime units: pollEligible(now)
 * returns the earliest entry whose deadline has come, with ties broken by insertion order, or null
 * if none has come. Values are matched by identity, not equals.
 */
package net.calnotix.render.optimization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DelayedRebuildQueueTest {
    @Test
    void pollsByDeadlineThenInsertionOnlyWhenEligible() {
        var queue = new DelayedRebuildQueue<String>();
        queue.defer("late", 30L);
        queue.defer("first", 10L);
        queue.defer("second", 10L);
        // Deadlines are inclusive: an entry due at 10 is eligible at 10, not at 9.
        assertNull(queue.pollEligible(9L));
        assertEquals("first", queue.pollEligible(10L));
        assertEquals("second", queue.pollEligible(10L));
        assertNull(queue.pollEligible(29L));
        assertEquals("late", queue.pollEligible(100L));
        assertTrue(queue.isEmpty());
    }

    @Test
    void matchesValuesByIdentity() {
        var queue = new DelayedRebuildQueue<String>();
        var a = new String("x");
        var b = new String("x");
        assertTrue(queue.defer(a, 5L));
        // The same reference is refused and keeps its deadline of 5, which the polls below
        // confirm: b, due at 1, comes first, whereas a moved to 1 would have come first as the
        // earlier insertion.
        assertFalse(queue.defer(a, 1L));
        // An equal but distinct string is a separate entry.
        assertTrue(queue.defer(b, 1L));
        assertEquals(2, queue.size());
        assertSame(b, queue.pollEligible(5L));
        assertSame(a, queue.pollEligible(5L));
    }

    @Test
    void keepsOrderAcrossNanoTimeWrapAround() {
        var queue = new DelayedRebuildQueue<String>();
        // Deadlines compare by wrapped difference, as with System.nanoTime: MIN + 10 lies 21 ns
        // after MAX - 10, so it sorts after it.
        queue.defer("after-wrap", Long.MIN_VALUE + 10L);
        queue.defer("before-wrap", Long.MAX_VALUE - 10L);
        assertEquals("before-wrap", queue.pollEligible(Long.MAX_VALUE));
        // At MAX the other deadline is still 11 ns ahead, so nothing is returned.
        assertNull(queue.pollEligible(Long.MAX_VALUE));
        assertEquals("after-wrap", queue.pollEligible(Long.MIN_VALUE + 10L));
    }

    @Test
    void removeDropsTheEntry() {
        var queue = new DelayedRebuildQueue<String>();
        queue.defer("a", 1L);
        queue.defer("b", 2L);
        assertTrue(queue.remove("a"));
        // A second remove of the same value reports false.
        assertFalse(queue.remove("a"));
        assertFalse(queue.contains("a"));
        assertEquals("b", queue.pollEligible(5L));
        assertNull(queue.pollEligible(5L));
    }
}
