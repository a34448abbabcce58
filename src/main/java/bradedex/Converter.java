/*
 * Transcodes bytes between two named charsets, returning null instead of throwing when either
 * charset name is unsupported.
 */
package bradedex;

import android.support.annotation.Nullable;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class Converter {

    @Nullable
    public static byte[] ConvertString(byte[] msg, String from, String to) {
        byte[] encoding;
        try {
            // Malformed input is replaced during decoding rather than reported, so only unknown
            // charset names fail.
            encoding = new String(msg, from).getBytes(to);
        } catch (UnsupportedEncodingException e) {
            Log.e("BradeDex", "exception", e);
            return null;
        }
        return encoding;
    }
}
