/*
 * Describes one unit of scheduled background work: its identity, worker class, input and output
 * data, constraints, timing, retry settings and state. Both constructors set the same defaults:
 * shared empty Data, backoff policy 1, a 30000 ms backoff delay, last enqueue time -1 and
 * out-of-quota policy 1. calculateNextRunTime turns the timing and retry fields into an absolute
 * millisecond time. equals and hashCode cover every field, while Key holds only the id and state.
 */
package app.work;

import androidx.work.Data;

import enums.IntEnums;
import util.HashUtil;
import androidx.work.Constraints;
import androidx.work.Logger;
import androidx.work.WorkInfo.State;

public final class WorkSpec {
    /**
     * Base retry delay in milliseconds, scaled by runAttemptCount in calculateNextRunTime.
     */
    public long backoffDelayDuration;
    /**
     * The value 2 selects linear backoff in calculateNextRunTime; any other value is treated as
     * exponential.
     */
    public int backoffPolicy;
    public Constraints constraints = Constraints.NONE;
    public boolean expedited;
    /**
     * Any nonzero value makes isPeriodic true, whatever intervalDuration holds.
     */
    public long flexDuration;
    public String id;
    public Data input;
    public long initialDelay;
    public String inputMergerClassName;
    public long intervalDuration;
    public long lastEnqueueTime;
    public long nextScheduleTimeOverride;
    public int outOfQuotaPolicy;
    public Data output;
    /**
     * The periodic and one-time paths of calculateNextRunTime read zero as not yet started and use
     * the current time instead.
     */
    public long periodStartTime;
    /**
     * A value above zero while the state is ENQUEUED puts calculateNextRunTime on the backoff
     * path.
     */
    public int runAttemptCount;
    public State state = State.ENQUEUED;
    public String workerClassName;

    /**
     * Pairs an id with a state. equals and hashCode read id without a null check, and hashCode
     * reads state the same way.
     */
    public static final class Key {
        public String id;
        public State state;

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Key)) {
                return false;
            }
            Key key = (Key) other;
            if (this.state != key.state) {
                return false;
            }
            return this.id.equals(key.id);
        }

        @Override
        public final int hashCode() {
            int result = this.id.hashCode() * 31;
            return this.state.hashCode() + result;
        }
    }

    static {
        Logger.tagWithPrefix("WorkSpec");
    }

    /**
     * Fields not set here keep Java defaults, so a new spec is one-time with no attempts, and
     * calculateNextRunTime gives the current time for it.
     */
    public WorkSpec(String id, String workerClassName) {
        Data data = Data.EMPTY;
        this.input = data;
        this.output = data;
        this.backoffPolicy = 1;
        this.backoffDelayDuration = 30000L;
        this.lastEnqueueTime = -1L;
        this.outOfQuotaPolicy = 1;
        this.id = id;
        this.workerClassName = workerClassName;
    }

    /**
     * Applies the same defaults first, then overwrites every field from other, which must be
     * non-null.
     */
    public WorkSpec(WorkSpec other) {
        Data data = Data.EMPTY;
        this.input = data;
        this.output = data;
        this.backoffPolicy = 1;
        this.backoffDelayDuration = 30000L;
        this.lastEnqueueTime = -1L;
        this.outOfQuotaPolicy = 1;
        this.id = other.id;
        this.workerClassName = other.workerClassName;
        this.state = other.state;
        this.inputMergerClassName = other.inputMergerClassName;
        // Data and Constraints are rebuilt as new objects rather than shared with the source.
        this.input = new Data(other.input);
        this.output = new Data(other.output);
        this.intervalDuration = other.intervalDuration;
        this.flexDuration = other.flexDuration;
        this.initialDelay = other.initialDelay;
        this.constraints = new Constraints(other.constraints);
        this.runAttemptCount = other.runAttemptCount;
        this.backoffPolicy = other.backoffPolicy;
        this.backoffDelayDuration = other.backoffDelayDuration;
        this.periodStartTime = other.periodStartTime;
        this.nextScheduleTimeOverride = other.nextScheduleTimeOverride;
        this.lastEnqueueTime = other.lastEnqueueTime;
        this.expedited = other.expedited;
        this.outOfQuotaPolicy = other.outOfQuotaPolicy;
    }

    public final boolean isPeriodic() {
        return this.flexDuration != 0L;
    }

    public final boolean hasConstraints() {
        return !Constraints.NONE.equals(this.constraints);
    }

    public final long calculateNextRunTime() {
        // Retry path, traced with a 30000 ms delay and three attempts: linear gives 3 × 30000 =
        // 90000, and exponential gives 30000 × 2^(3-1) = 120000. The chosen value is then offset
        // by periodStartTime.
        boolean retrying = this.state == State.ENQUEUED && this.runAttemptCount > 0;
        if (retrying) {
            boolean linear = this.backoffPolicy == 2;
            long delay = this.backoffDelayDuration;
            long backoff = linear ? delay * this.runAttemptCount : (long) Math.scalb(delay, this.runAttemptCount - 1);
            // Backoff is capped at five hours.
            return Math.min(18000000L, backoff) + this.periodStartTime;
        }
        // Periodic path, traced with periodStartTime 0, now 1000, interval 900000, flex 300000 and
        // initialDelay 60000: the result is 1000 + 900000 + 300000 - 60000 = 1141000. When
        // initialDelay equals flex, the result is just now + interval. With a nonzero start of
        // 5000, both cases give 5000 + flex = 305000.
        if (isPeriodic()) {
            long currentTimeMillis = System.currentTimeMillis();
            long periodStart = this.periodStartTime;
            long periodicStart = periodStart == 0L ? this.intervalDuration + currentTimeMillis : periodStart;
            if (this.initialDelay != this.flexDuration) {
                return periodicStart + this.flexDuration + (periodStart == 0L ? this.initialDelay * -1L : 0L);
            }
            return periodicStart + (periodStart != 0L ? this.flexDuration : 0L);
        }
        // One-time path: a start of 0 with now 1000 and interval 60000 yields 61000; a nonzero
        // periodStartTime replaces the clock reading.
        long start = this.periodStartTime;
        if (start == 0L) {
            start = System.currentTimeMillis();
        }
        return this.intervalDuration + start;
    }

    /**
     * Compares all eighteen fields. This spec's id, workerClassName, input, output and constraints
     * must be non-null, while inputMergerClassName may be null on either side.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && getClass() == other.getClass()) {
            WorkSpec workSpec = (WorkSpec) other;
            if (this.intervalDuration != workSpec.intervalDuration || this.flexDuration != workSpec.flexDuration || this.initialDelay != workSpec.initialDelay || this.runAttemptCount != workSpec.runAttemptCount || this.backoffDelayDuration != workSpec.backoffDelayDuration || this.periodStartTime != workSpec.periodStartTime || this.nextScheduleTimeOverride != workSpec.nextScheduleTimeOverride || this.lastEnqueueTime != workSpec.lastEnqueueTime || this.expedited != workSpec.expedited || !this.id.equals(workSpec.id)) {
                return false;
            }
            if (this.state != workSpec.state) {
                return false;
            }
            if (!this.workerClassName.equals(workSpec.workerClassName)) {
                return false;
            }
            String mergerClassName = this.inputMergerClassName;
            if (mergerClassName != null) {
                if (!mergerClassName.equals(workSpec.inputMergerClassName)) {
                    return false;
                }
            } else if (workSpec.inputMergerClassName != null) {
                return false;
            }
            if (!this.input.equals(workSpec.input) || !this.output.equals(workSpec.output) || !this.constraints.equals(workSpec.constraints)) {
                return false;
            }
            if (this.backoffPolicy == workSpec.backoffPolicy) {
                return this.outOfQuotaPolicy == workSpec.outOfQuotaPolicy;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the same eighteen fields as equals, multiplying by 31 after each. Longs are
        // reduced to int by XOR of their halves, so 2^32 + 5 contributes 1 ^ 5 = 4.
        int result = this.id.hashCode() * 31;
        result = (this.state.hashCode() + result) * 31;
        result = HashUtil.combine(this.workerClassName, result, 31);
        String mergerClassName = this.inputMergerClassName;
        // A null merger class name adds 0, matching equals, which treats two nulls as equal.
        result = (result + (mergerClassName != null ? mergerClassName.hashCode() : 0)) * 31;
        result = (this.input.hashCode() + result) * 31;
        result = (this.output.hashCode() + result) * 31;
        result = (result + (int) (this.intervalDuration ^ (this.intervalDuration >>> 32))) * 31;
        result = (result + (int) (this.flexDuration ^ (this.flexDuration >>> 32))) * 31;
        result = (result + (int) (this.initialDelay ^ (this.initialDelay >>> 32))) * 31;
        result = (this.constraints.hashCode() + result) * 31;
        result = (result + this.runAttemptCount) * 31;
        result = (IntEnums.hashOf(this.backoffPolicy) + result) * 31;
        result = (result + (int) (this.backoffDelayDuration ^ (this.backoffDelayDuration >>> 32))) * 31;
        result = (result + (int) (this.periodStartTime ^ (this.periodStartTime >>> 32))) * 31;
        result = (result + (int) (this.nextScheduleTimeOverride ^ (this.nextScheduleTimeOverride >>> 32))) * 31;
        result = (result + (int) (this.lastEnqueueTime ^ (this.lastEnqueueTime >>> 32))) * 31;
        result = (result + (this.expedited ? 1 : 0)) * 31;
        return IntEnums.hashOf(this.outOfQuotaPolicy) + result;
    }

    @Override
    public final String toString() {
        // Shows only the id, so different specs with the same id print alike.
        return "{WorkSpec: " + this.id + "}";
    }
}
