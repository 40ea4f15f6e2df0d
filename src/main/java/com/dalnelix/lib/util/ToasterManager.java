/*
 * Keeps at most one toaster on screen by tracking the removal task of the one shown last. show
 * hides the current toaster before displaying a new one, skips a request whose message equals the
 * current one, and posts a RemoveRunnable on the toast view after the mapped duration. cancel and
 * cancelAll run that task early. Display and hiding go through the Toaster's reflected TN methods,
 * falling back to the Toast's own show and cancel.
 */
package com.dalnelix.lib.util;

import java.lang.reflect.InvocationTargetException;

public class ToasterManager {

    private static ToasterManager ourInstance = null;

    private RemoveRunnable mCurrentRemoveTask;

    public static ToasterManager getInstance() {
        // The instance is created lazily on the first call, without locking.
        if(ourInstance == null) {
            ourInstance = new ToasterManager();
        }
        return ourInstance;
    }

    private ToasterManager() {
    }

    public void show(Toaster toaster) {
        if(toaster == null) {
            return;
        }
        if(mCurrentRemoveTask != null) {
            // 防止同样消息多次show
            if(mCurrentRemoveTask.getToaster().getMessage()
                    .equals(toaster.getMessage())) {
                // Matching is by message text, not by instance, so a different toaster with the
                // same text is dropped while the first is showing.
                return;
            }
            else {
                // The previous toaster is hidden now. Its posted task still fires later, but it no
                // longer matches mCurrentRemoveTask.
                mCurrentRemoveTask.run();
            }
        }

        doShow(toaster);
        mCurrentRemoveTask = new RemoveRunnable(toaster);
        int duration = getDuration(toaster);
        if(duration != Toaster.LENGTH_ALWAYS) {
            // The task is queued on the toast view's message queue; for example, LENGTH_LONG gives
            // a 3500 ms delay, while LENGTH_ALWAYS posts nothing.
            toaster.getToast().getView().postDelayed(mCurrentRemoveTask, duration);
        }
    }

    public void cancel(Toaster toaster) {
        if(toaster == null || mCurrentRemoveTask == null) {
            return;
        }
        else if(mCurrentRemoveTask.getToaster() == toaster) {
            mCurrentRemoveTask.run();
        }
    }

    private void doShow(Toaster toaster) {
        if(toaster.getTN() != null && toaster.getShow() != null) {
            try {
                toaster.getShow().invoke(toaster.getTN());
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                toaster.getToast().show();
            }
        }
        else {
            toaster.getToast().show();
        }
    }

    private void doHide(Toaster toaster) {
        if(toaster.getTN() != null && toaster.getHide() != null) {
            try {
                toaster.getHide().invoke(toaster.getTN());
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                toaster.getToast().cancel();
            }
        }
        else {
            toaster.getToast().cancel();
        }
    }

    public void cancelAll() {
        if(mCurrentRemoveTask != null) {
            mCurrentRemoveTask.run();
        }
    }

    /**
     * 获取时间时长
     * @param toaster
     * @return  单位毫秒，{@link Toaster#LENGTH_ALWAYS} 表示一直显示
     */
    private int getDuration(Toaster toaster) {
        // For example, LENGTH_SHORT (0) becomes 2000 ms, and a custom 5000 passes through
        // unchanged.
        int result = toaster.getDuration();
        if(result == Toaster.LENGTH_SHORT) {
            return 2000;
        }
        else if(result == Toaster.LENGTH_LONG) {
            return 3500;
        }
        return result;
    }


    private class RemoveRunnable implements Runnable {
        Toaster mToaster;

        public RemoveRunnable(Toaster toaster) {
            mToaster = toaster;
        }

        public Toaster getToaster() {
            return mToaster;
        }

        @Override
        public void run() {
            doHide(mToaster);
            // A stale task that fires after its toaster was replaced still hides that toaster, but
            // it leaves the newer task in place.
            if(mCurrentRemoveTask == this) {
                mCurrentRemoveTask = null;
            }
        }
    }

}
