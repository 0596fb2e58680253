package app.net.publicsuffix;

import okhttp3.internal.Util;
import okio.RealBufferedSource;
import okio.GzipSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/**
 * Reads a public suffix list filled with domain name rules.
 */
public final class PublicSuffixList  {
    public static final String[] WILDCARD = new String[] { "*" };
    public static final PublicSuffixList INSTANCE = new PublicSuffixList();
    public static final byte[] WILDCARD_LABEL = new byte[] { '*' };
    public static final String[] EMPTY_ARRAY = new String[0];
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Released once after both lists are set, so waiters can read them after await.
     */
    public final CountDownLatch loadedLatch = new CountDownLatch(1);
    public byte[] publicSuffixes;
    public byte[] exceptionSuffixes;

    /**
     * Reads the suffix list.
     */
    public final void readLists() throws EOFException {
        InputStream resource = PublicSuffixList.class.getResourceAsStream("publicsuffixes.gz");
        // A missing resource returns quietly; the latch is then never released.
        if (resource == null) return;

        Logger logger = Logger.getLogger("okio.Okio");
        Timeout timeout = new Timeout();
        Source source = Okio.source(resource);
        GzipSource gzipSource = new GzipSource(source);
        RealBufferedSource data = new RealBufferedSource(gzipSource);
        byte[] publicSuffixes;
        byte[] exceptionSuffixes;

        try {
            // The file is a length-prefixed public list followed by a length-prefixed exception
            // list.
            publicSuffixes = new byte[data.readInt()];
            data.readFully(publicSuffixes);
            exceptionSuffixes = new byte[data.readInt()];
            data.readFully(exceptionSuffixes);
        } finally {
            // The reader closes even when a read fails; on failure the fields keep their old
            // values.
            Util.closeQuietly(data);
        }

        // Both arrays are published together under the lock so readers never see one without the
        // other.
        synchronized (this) {
            this.publicSuffixes = publicSuffixes;
            this.exceptionSuffixes = exceptionSuffixes;
        }

        loadedLatch.countDown(); // Signal that the lists have been loaded.
    }


    /**
     * Searches a rule for the specified domain. Returns either a public suffix rule, exception rule,
     * or no rule.
     */
    public static String findRule(byte[] rules, byte[][] domainLabels, int labelIndex) {
        // Binary search on the newline-separated UTF-8 rule list.

        int lo = 0;
        // Each rule in the list must end with a newline, and the list must be sorted by byte
        // order.
        int hi = rules.length;
        while (lo < hi) {
            // mid may land inside a rule; the scan below moves it to that rule's first byte.
            int mid = (lo + hi) / 2;

            // Search for a '\n' that marks the start of a value. Don't go back past the start of the
            // array.
            while (mid > -1 && rules[mid] != '\n') {
                mid--;
            }
            // Past the preceding newline, or to 0 when the scan ran off the start.
            mid++;

            // Now look for the ending '\n'.
            int end = 1;
            while (rules[mid + end] != '\n') {
                end++;
            }
            // Equals end, the rule's byte count without its newline.
            int publicSuffixLength = mid + end - mid;

            int compareResult;
            int currentLabelIndex = labelIndex;
            int currentLabelByteIndex = 0;
            int publicSuffixByteIndex = 0;

            boolean expectDot = false;

            while (true) {
                int byte0;
                if (expectDot) {
                    byte0 = '.';
                    expectDot = false;
                } else {
                    // The mask yields unsigned values so bytes at or above 0x80 compare as UTF-8
                    // order needs.
                    byte0 = domainLabels[currentLabelIndex][currentLabelByteIndex] & 0xff;
                }

                int byte1 = rules[mid + publicSuffixByteIndex] & 0xff;

                // Compare the current byte. If they're not equal, we're done.
                compareResult = byte0 - byte1;
                if (compareResult != 0) break;

                publicSuffixByteIndex++;
                currentLabelByteIndex++;

                // The whole rule matched a prefix of the domain; the remaining lengths settle it
                // below.
                if (publicSuffixByteIndex == publicSuffixLength) {
                    // We've reached the end of the public suffix.
                    break;
                }

                // We've not reached the end of the public suffix. Go to the next label.
                if (domainLabels[currentLabelIndex].length == currentLabelByteIndex) {
                    if (currentLabelIndex == domainLabels.length - 1) {
                        // We've reached the final label, but not the end of public suffix.
                        break;
                    }
                    currentLabelIndex++;
                    // -1 because the dot step increments it to 0 before the first byte of the next
                    // label.
                    currentLabelByteIndex = -1;

                    // The next compared byte is the dot between the labels.
                    expectDot = true;
                    continue;
                }
            }

            if (compareResult < 0) {
                // Narrows to before this rule's first byte; lo and hi are not always exact line
                // bounds.
                hi = mid - 1;
            } else if (compareResult > 0) {
                // Moves past this rule's trailing newline to the next rule.
                lo = (mid + end + 1);
            } else {
                // Compare the bytes left in the rule with the bytes left in the domain.
                int publicSuffixRank = publicSuffixLength - publicSuffixByteIndex;
                // Counts bytes left in the domain, excluding dots; e.g. labels "a","bc" from the
                // start give 3.
                int domainRank = domainLabels[currentLabelIndex].length - currentLabelByteIndex;
                for (int i = currentLabelIndex + 1; i < domainLabels.length; i++) {
                    domainRank += domainLabels[i].length;
                }
                if (domainRank < publicSuffixRank) {
                    hi = mid - 1;
                } else if (domainRank > publicSuffixRank) {
                    lo = (mid + end + 1);
                } else {
                    // A match only when rule and domain run out together; the rule text is
                    // returned as UTF-8.
                    return new String(rules, mid, publicSuffixLength, StandardCharsets.UTF_8);
                }
            }
        }

        // null means no rule in this list matches the domain from labelIndex on.
        return null;
    }
}
