/*
 * A last-in-first-out list of screen ids backed by a LinkedList whose head is the top. peek
 * returns null and pop does nothing when it is empty, so callers need no size check. contains and
 * remove compare with equals, and remove drops only the first match.
 */
package cn.ixreren.android.client.navigation;

import java.util.Iterator;
import java.util.LinkedList;

public final class StringStack {

    private LinkedList items = new LinkedList();

    public final String peek() {
        return !items.isEmpty() ? (String) items.getFirst() : null;
    }

    public final void push(String activityName) {
        items.addFirst(activityName);
    }

    public final void pop() {
        if (!items.isEmpty()) {
            items.removeFirst();
        }
    }

    public final boolean contains(String activityName) {
        return items.contains(activityName);
    }

    @Override
    public final String toString() {
        StringBuilder values = new StringBuilder();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            values.append((String) iterator.next()).append(",\t");
        }
        return values.toString();
    }

    public final int size() {
        return items.size();
    }

    public final void remove(String activityName) {
        items.remove(activityName);
    }
}
