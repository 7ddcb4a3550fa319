package helpers;

/**
 * A value handed on a bus or from a store: success when it holds data, empty otherwise (for
 * example after a bus is reset, or when nothing was found).
 */
public class Resource<T> {

    private final T data;

    private Resource(T data) {
        this.data = data;
    }

    public static <T> Resource<T> of(T data) {
        return new Resource<>(data);
    }

    public boolean isSuccess() {
        return data != null;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Resource{" + data + "}";
    }

    public boolean hasData() {
        return isSuccess();
    }
}
