/*
 * Maps a string name to a SparseArray of int-keyed values, giving a two-level lookup. put creates
 * an inner array only when a name is first used, and removeValue drops the inner array once it is
 * empty. getMap returns the live map, so callers can change it directly. The static decode helper
 * stands apart from the map logic.
 */
package unnamed;

import android.util.ArrayMap;
import android.util.SparseArray;

public class SparseMultiMap<E> {

    final ArrayMap<String,SparseArray<E>> map;

    // Decodes from the end, alternating two XOR keys per character.
    public static String decode(Object str) {
        // A non-String argument throws ClassCastException, and an empty string returns an empty
        // string. For length 3, index 2 uses 0x71, index 1 uses 0x3d and index 0 uses 0x71, so the
        // last character always takes 0x71.
        String raw = (String) str;
        int length = raw.length();
        char[] chars = new char[length];
        int x = length - 1;

        while (x >= 0) {
            char value = raw.charAt(x);
            int prev = x - 1;
            chars[x] = (char) (value ^ 0x71);
            if (prev < 0) {
                break;
            }
            x = prev - 1;
            chars[prev] = (char) (raw.charAt(prev) ^ 0x3d);
        }

        return new String(chars);
    }

    public SparseMultiMap() {
        map = new ArrayMap<>();
    }

    public ArrayMap<String,SparseArray<E>> getMap(){
        return map;
    }

    public E get(String name, int key) {
        SparseArray<E> chain = map.get(name);
        // Returns null both when the name or the key is absent, so a stored null cannot be told
        // apart from a missing entry.
        return chain == null ? null : chain.get(key);
    }

    public E put(String name, int key, E value) {
        SparseArray<E> chain = map.get(name);
        if (chain == null) {
            // The inner array starts with capacity 2 and grows as more keys are added under this
            // name.
            chain = new SparseArray<>(2);
            map.put(name, chain);
        }
        chain.put(key, value);
        return value;
    }

    public void removeValue(String name, int key) {
        SparseArray<E> chain = map.get(name);
        if (chain != null) {
            chain.remove(key);
            // An emptied chain is removed so that get and put see the name as absent again.
            if (chain.size() == 0) {
                map.remove(name);
            }
        }
    }
}
