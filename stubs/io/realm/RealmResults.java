/*
 * Stand-in for Realm's query results (see Realm.java): a list of the stored objects that matched.
 * They are found at once, so they are loaded when handed out.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import rx.Observable;

/**
 * Unlike Realm's results, this list can be changed and never updates.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }

    /** A copy sorted by the fields in turn, each in its own order; null comes first. */
    public RealmResults<E> sort(final String[] fieldNames, final Sort[] sortOrders) {
        RealmResults<E> sorted = new RealmResults<>(this);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                for (int i = 0; i < fieldNames.length; i++) {
                    Comparable<Object> x = (Comparable<Object>) RealmQuery.get(a, fieldNames[i]);
                    Object y = RealmQuery.get(b, fieldNames[i]);
                    int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                    if (order != 0) {
                        return sortOrders[i] == Sort.DESCENDING ? -order : order;
                    }
                }
                return 0;
            }
        });
        return sorted;
    }

    public boolean isLoaded() {
        return true;
    }

    public Observable<RealmResults<E>> asObservable() {
        // Emits once and completes, unlike Realm, which emits again on each change.
        return Observable.just(this);
    }
}
