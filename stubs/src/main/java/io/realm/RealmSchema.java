/*
 * Stand-in for Realm (io.realm, realm-android-library). The served library stores its data through a
 * native library built only for Android devices (librealm-jni.so) and needs Realm's bytecode transformer
 * and annotation processor, so it cannot run here. This is a small in-memory store with the members the
 * app's realm package calls: it really keeps and queries the app's RealmObject models for the life of the
 * process (nothing is written to disk). Written from the app's callers.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

/** The classes of the store by name, as recorded by migrations. */
public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className);
        classes.put(className, schema);
        return schema;
    }

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
