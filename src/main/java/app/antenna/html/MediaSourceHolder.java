/*
 * Wraps a SourceNode in a WrappedMediaSource and gives each holder its own lock object.
 * getTimeline reads the wrapped source's timeline on each call. refCount, released and pending
 * start at zero, false and empty.
 */
package app.antenna.html;

import java.util.ArrayList;

public final class MediaSourceHolder implements MediaSourceInfo {
    public final WrappedMediaSource mediaSource;
    public final Object lock;
    public int refCount;
    public boolean released;
    public final ArrayList pending;

    public MediaSourceHolder(SourceNode source, boolean z) {
        this.mediaSource = new WrappedMediaSource(source, z);
        this.pending = new ArrayList();
        this.lock = new Object();
    }

    @Override
    public final MediaTimeline getTimeline() {
        return this.mediaSource.timeline;
    }

    @Override
    public final Object getLock() {
        return this.lock;
    }
}
