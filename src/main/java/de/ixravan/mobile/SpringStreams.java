package de.ixravan.mobile;

import android.content.Context;

import java.util.Map;

/**
 * Stream sensor: one per process. Each tracked stream is sampled while it plays and its state is
 * committed through the same request path as SpringMobile.
 */
public class SpringStreams extends SpringMobileBase {
    private static SpringStreams instance;

    private SpringStreams(String site, String application, Context ctx) {
        super();
        this.version = SpringMobile.SENSOR_VERSION;
        initSensor(site, application, SpringMobile.MARKET, ctx);
    }

    /**
     * The first call builds the sensor; later calls return it whatever their arguments.
     */
    public static synchronized SpringStreams getInstance(String site, String application, Context ctx) {
        if (instance == null) {
            instance = new SpringStreams(site, application, ctx);
        }
        return instance;
    }

    /**
     * Starts tracking the stream that the adapter plays. The values (stream, ct, cq, pl, dur, ...)
     * go with every state sent for it.
     */
    public Stream track(StreamAdapter adapter, Map<String, Object> values) {
        if (adapter == null) {
            throw new IllegalArgumentException("adapter is null");
        }
        if (values == null || !values.containsKey("stream")) {
            throw new IllegalArgumentException("values must hold the variable 'stream'");
        }
        final Stream stream = new Stream(this, adapter, values);
        stream.start();
        return stream;
    }
}
