/*
 * Keeps an ordered list of observers and calls each one, in attach order, on a data change or a
 * status report.
 */
package com.solvidor.xiangmo.common.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Data that screens watch: attached observers hear of each change and status report.
 */
public class Subject {
    private final List<Observer<Subject>> observers = new ArrayList<>();

    public void attach(Observer<Subject> observer) {
        // The contains check means attaching the same observer twice still gives one callback per
        // notify; matching uses equals.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(Observer<Subject> observer) {
        observers.remove(observer);
    }

    protected void notifyDataChanged() {
        // Iterates over a copy, so an observer can attach or detach during its callback without a
        // ConcurrentModificationException; the change applies from the next notify.
        for (Observer<Subject> observer : new ArrayList<>(observers)) {
            observer.onDataChanged(this);
        }
    }

    protected void notifyStatusChanged(int what, int arg1, String obj) {
        for (Observer<Subject> observer : new ArrayList<>(observers)) {
            observer.onStatusChanged(what, arg1, obj);
        }
    }
}
