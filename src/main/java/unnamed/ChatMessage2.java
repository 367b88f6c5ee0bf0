package unnamed;

public class ChatMessage2 {
    private long arriveTime;

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }
}
