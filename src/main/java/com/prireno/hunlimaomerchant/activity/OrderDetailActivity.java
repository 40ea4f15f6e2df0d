/*
 * Shows one photo order that was passed in through the intent. start packs the order as a
 * serializable extra, and onCreate reads it back and closes the screen if it is absent.
 * updateOrder then fills the header, names, shooting date, scenic spots, counts, price and package
 * label. Retake and refund orders get a gray header with a stamp. Any other order gets the blue
 * header and starts getProgressData, which fetches the order's status list into the process view;
 * onDestroy cancels that request.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.PhotoOrderApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;
import com.prireno.hunlimaomerchant.model.ScheduleModel;
import com.prireno.hunlimaomerchant.widget.OrderProcessView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailActivity extends ToolbarBaseActivity {
    /**
     * Set in onCreate from the intent extra and read again when the questionnaire link is clicked.
     */
    private PhotoOrderModel order;
    private Subscription progressSubscription;

    @Bind(R.id.v_head)
    View headView;
    @Bind(R.id.iv_stamp)
    ImageView stampIV;
    @Bind(R.id.tv_name)
    TextView nameTV;
    @Bind(R.id.iv_date_icon)
    ImageView dateIconIV;
    @Bind(R.id.tv_date)
    TextView dateTV;
    @Bind(R.id.iv_scenic_icon)
    ImageView scenicIconIV;
    @Bind(R.id.tv_scenic)
    TextView scenicTV;
    @Bind(R.id.pv_process)
    OrderProcessView processView;
    @Bind(R.id.tv_id)
    TextView idTV;
    @Bind(R.id.tv_status)
    TextView statusTV;
    @Bind(R.id.tv_consultant)
    TextView consultantTV;
    @Bind(R.id.tv_clothing)
    TextView clothingTV;
    @Bind(R.id.tv_finefix)
    TextView fineFixTV;
    @Bind(R.id.tv_negative)
    TextView negativeTV;
    @Bind(R.id.tv_price)
    TextView priceTV;
    @Bind(R.id.tv_package)
    TextView packageTV;
    @Bind(R.id.tv_questionnaire)
    TextView questionnaireTV;

    /**
     * The extra key must match the one onCreate reads, and the order must be serializable to
     * travel in the intent.
     */
    public static void start(Context context, PhotoOrderModel order){
        Intent i = new Intent(context, OrderDetailActivity.class);
        i.putExtra("orderModel",order);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        order = (PhotoOrderModel)getIntent().getSerializableExtra("orderModel");
        // Without an order nothing can be shown, so the screen closes before any view is filled.
        if(order == null) {
            finish();
        }else {
            updateOrder(order);
            TrackerHelper.sendScreen("摄影订单详情");
        }

    }

    private void updateOrder(PhotoOrderModel order) {
        // The shooting date comes from the local schedule data, looked up by order ID, not from
        // the order itself; a null result leaves the date blank.
        ScheduleModel scheduleModel = ScheduleDataProducer.getByOrderId(order.id);
        // Compares against the retake progress value; calling equals on the literal sends a null
        // progress to the default branch.
        if ("重拍".equals(order.progress)) {
            headView.setBackgroundColor(Color.parseColor("#999999"));
            stampIV.setVisibility(View.VISIBLE);
            stampIV.setImageResource(R.drawable.stamp_retake);
            dateIconIV.setImageResource(R.drawable.ic_clock_gray);
            scenicIconIV.setImageResource(R.drawable.ic_location_gray);

        } else if ("退款中".equals(order.progress)
                || "退款完成".equals(order.progress)) {
            headView.setBackgroundColor(Color.parseColor("#999999"));
            stampIV.setVisibility(View.VISIBLE);
            stampIV.setImageResource(R.drawable.stamp_refund);
            dateIconIV.setImageResource(R.drawable.ic_clock_gray);
            scenicIconIV.setImageResource(R.drawable.ic_location_gray);
        } else {
            headView.setBackgroundResource(R.color.main_color_blue);
            stampIV.setVisibility(View.GONE);
            dateIconIV.setImageResource(R.drawable.ic_clock_blue2);
            scenicIconIV.setImageResource(R.drawable.ic_location_blue);
            // Only orders in this default branch fetch progress, so retake and refund orders never
            // request the status list.
            getProgressData();
        }

        nameTV.setText(String.format(
                "%s & %s",
                order.maleName,
                order.femaleName));

        if(scheduleModel == null) {
            dateTV.setText("");
        }else {
            // %1$ reuses the single date argument for year, month and day, giving a four-digit
            // year, two-digit month and two-digit day joined by dots.
            dateTV.setText(String.format(
                    "拍摄日期 %1$tY.%1$tm.%1$td",
                    scheduleModel.scheduleDate));
        }

        // Spots follow the city and a bar, each with a full-width comma, and then the last
        // character is dropped. For example, city A with only a first spot B builds "A | B，" and
        // ends as "A | B". With no spots, the trailing space of " | " is dropped instead, giving
        // "A |".
        StringBuilder s = new StringBuilder(order.city);

        s.append(" | ");
        if(!TextUtils.isEmpty(order.scenicFirstName)) {
            s.append(order.scenicFirstName + "，");
        }
        if(!TextUtils.isEmpty(order.scenicSecondName)) {
            s.append(order.scenicSecondName + "，");
        }
        if(!TextUtils.isEmpty(order.otherScenicName)) {
            s.append(order.otherScenicName + "，");
        }
        if(s.length() > 0)
            s.deleteCharAt(s.length()-1);

        scenicTV.setText(s.toString());

        // Prefixing an empty string turns these count and ID fields into text for display.
        idTV.setText("" + order.id);
        statusTV.setText(order.status);
        consultantTV.setText(order.consultantName);
        clothingTV.setText(order.clothing);
        fineFixTV.setText("" + order.givenFineFixCount);
        negativeTV.setText("" + order.negativeCount);
        priceTV.setText("￥" + order.photoTeamPrice);
        // A null package type leaves the label as the layout set it. The two known codes map to
        // the activity-package and free-combination labels, and any other value is shown as it is.
        if(order.packageType != null) {
            switch (order.packageType) {
                case "activity":
                    packageTV.setText("活动套餐");
                    break;
                case "selection":
                    packageTV.setText("自由组合");
                    break;
                default:
                    packageTV.setText(order.packageType);
                    break;
            }
        }

        // The questionnaire link is shown only when the order has a survey URL, so its click
        // handler is reached only with one.
        questionnaireTV.setVisibility(TextUtils.isEmpty(order.demandSurveyH5Url) ? View.GONE : View.VISIBLE);
    }

    private void getProgressData() {
        // The subscription is kept so onDestroy can cancel a request that is still running when
        // the screen closes.
        progressSubscription = RetrofitHelper.create(PhotoOrderApi.class)
                .listStatusById(order.id)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(orderStatusModels -> processView.setVisibility(View.VISIBLE))
                .subscribe(orderStatusModels -> {
                    processView.update(orderStatusModels);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    protected void onDestroy() {
        // The subscription is still null when no progress request was started, as for retake and
        // refund orders or when the order was missing.
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick(R.id.tv_questionnaire)
    void toQuestionnaire(){
        // Opens the order's demand-survey page in WebActivity.
        WebActivity.start(this, order.demandSurveyH5Url);
    }
}
