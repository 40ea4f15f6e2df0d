package com.prireno.hunlimaomerchant.api;

import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.DefaultCover;
import com.prireno.hunlimaomerchant.model.MallUserModel;
import com.prireno.hunlimaomerchant.model.UserCategoryModel;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 账户相关Api
 */

public interface AccountApi {

    /**
     * 登陆
     */
    @POST("loginByPassword")
    Observable<BaseResponse<UserModel>> signIn(@Query("mobile") String phone,
                                              @Query("password") String password,
                                              @Query("device") String device);

    /**
     * 退出登陆
     */
    @POST("logout")
    Observable<BaseResponse<Boolean>> signOut(@Query("mid") int mid,
                                              @Query("key") String key);

    /**
     * 使用用户ID和Token向服务器验证
     */
    @POST("autoLogin")
    Observable<BaseResponse<UserModel>> verifyToken(@Query("mid") int mid,
                                                   @Query("key") String key,
                                                   @Query("device") String device);

    /**
     * 判断手机号在系统中是否存在
     */
    @GET("merchant/existence")
    Observable<BaseResponse<Boolean>> isPhoneExist(@Query("mobile") String phone);

    /**
     * 发送短信验证码到指定手机
     */
    @POST("verificationCode/{mobile}")
    Observable<BaseResponse<Boolean>> sendCode(@Path("mobile") String phone);

    /**
     * 注册
     */
    @POST("merchant/register")
    Observable<BaseResponse<MallUserModel>> register(@Body Map<String, Object> account);

    /**
     * 获取默认封面
     */
    @GET("image/defaultCover")
    Observable<BaseListResponse<DefaultCover>> getDefaultCovers();

    /**
     * 重置密码
     */
    @POST("resetPwd")
    Observable<BaseResponse<Boolean>> resetPassword(@Query("mobile") String phone,
                                                    @Query("verificationCode") String code,
                                                    @Query("password") String newPassword);

    /**
     * 修改密码
     */
    @POST("modifyPwd")
    Observable<BaseResponse<Boolean>> modifyPassword(@Query("mobile") String mobile,
                                                     @Query("oldPwd") String oldPwd,
                                                     @Query("newPwd") String newPwd);

    /**
     * 获取验证码
     */
    @GET("verificationCode")
    Observable<BaseResponse<Boolean>> getCaptcha(@Query("mobile") String mobile,
                                                 @Query("verificationType") String verificationType);

    /**
     * 图片集保存到服务器的文件名和凭证
     */
    @GET("image/token")
    Observable<BaseResponse<Map<String, String>>> getImageFileNameAndToken(@Query("category") String category);

    /**
     * 检查购物平台入驻商户是否过期
     */
    @GET("merchant/validity")
    Observable<BaseResponse<Map<String, Object>>> getMerchantAvailability();

    /**
     * 获取商户分类
     */
    @GET("merchant/listMerchantType")
    Observable<BaseListResponse<UserCategoryModel>> getMerchantCategory();

    /**
     * 获取购物平台商户基本信息
     */
    @GET("merchant")
    Observable<BaseResponse<MallUserModel>> getMerchantInfo();

    /**
     * 修改商户入驻信息
     * @param merchant 商户信息
     */
    @PATCH("merchant/update")
    Observable<BaseResponse<Map<String, Object>>> updateMerchantInfo(@Body MallUserModel merchant);

}
