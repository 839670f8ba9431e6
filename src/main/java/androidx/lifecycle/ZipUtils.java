/*
 * Gathers static helpers for argument and state checks, for little-endian unsigned 32-bit values
 * in byte arrays, and for finding a zip end-of-central-directory record at the tail of a file. It
 * also maps integer status codes to names, and release finishes the object it is given. None of
 * the static helpers share any mutable state.
 */
package androidx.lifecycle;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import shape.EdgePath;
import shared.ByteStore;
import shared.Delegate;
import shared.Finalizer;
import shared.Finishable;
import shared.Lazy;

public class ZipUtils implements Finalizer, Delegate {
    public static final ByteStore BYTE_STORE = new ByteStore();
    public static final ZipUtils INSTANCE = new ZipUtils();
    public static final Lazy LAZY = new Lazy(1);
    public static final int[] CHANNEL_COUNTS = {1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};
    public static final int[] SAMPLE_RATES = {-1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000, 24000,
            48000, -1, -1};
    public static final int[] BITRATES = {64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152, 1280,
            1536, 1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680};

    /**
     * Codes 1 to 8 map to fixed names, and any other value, including 0 and negatives, maps to
     * "WRONG_EXP_SETUP".
     */
    public static String statusName(int i) {
        switch (i) {
            case 1:
                return "PLATFORM_VERSION_TOO_LOW";
            case 2:
                return "CONTEXT_NOT_AN_ACTIVITY";
            case 3:
                return "CONTEXT_NULL";
            case 4:
                return "CCT_NOT_SUPPORTED";
            case 5:
                return "CCT_READY_TO_OPEN";
            case 6:
                return "ACTIVITY_NOT_FOUND";
            case 7:
                return "EMPTY_URL";
            case 8:
                return "UNKNOWN";
            default:
                return "WRONG_EXP_SETUP";
        }
    }

    public static void checkArgument(boolean z) {
        if (!z) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentWithMessage(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    /**
     * Reads through the buffer's current order, so a buffer left in the default big-endian order
     * fails here.
     */
    public static void checkLittleEndian(ByteBuffer byteBuffer) {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    public static void checkState(boolean z) {
        if (!z) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateWithMessage(String str, boolean z) {
        if (!z) {
            throw new IllegalStateException(str);
        }
    }

    public static long readUnsignedInt(int i, byte[] bArr) {
        // Combines bytes i to i+3, with the lowest byte first. The final mask stops the sign from
        // spreading into the long. For example, bytes 01 00 00 80 give 2147483649, not a negative
        // value.
        return ((((bArr[i + 3] & 255) << 24) | ((bArr[i] & 255) | ((bArr[i + 1] & 255) << 8))) | ((bArr[i + 2] & 255) << 16)) & 4294967295L;
    }

    public static void writeUnsignedInt(int i, long j, byte[] bArr) {
        // Writes exactly four bytes, lowest first, and drops any bits above 32. For example, 258
        // becomes 2, 1, 0, 0.
        for (int i2 = 0; i2 < 4; i2++) {
            bArr[i + i2] = (byte) (255 & j);
            j >>= 8;
        }
    }

    // Scans the file tail for the end of central directory record whose comment length matches its position;
    // returns the record and its offset in the file, or null when none is found.
    public static Pair findEndOfCentralDirectoryRecord(RandomAccessFile file, int maxCommentSize) throws IOException {
        long length = file.length();
        // 22 bytes is the size of the record with an empty comment, so a shorter file cannot hold
        // one.
        if (length < 22L) {
            return null;
        }
        // The read is capped at the file length, so the seek below never goes before offset 0. For
        // example, a 30-byte file with a max comment of 100 reads all 30 bytes.
        ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(maxCommentSize, length - 22L) + 22);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        long bufferOffset = length - buffer.capacity();
        file.seek(bufferOffset);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        checkLittleEndian(buffer);
        int recordOffset = -1;
        int capacity = buffer.capacity();
        if (capacity >= 22) {
            // A record with a comment of length 0 would start exactly 22 bytes before the end of
            // the buffer.
            int emptyCommentOffset = capacity - 22;
            // The comment length field is 16 bits wide, so no comment can exceed 65535 bytes.
            int maxCommentLength = Math.min(emptyCommentOffset, 65535);
            for (int commentLength = 0; commentLength <= maxCommentLength; commentLength++) {
                int offset = emptyCommentOffset - commentLength;
                // A candidate counts only if it has the signature and its comment length field,
                // read unsigned through the char cast, equals the bytes left after it. For
                // example, with capacity 100 and length 10 the offset is 68. Searching from the
                // end finds the last matching record.
                if (buffer.getInt(offset) == 101010256 && (char) buffer.getShort(offset + 20) == commentLength) {
                    recordOffset = offset;
                    break;
                }
            }
        }
        if (recordOffset == -1) {
            return null;
        }
        ((Buffer) buffer).position(recordOffset);
        // The slice starts at the record, but it does not keep the parent's byte order, so the
        // order is set again.
        ByteBuffer record = buffer.slice();
        record.order(ByteOrder.LITTLE_ENDIAN);
        // Turns the buffer-relative position into a file offset by adding where the buffer was
        // read from.
        return Pair.create(record, bufferOffset + recordOffset);
    }

    public void drawEdge(float f, float f2, EdgePath edgePath) {
        throw null;
    }

    /**
     * The argument must be a Finishable, or the cast throws ClassCastException.
     */
    @Override // shared.Delegate
    public void release(Object obj) {
        ((Finishable) obj).finish();
    }
}
