/*
 * Declares the server's HTTP endpoints, and Retrofit turns each method into a request against the
 * base URL chosen in ApiRetrofit. Each method returns an RxJava Observable of a BaseModel that
 * wraps the typed data, and the request is only sent once that Observable is subscribed. Each
 * method takes a header map, whose entries are added beside the headers set by the client's
 * interceptor. Query map entries become URL parameters, @Path values fill the braces in the path,
 * and a RequestBody argument is sent as the request body exactly as the caller built it. The
 * replies then pass through the client's interceptors and its converter factory before reaching
 * the subscriber.
 */
package cn.com.brivonia.chexuetang.api;

import cn.com.brivonia.chexuetang.base.BaseModel;
import cn.com.brivonia.chexuetang.didi.bean.DiResultModel;
import cn.com.brivonia.chexuetang.didi.bean.DiResultOneSubjectModel;
import cn.com.brivonia.chexuetang.didi.bean.DiTitleModel;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.didi.bean.HotPointListModel;
import cn.com.brivonia.chexuetang.didi.bean.HotPointTypeModel;
import cn.com.brivonia.chexuetang.didi.bean.VideoDetail;
import cn.com.brivonia.chexuetang.main.bean.AdRuleModel;
import cn.com.brivonia.chexuetang.main.bean.DialogInfoModel;
import cn.com.brivonia.chexuetang.main.bean.ExamBordModel;
import cn.com.brivonia.chexuetang.main.bean.LicenceBean;
import cn.com.brivonia.chexuetang.main.bean.MaxScoreModel;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.main.bean.VersionModel;
import cn.com.brivonia.chexuetang.mine.bean.AreaModel;
import cn.com.brivonia.chexuetang.mine.bean.MyCourseParent;
import cn.com.brivonia.chexuetang.mine.bean.ReviewModel;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.pay.bean.OrderListModel;
import cn.com.brivonia.chexuetang.pay.bean.OrderModel;
import cn.com.brivonia.chexuetang.studyonline.bean.ExamBean;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectModel;
import cn.com.brivonia.chexuetang.studyonline.bean.ReloasUserModel;
import cn.com.brivonia.chexuetang.studyonline.bean.ReviewStatus;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyBannerModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyLogModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyProgressModel;
import cn.com.brivonia.chexuetang.studyonline.bean.TXVideoPsignModel;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoResultJson;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Paths here have no leading slash, so Retrofit appends them to the base URL, which must end in
 * "/" as each address in ApiRetrofit does. All paths sit under v3 except the platform sync call,
 * which uses v2. Four methods call v3/course/getCourseFrame and each declares a different model
 * for the data. The same endpoint is therefore parsed into whichever type the method names, and
 * the caller's query parameters must ask for a reply whose shape fits that type.
 */
public interface ApiServer {

    /**
     * 版本更新接口
     * @param queryMap
     * @return
     */
    @GET("v3/user/getVersion")
    Observable<BaseModel<VersionModel>> CheckVersion(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String, String> header);

    @GET("v3/daily/review")
    Observable<BaseModel<ReviewModel>> JXReview(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String, String> header);
    /**
     * 用户登录
     * @param userBody
     * @return
     */
    @POST("v3/user/login")
    Observable<BaseModel<UserModel>> UserLogin(@Body RequestBody  userBody,@HeaderMap Map<String,String> header);


    /***
     *用户注销
     */
    @POST("v3/user/logout")
    Observable<BaseModel<String>> UserLoginOut(@HeaderMap Map<String,String> header);

    /***
     *用户消息列表
     */
    @GET("v3/user/notice")
    Observable<BaseModel<String>> GetNoticeList(@HeaderMap Map<String,String> header);

    /**
     * 用户注册
     * @param userBody
     * @return
     */
    @POST("v3/user/register")
    Observable<BaseModel<UserModel>> UserRegister(@Body RequestBody userBody, @HeaderMap Map<String,String> header);

    /**
     * 用户信息修改
     * @param userBody
     * @return
     */
    @PUT("v3/user/info")
    Observable<BaseModel<UserModel>> ChangeUserInfo(@Body RequestBody userBody, @HeaderMap Map<String,String> header);

    /**
     * 用户密码修改
     * @param userBody
     * @return
     */
    @PUT("v3/user/password")
    Observable<BaseModel<String>> ChangePwd(@Body RequestBody userBody, @HeaderMap Map<String,String> header);


    /**
     * 获取收藏数
     * @param userBody
     * @param header
     * @return
     */
    @POST("v3/user/collection")
    Observable<BaseModel<String>> CollectionPhoto(@Body RequestBody userBody, @HeaderMap Map<String,String> header);


    /**
     * 创建结训证书
     * @param header
     * @return
     */
    @POST("v3/user/cert")
    Observable<BaseModel<String>> CreateZhengShu(@HeaderMap Map<String,String> header);

    /**
     * 获取用户信息
     * @param header
     * @return
     */
    @GET("v3/user/info")
    Observable<BaseModel<UserModel>> GetUserInfo(@HeaderMap Map<String,String> header);


    /**
     * 获取GK详情
     * @return
     */
    @GET("v3/course/rule")
    Observable<BaseModel<RuleModel>> GetRule(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);


    /**
     * 获取广告详情
     * @return
     */
    @GET("v3/ad/rule")
    Observable<BaseModel<AdRuleModel>> GetAdRule(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);

    /**
     * 获取培训证模板
     * @return
     */
    @GET("v3/exam/template")
    Observable<BaseModel<ExamBordModel>> GetTemplate(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);


    /**
     * 获取热点类型
     * @param header
     * @return
     */
    @GET("v3/information/getType")
    Observable<BaseModel<List<HotPointTypeModel>>> GetHotPointTypeList(@HeaderMap Map<String,String> header);


    /**
     * 获取热点列表
     * @param header
     * @return
     */
    @GET("v3/information/getInformation")
    Observable<BaseModel<List<HotPointListModel>>> GetHotPointList(@QueryMap Map<String, String> queryMap,@HeaderMap Map<String,String> header);

    /**
     * 获取相关视频
     * @return
     */
    @GET("v3/video/related/{id}")
    Observable<BaseModel<List<DiVideoModel>>> AboutVideoList(@Path("id") String id, @HeaderMap Map<String,String> header);


    /**
     * 获取课程视频列表
     * @return
     */
    @GET("v3/course/getCourseFrame")
    Observable<BaseModel<DiResultModel>> GetDidiVideoList(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);

    /**
     * 获取单科目课程视频列表
     * @return
     */
    @GET("v3/course/getCourseFrame")
    Observable<BaseModel<DiResultOneSubjectModel>> GetDidiVideoListOne(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);

    /**
     * 获取视频明细
     * @return
     */
    @GET("v3/video/{video_id}")
    Observable<BaseModel<VideoDetail>> GetVideoDetail(@Path("video_id") String video_id, @HeaderMap Map<String,String> header);

    /**
     * 获取考试卷
     * @return
     */
    @GET("v3/question/randlist")
    Observable<BaseModel<List<ExamBean>>> GetQuesTionList(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);

    /**
     * 获取考试视频
     * @return
     */
    @GET("v3/course/getCourseFrame")
    Observable<BaseModel<DiTitleModel>> GetGKCGlgcsg(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);

    /**
     * 获取视频列表
     * @return
     */
    @GET("v3/course/getCourseFrame")
    Observable<BaseModel<VideoResultJson>> GetVideoList(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);


    /**
     * 获取Banner
     * @param
     * @param header
     * @return
     */
    @GET("v3/content/ad")
    Observable<BaseModel<List<StudyBannerModel>>> GetTitleBanner(@QueryMap Map<String, String> queryMap,@HeaderMap Map<String,String> header);

    /**
     * 获取最高分
     * @param
     * @param header
     * @return
     */
    @GET("v3/exam/maxscore")
    Observable<BaseModel<MaxScoreModel>> GetMaxScore(@QueryMap Map<String, String> queryMap,@HeaderMap Map<String,String> header);


    /**
     * 获取通知弹框内容
     * @param
     * @param header
     * @return
     */
    @GET("v3/confirm/getAlertContent")
    Observable<BaseModel<DialogInfoModel>> GetDialogInfo(@QueryMap Map<String, String> queryMap,@HeaderMap Map<String,String> header);


    /**
     * 获取我的课程
     * @param header
     * @return
     */
    @GET("v3/user/licence")
    Observable<BaseModel<List<MyCourseParent>>> GetMyCourses(@HeaderMap Map<String,String> header);

    /**
     * 获取驾照类型列表
     * @param header
     * @return
     */
    @GET("v3/course/getLicenceList")
    Observable<BaseModel<List<LicenceBean>>> GetLicences(@HeaderMap Map<String,String> header);


    /**
     * 修改密码
     */
    @PUT("v3/user/findpwd")
    Observable<BaseModel<String>> SetNewPwd(@Body RequestBody userBody, @HeaderMap Map<String,String> header);


    /**
     * 添加驾照类型
     * @param userBody
     * @return
     */
    @POST("v3/user/licence")
    Observable<BaseModel<String>> AddLicence(@Body RequestBody userBody, @HeaderMap Map<String,String> header);



    /**
     * 获取短信验证码
     * @param userBody
     * @return
     */
    @POST("v3/user/sms")
    Observable<BaseModel<String>> GetPhoneCode(@Body RequestBody userBody, @HeaderMap Map<String,String> header);



    /**
     * 注销账号
     * @return
     */
    @POST("v3/user/disable")
    Observable<BaseModel<String>> UserRemove(@HeaderMap Map<String,String> header);


    /**
     * 扫码绑定
     * @param userBody
     * @return
     */
    @POST("v3/user/scanCode")
    Observable<BaseModel<String>> BundEWM(@Body RequestBody userBody, @HeaderMap Map<String,String> header);


    /**
     * 校验用户登录状态
     * @param headers
     * @return
     */
    @GET("v3/user/auth")
    Observable<BaseModel<UserModel>> UserIsOnline(
            @HeaderMap  Map<String,String> headers);

    /**
     * 游客激活
     * @param userBody
     * @param header
     * @return
     */
    @PUT("v3/user/active")
    Observable<BaseModel<String>> YouKeActive(@Body RequestBody userBody, @HeaderMap Map<String,String> header);




    /**
     * Returns the same StartStudyModel type as StartStudy, so both replies are read into one
     * model. The body is sent unchanged, which means its media type and encoding are whatever the
     * caller chose when building the RequestBody.
     */
    @POST("v3/user/verify")
    Observable<BaseModel<StartStudyModel>> VerifyUser(@Body RequestBody userBody, @HeaderMap Map<String,String> header);

    /**
     * Posts the caller's body to v3/daily/handler. The data in the reply is parsed into
     * StartStudyModel, so a reply whose fields differ from that model leaves the missing fields at
     * their defaults.
     */
    @POST("v3/daily/handler")
    Observable<BaseModel<StartStudyModel>> StartStudy(@Body RequestBody userBody, @HeaderMap Map<String,String> header);


    /**
     * The data type is Object, so Gson has no target class and builds generic values instead: maps
     * for JSON objects, lists for arrays, doubles for numbers and strings for text.
     */
    @POST("v3/exam/submit")
    Observable<BaseModel<Object>> SubExamResult(@Body RequestBody userBody, @HeaderMap Map<String,String> header);


    /**
     * 提交订单号
     * @param userBody
     * @param header
     * @return
     */
    @POST("v3/order/pay")
    Observable<BaseModel<String>> SubPayResult(@Body RequestBody userBody, @HeaderMap Map<String,String> header);

    /**
     * Data is read as a String, so the server must send a string, a number, a boolean or null in
     * that place. An object or an array there makes conversion fail.
     */
    @POST("v3/course/ciRecoder")
    Observable<BaseModel<String>> SubVideoRecoder(@Body RequestBody userBody, @HeaderMap Map<String,String> header);

    /**
     * As with SubExamResult, the Object data type means the reply arrives as generic Gson maps,
     * lists, doubles or strings, which the caller must cast.
     */
    @POST("v3/video/score")
    Observable<BaseModel<Object>> SubComment(@Body RequestBody userBody, @HeaderMap Map<String,String> header);

    /**
     * Posts the caller's body to v3/daily/sign, and the reply's data is read as a String.
     */
    @POST("v3/daily/sign")
    Observable<BaseModel<String>> GDWxCallBackMsg(@Body RequestBody userBody, @HeaderMap Map<String,String> header);

    /**
     * 获取购课记录
     * @param header
     * @return
     */
    @GET("v3/order/list")
    Observable<BaseModel<List<OrderListModel>>> OrderList(@HeaderMap Map<String,String> header);

    /**
     * 获取订单数据
     * @param header
     * @return
     */
    @POST("v3/order/create")
    Observable<BaseModel<OrderModel>> CreatOrder(@HeaderMap Map<String,String> header);

    /**
     * A PUT with a caller-built body. The reply's data is read as a String, so a structured value
     * in that place makes conversion fail.
     */
    @PUT("v3/order/confirm")
    Observable<BaseModel<String>> GetPaySign(@Body RequestBody userBody, @HeaderMap Map<String,String> header);

    /**
     * 获取学习记录
     * @param
     * @param header
     * @return
     */
    @GET("v3/daily/list")
    Observable<BaseModel<List<StudyLogModel>>> GetStudyLog(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);


    /**
     * 删除学习记录
     * @param
     * @param header
     * @return
     */
    @GET("v3/daily/remove")
    Observable<BaseModel<String>> DeleteDalyLog(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);


    /**
     * 地址数据
     * @param headers
     * @return
     */
    @GET("v3/region/list")
    Observable<BaseModel<List<AreaModel>>> GetAreaList(@HeaderMap Map<String, String> headers);




    /**
     * 学习进度
     * @param
     * @param header
     * @return
     */
    @GET("v3/study/progress")
    Observable<BaseModel<StudyProgressModel>> GetStudyProgress(@QueryMap Map<String, String> queryMap,@HeaderMap Map<String,String> header);


    /**
     * 获取科目列表
     * @param
     * @param header
     * @return
     */
    @GET("v3/course/getSubjectList")
    Observable<BaseModel<ProjectModel>> GetProjects(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);

    /**
     * 校验短信验证码
     * @param userBody
     * @param header
     * @return
     */
    @POST("v3/user/smsVerify")
    Observable<BaseModel<String>> VerifyPhoneCode(@Body RequestBody userBody, @HeaderMap Map<String,String> header);

    @POST("v3/activity/books")
    Observable<BaseModel<List<String>>> GetBookList(@HeaderMap Map<String,String> header);


    /**
     * Shares the v3/activity/books path prefix with GetBookList but sends a body. The data in both
     * replies is a list of strings.
     */
    @POST("v3/activity/books/content")
    Observable<BaseModel<List<String>>> GetBookMsg(@Body RequestBody userBody, @HeaderMap Map<String,String> header);


    //腾讯云获取psign
    @GET("v3/video/psign")
    Observable<BaseModel<TXVideoPsignModel>> getTXVideoPsign(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);


    /**
     * 获取审核状态
     * @param header
     * @return
     */
    @GET("v3/user/getStatus")
    Observable<BaseModel<ReviewStatus>> GetJSReviewStatus(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);

    /**
     * 是否完成学习
     * @param header
     * @return
     */
    @GET("v3/user/isFinish")
    Observable<BaseModel<String>> JCoachIsFinish(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String,String> header);


    /**
     * A PUT whose reply is read into UserModel, like ChangeUserInfo and UserLogin.
     */
    @PUT("v3/user/resetpwd")
    Observable<BaseModel<UserModel>> ResetPwd(@Body RequestBody userBody, @HeaderMap Map<String,String> header);

    /**
     * 获取用户平台
     * @return
     */
    @PUT("v3/user/sync")
    Observable<BaseModel<UserModel>> GetPlatFormUser(@HeaderMap Map<String,String> header);


    /**
     * 获取支付状态
     * @param
     * @param header
     * @return
     */
    @GET("v3/user/getPayStatus")
    Observable<BaseModel<ReloasUserModel>> ReloadUser(@QueryMap Map<String, String> queryMap,@HeaderMap Map<String,String> header);

    @POST("v2/platform/sync")
    Observable<BaseModel<String>> SyncUserInfo(@HeaderMap Map<String,String> header);
}
