/*
 * Checks Md5Digest against the platform's MessageDigest MD5 on the same bytes: the empty message,
 * input split over several update calls with offsets, lengths whose padding needs a second 64-byte
 * block, and what digest and reset do to later calls.
 */
package com.tnkfactory.ad.hash;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;

public class Md5DigestTest {

    private static byte[] md5(byte[] b) throws Exception {
        return MessageDigest.getInstance("MD5").digest(b);
    }

    /**
     * A fixed pattern of differing bytes, so a result that mixes up order or offsets cannot match
     * by chance.
     */
    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 7 + 1);
        return b;
    }

    @Test
    public void emptyInputGivesKnownHash() throws Exception {
        // digest() with no update at all must equal the MD5 of an empty message.
        assertArrayEquals(md5(new byte[0]), new Md5Digest().digest());
    }

    @Test
    public void inputSplitAcrossUpdatesWithOffsets() throws Exception {
        // The 10-, 100- and 90-byte pieces cross the 64-byte block boundary at varying points and
        // use the offset form of update.
        byte[] data = bytes(200);
        Md5Digest d = new Md5Digest();
        d.update(data, 0, 10);
        d.update(data, 10, 100);
        d.update(Arrays.copyOfRange(data, 110, 200));
        assertArrayEquals(md5(data), d.digest());
    }

    @Test
    public void paddingAt56And60BytesSpillsIntoSecondBlock() throws Exception {
        // MD5 padding needs one 0x80 byte plus an 8-byte length, so from 56 bytes of data in the
        // last block (56 + 9 = 65 > 64) the padding spills into an extra block.
        for (int n : new int[] {56, 60}) {
            Md5Digest d = new Md5Digest();
            d.update(bytes(n));
            assertArrayEquals("length " + n, md5(bytes(n)), d.digest());
        }
    }

    @Test
    public void updateAfterDigestExtendsMessageAndResetStartsOver() throws Exception {
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        Md5Digest d = new Md5Digest();
        d.update(abc);
        assertArrayEquals(md5(abc), d.digest());
        // Calling digest twice gives the same hash, so digest does not consume the state.
        assertArrayEquals(md5(abc), d.digest());
        // Data added after digest continues the same message, giving the hash of "abcdef".
        d.update("def".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals(md5("abcdef".getBytes(StandardCharsets.US_ASCII)), d.digest());
        // reset starts a new message, so "abc" again gives its own hash.
        d.reset();
        d.update(abc);
        assertArrayEquals(md5(abc), d.digest());
    }
}
