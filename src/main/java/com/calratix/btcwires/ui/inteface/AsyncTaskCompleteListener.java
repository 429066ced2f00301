/*
 * Callback contract that hands a typed result to a listener.
 */
package com.calratix.btcwires.ui.inteface;

public interface AsyncTaskCompleteListener<T> {
    void onTaskComplete(T result);

}
