package unnamed;

public interface Cancellable {
    void cancel() throws Exception;
}
