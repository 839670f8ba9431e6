/*
 * Feeds encrypted input buffers to a MediaCodec by posting messages to a handler on a separate
 * thread, and can flush that handler synchronously. Message parameter objects come from a static
 * pool that all instances share, locked on the pool deque itself. Errors held in pendingError
 * surface on the caller's thread, because both public methods take, clear and throw it. handler is
 * not set by the constructor and must be assigned before either method runs.
 */
package app.antenna.html;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class CodecQueue {
    /**
     * Recycled message parameters: queueSecureInputBuffer takes from the front, or allocates when
     * the deque is empty, while synchronized on this deque.
     */
    public static final ArrayDeque<MessageParams> sPool = new ArrayDeque<>();
    public static final Object sPoolLock = new Object();

    public final MediaCodec codec;
    public final HandlerThread handlerThread;
    public final ConditionLock condition;
    /**
     * Holds at most one error; getAndSet(null) in both public methods means each error is thrown
     * once.
     */
    public final AtomicReference<RuntimeException> pendingError;
    public MessageHandler handler;
    public boolean released;

    public CodecQueue(MediaCodec codec, HandlerThread handlerThread) {
        ConditionLock lock = new ConditionLock();
        this.codec = codec;
        this.handlerThread = handlerThread;
        condition = lock;
        pendingError = new AtomicReference<>();
    }

    public final void flush() {
        if (!this.released) {
            return;
        }
        try {
            Handler handler = this.handler;
            int sdkLevel = Platform.sdkLevel;
            // Removes every queued message and callback, so the flush message sent below has
            // nothing pending ahead of it.
            handler.removeCallbacksAndMessages(null);
            ConditionLock condition = this.condition;
            synchronized (condition) {
                // Closed before message 2 is sent; if the handler thread reopened it first,
                // closing afterwards would leave the wait loop below waiting.
                condition.isOpen = false;
            }
            this.handler.obtainMessage(2).sendToTarget();
            // Blocks until the handler thread opens the condition again.
            synchronized (condition) {
                // The loop rechecks isOpen after each wakeup, including spurious ones; the monitor
                // is the condition object itself.
                while (!condition.isOpen) {
                    condition.wait();
                }
            }
            RuntimeException error = pendingError.getAndSet(null);
            if (error != null) {
                throw error;
            } else {
                return;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers further up can still see the
            // interrupt.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public final void queueSecureInputBuffer(int index, CryptoParams info, long presentationTimeUs) {
        // A recorded error is thrown before anything is pooled or posted, so this input is not
        // queued.
        RuntimeException error = pendingError.getAndSet(null);
        if (error == null) {
            MessageParams params;
            ArrayDeque<MessageParams> pool = sPool;
            synchronized (pool) {
                if (pool.isEmpty()) {
                    params = new MessageParams();
                } else {
                    params = pool.removeFirst();
                }
            }

            params.index = index;
            params.offset = 0;
            params.presentationTimeUs = presentationTimeUs;
            params.flags = 0;
            // Arrays already held by a pooled CryptoInfo are reused when they are large enough;
            // see copy.
            MediaCodec.CryptoInfo cryptoInfo = params.cryptoInfo;
            cryptoInfo.numSubSamples = info.numSubSamples;
            cryptoInfo.numBytesOfClearData = copy(info.numBytesOfClearData, cryptoInfo.numBytesOfClearData);
            cryptoInfo.numBytesOfEncryptedData = copy(info.numBytesOfEncryptedData, cryptoInfo.numBytesOfEncryptedData);
            // requireNonNull throws only when both the incoming and the held key (or iv) are null.
            cryptoInfo.key = Objects.requireNonNull(copy(info.key, cryptoInfo.key));
            cryptoInfo.iv = Objects.requireNonNull(copy(info.iv, cryptoInfo.iv));
            cryptoInfo.mode = info.mode;
            // CryptoInfo.Pattern needs API 24, so on older levels the pattern step is skipped.
            if (Platform.sdkLevel >= 24) {
                cryptoInfo.setPattern(new MediaCodec.CryptoInfo.Pattern(info.encryptBlocks, info.skipBlocks));
            }

            handler.obtainMessage(1, params).sendToTarget();
        } else {
            throw error;
        }
    }

    /**
     * Returns destination unchanged when source is null, copies into destination when it fits, and
     * otherwise allocates. Example: 4 bytes into an 8-byte array fill its first 4 and leave the
     * other 4 as they were; 4 bytes into a 2-byte array return a new 4-byte copy.
     */
    private byte[] copy(byte[] source, byte[] destination) {
        if (source == null) {
            return destination;
        } else if (destination == null) {
            return Arrays.copyOf(source, source.length);
        } else {
            int destLength = destination.length;
            int sourceLength = source.length;
            if (destLength >= sourceLength) {
                System.arraycopy(source, 0, destination, 0, sourceLength);
                return destination;
            } else {
                return Arrays.copyOf(source, source.length);
            }
        }
    }

    /**
     * Same rules as the byte version, applied to the sub-sample size arrays.
     */
    private int[] copy(int[] source, int[] destination) {
        if (source == null) {
            return destination;
        } else if (destination == null) {
            return Arrays.copyOf(source, source.length);
        } else {
            int destLength = destination.length;
            int sourceLength = source.length;
            if (destLength >= sourceLength) {
                System.arraycopy(source, 0, destination, 0, sourceLength);
                return destination;
            } else {
                return Arrays.copyOf(source, source.length);
            }
        }
    }
}
