/*
 * Stand-in for de.devland.esperandro.Esperandro (esperandro-api). The only release a registry serves,
 * 2.2.0, has an older SharedPreferenceActions than the one the app's preference classes implement, so
 * this module carries the few members the app uses. Written from the app's callers.
 *
 * The app's model/preference package holds, for each annotated interface X, its implementation
 * X$$Impl (normally written by esperandro's annotation processor, here kept in the source tree).
 * getPreferences loads that class by name and builds it from a Context.
 */
package de.devland.esperandro;

import android.content.Context;

import java.lang.reflect.Constructor;

public class Esperandro {

    private Esperandro() {
    }

    /**
     * Returns the implementation of the preference interface: the class named
     * {@code <interface name>$$Impl}, made with its (Context) constructor.
     */
    public static <T> T getPreferences(Class<T> preferenceClass, Context context) {
        String implName = preferenceClass.getName() + "$$Impl";
        try {
            Class<?> implClass = Class.forName(implName, true, preferenceClass.getClassLoader());
            Constructor<?> constructor = implClass.getConstructor(Context.class);
            return preferenceClass.cast(constructor.newInstance(context));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not load the preference implementation " + implName, e);
        }
    }
}
