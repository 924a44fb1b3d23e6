package app.handlers;

public final class SecretHolder {

    // AES-256 key of AppUtils.encrypt/decrypt; the backend (stubs/backend) holds the same key
    public static String secretKey = "Dr7kQ2xV9mL4pT8wZ1nB6cF3hJ5sY0aE";
}
