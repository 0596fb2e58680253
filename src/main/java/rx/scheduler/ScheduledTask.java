/*
 * Orders scheduled actions by time, breaking ties by ascending sequence number.
 */
package rx.scheduler;

import rx.functions.Action0;

public final class ScheduledTask implements Comparable<ScheduledTask> {
    public final Action0 action;
    public final Long time;
    public final int sequence;

    public ScheduledTask(Action0 action, Long time, int sequence) {
        this.action = action;
        this.time = time;
        this.sequence = sequence;
    }

    @Override
    public int compareTo(ScheduledTask o) {
        // For example, times 5 and 5 with sequences 2 and 7 give -1, so the first sorts earlier.
        int compareTo = this.time.compareTo(o.time);
        if (compareTo == 0) {
            int i = this.sequence;
            int i2 = o.sequence;
            if (i < i2) {
                return -1;
            }
            return i == i2 ? 0 : 1;
        }
        return compareTo;
    }
}
