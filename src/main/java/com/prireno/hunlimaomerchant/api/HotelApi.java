package com.prireno.hunlimaomerchant.api;

import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.HotelComment;
import com.prireno.hunlimaomerchant.model.HotelInfoModel;
import com.prireno.hunlimaomerchant.model.HotelProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.HotelRecommendedOrder;
import com.prireno.hunlimaomerchant.model.HotelTradeMessageContent;
import com.prireno.hunlimaomerchant.model.MessageModel;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 酒店后台功能接口
 */

public interface HotelApi {

    /**
     * 获取下单预约的订单记录
     *
     * @param lastReceiveDate 上一次收到订单的时间
     */
    @GET("hotelOrder/list")
    Observable<BaseListResponse<HotelRecommendedOrder>>
    getHotelOrders(@Query("lastReceiveTime") String lastReceiveDate);

    /**
     * 关注订单后续跟进
     *
     * @param orderId 订单id
     */
    @PATCH("hotelOrder/{orderId}/followUp")
    Observable<BaseResponse<Void>> followUpHotelOrder(@Path("orderId") int orderId);

    /**
     * 酒店预约情况消息
     *
     * @param lastReceiveTime 上一次收到酒店预约信息（预约情况）的时间
     */
    @GET("planSchedule/message?messageType=hotelSchedule")
    Observable<BaseListResponse<MessageModel<HotelProcedureMessageContent>>>
    listHotelProcedureMessages(@Query("mid") int mid, @Query("lastReceiveDate") String lastReceiveTime);

    /**
     * 获取酒店交易消息
     *
     * @param lastReceiveTime 上一次收到酒店交易信息（下单/关注成功）的时间
     */
    @GET("planSchedule/message?messageType=hotelOrder")
    Observable<BaseListResponse<MessageModel<HotelTradeMessageContent>>>
    listHotelTradeMessages(@Query("mid") int mid, @Query("lastReceiveDate") String lastReceiveTime);

    /**
     * 标记重要客户
     *
     * @param orderId    订单Id
     * @param isSelected 是否选中
     */
    @PATCH("hotelOrder/{orderId}/important")
    Observable<BaseResponse<Object>> markCustomerImportant(@Path("orderId") int orderId,
                                                           @Query("importantCustomer") boolean isSelected);

    /**
     * customer已到店
     */
    @PATCH("hotelOrder/{orderId}/visitStore")
    Observable<BaseResponse<Object>> visitStore(@Path("orderId") int orderId);

    /**
     * 获取酒店信息
     */
    @GET("hotel/{id}")
    Observable<BaseResponse<HotelInfoModel>> fetchHotelInfo(@Path("id") int id);

    /**
     * 根据更新时间获取未读评论数量
     *
     * @param hotelId       酒店id
     * @param lastCheckTime 上一次查看评论的时间
     * @return 未读评论数量
     */
    @GET("hotel/comment/unReadCount")
    Observable<BaseResponse<Integer>> getUnReadCommentCountByLastReceiveTime(@Query("hotelId") int hotelId,
                                                                             @Query("lastReceiveTime") String lastCheckTime);

    /**
     * 查看酒店评论
     *
     * @param page 页码
     */
    @GET("hotel/comment/list")
    Observable<BaseListResponse<HotelComment>> getHotelComments(@Query("hotelId") int hotelId,
                                                                @Query("page") int page);

    /**
     * 判断订单是否关注后续跟进
     * @param orderId 订单id
     * @return BaseResponse<Map<String, Object>>
     */
    @GET("hotelOrder/{orderId}/isFollowUp")
    Observable<BaseResponse<Map<String, Object>>> isHotelOrderFollowUp(@Path("orderId") int orderId);
}
