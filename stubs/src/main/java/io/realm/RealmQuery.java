/*
 * Stand-in for Realm (io.realm, realm-android-library). The served library stores its data through a
 * native library built only for Android devices (librealm-jni.so) and needs Realm's bytecode transformer
 * and annotation processor, so it cannot run here. This is a small in-memory store with the members the
 * app's realm package calls: it really keeps and queries the app's RealmObject models for the life of the
 * process (nothing is written to disk). Written from the app's callers.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Conditions on the objects of one class. Conditions in a row must all hold; or() starts another row,
 * so a query matches an object when every condition of some row holds.
 */
public class RealmQuery<E> {

    private final Class<E> clazz;

    private final Supplier<List<E>> source;

    private final List<List<Predicate<Object>>> rows = new ArrayList<>();

    private Comparator<E> order;

    RealmQuery(Class<E> clazz, Supplier<List<E>> source) {
        this.clazz = clazz;
        this.source = source;
        rows.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqualTo(fieldName, value);
    }

    private RealmQuery<E> addEqualTo(String fieldName, Object value) {
        Field field = RealmStore.field(clazz, fieldName);
        rows.get(rows.size() - 1).add(object -> Objects.equals(read(field, object), value));
        return this;
    }

    public RealmQuery<E> or() {
        rows.add(new ArrayList<>());
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(clazz, fieldName);
        Comparator<E> ascending = (a, b) -> {
            Comparable left = (Comparable) read(field, a);
            Comparable right = (Comparable) read(field, b);
            if (left == null || right == null) {
                return left == right ? 0 : (left == null ? -1 : 1);
            }
            return left.compareTo(right);
        };
        order = sortOrder == Sort.ASCENDING ? ascending : ascending.reversed();
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : source.get()) {
            if (matches(object)) {
                found.add(object);
            }
        }
        if (order != null) {
            Collections.sort(found, order);
        }
        return new RealmResults<>(clazz, found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean matches(E object) {
        for (List<Predicate<Object>> row : rows) {
            boolean all = true;
            for (Predicate<Object> condition : row) {
                if (!condition.test(object)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
