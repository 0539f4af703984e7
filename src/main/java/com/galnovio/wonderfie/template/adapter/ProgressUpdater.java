/*
 * Runnable that puts a started task's row into the downloading state. It clears the button
 * background and shows the task's starting percent when that value is not negative. It then makes
 * a tap go to a CancelClickListener.
 */
package com.galnovio.wonderfie.template.adapter;

final class ProgressUpdater implements Runnable {
    final StartedCallback callback;

    ProgressUpdater(StartedCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.task.button.setBackgroundColor(0);
        if(callback.task.progress >= 0) {
            // The float is truncated, so a progress of 42.7 shows as 42 on the bar and as 42% on
            // the label.
            callback.task.progressBar.setProgress((int)callback.task.progress);
            callback.task.button.setText((int)callback.task.progress + "%");
        }
        callback.task.button.setOnClickListener(new CancelClickListener(this));
    }
}
