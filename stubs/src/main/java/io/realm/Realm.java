/*
 * Stand-in for Realm (io.realm, realm-android-library). The served library stores its data through a
 * native library built only for Android devices (librealm-jni.so) and needs Realm's bytecode transformer
 * and annotation processor, so it cannot run here. This is a small in-memory store with the members the
 * app's realm package calls: it really keeps and queries the app's RealmObject models for the life of the
 * process (nothing is written to disk). Written from the app's callers.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;

/** A handle on the store: write transactions, inserts and deletes, and queries. */
public class Realm implements Closeable {

    private static boolean initialized;

    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Must run once before the first getDefaultInstance; sets a default configuration. */
    public static synchronized void init(Context context) {
        if (!initialized) {
            initialized = true;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        RealmStore store = RealmStore.get();
        store.open(configuration);
        return new Realm(store);
    }

    public void beginTransaction() {
        store.beginTransaction();
    }

    public void commitTransaction() {
        store.commitTransaction();
    }

    public void cancelTransaction() {
        store.cancelTransaction();
    }

    /** Runs the transaction between beginTransaction and commitTransaction; cancels it if it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** Stores a copy of the object; an object the store already holds is left as it is. */
    public void insert(RealmModel object) {
        if (!store.isManaged(object)) {
            store.add(object);
        }
    }

    /** Like insert: the models have no primary key, so nothing is matched for an update. */
    public void insertOrUpdate(RealmModel object) {
        insert(object);
    }

    /**
     * Returns the managed object: the object itself when the store holds it (its changes are stored
     * already), otherwise a stored copy.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.isManaged(object) ? object : store.add(object);
    }

    /** Removes every object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        store.removeAll(clazz);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, () -> store.objectsOf(clazz));
    }

    /** The store outlives its handles, so closing one keeps every object. */
    @Override
    public void close() {
    }

    /** Work run inside a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }
}
