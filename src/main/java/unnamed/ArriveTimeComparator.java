/*
 * Orders ChatMessage objects by ascending arrive time, for code that sorts through the raw
 * Comparator interface.
 */
package unnamed;

import java.util.Comparator;

public class ArriveTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {

        // Non-ChatMessage arguments throw ClassCastException.
        return compare((ChatMessage) o1, (ChatMessage) o2);
    }

    /**
     * Equal arrive times return 0, so their relative order is left to whatever sort uses this
     * comparator.
     */
    public int compare(ChatMessage a, ChatMessage b) {
        if (a.getArriveTime() < b.getArriveTime()) {
            return -1;
        } else if (a.getArriveTime() > b.getArriveTime()) {
            return 1;
        } else {
            return 0;
        }
    }
}
