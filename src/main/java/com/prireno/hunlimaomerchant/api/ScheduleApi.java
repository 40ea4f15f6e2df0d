package com.prireno.hunlimaomerchant.api;

import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.ScheduleModel;

import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 日程相关Api
 */

public interface ScheduleApi {
    /**
     * 获取日程
     * @param mid 用户ID
     * @param lastModifyDate 最后修改时间
     */
    @GET("planSchedule")
    Observable<BaseListResponse<ScheduleModel>> listSchedule(@Query("mid") int mid,
                                                             @Query("lastModifyDate") String lastModifyDate);

    /**
     * 添加日程
     * @param mid 用户ID
     * @param scheduleDate 事件日期
     * @param plan 事件信息
     * @param remark 事件备注
     */
    @POST("planSchedule")
    Observable<BaseResponse<ScheduleModel>> addPlan(@Query("mid") int mid,
                                                    @Query("scheduleDate") String scheduleDate,
                                                    @Query("plan") ScheduleModel.Plan plan,
                                                    @Query("remark") String remark);

    /**
     * 修改日程
     * @param mid 用户ID
     * @param scheduleId 事件ID
     * @param plan 修改后的事件信息
     * @param remark 修改后的事件备注
     */
    @PATCH("planSchedule/{planId}")
    Observable<BaseResponse<Void>> modifyPlan(@Path("planId") int scheduleId,
                                              @Query("mid") int mid,
                                              @Query("plan") String plan,
                                              @Query("remark") String remark);
}
