/*
 * Stand-in for Realm (io.realm, realm-android-library). The served library stores its data through a
 * native library built only for Android devices (librealm-jni.so) and needs Realm's bytecode transformer
 * and annotation processor, so it cannot run here. This is a small in-memory store with the members the
 * app's realm package calls: it really keeps and queries the app's RealmObject models for the life of the
 * process (nothing is written to disk). Written from the app's callers.
 */
package io.realm;

/** How the store is opened: its schema version and the migration that reaches it. */
public class RealmConfiguration {

    private final long schemaVersion;

    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    RealmMigration getMigration() {
        return migration;
    }

    public static class Builder {

        private long schemaVersion;

        private RealmMigration migration;

        public Builder() {
        }

        /** The in-memory store lets every thread write, so this changes nothing. */
        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
