package zip.extra;

import java.nio.charset.CharacterCodingException;

/**
 * Translates bytes to Strings.
 *
 */
public interface StringDecoder {
    /**
     * Convert the byte sequence to a string.
     *
     * @param data the byte sequence to convert.
     *
     * @return the decoded string.
     *
     * @throws CharacterCodingException when data is not of the required format
     */
    String decode(byte[] data) throws CharacterCodingException;
}
