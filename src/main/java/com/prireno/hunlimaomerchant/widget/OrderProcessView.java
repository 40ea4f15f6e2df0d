/*
 * Overrides addItem to build one step of an order-progress row inside a RelativeLayout. Each step
 * is an icon loaded through NetworkImageView with a centred text label beneath it. Every step
 * after the first also gets a connecting line placed right of the previous step's view. Views get
 * IDs from a per-instance counter so that the RelativeLayout rules can reference them. The icon is
 * returned, so a following step can anchor its line to it when that icon is passed back as
 * preView.
 */
package com.prireno.hunlimaomerchant.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnelix.lib.util.DensityUtil;
import com.prireno.hunlimaomerchant.R;

public class OrderProcessView extends com.dalnelix.lib.view.OrderProcessView{

    public OrderProcessView(Context context) {
        super(context);
    }

    public OrderProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts at a fixed base and increases by one for each created view. The IDs are unique only
     * within this instance.
     */
    private int idCounter = 0x3402;

    private int getID(){
        return idCounter++;
    }

    @Override
    protected View addItem(RelativeLayout parent, @Nullable View preView, Item item) {
        // Despite its name, this is 8dp converted to pixels, and every size below is a multiple of
        // it. For example, if dip2px gives 16, the icon is 80px square.
        final int density = DensityUtil.dip2px(getContext(), 8);
        final int imageIconSize = 5 * density;
        NetworkImageView imageView = new NetworkImageView(getContext());
        imageView.setId(getID());
        imageView.setIsFadeIn(false);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.displayImage(item.icon);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(imageIconSize, imageIconSize);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setId(getID());
        linearLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label sits below the icon and is aligned to both of its edges, so the margins below
        // decide how far it extends past the icon.
        linearLayoutParams.addRule(RelativeLayout.BELOW, imageView.getId());
        linearLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, imageView.getId());
        linearLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
        // Above KitKat, each side gets a negative margin of 4 units (32dp), widening the label
        // column from 40dp to 104dp. On KitKat and below, the first step keeps zero side margins.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            linearLayoutParams.setMargins(-4 * density, density, -4 * density, 0);
        } else {
            linearLayoutParams.setMargins(preView == null ? 0 : -4 * density, density, preView == null ? 0 : -4 * density, 0);
        }

        TextView textView = new TextView(getContext());
        textView.setId(getID());
        textView.setText(item.text);
        // Past steps get blue text and all other statuses a lighter colour.
        if (item.status == Item.Status.past) {
            textView.setTextColor(getResources().getColor(R.color.text_main_color_blue));
        } else {
            textView.setTextColor(getResources().getColor(R.color.text_black_light_light));
        }
        // The dimension is already in pixels, so COMPLEX_UNIT_PX prevents it from being scaled a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_4));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER;

        // The first step has no connector. The line is grey for future steps and blue for the
        // others.
        if (preView != null) {
            View line = new View(getContext());
            line.setId(getID());
            if (item.status == Item.Status.future) {
                line.setBackgroundColor(getResources().getColor(R.color.text_black_light_light));
            } else {
                line.setBackgroundColor(getResources().getColor(R.color.main_color_blue));
            }
            // The line is 8 units (64dp) wide and 2dp tall, with a top margin of 2.5 units (20dp).
            // It sits right of the previous view, and the icon is then placed right of the line.
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(8 * density, DensityUtil.dip2px(getContext(), 2));
            lineParams.addRule(RelativeLayout.RIGHT_OF, preView.getId());
            lineParams.topMargin = (int) (2.5f * density);
            parent.addView(line, lineParams);
            imageViewParams.addRule(RelativeLayout.RIGHT_OF, line.getId());
        }

        linearLayout.addView(textView, textViewParams);
        parent.addView(imageView, imageViewParams);
        parent.addView(linearLayout, linearLayoutParams);
        return imageView;
    }

}
