/*
 * Declares operations to control and query playback: setters for duration, play state, position,
 * mute, speed, repeat, looping, volume, buffering and source, getters for position, completion,
 * duration, state and count, plus metadata, a JSON export and release.
 */
package app.ads;

import org.json.JSONObject;

import app.antenna.html.h90;

public interface AdPlaybackState {

    void setDuration(long duration);

    void setPlaying(boolean playing);

    void seek(long positionMs);

    void setMuted(boolean muted);

    void setSpeedIndex(int speedIndex);

    void setRepeatMode(int repeatMode);

    void setLooping(boolean looping);

    void setVolume(int volume);

    void setBufferedPosition(long bufferedPositionMs);

    void setSource(String source, String mimeType, boolean reset);

    long getPosition();

    boolean isComplete();

    long getDuration();

    int getState();

    long getBufferedDuration();

    int getCount();

    h90 getMetadata();

    JSONObject toJson();

    void release();
}
