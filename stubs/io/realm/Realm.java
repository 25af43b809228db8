/*
 * Stand-in for Realm: its native library does not load on this JVM, and the versions of the app's
 * time are not served. It keeps one list of objects per model class in memory; each commit writes
 * the whole store to a file in the folder that init was given, and the next start reads it back.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Realm implements Closeable {

    /** The store file in the app's files folder. */
    private static File file;
    private static RealmConfiguration defaultConfiguration;
    /** Objects by their class's name; null until the first instance opens the file. */
    private static HashMap<String, List<RealmObject>> store;

    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        file = new File(context.getFilesDir(), RealmConfiguration.FILE_NAME);
        defaultConfiguration = new RealmConfiguration.Builder().build();
        store = null;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        store = null;
    }

    public static Realm getDefaultInstance() {
        if (store == null) {
            store = read();
        }
        return new Realm();
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, List<RealmObject>> read() {
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (HashMap<String, List<RealmObject>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                // The file was written with other model classes.
                if (!defaultConfiguration.deleteRealmIfMigrationNeeded) {
                    throw new IllegalStateException("Migration is needed for " + file, e);
                }
                file.delete();
            }
        }
        return new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> List<E> objects(Class<?> clazz) {
        List<RealmObject> objects = store.get(clazz.getName());
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(clazz.getName(), objects);
        }
        return (List<E>) objects;
    }

    static void remove(RealmObject object) {
        objects(object.getClass()).remove(object);
    }

    /** Changes go straight to the stored objects; commitTransaction writes them to the file. */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(store);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /**
     * Stores and returns the very object and needs no open transaction, unlike Realm, which throws
     * IllegalStateException outside a write transaction and returns a managed copy.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        objects(object.getClass()).add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this.<E>objects(clazz));
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // Only marks the instance, which stays usable, unlike Realm, where a closed instance
        // throws IllegalStateException when used.
        closed = true;
    }
}
