/*
 * Stand-in for Realm's model base class (see Realm.java). The stored objects are the models
 * themselves, written to the store file by Java serialization.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {

    private transient boolean deleted;

    /**
     * Unlike Realm, works outside a write transaction.
     */
    public final void deleteFromRealm() {
        Realm.remove(this);
        deleted = true;
    }

    public final boolean isValid() {
        return !deleted;
    }
}
