/*
 * Seeks by linear interpolation between paired time and byte-position tables. The same helper is
 * used in both directions by swapping which array is searched. getSeekPoints clamps the requested
 * time, interpolates, and returns one point as both seek candidates. The map always reports itself
 * seekable. getDurationUs returns -1, while getKnownDurationUs gives the stored duration.
 */
package app.media.seek;

import android.util.Pair;

import f6.TimeUtil;
import k6.SeekPoint;
import k6.SeekResults;
import m7.TimeFormatter;

public final class InterpolatingSeekMap implements SeekMaps.SeekMap {

    public final long durationUs;
    public final long[] positions;
    public final long[] timesUs;


    public InterpolatingSeekMap(long[] timesUs, long[] positions) {
        this.timesUs = timesUs;
        this.positions = positions;
        // The duration comes from the last entry of positions, converted by TimeUtil, so both
        // arrays must be non-empty.
        this.durationUs = TimeUtil.toTimeUs(positions[positions.length - 1]);
    }


    /**
     * Finds the floor index of x in xs and interpolates toward the next pair. For example, xs
     * {0,100}, ys {0,1000} and x=25 give fraction 0.25 and return (25, 250). If the floor is the
     * last entry, that entry's own pair is returned instead of x.
     */
    public static Pair<Long, Long> interpolatePositions(long x, long[] xs, long[] ys) {
        long resultY;
        long resultX;
        int binarySearchFloor = TimeFormatter.binarySearchFloor(xs, x, true);
        long x0 = xs[binarySearchFloor];
        long y0 = ys[binarySearchFloor];
        int i = binarySearchFloor + 1;
        if (i == xs.length) {
            resultX = x0;
            resultY = y0;
        } else {
            long x1 = xs[i];
            long y1 = ys[i];
            double fraction = 0.0d;
            // Equal neighbouring xs would divide by zero, so the fraction stays 0 and y0 is
            // returned.
            if (x1 != x0) {
                fraction = ((double) x - x0) / (x1 - x0);
            }
            long offset = (long) (fraction * (y1 - y0));
            resultX = x;
            resultY = y0 + offset;
        }
        return Pair.create(Long.valueOf(resultX), Long.valueOf(resultY));
    }


    @Override
    public long getDurationUs() {
        return -1L;
    }


    @Override
    public long getKnownDurationUs() {
        return this.durationUs;
    }


    @Override
    public SeekResults.Result getSeekPoints(long timeUs) {
        long constrainValue = TimeFormatter.constrainValue(timeUs, 0L, this.durationUs);
        Pair<Long, Long> interpolatePositions = interpolatePositions(TimeUtil.fromTimeUs(constrainValue), this.positions, this.timesUs);
        SeekPoint seekPoint = new SeekPoint(TimeUtil.toTimeUs(interpolatePositions.first.longValue()), interpolatePositions.second.longValue());
        return new SeekResults.Result(seekPoint, seekPoint);
    }


    @Override
    public long getTimeUsForPosition(long position) {
        return TimeUtil.toTimeUs(interpolatePositions(position, this.timesUs, this.positions).second.longValue());
    }


    @Override
    public boolean isSeekable() {
        return true;
    }
}
