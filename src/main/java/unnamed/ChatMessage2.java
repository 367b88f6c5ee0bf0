package unnamed;

public class ChatMessage2 {
    private long arriveTime;

    public long getArriveTime() {
        return arriveTime;
    }
}
