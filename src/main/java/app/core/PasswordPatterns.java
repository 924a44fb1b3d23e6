package app.core;

import java.util.regex.Pattern;

// The rule a new password must follow (R.string.password_validation_message): at least 8 characters
// with a letter, a digit and a special character
public final class PasswordPatterns {
    public static final Pattern PASSWORD =
            Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])(?=.*[^A-Za-z0-9\\s]).{8,}$");

    private PasswordPatterns() {
    }
}
