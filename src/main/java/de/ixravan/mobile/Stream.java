/*
 * Samples a player's position once a second on the main thread, folds the positions into played
 * segments, and sends the gathered state through the stream sensor every twentieth sample and once
 * more on stop. The sampler Runnable reposts itself on a main-looper Handler until stop() sets
 * stopped and removes it. The sampler and stop() both hold the Stream's monitor, so sample() and
 * commitState() never interleave. segmentStart and lastPosition describe the open segment, and
 * segments holds the closed ones; commitState() reports both without closing the open one.
 */
package de.ixravan.mobile;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * One tracked stream. The adapter is sampled every second on the main thread; the played
 * segments ("pst", [start, end] in seconds) and the viewing time ("vt", seconds) are committed
 * every 20 seconds and once more when the stream stops.
 */
public class Stream {
    private static final long SAMPLE_MILLIS = 1000L;
    private static final int SAMPLES_PER_COMMIT = 20;
    /**
     * A forward step larger than this between two samples counts as a seek; at one sample per
     * second, normal play advances about one second, and two leaves room for a late tick.
     */
    private static final int MAX_STEP_SECONDS = 2;

    private final SpringStreams sensor;
    private final StreamAdapter adapter;
    private final Map<String, Object> values;
    private final String uid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Closed segments as two-element Object arrays of Integers {start, end}, in play order; only
     * segments whose end is after their start are kept.
     */
    private final List<Object> segments = new ArrayList<Object>();

    /**
     * Both are -1 until the first sample; a negative segmentStart means no segment is open yet.
     */
    private int segmentStart = -1;
    private int lastPosition = -1;
    private int samples = 0;
    /**
     * Set in start(); "vt" is the wall-clock seconds since then, so pauses count too.
     */
    private long startMillis;
    private boolean stopped = false;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            synchronized (Stream.this) {
                if (stopped) {
                    return;
                }
                sample();
                samples++;
                // The first sample runs right after start, so the first commit follows the 20th
                // sample, about 19 seconds in, and later ones come every 20 seconds.
                if (samples % SAMPLES_PER_COMMIT == 0) {
                    commitState();
                }
            }
            // If stop() runs between the check above and this post, the next run returns at the
            // stopped check, so sampling still ends.
            handler.postDelayed(this, SAMPLE_MILLIS);
        }
    };

    Stream(SpringStreams sensor, StreamAdapter adapter, Map<String, Object> values) {
        this.sensor = sensor;
        this.adapter = adapter;
        // A copy, so later changes to the caller's map don't reach the states sent.
        this.values = new HashMap<String, Object>(values);
        // A random long written in base 36; it stays fixed for the stream and goes out as "uid"
        // with every state.
        this.uid = Long.toString(Math.abs(new Random().nextLong()), 36);
    }

    void start() {
        startMillis = System.currentTimeMillis();
        // Posting rather than calling keeps the first sample on the main thread even when start()
        // is called from another thread.
        handler.post(sampler);
    }

    public String getUid() {
        return uid;
    }

    /**
     * Stops sampling and sends the final state. Later calls do nothing.
     */
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        handler.removeCallbacks(sampler);
        // The adapter's position is read only on the main thread; from another thread the final
        // state uses the position of the last timer sample.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sample();
        }
        commitState();
    }

    /** A jump of more than two seconds (a seek) closes the current segment and opens a new one. */
    private void sample() {
        final int position = adapter.getPosition();
        // Example: with lastPosition 30, a position of 31 or 32 (or 30 while paused) extends the
        // segment, while 35 (step 5) or 28 (backwards) closes it at 30 and opens a new one at the
        // new position.
        if (segmentStart < 0) {
            segmentStart = position;
        } else if (position < lastPosition || position - lastPosition > MAX_STEP_SECONDS) {
            closeSegment();
            segmentStart = position;
        }
        lastPosition = position;
    }

    private void closeSegment() {
        // A segment that never advanced, such as one opened by the last sample before a seek, is
        // dropped.
        if (segmentStart >= 0 && lastPosition > segmentStart) {
            segments.add(new Object[] { segmentStart, lastPosition });
        }
    }

    private void commitState() {
        // The open segment goes only into this copy, so it stays open and the next commit reports
        // it again with a later end.
        final List<Object> played = new ArrayList<Object>(segments);
        if (segmentStart >= 0 && lastPosition > segmentStart) {
            played.add(new Object[] { segmentStart, lastPosition });
        }
        final Meta meta = adapter.getMeta();
        final Map<String, Object> state = new HashMap<String, Object>(values);
        state.put("uid", uid);
        state.put("pst", played);
        state.put("vt", (System.currentTimeMillis() - startMillis) / 1000L);
        // A "dur" or "pl" that the caller passed wins; the other size and player values are read
        // anew at each commit.
        if (!state.containsKey("dur")) {
            state.put("dur", adapter.getDuration());
        }
        state.put("vw", adapter.getWidth());
        state.put("vh", adapter.getHeight());
        if (meta != null) {
            state.put("sx", meta.getScreenWidth());
            state.put("sy", meta.getScreenHeight());
            if (!state.containsKey("pl")) {
                state.put("pl", meta.getPlayerName());
            }
            state.put("plv", meta.getPlayerVersion());
        }
        sensor.commit(state);
    }
}
