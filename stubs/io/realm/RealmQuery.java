/*
 * Stand-in for Realm's query (see Realm.java): each condition keeps the objects whose field of
 * that name matches.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final List<E> matches;

    RealmQuery(List<E> objects) {
        matches = new ArrayList<>(objects);
    }

    /** The value of the named field of a model object. */
    static Object get(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass(), e);
        }
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        for (Iterator<E> it = matches.iterator(); it.hasNext(); ) {
            // Matches only Integer fields, unlike Realm, which also matches long and other integer
            // fields.
            if (!Integer.valueOf(value).equals(get(it.next(), fieldName))) {
                it.remove();
            }
        }
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        for (Iterator<E> it = matches.iterator(); it.hasNext(); ) {
            Object field = get(it.next(), fieldName);
            // Any field's text is searched, unlike Realm, which accepts only String fields here.
            if (field == null || !field.toString().contains(value)) {
                it.remove();
            }
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAll().sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    public long count() {
        return matches.size();
    }
}
