/*
 * Reads the command-issue duration, in nanoseconds, from an Android FrameMetrics snapshot.
 */
package app.metrics;

import android.view.FrameMetrics;

public final class FrameMetricsReader {
    public static long getFrameMetric(FrameMetrics metrics) {
        return metrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION);
    }
}
