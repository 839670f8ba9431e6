/*
 * Polls an AudioTrack for playback timestamps and turns the reported frame position into one that
 * keeps growing across wraparound. updateTimestamp refills the single shared AudioTimestamp that
 * getTimeUs reads.
 */
package app.antenna.html;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

public final class AudioTimestampPoller {
    public final AudioTrack track;
    public long wrapCount;
    public long lastFramePosition;
    public long unwrappedFramePosition;
    public final AudioTimestamp timestamp;

    public AudioTimestampPoller(AudioTrack audioTrack) {
        this.track = audioTrack;
        this.timestamp = new AudioTimestamp();
    }

    public final long getTimeUs() {
        // Integer division turns nanoseconds into microseconds, e.g. 1,500,999 ns gives 1500 µs.
        return this.timestamp.nanoTime / 1000;
    }

    public final boolean updateTimestamp() {
        boolean updated = this.track.getTimestamp(this.timestamp);
        if (updated) {
            long framePosition = this.timestamp.framePosition;
            if (this.lastFramePosition <= framePosition) {
                this.lastFramePosition = framePosition;
            } else {
                // The 32-bit frame position wrapped around.
                this.wrapCount++;
                this.lastFramePosition = framePosition;
            }
            // Any drop in position counts as one wrap, and each wrap adds 2^32, so after one wrap
            // a reported 10 gives 4,294,967,306.
            this.unwrappedFramePosition = this.lastFramePosition + (this.wrapCount << 32);
        }
        return updated;
    }
}
