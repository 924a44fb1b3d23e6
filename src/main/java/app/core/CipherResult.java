package app.core;

// What AppUtils.encrypt/decrypt give back: the text, or null when the cipher failed
public final class CipherResult {

    public final String value;

    public CipherResult(String value) {
        this.value = value;
    }

    // Lowercase hex of the bytes (encrypt writes its IV seed this way)
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 15, 16));
            builder.append(Character.forDigit(b & 15, 16));
        }
        return builder.toString();
    }
}
