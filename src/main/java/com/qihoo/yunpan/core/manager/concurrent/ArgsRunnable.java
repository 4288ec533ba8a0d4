/*
 * run hands the constructor's args to the subclass's execute, prints any Throwable it throws, and
 * then calls onFinished with the same args whether or not execute failed.
 */
package com.qihoo.yunpan.core.manager.concurrent;

public abstract class ArgsRunnable implements Runnable {
    protected Object[] args;

    public ArgsRunnable() {
    }

    public ArgsRunnable(Object... args) {
        this.args = args;
    }

    @Override
    public void run() {
        try {
            execute(args);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.onFinished(args);
    }

    public void onFinished(Object[] args) {
    }

    public abstract void execute(Object[] args);
}
