package zip.extra;

/**
 * Extra field with header id 0x6375.
 *
 */
public class UnicodeCommentExtraField extends AbstractZipExtraField {
    /**
     * Only the header id is defined here; everything else comes from AbstractZipExtraField.
     */
    public static final ZipShort HEADER_ID = new ZipShort(0x6375);

    @Override
    public ZipShort getHeaderId() {
        return HEADER_ID;
    }
}
