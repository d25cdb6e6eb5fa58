/*
 * Stand-in for com.gu:option, which the folder picker (net.rdrei.android.dirchooser) calls and which no
 * registry serves: a value that may be absent, with only the members that the picker calls.
 */
package com.gu.option;

public final class Option<T> {

    private final T value;

    private Option(T value) {
        this.value = value;
    }

    public static <T> Option<T> none() {
        return new Option<T>(null);
    }

    public static <T> Option<T> some(T value) {
        return new Option<T>(value);
    }

    public static <T> Option<T> option(T value) {
        return new Option<T>(value);
    }

    public T get() {
        if (value == null) {
            throw new java.util.NoSuchElementException("Option is none");
        }
        return value;
    }

    public void foreach(UnitFunction<T> function) {
        if (value != null) {
            function.apply(value);
        }
    }
}
