/*
 * Stand-in for Realm (io.realm, realm-android-library). The served library stores its data through a
 * native library built only for Android devices (librealm-jni.so) and needs Realm's bytecode transformer
 * and annotation processor, so it cannot run here. This is a small in-memory store with the members the
 * app's realm package calls: it really keeps and queries the app's RealmObject models for the life of the
 * process (nothing is written to disk). Written from the app's callers.
 */
package io.realm;

/** Attributes of a field added in a schema migration; the app's migration passes none. */
public enum FieldAttribute {
}
