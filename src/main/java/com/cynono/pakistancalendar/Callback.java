/*
 * Generic one-method callback that hands a single value of type P to whoever implements it.
 */
package com.cynono.pakistancalendar;

public interface Callback<P> {
    void run(P p);
}
