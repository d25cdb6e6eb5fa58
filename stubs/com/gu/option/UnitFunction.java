/* Stand-in for com.gu:option's UnitFunction, which the folder picker calls: see Option. */
package com.gu.option;

public interface UnitFunction<T> {
    void apply(T value);
}
