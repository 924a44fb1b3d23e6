/*
 * Creates an instance and later closes that same instance.
 */
package transport;

public interface SharedResource {
    Object create();

    void close(Object instance);
}
