package unnamed;

public class ChatMessage {
    private int contentType;

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
