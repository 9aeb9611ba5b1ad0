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

/** One class of the schema: its fields, their types and whether they may hold null. */
public class RealmObjectSchema {

    private final String className;

    private final Map<String, Class<?>> fieldTypes = new HashMap<>();

    private final Map<String, Boolean> nullable = new HashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fieldTypes.put(fieldName, fieldType);
        nullable.put(fieldName, fieldType == null || !fieldType.isPrimitive());
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        checkField(fieldName);
        nullable.put(fieldName, !required);
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        checkField(fieldName);
        this.nullable.put(fieldName, nullable);
        return this;
    }

    private void checkField(String fieldName) {
        if (!fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
    }
}
