/*
 * Holds a message id and a creation time as an immutable value, with equality, hashing and text
 * output over both fields.
 */
package app.channel2;

import textutil.ObjectFormatter;

public final class LatestMessageInfo
{
    public final long messageId;
    public final long createdAt;

    public LatestMessageInfo(long l, long l1)
    {
        messageId = l;
        createdAt = l1;
    }

    public final boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (!(obj instanceof LatestMessageInfo)) {
            return false;
        }
        obj = (LatestMessageInfo)obj;
        if (messageId != ((LatestMessageInfo) (obj)).messageId) {
            return false;
        } else {
            return createdAt == ((LatestMessageInfo) (obj)).createdAt;
        }
    }

    public final int hashCode()
    {
        long l = messageId;
        // Each 64-bit field folds to an int by XOR of its high and low halves; the result is
        // createdAt's fold plus 31 times messageId's fold.
        int i = (int)(l ^ l >>> 32);
        l = createdAt;
        return (int)(l ^ l >>> 32) + i * 31;
    }

    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder("LatestMessageInfo(messageId=");
        stringbuilder.append(messageId);
        stringbuilder.append(", createdAt=");
        return ObjectFormatter.appendLongAndChar(stringbuilder, createdAt, ')');
    }
}
