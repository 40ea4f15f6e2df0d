/*
 * Binds a list of recommended hotel orders to recycler rows. Each row shows a status label and
 * colour, order and customer details, dates, cost and contact time, and gets buttons for the hotel
 * API actions. Each action runs its request on a new thread, passes the response through
 * ResponseTransformer, and handles it on the main thread. On success the handler changes the
 * shared order object in place and posts it on RxBus, so subscribers can refresh. Calls to the
 * customer all go through toDial, which falls back to a WeChat dialog when the stored mobile
 * number fails validation.
 */
package com.prireno.hunlimaomerchant.component;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelix.lib.component.AutoViewHolder;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.WebActivity;
import com.prireno.hunlimaomerchant.api.HotelApi;
import com.prireno.hunlimaomerchant.bus.RxBus;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.HotelHelper;
import com.prireno.hunlimaomerchant.helper.NormalHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.helper.ValidateHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.producer.HotelOrderDataProducer;
import com.prireno.hunlimaomerchant.model.HotelRecommendedOrder;

import java.text.SimpleDateFormat;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotelOrderAdapter extends RecyclerView.Adapter<AutoViewHolder> {

	/**
	 * Holds the caller's list by reference. Rows read it by position, and getItemCount uses its
	 * size.
	 */
	private List<HotelRecommendedOrder> mOrders;

	private Context mContext;

	private String DATE_FORMAT = "yyyy.MM.dd";

	private SimpleDateFormat mDf;

	public HotelOrderAdapter(Context context, List<HotelRecommendedOrder> orders) {
		mOrders = orders;
		mContext = context;
		// Created once per adapter and used only to format recommendTime: a four-digit year, then
		// a two-digit month and day, separated by dots.
		mDf = new SimpleDateFormat(DATE_FORMAT);
	}

	@Override
	public AutoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is passed through unchanged, and getItemViewType is not overridden, so it is
		// always 0.
		return AutoViewHolder.getViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hotel_order, parent, false), viewType);

	}

	@Override
	public void onBindViewHolder(AutoViewHolder holder, int position) {

		final HotelRecommendedOrder order = mOrders.get(position);

		TextView progressTV = (TextView) holder.get(R.id.tv_status);
		View stripeView = holder.get(R.id.color_stripe);
		FrameLayout followUpFL = (FrameLayout) holder.get(R.id.fl_follow_up);
		
		LinearLayout opsLL = (LinearLayout) holder.get(R.id.ll_ops);

		// Maps the four known progress values to a label, one colour shared by text and stripe,
		// and a choice between the follow-up button and the operations row. Any other value leaves
		// these views as the recycled holder had them.
		switch (order.progress) {
			case "Pending":
				progressTV.setText("未跟进");
				progressTV.setTextColor(Color.parseColor("#f36c6c"));
				stripeView.setBackgroundColor(Color.parseColor("#f36c6c"));
				followUpFL.setVisibility(View.VISIBLE);
				opsLL.setVisibility(View.GONE);
				
				//跟进
				followUpFL.setOnClickListener((view) -> {
					
				});
				
				break;
			case "InProgress":
				progressTV.setText("跟进中");
				progressTV.setTextColor(Color.parseColor("#4e7ee3"));
				stripeView.setBackgroundColor(Color.parseColor("#4e7ee3"));
				followUpFL.setVisibility(View.GONE);
				opsLL.setVisibility(View.VISIBLE);
				break;
			case "Inappropriate":
				progressTV.setText("不合适");
				progressTV.setTextColor(Color.parseColor("#999999"));
				stripeView.setBackgroundColor(Color.parseColor("#999999"));
				followUpFL.setVisibility(View.GONE);
				opsLL.setVisibility(View.VISIBLE);
				break;
			case "Deal":
				progressTV.setText("已下订");
				progressTV.setTextColor(Color.parseColor("#44c59f"));
				stripeView.setBackgroundColor(Color.parseColor("#44c59f"));
				followUpFL.setVisibility(View.GONE);
				opsLL.setVisibility(View.VISIBLE);
				break;
		}
		
		// Follow-up first asks the server whether the order is already followed up. Either way the
		// order ends as InProgress and the customer is dialled, but only after the needed requests
		// succeed. On failure the stack trace is printed and nothing changes.
		followUpFL.setOnClickListener((view) -> {
			TrackerHelper.sendEvent(TrackerConfig.Event73,"酒店ID",""+AccountManager.getUser().relatedHotelId);
			
			RetrofitHelper
					.create(HotelApi.class)
					.isHotelOrderFollowUp(order.orderId)
					.subscribeOn(Schedulers.newThread())
					.compose(new ResponseTransformer<>())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe((map) -> {
						// The response map must hold a Boolean under isFollowUp; the cast unboxes
						// it, so a missing key would throw here.
						if ((Boolean) map.get("isFollowUp")) {
							order.progress = "InProgress";
							// The adapter calls no notify method itself; the row refreshes only
							// through whoever listens for this posted order.
							RxBus.getDefault().post(order);
							toDial(order);
						} else {
							// not followed up yet: register the follow-up before dialing
							RetrofitHelper
									.create(HotelApi.class)
									.followUpHotelOrder(order.orderId)
									.subscribeOn(Schedulers.newThread())
									.compose(new ResponseTransformer<>())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(ignored -> {
										order.progress = "InProgress";
										RxBus.getDefault().post(order);
										toDial(order);
									}, (e) -> {
										e.printStackTrace();
									});
						}
					}, (e) -> {
						e.printStackTrace();
					});
			
		});
		

		holder.getTextView(R.id.tv_order_no).setText("" + order.orderId);
		holder.getTextView(R.id.tv_name).setText(order.customerName);

		// recommendTime must be a type that SimpleDateFormat.format accepts, such as a Date or a
		// Number.
		holder.getTextView(R.id.tv_send_date).setText(mDf.format(order.recommendTime));
		// Both null and empty wedding times show the placeholder.
		if (TextUtils.isEmpty(order.primaryWeddingTime)) {
			holder.getTextView(R.id.tv_wedding_date).setText("未确定");
		} else {
			holder.getTextView(R.id.tv_wedding_date).setText(order.primaryWeddingTime);
		}

		// The tick appears only for the exact value "approved"; calling equals on the literal
		// tolerates a null status.
		holder.get(R.id.iv_complete).setVisibility("approved".equals(order.confirmationStatus) ? View.VISIBLE : View.GONE);
		holder.getTextView(R.id.tv_wedding_cost).setText(order.getCostText());

		// Both branches set visibility because holders are reused, and a row hidden for one order
		// must reappear for the next.
		if (TextUtils.isEmpty(order.bestContactTime)) {
			holder.get(R.id.ll_contact_time).setVisibility(View.GONE);
		} else {
			holder.get(R.id.ll_contact_time).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tv_contact_time).setText(order.bestContactTime);
		}

		TextView importantUserTV = (TextView) holder.get(R.id.tv_important_user);
		importantUserTV.setSelected(order.importantCustomer);
		importantUserTV.setOnClickListener((View view) -> {
			TrackerHelper.sendEvent(TrackerConfig.Event74, "酒店ID", "" + AccountManager.getUser().relatedHotelId);
			// The target is taken at click time: if the flag is false, the request asks for true,
			// and on success the flag becomes true.
			final boolean important = !order.importantCustomer;
			RetrofitHelper
					.create(HotelApi.class)
					.markCustomerImportant(order.orderId, important)
					.subscribeOn(Schedulers.newThread())
					.compose(new ResponseTransformer<>())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe((v) -> {
						// The flag changes only after the server accepts the request, and takes
						// the value that the request carried.
						order.importantCustomer = important;
						// The stored copy in the producer is updated before the broadcast, so
						// listeners that reload from it see the new flag.
						HotelOrderDataProducer.updateOrder(order);
						RxBus.getDefault().post(order);
					}, (e) -> {
						e.printStackTrace();
					});
		});

		holder.getTextView(R.id.tv_contact).setOnClickListener((view) -> {

			toDial(order);
			TrackerHelper.sendEvent(TrackerConfig.Event75, "酒店ID", "" + AccountManager.getUser().relatedHotelId);
		});

		TextView visitStoreTV = (TextView) holder.get(R.id.tv_to_store);

		// A visited order gets a disabled button with the visited label. An unvisited order gets
		// an enabled button with a listener that reports the visit.
		if (order.visitStore) {
			visitStoreTV.setText("已到店");
			visitStoreTV.setEnabled(false);
		} else {
			visitStoreTV.setText("到店");
			visitStoreTV.setEnabled(true);
			visitStoreTV.setOnClickListener((View view) -> {
				TrackerHelper.sendEvent(TrackerConfig.Event76, "酒店ID", "" + AccountManager.getUser().relatedHotelId);
				RetrofitHelper
						.create(HotelApi.class)
						.visitStore(order.orderId)
						.subscribeOn(Schedulers.newThread())
						.compose(new ResponseTransformer<>())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe((v) -> {
							// Set only after the server accepts the visit. The button changes once
							// a rebind runs the visitStore branch above.
							order.visitStore = true;
							HotelOrderDataProducer.updateOrder(order);
							RxBus.getDefault().post(order);
						}, (e) -> {
							e.printStackTrace();
						});
			});
		}
		holder.get(R.id.tv_confirm_order).setOnClickListener(v -> {
			WebActivity.start(mContext,HotelHelper.buildHotelConfirmationUrl(order.orderId),true);
			TrackerHelper.sendEvent(TrackerConfig.Event77, "酒店ID", "" + AccountManager.getUser().relatedHotelId);
		});
	}

	private void toDial(HotelRecommendedOrder order) {
		// When ValidateHelper rejects the mobile number, a dialog shows the WeChat id with a
		// button to copy it. Otherwise the number is dialled directly.
		if (!ValidateHelper.isMobileNo(order.customerMobile)) {
			new AlertDialog
					.Builder(mContext)
					.setTitle("联系客人")
					.setMessage(String.format("请微信联系客人，客人的微信号为:%s", order.customerWechat))
					.setNegativeButton("取消", null)
					.setPositiveButton("复制微信号", (dialog, which) -> {
						NormalHelper.copyToClipboard(mContext, order.customerWechat);
					})
					.create()
					.show();
		} else {
			NormalHelper.toDial(mContext,order.customerMobile);
		}
	}

	@Override
	public int getItemCount() {
		return mOrders.size();
	}
}
