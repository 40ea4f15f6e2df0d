/*
 * Runs a 60-second countdown on a TextView. onPreExecute saves its text and disables it with grey
 * styling, doInBackground publishes the remaining seconds once per second, onProgressUpdate shows
 * them, and onPostExecute restores the saved text, re-enables it and applies blue styling.
 */
package com.prireno.hunlimaomerchant.component;

import android.os.AsyncTask;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.R;

public class CaptchaTask extends AsyncTask<Void, Integer, Void> {

    private final int TIME_INTERNAL = 60;
    private String viewText;
    private TextView targetBtn;

    public CaptchaTask(TextView textView) {
        super();
        this.targetBtn = textView;
    }

    @Override
    protected void onPreExecute() {
        // Saved before the countdown overwrites the text, so onPostExecute can put it back.
        viewText = targetBtn.getText().toString();
        targetBtn.setEnabled(false);
        targetBtn.setTextColor(0xffffffff);
        targetBtn.setBackgroundResource(R.drawable.bg_grey_radius_2dp);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (int i = TIME_INTERNAL; i > 0; i--) {
            publishProgress(i);
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt stops the countdown early instead of sleeping on.
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... pro) {
        // Shows 60, 59 and so on down to 1; 0 is never published.
        targetBtn.setText(pro[0] + "秒后重发");
    }

    @Override
    protected void onPostExecute(Void result) {
        targetBtn.setText(viewText);
        targetBtn.setEnabled(true);
        targetBtn.setTextColor(targetBtn.getResources().getColor(R.color.text_main_color_blue));
        targetBtn.setBackgroundResource(R.drawable.bg_tp_border_blue_radius_2dp);
    }
}
