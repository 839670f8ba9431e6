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
        return this.timestamp.nanoTime / 1000;
    }

    public final boolean updateTimestamp() {
        boolean timestamp2 = this.track.getTimestamp(this.timestamp);
        if (timestamp2) {
            long j = this.timestamp.framePosition;
            if (this.lastFramePosition <= j) {
                this.lastFramePosition = j;
            } else {
                // The 32-bit frame position wrapped around.
                this.wrapCount++;
                this.lastFramePosition = j;
            }
            this.unwrappedFramePosition = this.lastFramePosition + (this.wrapCount << 32);
        }
        return timestamp2;
    }
}
