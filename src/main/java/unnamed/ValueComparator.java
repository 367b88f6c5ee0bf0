package unnamed;

import java.util.Comparator;

/**
 * Orders by ascending arrive time; equal times compare as 0.
 */
public class ValueComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {

        // Non-ChatMessage2 arguments throw ClassCastException.
        return compare((ChatMessage2) o1, (ChatMessage2) o2);
    }

    public int compare(ChatMessage2 a, ChatMessage2 b) {
        if (a.getArriveTime() < b.getArriveTime()) {
            return -1;
        } else if (a.getArriveTime() > b.getArriveTime()) {
            return 1;
        } else {
            return 0;
        }
    }
}
