/*
 * Declares the backend's HTTP endpoints for Retrofit. ZSFactory turns this interface into a client
 * bound to a configurable base URL; each method then sends one request and hands back the raw
 * response body as a String, which the caller parses itself, for example with Gson. Simple reads
 * pass values as @Query, and form posts use @FormUrlEncoded with @Field. Uploads use @Multipart
 * with RequestBody text parts plus prebuilt file parts, and a few methods take a whole RequestBody
 * as @Body. No method takes a token, because the Authorization header comes from the client's
 * interceptor. Paths starting with "/" resolve against the host root and drop any path in the base
 * URL, while the others are appended to it. Some methods mix parameter kinds: setStartPatrol puts
 * token and record in the form body but startTime in the URL query.
 */
package com.elvato.api;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every method returns a Call that does nothing until the caller runs it with enqueue or execute.
 * A single Call can be run only once, so a retry needs clone or a fresh call.
 */
public interface ZSApi {

    /**
     * The phone argument is sent under the form name username. Every field, including grant_type,
     * client_id, client_secret and scope, comes from the caller and none is fixed here. The
     * interceptor's Bearer header is attached to this token request as well.
     */
    @FormUrlEncoded
    @POST("platform/oauth/token")
    Call<String> login(@Field("username") String phone, @Field("password") String password,
                       @Field("grant_type") String grant_type, @Field("client_secret") String client_secret,
                       @Field("scope") String scope, @Field("client_id") String client_id,
                       @Field("user_type") String user_type, @Field("app_login_type") String app_login_type,
                       @Field("mac") String mac);

    //工作台的重新登陆请求
    @GET("joint/app/front-user/isRegistered")
    Call<String> sureLogin(@Query("mac") String mac);

    //注册
    @FormUrlEncoded
    @POST("platform/platform/front-user/register")
    Call<String> register(@Field("phone") String phone, @Field("password") String password,
                          @Field("code") String code, @Field("orgCode") String orgCode,
                          @Field("departId") String departId, @Field("roleId") String roleId,
                          @Field("mac") String mac, @Field("userName") String userName);

    //公众号注册
    @FormUrlEncoded
    @POST("/wx/loginwx/signin")
    Call<String> register(@Field("phone") String phone, @Field("password") String password,
                          @Field("code") String code, @Field("mac") String mac);

    //根据地域编码查询单位
    @GET("platform/platform/front-user/queryCompany")
    Call<String> company(@Query("code") String orgCode);

    /**
     * Unlike verifyCode below, the request content goes as a raw body, so its format and media
     * type are whatever the caller's RequestBody carries.
     */
    @POST("notice/sms/verifyCodeForApp")
    Call<String> getCode(@Body RequestBody data);


    /**
     * Checks a code by sending phone and code as plain query parameters, so both values appear in
     * the request URL.
     */
    @GET("notice/sms/verifyCode")
    Call<String> verifyCode(@Query("phone") String phone, @Query("code") String code);

    //忘记密码
    @FormUrlEncoded
    @POST("notice/sms/changePasswordApp")
    Call<String> forgetPassword(@Field("phone") String phone, @Field("password") String password);

    //获取任务列表
    @GET("joint/app/patrol-task/taskList")
    Call<String> getTaskList(@Query("current") int current, @Query("size") int size, @Query("status") int status);

    //获取指派任务的详情
    @GET("joint/app/patrol-task/taskDetail")
    Call<String> getTaskDetail(@Query("taskId") String taskId);

    //修改任务状态
    @FormUrlEncoded
    @POST("joint/app/patrol-task/ownTaskStatusChange")
    Call<String> dealStatus(@Field("id") String id, @Field("status") int status, @Field("refuseReason") String refuseReason);

    /**
     * Text values must be wrapped as RequestBody to become named parts. The image list and the
     * video are MultipartBody.Part objects that carry their own form names and file bodies, and
     * publishReport and updateIcon below follow the same pattern.
     */
    @Multipart
    @POST("joint/app/patrol-task-back/taskReport")
    Call<String> publishTask(@Part("content") RequestBody content, @Part("taskId") RequestBody id, @Part("status") RequestBody status, @Part("type") RequestBody type, @Part List<MultipartBody.Part> list, @Part MultipartBody.Part video);

    //获取巡逻详情
    @GET("platform/platform/patrol-data/getData2")
    Call<String> getDetail(@Query("id") int id);

    //根据单位编码查询部门和角色
    @GET("platform/platform/front-user/queryDepartRole")
    Call<String> organize(@Query("orgCode") String orgCode);

    /**
     * Returns the child regions of the region with this id. AddressDialog calls it with 0 for the
     * top level, then with a tapped row's id to load the next level down.
     */
    @GET("joint/app/real-area/queryArea")
    Call<String> getArea(@Query("id") int id);

    //上报工作
    @Multipart
    @POST("joint/app/patrol-report/reportToTheLeadship")
    Call<String> publishReport(@Part("patrolReport") RequestBody content, @Part List<MultipartBody.Part> list, @Part MultipartBody.Part video);

    //获取隐私协议和用户协议
    @GET("platform/platform/sys-intro/txtList")
    Call<String> getTxtList();

    //查询个人上报列表
    @GET("joint/app/patrol-report/reportToTheLeadshipListByOwn")
    Call<String> getMineData(@Query("current") String current, @Query("size") String size);

    //查询上报列表
    @GET("joint/app/patrol-report/reportToTheLeadshipListByDepart")
    Call<String> getReportList(@Query("current") int current, @Query("size") int size);

    //移动OA地址获取
    @GET("platform/platform/sys-user/sysAddr")
    Call<String> getHouTai();

    //获取单位id及授权信息
    @GET("/wx/taskcallback/hfindpage")
    Call<String> getReport(@Query("token") String token, @Query("connect_id") String connectId);

    //消息中心的列表请求
    @GET("joint/app/sys-public-notice/ownNoticeList")
    Call<String> getMessageList(@Query("current") int current, @Query("size") int size);

    //消息中心的详情请求
    @GET("joint/app/sys-public-notice/ownNoticeDetail")
    Call<String> getMessageDetail(@Query("id") int id);

    //用户头像修改
    @Multipart
    @POST("joint/app/patrol-user/changeIcon")
    Call<String> updateIcon(@Part MultipartBody.Part list);

    //获取用户的中心管辖区域
    @GET("joint/app/patrol-user/userInfo")
    Call<String> getUserInfo();

    //获取隐私协议的Url地址
    @GET("joint/app/front-user/introUrl")
    Call<String> getUrl();

    //开始巡检请求
    @FormUrlEncoded
    @POST("wx/patrolwx/start")
    Call<String> setStartPatrol(@Field("token") String token, @Field("record") String record, @Query("startTime") long startTime);

    //查询是否允许发起巡检
    @GET("/joint/app/patrol-data/canStart")
    Call<String> setStartConstart();


    //结束巡检的数据保存
    @FormUrlEncoded
    @POST("wx/patrolwx/update")
    Call<String> setUpdataPatrol(@Field("token") String token, @Field("record") String record, @Query("patrolDataId") int patrolDataId, @Field("totalDistance") String totalDistance);

    //移动OA重置密码
    @FormUrlEncoded
    @POST("joint/app/front-user/changePassword")
    Call<String> resetPass(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    //获取我的巡逻信息
    @GET("joint/app/patrol-data/ownPatrolList")
    Call<String> getXLData(@Query("current") int current, @Query("size") int size);

    //获取巡逻总里程
    @GET("joint/app/patrol-data/ownPatrolSummary")
    Call<String> getAllXLData();

    //申请成为指挥管理员
    @FormUrlEncoded
    @POST("platform/platform/sys-user/applyCompany")
    Call<String> appley(@Field("addr") String addr, @Field("unitName") String unitName,
                        @Field("userName") String userName, @Field("connectPhone") String connectPhone,
                        @Field("job") String job);

    //获取需要巡更的区域列表
    @GET
            ("/joint/app/patrol-area/getAppFence")
    Call<String> getAreaInfo();

    /**
     * Like sendOrder below, this posts a caller-built RequestBody as the whole request body, so
     * the payload format is set entirely by the caller.
     */
    @POST("platform/platform/operate-remark/addRemark")
    Call<String> addRemark(@Body RequestBody body);

    //考勤统计
    @GET("joint/app/statistics/attendance")
    Call<String> AttendanceStatistics();

    //实时在线巡更人员
    @GET("joint/app/statistics/indexLive")
    Call<String> indexLive();

    //巡更里程统计
    @GET("joint/app/statistics/distance")
    Call<String> distance();

    //巡更排行
    @GET("joint/app/statistics/rank")
    Call<String> rank();

    //上报统计
    @GET("joint/app/statistics/reportInfo")
    Call<String> reportInfo();

    //任务统计
    @GET("joint/app/statistics/taskInfo")
    Call<String> taskInfo();

    //上报详情
    @GET("joint/app/patrol-report/reportDetail")
    Call<String> getReportDetail(@Query("id") int id);

    //管理员查询上报列表
    @GET("joint/app/patrol-report/managerReportList")
    Call<String> getManagerReportList(@Query("current") int current, @Query("size") int size, @Query("type") int type);

    //派单可选部门
    @GET("joint/app/patrol-report/choiceDepartment")
    Call<String> getChoiceDepartment();

    //派单可选人员
    @GET("joint/app/patrol-report/choicePeople")
    Call<String> getChoicePeople(@Query("departId") String departId);

    //派单
    @POST("joint/app/patrol-report/sendOrder")
    Call<String> sendOrder(@Body RequestBody body);

    //意见反馈
    @FormUrlEncoded
    @POST("joint/app/front-user/feedback")
    Call<String> feedback(@Field("content") String content);
}
