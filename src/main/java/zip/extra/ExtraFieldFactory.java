package zip.extra;

import java.util.zip.ZipException;

/**
 *
 * Extra field factory
 *
 */
public interface ExtraFieldFactory {

    /** Creates an extra field object from the given data */
    ZipExtraField createExtraField(byte[] data, int offset, int length, boolean local, int dataLength) throws ZipException;
}
