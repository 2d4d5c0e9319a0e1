/*
 * Collection observer that turns list changes into view work handed to the main thread, treating
 * every old and new item as a View. Each removed item gets one task built with code 15, and each
 * added item gets one ValueUiUpdateTask with code 6. All removal tasks are handed over before any
 * addition tasks for the same change event. container stays null when the no-argument constructor
 * is used.
 */
package app.table;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.res.ValueUiUpdateTask;
import observable.CollectionChangedEventArgs;
import observable.CollectionObserver;
import observable.ObservableArrayList;
import util.MainThread;

public final class ViewChangeHandler implements CollectionObserver {
    public ViewGroup container;

    public ViewChangeHandler() {
    }

    public ViewChangeHandler(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final void onChanged(ObservableArrayList collection, CollectionChangedEventArgs changeEvent) {
        ArrayList oldItems = changeEvent.oldItems;
        int i = 0;
        int removed = 0;
        while (removed < oldItems.size()) {
            View viewToRemove = (View) oldItems.get(removed);
            // An item that is not a View throws ClassCastException here, before its task is
            // created.
            MainThread.runOnMainThread(new androidx.biometric.BindingTask(this, viewToRemove, 15));
            removed++;
        }
        ArrayList newItems = changeEvent.newItems;
        while (i < newItems.size()) {
            View viewToAdd = (View) newItems.get(i);
            MainThread.runOnMainThread(new ValueUiUpdateTask(this, viewToAdd, 6));
            i++;
        }
    }
}
