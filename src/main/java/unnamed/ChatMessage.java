/*
 * Holds a message's content type, which can be set, and its arrival time, which can only be read.
 */
package unnamed;

public class ChatMessage {
    private int contentType;
    private long arriveTime;

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getArriveTime() {
        return arriveTime;
    }
}
