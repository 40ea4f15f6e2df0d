/*
 * A full-screen dialog that shows the title and reason of a rejected merchant review from
 * MallUserModel, with a close button. show(Activity) first tries to capture and blur the
 * activity's screen for the background. It stores that bitmap in mBg so later calls reuse it.
 */
package com.prireno.hunlimaomerchant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalnelix.lib.util.DensityUtil;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.model.MallUserModel;

public class MerchantReviewRejectDialog extends Dialog {

    private View mRoot;

    /**
     * Cached blurred background, captured once per dialog instance.
     */
    private Bitmap mBg;


    public MerchantReviewRejectDialog(Context context, MallUserModel mallUserModel) {
        super(context, R.style.FullScreenDialog);

        mRoot = LayoutInflater.from(context).inflate(R.layout.dialog_merchant_review_reject, null);
        setContentView(mRoot);

        TextView title = (TextView) mRoot.findViewById(R.id.tv_title);
        TextView reson = (TextView) mRoot.findViewById(R.id.tv_reject_reason);
        title.setText(mallUserModel.remarkTitle);
        reson.setText(mallUserModel.remark);

        mRoot.findViewById(R.id.iv_close).setOnClickListener((v) -> {
            dismiss();
        });

    }

    public void show(Activity activity) {
        // Only the first successful capture is kept. If the capture throws, mBg stays null and the
        // next show tries again.
        if (mBg == null) {
            try {
                mBg = DensityUtil.fastScreenShotAndBlur(activity, 5.0f);
                mRoot.setBackground(new BitmapDrawable(activity.getResources(), mBg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The dialog is shown whether or not the background capture succeeded.
        show();
    }
}
