package callback;

public interface ValueConsumer {
    void accept(Object object);
}
