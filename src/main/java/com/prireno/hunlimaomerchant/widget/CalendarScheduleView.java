/*
 * A FrameLayout that shows a month calendar pager, which folds up into a week pager, above a
 * scrollable detail area for the selected day's schedule. onInterceptTouchEvent decides whether a
 * gesture belongs to the detail ScrollView, to pull-to-refresh, or to this view. Once a gesture is
 * taken, onTouchEvent drags the month pager's translationY and snaps it to the month or week
 * position on release. Each layout pass then places the week pager and the detail area from that
 * translation. The CalendarBus stream set up in init loads the selected day's schedule, swaps in a
 * detail layout chosen by its plan, and rebinds fields. Save, delete, order-detail and add
 * requests are forwarded to OnCalendarHandler.
 */
package com.prireno.hunlimaomerchant.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.dalnelix.lib.util.DensityUtil;
import com.trello.rxlifecycle.RxLifecycle;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.HomeActivity;
import com.prireno.hunlimaomerchant.bus.CalendarBus;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.NormalHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.helper.ViewHelper;
import com.prireno.hunlimaomerchant.manager.data.DataManager;
import com.prireno.hunlimaomerchant.manager.data.packer.PhotographerAllDataPacker;
import com.prireno.hunlimaomerchant.manager.data.producer.PhotoOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;
import com.prireno.hunlimaomerchant.model.ScheduleModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnCalendarListener so that both pagers can report add-rest and add-other-job requests
 * to this view.
 */
public class CalendarScheduleView extends FrameLayout implements OnCalendarListener {

  /**
   * Enabled or disabled on every intercepted move, so pull-to-refresh only starts when the
   * calendar is fully expanded and the drag goes down.
   */
  @Bind(R.id.swipe_context)
  SwipeRefreshLayout swipeRefreshLayout;

  @Bind(R.id.vp_month)
  CalendarMonthViewPager monthPager;
  @Bind(R.id.vp_week)
  CalendarWeekViewPager weekPager;
  @Bind(R.id.sv_detail)
  ScrollView detailSV;
  @Bind(R.id.btn_save)
  Button saveBtn;

  /**
   * The nullable fields belong to the swapped detail layout; they are reassigned, possibly to
   * null, every time updateDetailContent rebinds.
   */
  @Nullable
  @Bind(R.id.tv_date)
  TextView detailDateTV;
  @Nullable
  @Bind(R.id.tv_time)
  TextView detailTimeTV;
  @Nullable
  @Bind(R.id.tv_remark)
  TextView detailRemarkTV;

  @Nullable
  @Bind(R.id.tv_order_id)
  TextView detailOrderIdTV;
  @Nullable
  @Bind(R.id.tv_order_progress)
  TextView detailOrderProgressTV;
  @Nullable
  @Bind(R.id.tv_order_city)
  TextView detailOrderCityTV;
  @Nullable
  @Bind(R.id.tv_order_scenic)
  TextView detailOrderScenicTV;
  @Nullable
  @Bind(R.id.tv_photo_team_price)
  TextView photoTeamPriceTV;
  @Nullable
  @Bind(R.id.tv_order_consultant)
  TextView detailOrderConsultantTV;
  @Nullable
  @Bind(R.id.tv_order_male)
  TextView detailOrderMaleTV;
  @Nullable
  @Bind(R.id.tv_order_female)
  TextView detailOrderFemaleTV;
  @Nullable
  @Bind(R.id.iv_delete)
  ImageView deleteIV;

  /**
   * While this is null, the save, delete, order-detail and add actions do nothing.
   */
  private OnCalendarHandler onCalendarHandler;
  private DataManager dataManager;

  /**
   * The day whose schedule is currently loaded; the bus stream compares against it to skip
   * re-emissions of the same day.
   */
  private Calendar selectCalendar;
  /**
   * Set on ACTION_DOWN and used as the origin for intercept decisions, and as the drag origin when
   * interception never recorded one.
   */
  private PointF downPoint;
  /**
   * Where interception began; the drag is measured from here so the calendar does not jump by the
   * touch-slop distance already travelled.
   */
  private PointF interceptPoint;
  /**
   * The month pager's translation at ACTION_DOWN, which is the start value for dragging and for
   * the snap decision.
   */
  private float downTranslationY;
  /**
   * 1 means fully expanded and -1 means folded to a week; 0 means dragging or animating, in which
   * case onLayout keeps the current translation.
   */
  private int monthViewStatus = 0;
  /**
   * The visible window bottom recorded in init, used as the keyboard-closed baseline by the remark
   * layout listener.
   */
  private int windowVisibleDisplayBottom;
  /**
   * The remark text captured when the field gains focus; the save button appears only once the
   * text differs from it.
   */
  private String lastRemark = "";
  /**
   * Whether ACTION_DOWN landed inside the detail ScrollView, which changes the intercept rules.
   */
  private boolean isTouchScrollView;
  /**
   * At most one listener is registered at a time; it is removed before each detail swap.
   */
  private ViewTreeObserver.OnGlobalLayoutListener remarkLayoutListener;

  public CalendarScheduleView(Context context) {
    super(context);
    this.init();
  }

  public CalendarScheduleView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.init();
  }

  public CalendarScheduleView(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.init();
  }

  public void setOnCalendarHandler(OnCalendarHandler onCalendarHandler) {
    this.onCalendarHandler = onCalendarHandler;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // In a settled state the translation is pinned to the exact end value, so a resize keeps the
    // calendar folded or expanded.
    if (this.monthViewStatus == -1) {
      this.monthPager
          .setTranslationY(-(this.monthPager.getMeasuredHeight() - this.weekPager.getMeasuredHeight()));
    } else if (this.monthViewStatus == 1) {
      this.monthPager.setTranslationY(0);
    }
    // radio is the fraction of the fold still open: 1 when expanded, 0 when folded. Example: month
    // 600 px and week 100 px give a range of 500. A translation of -250 gives radio 0.5, so the
    // week pager sits at -50, half hidden above.
    float radio = 1 - Math
        .abs(this.monthPager.getTranslationY()) / (this.monthPager.getMeasuredHeight() -
        this.weekPager.getMeasuredHeight());
    this.weekPager.setTranslationY(-this.weekPager.getMeasuredHeight() * radio);

    float monthPagerTran = this.monthPager.getTranslationY();
    float weekPagerTran = this.weekPager.getTranslationY();
    float monthPagerHeight = this.monthPager.getMeasuredHeight();
    // With equal pager heights the range is 0, and 0/0 makes radio, and so the week translation,
    // NaN; these guards treat a NaN translation as 0.
    if (Float.isNaN(monthPagerTran))
      monthPagerTran = 0;
    monthPagerHeight += monthPagerTran;
    float weekPagerHeight = this.weekPager.getMeasuredHeight();
    if (Float.isNaN(weekPagerTran))
      weekPagerTran = 0;
    weekPagerHeight += weekPagerTran;
    // The detail area starts below whichever pager bottom is lower. Continuing the example, the
    // month bottom is 600-250=350 and the week bottom is 100-50=50, so offset is 350.
    int offset = (int) Math.max(monthPagerHeight, weekPagerHeight);

    FrameLayout.LayoutParams layoutParams = (LayoutParams) this.detailSV.getLayoutParams();
    layoutParams.topMargin = DensityUtil.dip2px(this.getContext(), 10) + offset;
    // The ScrollView is re-measured with the new height before the children are laid out, so the
    // size change takes effect in this pass.
    this.detailSV.measure(
        MeasureSpec.makeMeasureSpec(this.detailSV.getMeasuredWidth(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(this.getMeasuredHeight() - offset, MeasureSpec.EXACTLY));

    super.onLayout(changed, l, t, r, b);

    // Re-laid out after super, because super placed it with the margin that was in force during
    // measurement.
    this.detailSV.layout(0, layoutParams.topMargin, this.getWidth(), this.getHeight());
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean isIntercept = false;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // ACTION_DOWN is never intercepted; it only records the start state for the decisions made
        // on later events.
        this.downPoint = new PointF(event.getX(), event.getY());
        this.downTranslationY = this.monthPager.getTranslationY();
        this.isTouchScrollView = ViewHelper.isPointInsideView(event.getRawX(), event.getRawY(),
            this.detailSV);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_CANCEL:
        int touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        float moveX = event.getX() - this.downPoint.x;
        float moveY = event.getY() - this.downPoint.y;
        // Dragging up while already folded leaves the gesture to the children and turns refresh
        // off.
        if (moveY < 0 && this.monthPager.getTranslationY() == -(this.monthPager.getHeight() -
            this.weekPager.getHeight())) {
          isIntercept = false;
          this.swipeRefreshLayout.setEnabled(false);
        } else if (moveY > 0 && this.monthPager.getTranslationY() == 0) {
          isIntercept = false;
          if (!this.isTouchScrollView && Math.abs(moveX) >= touchSlop && !this.swipeRefreshLayout
              .isEnabled()) {
            //手指横向偏移时不允许下拉刷新
            this.swipeRefreshLayout.setEnabled(false);
          } else {
            this.swipeRefreshLayout.setEnabled(true);
          }
        } else {
          // This branch covers a partly folded calendar, plus any direction not handled above.
          if (this.isTouchScrollView) {
            if (moveY > touchSlop) {//向下滑
              //滚动条在顶部，执行展开动画
              if (this.detailSV.getScrollY() == 0) {
                isIntercept = true;
              } else {
                isIntercept = false;
              }
            } else if (moveY < -touchSlop) {//向上滑
              //日历完全展开，执行收缩动画
              if (this.monthPager.getTranslationY() == 0) {
                isIntercept = true;
              }
              //滚动条在底部，执行收缩动画
              else if (this.detailSV.getScrollY() == this.detailSV.getChildAt(0).getBottom() -
                  this.detailSV.getHeight()) {
                isIntercept = true;
              } else {
                isIntercept = false;
              }
            }
          } else {
            //垂直移动超过阈值且水平移动未超过阈值
            if (Math.abs(moveY) >= touchSlop && Math.abs(moveX) < touchSlop) {
              isIntercept = true;
            } else {
              isIntercept = false;
            }
          }
          this.swipeRefreshLayout.setEnabled(false);
        }
        break;
    }
    // interceptPoint keeps the first intercepted position for the whole gesture and is cleared
    // whenever an event is not intercepted.
    if (!isIntercept) {
      this.interceptPoint = null;
    } else if (this.interceptPoint == null) {
      this.interceptPoint = new PointF(event.getX(), event.getY());
    }
    return isIntercept;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean isFold;
    // When the gesture reached this view without an intercept, the ACTION_DOWN position is used as
    // the drag origin.
    if (this.interceptPoint == null) {
      this.interceptPoint = this.downPoint;
    }
    switch (event.getAction()) {

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        float moveY = event.getY() - this.interceptPoint.y;
        // When the drag started more than half folded, the calendar folds unless pulled down more
        // than a sixth of the range; otherwise it folds only when pushed up more than a sixth.
        // Example: range 500 gives 500/6=83 by integer division. A start of -300 with a pull down
        // of 60 folds; a start of -100 with a push up of 100 also folds.
        if (Math.abs(this.downTranslationY) > (this.monthPager.getHeight() - this.weekPager
            .getHeight()) / 2) {
          if (moveY < (this.monthPager.getHeight() - this.weekPager.getHeight()) / 6) {
            isFold = true;
          } else {
            isFold = false;
          }
        } else {
          if (-moveY > (this.monthPager.getHeight() - this.weekPager.getHeight()) / 6) {
            isFold = true;
          } else {
            isFold = false;
          }
        }
        if (isFold) {
          this.showWeekView();
        } else {
          this.showMonthView();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // Start translation plus finger travel since interception, clamped to between -range
        // (folded) and 0 (expanded).
        float translationY = this.downTranslationY + event.getY() - this.interceptPoint.y;
        translationY = Math.max(-(this.monthPager.getHeight() - this.weekPager.getHeight()),
            Math.min(translationY, 0));
        // Both pagers are made visible because the end of each animation hides one of them.
        this.monthPager.setVisibility(View.VISIBLE);
        this.weekPager.setVisibility(View.VISIBLE);
        this.monthPager.setTranslationY(translationY);
        // Status 0 stops onLayout from pinning the translation; requestLayout moves the week pager
        // and the detail area along with the drag.
        this.monthViewStatus = 0;
        this.requestLayout();
        //滚动布局时，隐藏键盘且失去备注焦点
        if (this.detailRemarkTV != null && this.detailRemarkTV.isFocused()) {
          this.detailRemarkTV.clearFocus();
          InputMethodManager imm = (InputMethodManager) this.getContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(this.detailRemarkTV.getWindowToken(), 0);
        }
        break;
    }
    // Always consumes, so this view keeps receiving the rest of the gesture.
    return true;
  }

  private void init() {
    this.dataManager = new DataManager();
    // Inflation and binding must come before the listener setup below, which uses the bound pagers
    // and views.
    inflate(this.getContext(), R.layout.calendar_schedule, this);
    ButterKnife.bind(this);
    this.dataManager.setDataPacker(new PhotographerAllDataPacker());
    this.monthPager.setOnCalendarListener(this);
    this.weekPager.setOnCalendarListener(this);
    // startWith loads the current bus day immediately, and the filter skips a day equal to the one
    // already loaded. switchMap drops the previous day's schedule stream when the day changes, and
    // bindView ends the subscription with this view. On the main thread, each schedule scrolls the
    // detail area to the top, hides save and rebuilds the detail content.
    CalendarBus.getInstance().toObservable()
        .subscribeOn(Schedulers.newThread())
        .compose(RxLifecycle.bindView(this))
        .startWith(CalendarBus.getInstance().getCalendar())
        .filter(calendar -> !NormalHelper.equals(this.selectCalendar, calendar))
        .doOnNext(calendar -> this.selectCalendar = calendar)
        .switchMap(calendar -> ScheduleDataProducer.subscribeInDay(calendar))
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(schedule -> this.detailSV.fullScroll(FOCUS_UP))
        .doOnNext(schedule -> this.saveBtn.setVisibility(GONE))
        .subscribe(schedule -> this.updateDetailContent(schedule),
            throwable -> throwable.printStackTrace());
    // Read once here as the keyboard-closed baseline for the remark layout listener.
    Rect r = new Rect();
    this.getWindowVisibleDisplayFrame(r);
    this.windowVisibleDisplayBottom = r.bottom;
    //设置刷新颜色
    this.swipeRefreshLayout
        .setColorSchemeColors(this.getResources().getColor(R.color.main_color_blue));
    // Pull-to-refresh reruns the data update; its results are ignored, and finallyDo stops the
    // spinner on both completion and error.
    this.swipeRefreshLayout.setOnRefreshListener(() -> {
      this.dataManager.updateObservable()
          .compose(RxLifecycle.bindView(this))
          .observeOn(AndroidSchedulers.mainThread())
          .finallyDo(() -> this.swipeRefreshLayout.setRefreshing(false))
          .subscribe(date -> {
          }, throwable -> throwable.printStackTrace());
    });
  }

  private void showMonthView() {
    // Animates the month pager back to translation 0. Each frame requests layout so that onLayout
    // moves the week pager and the detail area with it. At the end the week pager is hidden and
    // the status becomes 1.
    ValueAnimator animator = ObjectAnimator.ofFloat(this.monthPager, "translationY", 0);
    animator.setDuration(300);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addUpdateListener(animation -> this.requestLayout());
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        CalendarScheduleView.this.monthPager.setVisibility(View.VISIBLE);
        CalendarScheduleView.this.monthViewStatus = 0;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        CalendarScheduleView.this.weekPager.setVisibility(View.GONE);
        CalendarScheduleView.this.weekPager.hideNoneSelect();
        CalendarScheduleView.this.monthViewStatus = 1;
      }
    });
    animator.start();
  }

  private void showWeekView() {
    // Mirrors showMonthView but targets the full fold range, hides the month pager at the end and
    // sets the status to -1.
    ValueAnimator animator = ObjectAnimator.ofFloat(this.monthPager, "translationY",
        -(this.monthPager.getHeight() - this.weekPager.getHeight()));
    animator.setDuration(300);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addUpdateListener(animation -> this.requestLayout());
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        CalendarScheduleView.this.weekPager.setVisibility(View.VISIBLE);
        CalendarScheduleView.this.monthViewStatus = 0;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        CalendarScheduleView.this.monthPager.setVisibility(View.GONE);
        CalendarScheduleView.this.monthPager.hideNoneSelect();
        CalendarScheduleView.this.monthViewStatus = -1;
      }
    });
    animator.start();
  }

  /**
   * Removes the previous remark listener, replaces the detail content with the layout for the
   * plan, and rebinds, so the nullable fields point at the new views or become null.
   */
  final void updateDetailContent(ScheduleModel schedule) {
    if (this.remarkLayoutListener != null) {
      this.getViewTreeObserver().removeGlobalOnLayoutListener(this.remarkLayoutListener);
      this.remarkLayoutListener = null;
    }
    this.detailSV.removeAllViews();
    inflate(this.getContext(), this.getScheduleViewId(schedule), this.detailSV);
    ButterKnife.bind(this);
    //若详情界面的日期显示存在时，更新详情日期
    if (this.detailDateTV != null) {
      // Both formats follow the device's default locale and time zone.
      this.detailDateTV.setText(new SimpleDateFormat("MM月dd日").format(schedule.scheduleDate));
    }
    if (this.detailTimeTV != null) {
      this.detailTimeTV.setText(new SimpleDateFormat("发自yyyy.MM.dd HH:mm").format(schedule
          .updateTime));
    }
    if (this.detailRemarkTV != null) {
      this.detailRemarkTV.setText(schedule.remark);
    }
    if (schedule != null) {
      switch (schedule.plan) {
        case "Appointment":
          // The order is looked up by followOrderId on an io thread; a null order is dropped and
          // errors are ignored. The order fields are set without null checks, so they rely on the
          // appointment layout containing them.
          Observable.just(schedule)
              .subscribeOn(Schedulers.io())
              //获得约拍订单详情
              .map(scheduleModel -> PhotoOrderDataProducer.getById(scheduleModel.followOrderId))
              .filter(orderModel -> orderModel != null)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(orderModel -> {
                this.detailOrderIdTV.setText(orderModel.id + "");
                this.detailOrderProgressTV.setText(orderModel.progress);
                this.detailOrderCityTV.setText(orderModel.city);
                //拼接景点
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(orderModel.scenicFirstName)) {
                  stringBuilder.append(orderModel.scenicFirstName).append("，");
                }
                if (!TextUtils.isEmpty(orderModel.scenicSecondName)) {
                  stringBuilder.append(orderModel.scenicSecondName).append("，");
                }
                if (!TextUtils.isEmpty(orderModel.otherScenicName)) {
                  stringBuilder.append(orderModel.otherScenicName).append("，");
                }
                if (stringBuilder.length() > 0) {
                  stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                this.detailOrderScenicTV.setText(stringBuilder.toString());
                this.detailOrderConsultantTV.setText(orderModel.consultantName);
                this.detailOrderMaleTV.setText(orderModel.maleName);
                this.detailOrderFemaleTV.setText(orderModel.femaleName);
                // %d needs photoTeamPrice to be an integer type; other types make String.format
                // throw.
                this.photoTeamPriceTV.setText(String.format("￥%d", orderModel.photoTeamPrice));
              }, throwable -> {
              });
          break;
        case "Rest":
        case "OtherJob":
          // The listener is registered only when the remark view is editable, since only then can
          // a keyboard appear for it.
          this.lastRemark = "";
          if (this.detailRemarkTV != null && this.detailRemarkTV instanceof EditText) {
            // When the keyboard shrinks the visible frame, the save button moves by the difference
            // plus the activity's foot height. Example: a baseline of 1800, a new bottom of 1100
            // and a foot of 120 give a translation of -700+120=-580. It only acts when the context
            // is a HomeActivity.
            this.remarkLayoutListener = () -> {
                  Context context = this.getContext();
                  if (context instanceof HomeActivity) {
                    HomeActivity activity = (HomeActivity) context;
                    Rect r = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    if (r.bottom == this.windowVisibleDisplayBottom) {
                      this.saveBtn.setTranslationY(0);
                    } else {
                      this.saveBtn.setTranslationY(r.bottom - this.windowVisibleDisplayBottom +
                          activity.getFootHeight());
                    }
                  }
                };
            this.getViewTreeObserver().addOnGlobalLayoutListener(this.remarkLayoutListener);
          }
          break;
      }
    }
  }

  /**
   * A null schedule maps to the empty layout and an unknown plan maps to 0; Cancel shares the
   * layout used for None.
   */
  private int getScheduleViewId(ScheduleModel schedule) {
    int layoutId = R.layout.calendar_detail_none;
    if (schedule != null) {
      switch (schedule.plan) {
        //无安排、取消
        case "None":
        case "Cancel":
          layoutId = R.layout.calendar_detail_none;
          break;
        case "Appointment":
          layoutId = R.layout.calendar_detail_appointment;
          break;
        case "Reservation":
          layoutId = R.layout.calendar_detail_reservation;
          break;
        case "Rest":
          layoutId = R.layout.calendar_detail_rest;
          break;
        case "Activity":
          layoutId = R.layout.calendar_detail_activity;
          break;
        case "OtherJob":
          layoutId = R.layout.calendar_detail_other_job;
          break;
        default:
          layoutId = 0;
          break;
      }
    }
    return layoutId;
  }

  @Nullable
  @OnTextChanged(R.id.tv_remark)
  void onContentChanged(CharSequence text) {
    if (this.detailRemarkTV != null && this.detailRemarkTV.isFocused() && !TextUtils.equals(text,
        this.lastRemark)) {
      this.saveBtn.setVisibility(View.VISIBLE);
    }
  }

  @Nullable
  @OnFocusChange(R.id.tv_remark)
  void onFocusRemark(EditText remarkView, boolean isFocus) {
    if (isFocus) {
      this.lastRemark = remarkView.getText().toString();
      if (this.monthViewStatus != -1) {
        this.showWeekView();
      }
    }
  }

  @OnClick(R.id.btn_save)
  void saveSchedule() {
    this.saveBtn.setVisibility(View.GONE);
    this.lastRemark = "";
    if (this.onCalendarHandler != null && this.detailRemarkTV != null) {
      ScheduleModel schedule = ScheduleDataProducer.getInDay(CalendarBus.getInstance().getCalendar
          ());
      schedule.remark = this.detailRemarkTV.getText().toString();
      this.onCalendarHandler.onEditSchedule(schedule);
      TrackerHelper.sendEvent(TrackerConfig.Event33);
    }
  }

  @Nullable
  @OnClick(R.id.iv_delete)
  void deleteSchedule() {
    if (this.onCalendarHandler != null) {
      new AlertDialog.Builder(this.getContext(), R.style.AlertDialog)
          .setMessage("是否取消安排？")
          .setPositiveButton("是", (dialog, which) -> {
            ScheduleModel schedule = ScheduleDataProducer.getInDay(CalendarBus.getInstance()
                .getCalendar());
            schedule.plan = ScheduleModel.Plan.Cancel.name();
            this.onCalendarHandler.onDeleteSchedule(schedule);
            TrackerHelper.sendEvent(TrackerConfig.Event34);
          })
          .setNegativeButton("否", null)
          .show();
    }
  }

  @Nullable
  @OnClick(R.id.tv_to_order_detail)
  void toOrderDetail() {
    if (this.onCalendarHandler != null) {
      this.onCalendarHandler.toPreShoot(ScheduleDataProducer.getInDay(CalendarBus.getInstance()
          .getCalendar()));
    }
  }

  @Override
  public void onAddRest(Calendar calendar) {
    if (this.onCalendarHandler != null) {
      this.onCalendarHandler.onAddRest(calendar);
      this.monthPager.hideNoneSelect();
      this.weekPager.hideNoneSelect();
    }
  }

  @Override
  public void onAddOtherJob(Calendar calendar) {
    if (this.onCalendarHandler != null) {
      this.onCalendarHandler.onAddOtherJob(calendar);
      this.monthPager.hideNoneSelect();
      this.weekPager.hideNoneSelect();
    }
  }

  /**
   * Implemented by the host to carry out the edits and navigation this view only requests.
   */
  public interface OnCalendarHandler {
    void onEditSchedule(ScheduleModel schedule);

    void onDeleteSchedule(ScheduleModel schedule);

    void toPreShoot(ScheduleModel schedule);

    void onAddRest(Calendar calendar);

    void onAddOtherJob(Calendar calendar);
  }
}
