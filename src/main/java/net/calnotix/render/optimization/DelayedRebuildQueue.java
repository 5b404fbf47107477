/*
 * Holds values until their nanosecond deadlines pass, using a priority queue ordered by deadline
 * and then insertion order. An identity map keeps each value queued at most once and allows
 * removal by value. defer, pollEligible and remove update both structures together, so they always
 * hold the same entries.
 */
package net.calnotix.render.optimization;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.PriorityQueue;

public final class DelayedRebuildQueue<T> {
    private final PriorityQueue<Entry<T>> queue = new PriorityQueue<>(DelayedRebuildQueue::compareEntries);
    private final Map<T, Entry<T>> entries = new IdentityHashMap<>();
    private long sequence;

    public boolean defer(T value, long eligibleNanos) {
        // Identity, not equals, decides duplicates; deferring a value that is already queued
        // returns false and keeps its original deadline.
        if (this.entries.containsKey(value)) {
            return false;
        }

        var entry = new Entry<>(value, eligibleNanos, this.sequence++);
        this.entries.put(value, entry);
        this.queue.add(entry);
        return true;
    }

    public T pollEligible(long nowNanos) {
        var entry = this.queue.peek();
        // Subtraction keeps the deadline check correct across long wraparound. Only the head is
        // examined, so one call returns at most one value.
        if (entry == null || nowNanos - entry.eligibleNanos < 0L) {
            return null;
        }

        this.queue.remove();
        this.entries.remove(entry.value);
        return entry.value;
    }

    public boolean remove(T value) {
        var entry = this.entries.remove(value);
        if (entry == null) {
            return false;
        }

        // Entry does not override equals, so this removes exactly the entry stored in the map.
        this.queue.remove(entry);
        return true;
    }

    public boolean contains(T value) {
        return this.entries.containsKey(value);
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public int size() {
        return this.entries.size();
    }

    private static int compareEntries(Entry<?> left, Entry<?> right) {
        // Comparing the difference instead of the raw values keeps the order correct for
        // timestamps that straddle long overflow. Equal deadlines fall back to the sequence
        // number, which gives first-in, first-out order.
        var deadlineDifference = left.eligibleNanos - right.eligibleNanos;
        if (deadlineDifference < 0L) {
            return -1;
        }
        if (deadlineDifference > 0L) {
            return 1;
        }
        return Long.compare(left.sequence, right.sequence);
    }

    private static final class Entry<T> {
        private final T value;
        private final long eligibleNanos;
        private final long sequence;

        private Entry(T value, long eligibleNanos, long sequence) {
            this.value = value;
            this.eligibleNanos = eligibleNanos;
            this.sequence = sequence;
        }
    }
}
