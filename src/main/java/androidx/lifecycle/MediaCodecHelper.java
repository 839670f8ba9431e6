/*
 * Holds small shared helpers that implement several callback interfaces. The stack-walk helper
 * finds the nearest enclosing job by climbing coroutine caller frames. The seeker methods describe
 * a source with unknown duration and no seeking. The factory method ranks a codec by its name
 * prefix, create builds an empty insertion-ordered map, and release hands cleanup to the object
 * passed in.
 */
package androidx.lifecycle;

import construct.Named;
import continuation.Continuation;
import continuation.CoroutineContext;
import coroutines.Job;
import coroutines.JobKey;
import coroutines.ScopeCoroutine;
import frames.CoroutineStackFrame;
import shared.CodecInfo;
import shared.CodecNames;
import shared.Counter;
import shared.DataSource;
import shared.Delegate;
import shared.Factory;
import shared.ListHolder;
import shared.Releasable;
import shared.SeekMap;
import shared.SeekPoint;
import shared.Seeker;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public final class MediaCodecHelper implements Seeker, Delegate, Factory, Named {

    public static final MediaCodecHelper INSTANCE = new MediaCodecHelper();

    public static final ListHolder LIST_HOLDER = new ListHolder();

    public static final Counter COUNTER = new Counter(1);

    public static final MediaCodecHelper FALLBACK = new MediaCodecHelper();

    public MediaCodecHelper() {
    }

    /**
     * Returns null unless the continuation is a stack frame and the context holds a job. The start
     * frame is never checked as a job, only its callers. The walk stops at the first caller that
     * is a Job and returns it, or returns null when it reaches a ScopeCoroutine or runs out of
     * callers. For example, a chain start, then a plain frame, then a Job returns that Job.
     */
    public static final Job findJob(Continuation continuation, CoroutineContext coroutineContext) {
        CoroutineStackFrame coroutineStackFrame = continuation instanceof CoroutineStackFrame ? (CoroutineStackFrame) continuation : null;
        if (coroutineStackFrame == null) {
            return null;
        }
        if (coroutineContext.get(JobKey.KEY) == null) {
            return null;
        }
        Job job = null;
        while (true) {
            if (!(coroutineStackFrame instanceof ScopeCoroutine)) {
                coroutineStackFrame = coroutineStackFrame.getCallerFrame();
                if (coroutineStackFrame != null) {
                    if (coroutineStackFrame instanceof Job) {
                        job = (Job) coroutineStackFrame;
                        break;
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        if (job == null) {
            return null;
        }
        return job;
    }

    @Override // shared.Seeker
    public long durationUs(DataSource dataSource) {
        // Reports an unknown duration for any source, as -1.
        return -1L;
    }

    @Override // construct.Named
    public Object create() {
        // Each call returns a new map, so callers never share state through it.
        return new LinkedHashMap();
    }

    @Override // shared.Factory
    public int codecType(Object obj) {
        CodecInfo codecInfo = (CodecInfo) obj;
        Pattern pattern = CodecNames.pattern;
        if (codecInfo.name.startsWith("OMX.google")) {
            return 1;
        }
        return 0;
    }

    @Override // shared.Delegate
    public void release(Object obj) {
        ((Releasable) obj).release();
    }

    @Override // shared.Seeker
    public void seekTo(long j) {
    }

    @Override // shared.Seeker
    public SeekMap seekMap() {
        return new SeekPoint(-9223372036854775807L, 0L);
    }

    public MediaCodecHelper(int i) {
    }
}
