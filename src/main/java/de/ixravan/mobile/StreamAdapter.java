package de.ixravan.mobile;

/**
 * What the stream sensor reads from the player, sampled on the main thread while the stream is
 * tracked.
 */
public interface StreamAdapter {

    /** The player and screen description. */
    Meta getMeta();

    /** The current play position in seconds. */
    int getPosition();

    /** The stream's length in seconds, 0 for a live stream. */
    int getDuration();

    /** The width of the video in pixels. */
    int getWidth();

    /** The height of the video in pixels. */
    int getHeight();
}
