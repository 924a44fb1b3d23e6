/*
 * Holds one MessageDigest in a final field set by the constructor.
 */
package hashing;

import java.security.MessageDigest;

public final class MessageDigestHolder {
    public final MessageDigest messageDigest;

    public MessageDigestHolder(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }
}
