// Stand-in for the hidden platform interface com.android.internal.util.Predicate, gone from SDK 35.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
