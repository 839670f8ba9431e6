/*
 * Walks two parsed tables in step, giving one value per sample and tracking which table entry
 * covers the current sample. Both tables are read from offset 12, where a count comes first.
 * advance must be called before sampleValue or chunkStart is read, and it returns false after
 * sampleCount samples.
 */
package app.antenna.html;

public final class SampleIterator {
    public int chunkStart;
    public final ParsableBytes chunkTable;
    public int nextChunkStart;
    public final int sampleCount;
    public int sampleIndex;
    public final ParsableBytes sizeTable;
    public long sampleValue;
    public int chunksRemaining;
    public final boolean useLongSizes;

    public SampleIterator(ParsableBytes sampleSizes, ParsableBytes chunkTable, boolean useInt64Sizes) {
        this.sizeTable = sampleSizes;
        this.chunkTable = chunkTable;
        this.useLongSizes = useInt64Sizes;
        this.chunkTable.setPosition(12);
        this.sampleCount = this.chunkTable.readUnsignedIntToInt();
        this.sizeTable.setPosition(12);
        this.chunksRemaining = this.sizeTable.readUnsignedIntToInt();
        // Reads the first entry's 1-based start field, which is compared with 1 for the check.
        boolean firstChunkValid = this.sizeTable.readInt() == 1;
        androidx.lifecycle.k0.j("first_chunk must be 1", firstChunkValid);
        this.sampleIndex = -1;
    }

    public final boolean advance() {
        this.sampleIndex++;
        if (this.sampleIndex == this.sampleCount) {
            return false;
        }
        this.sampleValue = this.useLongSizes ? this.chunkTable.readUnsignedLongToLong() : (long) this.chunkTable.readUnsignedInt();
        // nextChunkStart starts at 0, so the first advance loads the first entry: its second field
        // goes to chunkStart and its third field is skipped.
        if (this.sampleIndex == this.nextChunkStart) {
            this.chunkStart = this.sizeTable.readUnsignedIntToInt();
            this.sizeTable.skipBytes(4);
            // If the next entry's start field is 5, nextChunkStart becomes 4, and that entry loads
            // when sampleIndex reaches 4.
            int i = this.chunksRemaining - 1;
            this.chunksRemaining = i;
            // The next entry stores a 1-based index; -1 marks that no entries remain.
            this.nextChunkStart = i > 0 ? this.sizeTable.readUnsignedIntToInt() - 1 : -1;
        }
        return true;
    }
}
