package unnamed;

public interface Uploader {

    /**
     * Sends one report; returns false when it could not be delivered.
     */
    boolean upload(String content);
}
