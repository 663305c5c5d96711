package zip.extra;

import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.zip.ZipShort;

/**
 * General format of extra field data.
 *
 * <p>An extra field has local file data and central directory data, which may differ.</p>
 *
 */
public interface ZipExtraField {
    /**
     * The Header-ID.
     *
     * @return The HeaderId value.
     */
    ZipShort getHeaderId();

    /**
     * Length of the extra field in the central directory data - without heading.
     *
     * @return The CentralDirectoryLength value.
     */
    ZipShort getCentralDirectoryLength();

    /**
     * Parse the central directory format from the given byte array.
     * @param buffer the array of bytes to be parsed
     * @param offset the start position within the array of bytes
     * @param length the number of bytes to parse
     * @throws ZipException on error
     */
    void parseFromCentralDirectoryData(byte[] buffer, int offset, int length)
        throws ZipException;

    /**
     * The actual data to put into central directory.
     * @return The CentralDirectoryData value.
     */
    byte[] getCentralDirectoryData();

    /**
     * The actual data to put into local file data - without the header.
     * @return The LocalFileDataData value.
     */
    byte[] getLocalFileDataData();

    /**
     * Length of the complete extra field in the local file data - without heading.
     * @return The LocalFileDataLength value.
     */
    ZipShort getLocalFileDataLength();

    /**
     * Parse the local format from the given byte array.
     * @param buffer the array of bytes to be parsed
     * @param offset the start position within the array of bytes
     * @param length the number of bytes to parse
     * @throws ZipException on error
     */
    void parseFromLocalFileData(byte[] buffer, int offset, int length)
            throws ZipException;

}
