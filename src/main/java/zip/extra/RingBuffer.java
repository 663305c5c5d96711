package zip.extra;

/**
 * A ring or circular buffer.
 *
 */
public final class RingBuffer {

    private int readOffset;
    private int writeOffset;
    private final int capacity;
    private final byte[] buffer;

    public RingBuffer(final int capacity) {
        this.capacity = capacity;
        this.buffer = new byte[capacity];
    }

    /**
     * Returns whether there is anything to be read.
     *
     * @return whether there is anything to be read
     */
    public boolean hasData() {
        // Equal offsets mean nothing is left to read.
        return readOffset != writeOffset;
    }

    /**
     * Append a copy of the buffer from the history to the output
     *
     * @param distance how far back from the write index the copy starts
     * @param length   how much data to copy from the history to the output
     */
    public void copyFromHistory(final int distance, final int length) {
        // fromIndex may be negative; the modulo below wraps it back into the array.
        int fromIndex = writeOffset - distance;
        final int toIdx = fromIndex + length;
        // Bytes are copied one at a time, so a distance shorter than length repeats the recent
        // bytes, e.g. distance 1 and length 3 writes the last byte three more times.
        for (int i = fromIndex; i < toIdx; i++) {
            buffer[writeOffset] = buffer[(i + capacity) % capacity];
            writeOffset = (writeOffset + 1) % capacity;
        }
    }

    /**
     * Read a single byte from the buffer or -1 if empty.
     *
     * @return a single byte from the buffer or -1 if empty
     */
    public int read() {
        if (hasData()) {
            final int value = buffer[readOffset];
            readOffset = (readOffset + 1) % capacity;
            // Masking gives 0 to 255, keeping -1 free to mean empty.
            return value & 0xFF;
        }

        return -1;
    }

    /**
     * Write a single byte to the buffer.
     *
     * @param b A single byte to add to the main buffer.
     */
    public void write(final int b) {
        buffer[writeOffset] = (byte) b;
        writeOffset = (writeOffset + 1) % capacity;
    }
}
