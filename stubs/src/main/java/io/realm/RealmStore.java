/*
 * Stand-in for Realm (io.realm, realm-android-library). The served library stores its data through a
 * native library built only for Android devices (librealm-jni.so) and needs Realm's bytecode transformer
 * and annotation processor, so it cannot run here. This is a small in-memory store with the members the
 * app's realm package calls: it really keeps and queries the app's RealmObject models for the life of the
 * process (nothing is written to disk). Written from the app's callers.
 */
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The one in-memory store of the process: the managed objects of each model class, a write lock held
 * from beginTransaction to commitTransaction/cancelTransaction, and the schema version it was opened
 * with.
 */
final class RealmStore {

    private static final RealmStore INSTANCE = new RealmStore();

    private final Map<Class<?>, List<RealmModel>> objects = new LinkedHashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();

    /** Contents at beginTransaction, put back by cancelTransaction. */
    private Map<Class<?>, List<RealmModel>> snapshot;

    private final RealmSchema schema = new RealmSchema();

    private long schemaVersion = -1;

    private RealmStore() {
    }

    static RealmStore get() {
        return INSTANCE;
    }

    /** Opens the store with the configuration, running its migration when the schema version rose. */
    synchronized void open(RealmConfiguration configuration) {
        long newVersion = configuration.getSchemaVersion();
        if (schemaVersion >= 0 && newVersion > schemaVersion) {
            RealmMigration migration = configuration.getMigration();
            if (migration == null) {
                throw new IllegalStateException("Migration is required to go from schema version " + schemaVersion + " to " + newVersion);
            }
            migration.migrate(new DynamicRealm(schema), schemaVersion, newVersion);
        } else if (newVersion < schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + newVersion + " is less than last set version " + schemaVersion);
        }
        schemaVersion = newVersion;
    }

    // region transactions

    void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            snapshot = copyOfContents();
        }
    }

    void commitTransaction() {
        checkInTransaction();
        synchronized (this) {
            snapshot = null;
        }
        writeLock.unlock();
    }

    void cancelTransaction() {
        checkInTransaction();
        synchronized (this) {
            objects.clear();
            objects.putAll(snapshot);
            snapshot = null;
        }
        writeLock.unlock();
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private Map<Class<?>, List<RealmModel>> copyOfContents() {
        Map<Class<?>, List<RealmModel>> copy = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : objects.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    // endregion

    // region reads and writes

    /** The managed objects of the class, in the order they were added. */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> objectsOf(Class<E> clazz) {
        List<RealmModel> list = objects.get(clazz);
        return list == null ? new ArrayList<>() : new ArrayList<>((List<E>) list);
    }

    synchronized boolean isManaged(RealmModel object) {
        List<RealmModel> list = objects.get(object.getClass());
        if (list == null) {
            return false;
        }
        for (RealmModel managed : list) {
            if (managed == object) {
                return true;
            }
        }
        return false;
    }

    /** Adds a copy of the unmanaged object and returns the copy, which is then managed. */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmModel> E add(E object) {
        checkInTransaction();
        E copy = copy(object);
        List<RealmModel> list = objects.get(copy.getClass());
        if (list == null) {
            list = new ArrayList<>();
            objects.put(copy.getClass(), list);
        }
        list.add(copy);
        return copy;
    }

    synchronized void remove(RealmModel object) {
        checkInTransaction();
        List<RealmModel> list = objects.get(object.getClass());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == object) {
                    list.remove(i);
                    return;
                }
            }
        }
        throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
    }

    synchronized void removeAll(Class<?> clazz) {
        checkInTransaction();
        objects.remove(clazz);
    }

    // endregion

    /** A new object of the same class with every field of the model copied. */
    @SuppressWarnings("unchecked")
    private static <E extends RealmModel> E copy(E object) {
        Class<?> clazz = object.getClass();
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not copy " + clazz.getName() + " into the Realm: it needs a constructor without arguments", e);
        }
    }

    /** The field of the model class (or its superclasses) with that name. */
    static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }
}
