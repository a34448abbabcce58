/*
 * Checks that Converter.ConvertString re-encodes bytes from one charset to another, producing the
 * same bytes as Java's own EUC-KR encoder.
 */
package bradedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    @Test
    public void convertsBetweenCharsetsAndRefusesAnUnknownOne() throws Exception {
        byte[] utf8 = "데스티니".getBytes("UTF-8");
        assertArrayEquals("데스티니".getBytes("EUC-KR"), Converter.ConvertString(utf8, "UTF-8", "EUC-KR"));
        // An unknown charset on either side, source or target, yields null instead of an
        // exception.
        assertNull(Converter.ConvertString(utf8, "UTF-8", "NO-SUCH-CHARSET"));
        assertNull(Converter.ConvertString(utf8, "NO-SUCH-CHARSET", "UTF-8"));
    }
}
