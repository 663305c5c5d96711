package zip.extra;

/**
 * Extra field with header id 0x7075.
 *
 */
public class UnicodePathExtraField extends AbstractZipExtraField {
  /**
   * Only the header id is defined here; everything else comes from AbstractZipExtraField.
   */
  public static final ZipShort HEADER_ID = new ZipShort(0x7075);

  @Override
  public ZipShort getHeaderId() {
    return HEADER_ID;
  }
}
