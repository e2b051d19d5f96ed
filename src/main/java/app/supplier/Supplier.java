package app.supplier;

/**
 * Single-method value source, so a lambda or method reference can implement it.
 */
public interface Supplier<T> {
    T get();
}
