/*
 * Keeps an extra field's local and central directory payloads as raw byte ranges, with no
 * interpretation. Local data falls back to the central data whenever no local data has been
 * parsed. Parsing local data also fills the central data if none exists yet.
 */
package zip.extra;

import java.util.Arrays;

/**
 * Extra field that keeps its local and central directory data as raw bytes.
 */
public final class UnparsedExtraField implements ZipExtraField {

    /**
     * Extra field header id 0xACC1.
     */
    public static final ZipShort HEADER_ID = new ZipShort(0xACC1);

    public byte[] centralData;
    public byte[] localData;

    @Override
    public ZipShort getHeaderId() {
        return HEADER_ID;
    }

    @Override
    public ZipShort getCentralDirectoryLength() {
        // Reports 0 before any central data has been parsed.
        return new ZipShort(centralData == null ? 0 : centralData.length);
    }

    @Override
    public void parseFromCentralDirectoryData(
            final byte[] buffer, final int offset, final int length) {
        centralData = Arrays.copyOfRange(buffer, offset, offset + length);
    }

    @Override
    public byte[] getCentralDirectoryData() {
        return ByteArrays.copy(centralData);
    }

    @Override
    public byte[] getLocalFileDataData() {
        // Without local data, the central payload and its length stand in, e.g. central-only 3
        // bytes gives local length 3.
        return localData == null ? getCentralDirectoryData() : ByteArrays.copy(localData);
    }

    @Override
    public ZipShort getLocalFileDataLength() {
        return localData == null ? getCentralDirectoryLength() : new ZipShort(localData.length);
    }

    @Override
    public void parseFromLocalFileData(final byte[] buffer, final int offset, final int length) {
        localData = Arrays.copyOfRange(buffer, offset, offset + length);
        // A central payload parsed earlier is kept; only a missing one is taken from the local
        // bytes.
        if (centralData == null) {
            parseFromCentralDirectoryData(buffer, offset, length);
        }
    }
}
