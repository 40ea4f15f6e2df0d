package com.prireno.hunlimaomerchant.api;

import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.PhotographerMessageContent;
import com.prireno.hunlimaomerchant.model.ReadMessagesModel;
import com.prireno.hunlimaomerchant.model.ScheduleMessageContent;
import com.prireno.hunlimaomerchant.model.WeddingHumanProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.WeddingHumanTradeMessageContent;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 消息相关接口
 */

public interface MessageApi {

    /**
     * 拍摄进程提醒
     */
    @GET("planSchedule/message?messageType=followOrder")
    Observable<BaseListResponse<MessageModel<PhotographerMessageContent>>> listPhotographerMessages(@Query("mid") int mid, @Query("lastReceiveDate") String lastCheckedDate);

    /**
     * 标记阅读到指定数据
     */
    @POST("planSchedule/readMulti")
    Observable<BaseResponse<Void>> readMessages(@Body ReadMessagesModel messages);

    /**
     * 标记阅读单个消息状态
     */
    @PATCH("planSchedule/{messageId}/read")
    Observable<BaseResponse<Void>> readMessage(@Path("messageId") int messageId);

    /**
     * 婚宴人商户消息
     *
     * @param mid             用户id
     * @param lastReceiveDate 上次收到消息的时间
     */
    @GET("planSchedule/message?messageType=merchant")
    Observable<BaseListResponse<MessageModel<WeddingHumanProcedureMessageContent>>> listWeddingHumanMerchantMessages(@Query("mid") int mid, @Query("lastReceiveDate") String lastReceiveDate);

    /**
     * 用户已关注的婚宴人服务
     *
     * @param mid             用户id
     * @param lastReceiveDate 上次收到消息的时间
     */
    @GET("planSchedule/message?messageType=mallService")
    Observable<BaseListResponse<MessageModel<WeddingHumanProcedureMessageContent>>> listWeddingHumanMallServiceMessages(@Query("mid") int mid, @Query("lastReceiveDate") String lastReceiveDate);

    /**
     * 交易信息（购物平台和婚宴人合并）
     */
    @GET("planSchedule/message?messageType=mallOrder")
    Observable<BaseListResponse<MessageModel<WeddingHumanTradeMessageContent>>> listMallTradeMessages(@Query("mid") int mid, @Query("lastReceiveDate") String lastReceiveDate);

    /**
     * 日程提醒
     *
     * @param mid             用户id
     * @param lastReceiveDate 上一次收到提醒的日期
     */
    @GET("planSchedule/message?messageType=schedule")
    Observable<BaseListResponse<MessageModel<ScheduleMessageContent>>> listScheduleMessages(@Query("mid") int mid, @Query("lastReceiveDate") String lastReceiveDate);

}
