/*
 * Buffers stream bytes in a singly linked list of chunks, each backed by a 64 KiB block taken from
 * a shared BlockPool. prepareWriteSpace gives the write chunk a block and links a fresh chunk
 * after it. readSampleData starts at a chunk and copies a sample's optional crypto header, size
 * prefix and payload into a SampleHolder, returning the chunk where reading stopped. discardTo
 * hands fully consumed blocks back to the pool. Chunks are addressed by absolute stream positions,
 * and every pool access locks the allocator because the pool is shared.
 */
package app.antenna.html;

import android.media.MediaCodec;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class SampleDataQueue {
    // Scratch buffer for reading sample headers.
    public final ParsableBuffer scratch;
    // Pool of fixed-size byte blocks used to back DataChunk buffers.
    public final BlockPool allocator;
    // Absolute stream position (byte offset) where the next written data will be placed.
    public long readPosition;
    // Chunk from which sample data is read; kept at or after readHead.
    public DataChunk lastReadHead;
    // First chunk still holding data; discardTo() releases chunks from here.
    public DataChunk readHead;
    // Chunk currently being filled by writer operations.
    public DataChunk writeHead;

    /**
     * Skips chunks ending at or before the offset, then copies piece by piece, each piece bounded
     * by its chunk's end. Example: chunk [0,100), offset 90, length 30 copies 10 bytes from block
     * index 90, then 20 from the next chunk's index 0. The chain must hold the whole range.
     */
    public static DataChunk copyToBuffer(DataChunk head, long offsetInStream, ByteBuffer output, int length) {
        DataChunk currentChunk = head;

        long fileOffset = offsetInStream;
        while (fileOffset >= currentChunk.end) {
            currentChunk = currentChunk.next;
        }
        int remaining = length;
        while (remaining > 0) {
            int bytesToCopy = Math.min(remaining, (int) (currentChunk.end - fileOffset));
            // A chunk's block holds its bytes from index 0, so the source index is the stream
            // offset minus the chunk start.
            output.put(((ByteBlock) currentChunk.data).bytes, (int) (fileOffset - currentChunk.start), bytesToCopy);
            remaining -= bytesToCopy;
            fileOffset += bytesToCopy;
            if (fileOffset == currentChunk.end) {
                currentChunk = currentChunk.next;
            }
        }
        // Returns the chunk holding the next unread byte, so a caller can continue without walking
        // the chain from its head again.
        return currentChunk;
    }

    public static DataChunk copyToArray(DataChunk currentChunk, long offsetInStream, byte[] dest, int length) {
        DataChunk current = currentChunk;
        long position = offsetInStream;
        while (position >= current.end) {
            current = current.next;
        }
        int remaining = length;
        while (remaining > 0) {
            int toCopy = Math.min(remaining, (int) (current.end - position));
            int srcOffset = (int) (position - current.start);
            // Fills dest from index 0 upward: the bytes already copied equal length minus
            // remaining.
            int destOffset = length - remaining;
            System.arraycopy(((ByteBlock) current.data).bytes, srcOffset, dest, destOffset, toCopy);
            remaining -= toCopy;
            position += toCopy;
            if (position == current.end) {
                current = current.next;
            }
        }
        return current;
    }

    /**
     * Reads from info.position for info.remaining bytes and moves both forward past the crypto
     * header, so the payload steps that follow start after it.
     */
    public static DataChunk readSampleData(DataChunk head, SampleHolder buffer, SampleReadInfo info, ParsableBuffer scratch) {
        DataChunk current = head;
        long offset = info.position;
        int epHeaderSize = 0;
        int subsampleCount = 1;

        // Encrypted sample: read the crypto header first.
        if (buffer.hasFlag(1073741824)) {
            scratch.setLimit(1);
            boolean encrypted;
            current = copyToArray(current, offset, scratch.data, 1);
            offset += 1L;
            // The top bit says a subsample map follows; the low seven bits give the IV size.
            // Example: 0x88 means a map follows and the IV is 8 bytes.
            byte flags = scratch.data[0];
            encrypted = (flags & 128) != 0;
            int ivSize = flags & 127;

            CryptoInfoHolder cryptoInfo = buffer.cryptoInfo;
            // The 16-byte IV array is reused and zeroed, so a shorter IV leaves trailing zeros.
            if (cryptoInfo.iv == null) {
                cryptoInfo.iv = new byte[16];
            } else {
                Arrays.fill(cryptoInfo.iv, (byte) 0);
            }

            // At most the array's length is copied, but the offset moves past the full IV size.
            int ivCopyLength = Math.min(ivSize, cryptoInfo.iv.length);
            current = copyToArray(current, offset, cryptoInfo.iv, ivCopyLength);
            offset += ivSize;
            if (encrypted) {
                scratch.setLimit(2);
                current = copyToArray(current, offset, scratch.data, 2);
                offset += 2L;
                subsampleCount = scratch.readUnsignedShort();
            }

            int[] clearSizes = cryptoInfo.clearSizes;
            // Existing arrays are kept when long enough and may be longer than subsampleCount, so
            // the count field says how many entries are valid.
            if (clearSizes == null || clearSizes.length < subsampleCount) {
                clearSizes = new int[subsampleCount];
            }
            int[] encryptedSizes = cryptoInfo.encryptedSizes;
            if (encryptedSizes == null || encryptedSizes.length < subsampleCount) {
                encryptedSizes = new int[subsampleCount];
            }

            if (encrypted) {
                // Each map entry is 6 bytes: a 2-byte clear size then a 4-byte encrypted size.
                // Three subsamples take 18 bytes.
                epHeaderSize = 6;

                int subsampleDataLength = epHeaderSize * subsampleCount;
                scratch.setLimit(subsampleDataLength);
                current = copyToArray(current, offset, scratch.data, subsampleDataLength);
                offset += subsampleDataLength;
                scratch.setPosition(0);

                for (int i = 0; i < subsampleCount; ++i) {
                    clearSizes[i] = scratch.readUnsignedShort();
                    encryptedSizes[i] = scratch.readInt();
                }
            } else {
                clearSizes[0] = 0;
                // Without a map, everything after the header is one encrypted subsample. Example:
                // remaining 500 with a 1-byte flag and 8-byte IV gives 491.
                encryptedSizes[0] = info.remaining - (int) (offset - info.position);
            }

            CryptoSettings cryptoSettings = info.cryptoSettings;
            int encryptBlocks = cryptoSettings.encryptedBlocks;
            int clearBlocks = cryptoSettings.clearBlocks;

            // 写入CryptoInfo
            cryptoInfo.subSampleCount = subsampleCount;
            cryptoInfo.clearSizes = clearSizes;
            cryptoInfo.encryptedSizes = encryptedSizes;
            cryptoInfo.key = cryptoSettings.key;
            cryptoInfo.mode = cryptoSettings.mode;
            cryptoInfo.encryptBlocks = encryptBlocks;
            cryptoInfo.clearBlocks = clearBlocks;

            MediaCodec.CryptoInfo platformCryptoInfo = cryptoInfo.platformInfo;
            platformCryptoInfo.numSubSamples = subsampleCount;
            platformCryptoInfo.numBytesOfClearData = clearSizes;
            platformCryptoInfo.numBytesOfEncryptedData = encryptedSizes;
            platformCryptoInfo.key = cryptoSettings.key;
            platformCryptoInfo.iv = cryptoInfo.iv;
            platformCryptoInfo.mode = cryptoSettings.mode;

            // Encryption patterns on MediaCodec.CryptoInfo need API 24, so older devices skip
            // this.
            if (PlatformUtil.sdkInt >= 24) {
                CryptoPattern sdkPlatformPattern = cryptoInfo.pattern;
                CryptoPattern.setPattern(sdkPlatformPattern, encryptBlocks, clearBlocks);
            }

            long bytesRead = offset - info.position;
            info.position += bytesRead;
            info.remaining = (int) (info.remaining - bytesRead);
        }

        // Sample with supplemental data: a size prefix, the sample data, then the supplemental data.
        if (buffer.hasFlag(268435456)) {
            scratch.setLimit(4);
            current = copyToArray(current, info.position, scratch.data, 4);
            int sampleSize = scratch.readInt();
            info.position += 4L;
            info.remaining -= 4;
            buffer.ensureCapacity(sampleSize);

            current = copyToBuffer(current, info.position, buffer.data, sampleSize);
            info.position += sampleSize;
            info.remaining -= sampleSize;

            // scratchData is reused and cleared when its capacity covers the rest; otherwise a
            // buffer of exactly that size replaces it.
            if (buffer.scratchData != null && buffer.scratchData.capacity() >= info.remaining) {
                buffer.scratchData.clear();
            } else {
                buffer.scratchData = ByteBuffer.allocate(info.remaining);
            }
            current = copyToBuffer(current, info.position, buffer.scratchData, info.remaining);
        } else {
            buffer.ensureCapacity(info.remaining);
            current = copyToBuffer(current, info.position, buffer.data, info.remaining);
        }

        return current;
    }

    public final void discardTo(long stopPosition) {
        // -1 means there is nothing to discard.
        if (stopPosition != -1) {
            DataChunk currentHead;
            // Frees each chunk whose end is at or before stopPosition; the loop re-reads readHead
            // after every unlink.
            for (currentHead = readHead; stopPosition >= currentHead.end; currentHead = readHead) {
                synchronized (allocator) {
                    ByteBlock[] releaseHolder = allocator.releaseHolder;
                    // The pool takes blocks through a one-element holder array, filled and
                    // released while the allocator lock is held.
                    releaseHolder[0] = (ByteBlock) readHead.data;
                    allocator.release(releaseHolder);
                }
                // Clearing data and next drops the freed chunk's references to the block and to
                // later chunks.
                readHead.data = null;
                DataChunk nextHead = readHead.next;
                readHead.next = null;
                readHead = nextHead;
            }

            // Moves lastReadHead up to readHead if its chunk was just freed, keeping it at or
            // after readHead.
            if (lastReadHead.start < currentHead.start) {
                lastReadHead = currentHead;
            }
        }
    }

    public final int prepareWriteSpace(int maxSize) {
        // A chunk gets its block only once; an already filled write chunk is used as it is.
        if (!writeHead.filled) {
            ByteBlock block;
            synchronized (allocator) {
                // Counts the block as allocated, then takes the last free block from the pool or
                // makes a new 65536-byte one.
                ++allocator.allocatedCount;
                if (allocator.freeCount > 0) {
                    ByteBlock[] blocks = allocator.freeBlocks;
                    int last = --allocator.freeCount;
                    block = blocks[last];
                    blocks[last] = null;
                } else {
                    block = new ByteBlock(new byte[65536]);
                }
            }
            // The new chunk starts where the write chunk ends, so positions stay contiguous along
            // the chain.
            DataChunk nextChunk = new DataChunk(1, writeHead.end);
            writeHead.data = block;
            writeHead.next = nextChunk;
            writeHead.filled = true;
        }
        // Example: write chunk end 65536, readPosition 65000, maxSize 1000 gives 536 writable
        // bytes.
        return Math.min(maxSize, (int) (writeHead.end - this.readPosition));
    }

    public SampleDataQueue(BlockPool blockPool) {
        this.allocator = blockPool;
        scratch = new ParsableBuffer(32);
        // A single empty chunk at position 0 starts as the read, last-read and write head all at
        // once.
        readHead = new DataChunk(1, 0L);
        lastReadHead = readHead;
        writeHead = readHead;
    }
}
