package app.insets;

public final class IdentityInsetsConsumer implements InsetsConsumer {
    @Override
    public final WindowInsetsSnapshot apply(WindowInsetsSnapshot insets) {
        return insets;
    }
}
