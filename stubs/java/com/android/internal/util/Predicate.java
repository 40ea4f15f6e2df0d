// Stand-in for a hidden class of the device (Fresco 0.12 needs it; android-all lacks it).
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
