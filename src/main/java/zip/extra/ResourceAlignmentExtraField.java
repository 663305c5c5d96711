package zip.extra;

import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.zip.ZipShort;

/**
 * Extra field with header id 0xA11E.
 *
 * <p>Structure of the data of the Extra Field</p>
 * <pre>
 *   Value         Size        Description
 *   -----         ----        -----------
 *   (Alignment)   short       The alignment in bits 0-14, the zero fill flag in bit 15
 * </pre>
 */
public class ResourceAlignmentExtraField implements ZipExtraField {

    public static final ZipShort HEADER_ID = new ZipShort(0xA11E);

    /**
     * Holds bits 0-14 only; bit 15 is kept separately in zeroFill.
     */
    public short alignment;
    public boolean zeroFill;
    public int padding;

    @Override
    public ZipShort getHeaderId() {
        return HEADER_ID;
    }

    @Override
    public ZipShort getCentralDirectoryLength() {
        return new ZipShort(2 + padding);
    }

    @Override
    public void parseFromCentralDirectoryData(final byte[] buffer, final int offset, final int length)
            throws ZipException {
        this.parseFromLocalFileData(buffer, offset, length);
        // Records how many bytes follow the 2-byte value, e.g. length 6 gives padding 4, so
        // writing back yields 6 bytes again.
        this.padding = length - 2;
    }

    @Override
    public byte[] getCentralDirectoryData() {
        // The bytes after the 2-byte value stay zero; only their count is kept from parsing.
        final byte[] bytes = new byte[2 + this.padding];
        ZipShort.putShort((this.alignment | (this.zeroFill ? 0x8000 : 0x0000)), bytes, 0);

        return bytes;
    }

    @Override
    public ZipShort getLocalFileDataLength() {
        return new ZipShort(2);
    }

    @Override
    public byte[] getLocalFileDataData() {
        return ZipShort.getBytes(this.alignment | (this.zeroFill ? 0x8000 : 0x0000));
    }

    @Override
    public void parseFromLocalFileData(final byte[] buffer, final int offset, final int length) throws ZipException {
        if (length < 2) {
            throw new ZipException("Too short content for ResourceAlignmentExtraField (0xa11e): " + length);
        }
        final int bitmask = ZipShort.getValue(buffer, offset);
        // Example: 0x8004 gives alignment 4 with zeroFill true.
        this.alignment = (short) (bitmask & 0x7FFF);
        this.zeroFill = ((bitmask & 0x8000) != 0);
    }

}
