/*
 * Keeps at most one Toaster window on screen, using the window service of
 * DalneLixApplication.instance. mCurrentRemoveTask is the shared state: it marks which toast is
 * showing. A RemoveRunnable acts only while it is still that current task, so an old delayed
 * removal that fires later does nothing. show() first removes the current toast, or drops the new
 * one if the message text is the same. It then adds the new view and posts its removal after the
 * mapped duration. cancel() removes a toast only if it is the current one.
 */
package com.prireno.hunlimaomerchant.component;

import android.content.Context;
import android.view.WindowManager;

import com.prireno.hunlimaomerchant.DalneLixApplication;

public class ToasterManager {

    private WindowManager mManager;
    private RemoveRunnable mCurrentRemoveTask;
    private static ToasterManager ourInstance;

    /**
     * Created on first use. DalneLixApplication.instance must already be set, because the
     * constructor reads the window service from it.
     */
    public static ToasterManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new ToasterManager();
        }
        return ourInstance;
    }

    private ToasterManager() {
        mManager = (WindowManager) DalneLixApplication.instance.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show(Toaster toaster) {
        if(toaster == null) {
            return;
        }

        int time = 0;
        if(mCurrentRemoveTask != null) {
            Toaster t = mCurrentRemoveTask.getToaster();
            // A toast with the same text as the one showing is ignored, so repeated calls neither
            // stack nor restart its timer.
            if(t.getMessage().equals(toaster.getMessage())) {
                return;
            }
            // Removes the old view at once and clears the current task. The old task's pending
            // delayed post later finds it is no longer current and returns.
            mCurrentRemoveTask.run();
        }

        mCurrentRemoveTask = null;
        try {
            mManager.addView(toaster.getView(), toaster.getParams());
        } catch (Exception e) {
            // If addView throws, no task is current, so the next show() goes ahead without a
            // duplicate check.
            return;
        }

        // This becomes current before it is posted, so that when the delayed run fires it passes
        // the identity check in run().
        mCurrentRemoveTask = new RemoveRunnable(toaster);
        time = getDuration(toaster);
        toaster.getView().postDelayed(mCurrentRemoveTask, time);
    }

    public void cancel(Toaster toaster) {
        if(toaster == null) {
            return;
        }

        if(mCurrentRemoveTask != null) {
            Toaster t = mCurrentRemoveTask.getToaster();
            // Matching is by identity, not by text. Cancelling a toaster that was already replaced
            // or removed has no effect.
            if(t == toaster) {
                mCurrentRemoveTask.run();
            }
        }
    }

    private int getDuration(Toaster toaster) {
        int result = toaster.getDuration();
        if(result == Toaster.LENGTH_SHORT) {
            // For example, code 0 gives 2000 ms, code 1 gives 3500 ms, and a value of 5000 is
            // returned unchanged as 5000 ms.
            result = 2 * 1000;
        } else if(result == Toaster.LENGTH_LONG) {
            result = (int) (3.5 * 1000);
        }
        return result;
    }

    private class RemoveRunnable implements Runnable {
        Toaster mToaster;

        public RemoveRunnable(Toaster toaster) {
            this.mToaster = toaster;
        }

        public Toaster getToaster() {
            return mToaster;
        }

        public void run() {
            // Only the current task removes its view. An exception from removeView is ignored, and
            // the task is still cleared.
            if(mCurrentRemoveTask == this) {
                try {
                    mManager.removeView(mToaster.getView());
                } catch (Exception ex) {

                }
                mCurrentRemoveTask = null;
            }
        }
    }
}
