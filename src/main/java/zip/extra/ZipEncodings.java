package zip.extra;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import charsets.CharsetUtils;

/**
 * General purpose helper methods related to character encodings when handling ZIP files.
 *
 */
public abstract class ZipEncodings {

    /**
     * Decoder that uses UTF-8
     */
    public static final StringDecoder UTF8_ENCODING = createEncoding(StandardCharsets.UTF_8);

    public static StringDecoder createEncoding(final Charset charset) {
        // The flag tells the decoder whether the charset counts as UTF-8 by name or alias.
        return new CharsetZipEncoding(CharsetUtils.toCharset(charset), isUtf8(CharsetUtils.toCharset(charset)));
    }

    /**
     * @param charset The charset.
     * @return whether the given charset is known to be UTF-8 compatible.
     */
    public static boolean isUtf8(final Charset charset) {
        return isUtf8Name(CharsetUtils.toCharset(charset).name());
    }

    /**
     * @param charsetName The name of the charset.
     * @return whether the given charset name is known to be UTF-8 compatible.
     */
    public static boolean isUtf8Name(final String charsetName) {
        final Charset utf8 = StandardCharsets.UTF_8;
        // Matches the canonical name or any registered alias, ignoring case, so names like "utf8"
        // also count as UTF-8.
        return utf8.name().equalsIgnoreCase(charsetName) || utf8.aliases().stream().anyMatch(alias -> matchesAlias(charsetName, alias));
    }

    public static boolean matchesAlias(final String charsetName, final String alias) {
        return alias.equalsIgnoreCase(charsetName);
    }

}
