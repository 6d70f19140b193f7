/*
 * Builds, once when the class is first loaded, the full HTTP addresses the client calls and
 * exposes each one as a public static string. Each address joins a root to a path. The main API
 * and the music-scoring API roots come from the private fields below, and two further roots are
 * read inline from system properties, each with a default. Callers read a field and, where it ends
 * in "/", "?" or "=", append an id, a page number or query pairs before sending. The class has no
 * methods, and nothing here rebuilds a field after class initialization.
 */
package com.music.classroom.config;

/**
 * Description:地址配置
 */
public class UrlConfig {
    /**
     * Read once from the system property classroom.baseUrl at class initialization, so setting the
     * property later has no effect. It has no trailing slash, which is why every path joined to it
     * starts with "/". It must stay declared above the fields that use it: static initializers run
     * in textual order, and using it by simple name in an earlier initializer is an illegal
     * forward reference.
     */
    private static String BaseUrl = System.getProperty("classroom.baseUrl", "https://api.example");//接口域名
    private static String musicBaseUrl = System.getProperty("classroom.musicBaseUrl", "https://music.example/api/");//算谱接口域名
    /**
     * The ad fields share one endpoint and differ only in the identifier value. Because the query
     * has already started, any extra parameter a caller adds must begin with "&".
     */
    public static String getBanner = BaseUrl + "/api/v1/advs?identifier=APP_HOME";//获取首页广告
    public static String getSingTop = BaseUrl + "/api/v1/advs?identifier=APP_SING_HOME_DESC";//获取弹唱顶部广告或者跳转
    public static String get1v1Top = BaseUrl + "/api/v1/advs?identifier=APP_1VS1_HOME_DESC";//获取1对1顶部广告
    public static String get1v1Bottom = BaseUrl + "/api/v1/advs?identifier=APP_1VS1_HOME_BOTTOM";//获取1对1底部广告
    public static String getLearningTop = BaseUrl + "/api/v1/advs?identifier=APP_LEARNING_DESC";//获取高效学习提分宝顶部广告
    public static String getLearningBottom = BaseUrl + "/api/v1/advs?identifier=APP_LEARNING_BOTTOM";//获取高效学习提分宝底部广告
    public static String getSingBottom = BaseUrl + "/api/v1/advs?identifier=APP_SING_HOME_BOTTOM_ADV";//获取弹弹唱底部广告内容地址
    public static String getSingNotice = BaseUrl + "/api/v1/advs?identifier=APP_SING_NOTICE";//获取弹唱通知
    public static String getSingBanner = BaseUrl + "/api/v1/advs?identifier=APP_SING_HOME_BOTTOM";//获取弹弹唱banner
    /**
     * page_size is fixed inside the string, here 4. Appending another page_size would send the
     * parameter twice.
     */
    public static String getMainIcon = BaseUrl + "/api/v1/advs?identifier=APP_MENU&page_size=4";//获取主页广告ico
    public static String getMainOptimization = BaseUrl + "/api/v1/advs?identifier=APP_OPTIMIZATION&page_size=3";//获取主页专业版本功能
    public static String getMainMiddle = BaseUrl + "/api/v1/advs?identifier=APP_HOME_MIDDLE";//获取中部海报运营位
    public static String getMainHome = BaseUrl + "/api/v1/advs?identifier=APP_HOME_SERVICE";//获取主页视频课数据
    /**
     * Fixed at page_size=1, unlike the other ad fields, which carry no size.
     */
    public static String getAppSplash = BaseUrl + "/api/v1/advs?identifier=APP_LEAD&page_size=1";//获取启动广告
    public static String getQuestionBanner = BaseUrl + "/api/v1/advs?identifier=APP_QUESTION_HOME";//获取题库套餐推荐(banner)
    public static String getQuestionMiddle = BaseUrl + "/api/v1/advs?identifier=APP_SERVICE_HOME_MIDDLE";//获取题库中广告
    public static String sendCode = BaseUrl + "/api/v1/verification_codes";//发送验证码
    public static String bindPhone = BaseUrl + "/api/v1/users/phone_init";//绑定手机号
    public static String register = BaseUrl + "/api/v1/login/register";//注册
    public static String login = BaseUrl + "/api/v1/login";//登录
    public static String findPwd = BaseUrl + "/api/v1/login/find_password";//找回密码
    public static String updatePwd = BaseUrl + "/api/v1/users/change_password";//修改密码
    public static String getUserInfo = BaseUrl + "/api/v1/users/info";//获取用户信息
    public static String updateUserInfo = BaseUrl + "/api/v1/users/edit";//修改用户信息
    /**
     * The trailing "?" means the caller appends raw pairs such as "page=1". The join does no
     * separator check, so a leading "?" or "&" passed in ends up in the URL.
     */
    public static String getMyCourse = BaseUrl + "/api/v1/user_courses?";//获取我的课程列表
    /**
     * The caller appends only the page number: page 2 gives BaseUrl + "/api/v1/orders?page=2".
     */
    public static String getMyOrder = BaseUrl + "/api/v1/orders?page=";//获取我的订单
    /**
     * The trailing slash expects an order id, e.g. ".../orders/info/15". editOrderDetail builds
     * the identical string, but the two are separate fields, so editing one leaves the other
     * unchanged.
     */
    public static String getOrderDetail = BaseUrl + "/api/v1/orders/info/";//获取订单详情
    /**
     * Ends in "/", so an identifier is appended before the request; the same pattern applies to
     * every field ending in a slash.
     */
    public static String weChatPay = BaseUrl + "/api/v1/payment/wechat_pay/";//微信支付
    public static String weChatPayService = BaseUrl + "/api/v1/payment/service_wechat_pay/";//服务或套餐微信支付
    public static String getMyCollectionList = BaseUrl + "/api/v1/course_collects?page=";//获取课程收藏列表
    public static String collectsChange = BaseUrl + "/api/v1/course_collects/change";//收藏/取消收藏
    public static String getCourseClass = BaseUrl + "/api/v1/course_classes";//获取课程1级级分类
    public static String getCourseInfo = BaseUrl + "/api/v1/course_types/info/";//获取课程类型信息
    public static String getMyFollow = BaseUrl + "/api/v1/teacher_subscribes";//获取自己关注的老师
    public static String followChange = BaseUrl + "/api/v1/teacher_subscribes/change/";//添加/取消关注
    public static String getTeacherCourse = BaseUrl + "/api/v1/teachers/skus/";//获取老师课程列表
    public static String getTeacherDetail = BaseUrl + "/api/v1/teachers/info/";//获取老师详情
    /**
     * Like getMyCourse, ends with "?" and takes caller-built query pairs.
     */
    public static String getMessage = BaseUrl + "/api/v1/notifications?";//获取消息列表
    public static String getCourseDetail = BaseUrl + "/api/v1/courses/info/";//获取课程详情
    public static String addOrder = BaseUrl + "/api/v1/orders/add";//下单
    public static String editOrderDetail = BaseUrl + "/api/v1/orders/info/";//修改订单预览
    public static String editOrder = BaseUrl + "/api/v1/orders/edit/";//修改订单
    public static String getPlayUrl = BaseUrl + "/api/v1/course_item_hours/play_url/";//获取视频播放地址
    public static String getCourseLiveList = BaseUrl + "/api/v1/course_items/";//获取直播数据列表
    public static String getCourseEvaluateList = BaseUrl + "/api/v1/course_evaluates/";//获取评论数据列表
    public static String pushComment = BaseUrl + "/api/v1/course_evaluates/add/";//发表评论
    public static String getAppVersion = BaseUrl + "/api/v1/android_versions/latest";//获取客户端版本信息
    public static String loginOut = BaseUrl + "/api/v1/logout";//退出登录
    /**
     * Same address as qiniuToken further down; both must be edited if the path changes.
     */
    public static String getToken = BaseUrl + "/api/v1/file/qiniu_token";//获取七牛token
    /**
     * The host comes from classroom.wechatApi, read separately here and on the next line. The
     * string already holds its appid and secret parameters and ends with "&code=", so the caller
     * appends only the code it received.
     */
    public static String getWXOpenId = System.getProperty("classroom.wechatApi", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=";//获取微信的openId
    /**
     * Ends with "access_token=", so the token is appended directly, and any further parameters
     * follow with "&".
     */
    public static String geWeChatUserInfo = System.getProperty("classroom.wechatApi", "https://api.weixin.qq.com") + "/sns/userinfo?access_token=";//获取微信用户信息
    public static String loginByWeChat = BaseUrl + "/api/v1/login/wechat_login";//微信登录
    /**
     * Uses the /h5/pages prefix rather than /api/v1, so a change to the API version prefix does
     * not touch these page fields.
     */
    public static String getDetail = BaseUrl + "/h5/pages/course/";//获取课程详情H5结构
    public static String getShareContent = BaseUrl + "/api/v1/configs/share";//获取分享内容
    public static String getConfirmType = BaseUrl + "/api/v1/course_skus/";//获取购买类型预览
    public static String getCourseTime = BaseUrl + "/api/v1/course_times/";//获取课程时间
    public static String getAllService = BaseUrl + "/api/v1/services/";//获取所有服务分类
    public static String getVipService = BaseUrl + "/api/v1/advs?identifier=APP_SERVICE_HOME";//获取服务页面vip数据
    public static String getServiceGoods = BaseUrl + "/api/v1/service_goods";//获取类型服务列表
    /**
     * Identical to getFreeCourseList; each keeps its own copy of the path.
     */
    public static String getCourse = BaseUrl + "/api/v1/course_skus/search";//获取课程列表通用
    public static String getFloorsList = BaseUrl + "/api/v1/floors";//获取楼层广告
    public static String getSkuDetail = BaseUrl + "/api/v1/course_skus/info/";//获取课程sku详情
    public static String getCourseType = BaseUrl + "/api/v1/courses/types";//获取课程类型
    public static String getRemoteCollege = BaseUrl + "/api/v1/remote/colleges";//获取远程辅导院校列表
    public static String getRemoteRank = BaseUrl + "/api/v1/remote/ranks/";//获取远程辅导类型列表
    /**
     * The service type value is appended after "type=".
     */
    public static String getServiceDetail = BaseUrl + "/api/v1/service_goods/type_info?type=";//获取服务详情
    public static String submitService = BaseUrl + "/api/v1/service_orders/add";//提交某次乐理服务订单
    public static String getActivationCodeRule = BaseUrl + "/api/v1/configs/code_rule";//获取题库激活码规则
    public static String getActivationCodeInfo = BaseUrl + "/api/v1/exchange_codes/info";//获取兑换码信息
    public static String getCodeTimeInfo = BaseUrl + "/api/v1/course_skus/times/";//兑换码类型兑换选择联动
    public static String submitCode = BaseUrl + "/api/v1/exchange_codes/add";//确认提交兑换码
    public static String getServiceInfo = BaseUrl + "/api/v1/service_goods/info/";//获取单个服务信息
    public static String getMyService = BaseUrl + "/api/v1/user_services/";//获取我的服务列表
    public static String getMyServiceOrder = BaseUrl + "/api/v1/service_orders";//获取服务订单列表
    public static String getServiceOrderDetail = BaseUrl + "/api/v1/service_orders/info/";//获取服务订单详情
    /**
     * No trailing separator, so this page address is used exactly as stored.
     */
    public static String getUserP = BaseUrl + "/h5/pages/userp";//获取用户协议
    public static String getUserPP = BaseUrl + "/h5/pages/pp";//获取用户隐私协议
    public static String getShare = BaseUrl + "/h5/pages/share";//获取分享赚钱协议
    public static String getGoodsService = BaseUrl + "/h5/pages/service_goods/";//获取服务描述H5字符串
    /**
     * Resolves to the same address as goClockIn.
     */
    public static String getClockInRecord = musicBaseUrl + "sign";//获取打卡记录
    public static String getClockInRank = musicBaseUrl + "sign/rank";//获取打卡排名
    public static String goClockIn = musicBaseUrl + "sign";//去打卡
    public static String getMyPointList = musicBaseUrl + "point/list";//获取积分明细
    public static String getMyPoint = musicBaseUrl + "point";//获取我的积分值
    public static String getUniversity = musicBaseUrl + "college";//获取院校
    /**
     * Ends in "/" under the music root, so an id is appended, e.g. musicBaseUrl + "question_rank/"
     * + "3".
     */
    public static String getSpecialPractice = musicBaseUrl + "question_rank/";//获取专项练习
    public static String getQuestion_class = musicBaseUrl + "question_class/";//获取题目分类
    public static String getQuestion = musicBaseUrl + "question/training/class/";//获取模拟题
    /**
     * A third root, read inline from classroom.webUrl, is joined with a "/web/..." path. The
     * trailing "?" expects caller-built query pairs.
     */
    public static String getTitle = System.getProperty("classroom.webUrl", "https://web.example") + "/web/training/question_title?";//获取题目标题
    public static String errQuestion = musicBaseUrl + "question/training/class/error";//错题集接口
    public static String getRealQuestion = musicBaseUrl + "question/training/exam";//获取真题
    public static String getRealScore = musicBaseUrl + "question/training/exam/error";//提交真题错题
    public static String getErrorHead = musicBaseUrl + "question_err/class/err_num";//模拟题上半部分数据
    public static String moNiQuestionError = musicBaseUrl + "question_err/class/err_list";//清理重练
    /**
     * The trailing slash takes an appended id on the music root, following the same rule as the
     * BaseUrl fields.
     */
    public static String getErrorList = musicBaseUrl + "question_err/class/err/";//获取错题本
    public static String getErrorQuestion = musicBaseUrl + "question/item/";//获取单个题目
    public static String getExamsHead = musicBaseUrl + "question_err/exam/err_num";//真题部分上部分
    public static String getExamsFoot = musicBaseUrl + "question_err/exam/err_list";//真题底部内容
    public static String getExaminationErrorList = musicBaseUrl + "question_err/exam/err/";//真题测评详情
    /**
     * The user id is appended after "user_id=".
     */
    public static String getMusicHome = musicBaseUrl + "question_goods/list?user_id=";//获取主页数据
    public static String rateSing = musicBaseUrl + "question/training/sing/rate";//提交算谱答案
    /**
     * Ends with "ids=", so the caller appends the id value or values in whatever form it builds.
     */
    public static String getMusicScore = musicBaseUrl + "question/training/sing/score?ids=";//获取算谱测评
    public static String getSingList = musicBaseUrl + "sing_rate/list";//获取弹唱题目
    public static String getAiSingList = musicBaseUrl + "sing_question";//获取弹唱题目
    /**
     * Only the appended id distinguishes this from getSingList, which has the same "sing_rate"
     * stem on the music root.
     */
    public static String getSingDetail = musicBaseUrl + "sing_rate/";//获取测评结果
    public static String getSingTitle = musicBaseUrl + "sing_question/sing_title/";//获取弹弹唱标题
    public static String getMySingList = musicBaseUrl + "question/training/sing/score/list";//获取测评列表
    public static String updatePhone = BaseUrl + "/api/v1/users/change_phone";//修改手机号
    public static String shareImageTuan = BaseUrl + "/api/v1/course_skus/share/";//获取拼团分享图
    public static String shareImage = BaseUrl + "/api/v1/course_skus/normal_share/";//获取课程详情二微码
    public static String getMyWallet = BaseUrl + "/api/v1/account_logs";//获取钱包明细
    public static String getScheduleList = BaseUrl + "/api/v1/course_schedules/";//周表接口
    public static String getServiceList = BaseUrl + "/api/v1/courses/service_goods/";//获取课表服务
    public static String getScheduleDetail = BaseUrl + "/api/v1/course_schedules/info/";//周表详情
    public static String sendCourseService = BaseUrl + "/api/v1/service_orders/union_add";//预约服务
    public static String getCourseServiceWeChat = BaseUrl + "/api/v1/payment/union_wechat_pay/";//获取服务微信订单
    public static String getOrderShow = BaseUrl + "/api/v1/orders/show/";//服务订单详情
    public static String serviceRefund = BaseUrl + "/api/v1/service_orders/refund/";//服务订单退款
    /**
     * Same string as getToken.
     */
    public static String qiniuToken = BaseUrl + "/api/v1/file/qiniu_token";//获取七牛token
    public static String getSpecification = BaseUrl + "/api/v1/service_skus";//获取规格
    /**
     * Takes a rank id after "rank_id=". getSingPermission ends the same way but sits on the music
     * root, so the same id can be appended to both.
     */
    public static String reduceSing = BaseUrl + "/api/v1/user_services/reduce_sing_by_rank_id?rank_id=";//扣减弹唱次数
    public static String getSingPermission = musicBaseUrl + "sing_rate/permission?rank_id=";//获取算谱权限
    public static String shareMoney = BaseUrl + "/api/v1/course_skus/share_list";//共享赚钱列表
    public static String shareMoneyRule = BaseUrl + "/api/v1/configs/share_make_money";//共享赚钱规则
    public static String getFreeCourse = BaseUrl + "/api/v1/users/free";//获取免费课程
    /**
     * Identical to getCourse.
     */
    public static String getFreeCourseList = BaseUrl + "/api/v1/course_skus/search";//获取免费课程列表
    public static String getLikeCourse = BaseUrl + "/api/v1/advs?identifier=APP_GOOD_COURSE";//猜你喜欢
    public static String getTeacherSynopsis = BaseUrl + "/api/v1/teacher_infos/info/";//获取老师课程简介编辑页
    public static String getTeacherF = BaseUrl + "/h5/pages/teacher_info/";//获取课程简介H5
    /**
     * Same address as getGoodsService.
     */
    public static String getServiceF = BaseUrl + "/h5/pages/service_goods/";//获取服务套餐H5
    public static String getRankPrice = BaseUrl + "/api/v1/service_goods_skus/info/";//获取乐理考级价格
    /**
     * Starts the "mileye" group on the music root; its statistics fields end in "?", "=" or "/" to
     * show what the caller appends.
     */
    public static String getMyStudent = musicBaseUrl + "mileye/stu";//获取学生列表
    public static String getQRCode = musicBaseUrl + "web/member/teacher/share";//获取二维码
    /**
     * The user id is appended after "user_id=". The other query-style statistics fields end in a
     * bare "?" instead.
     */
    public static String getMoniList = musicBaseUrl + "mileye/statics/class?user_id=";//获取模拟列表
    public static String getZhenTiList = musicBaseUrl + "mileye/statics/exam?";//获取真题列表
    public static String getMoNiErrorQuestion = musicBaseUrl + "mileye/statics/class/err_questions/";//获取模拟错题
    public static String getZhenTiErrorQuestion = musicBaseUrl + "mileye/statics/exam/err_questions/";//获取真题错题
    public static String getZhenTiStudentList = musicBaseUrl + "mileye/statics/exam/list?";//获取真题学生列表
    public static String getMoNiSearch = musicBaseUrl + "mileye/statics/class/search";//获取模拟搜索
    public static String getMoNiErrorDetailTop = musicBaseUrl + "mileye/statics/class/item?";//获取模拟错题详情上部
    public static String getMoNiErrorDetailBottom = musicBaseUrl + "mileye/statics/class/item/list?";//获取模拟错题详情底部
    /**
     * The distribution group uses a /fenxiao/v1 prefix on BaseUrl, while applyAgent and the
     * fenxiao_actives fields further down stay under /api/v1. A prefix change therefore means
     * editing both groups.
     */
    public static String getFenXiaoInfo = BaseUrl + "/fenxiao/v1/fenxiaos/my_info";//获取分销概况
    public static String withdrawal = BaseUrl + "/fenxiao/v1/fenxiao_withdraws/apply";//申请提现
    public static String getWithdrawalRecord = BaseUrl + "/fenxiao/v1/fenxiao_withdraws";//获取提现记录
    public static String getMyCommissionList = BaseUrl + "/fenxiao/v1/fenxiao_accounts";//获取我的佣金明细
    public static String getMyTeam = BaseUrl + "/fenxiao/v1/fenxiaos/children";//获取我的团队
    public static String getAgentDetail = BaseUrl + "/fenxiao/v1/fenxiaos/info/";//获取分销商详情
    public static String getSaleDetailList = BaseUrl + "/fenxiao/v1/fenxiao_orders/";//分销明细
    public static String getAgentMember = BaseUrl + "/fenxiao/v1/users";//获取分销会员
    /**
     * Ends in "/", so the target id is appended.
     */
    public static String rengLingMember = BaseUrl + "/fenxiao/v1/users/claim/";//认领会员
    public static String getAgentLevels = BaseUrl + "/fenxiao/v1/fenxiao_levels";//获取分销等级列表
    public static String deleteAgentLevels = BaseUrl + "/fenxiao/v1/fenxiao_levels/del/";//删除分销等级
    public static String getAgentLevelDetail = BaseUrl + "/fenxiao/v1/fenxiao_levels/info/";//分销等级详情
    public static String editAgentLevel = BaseUrl + "/fenxiao/v1/fenxiao_levels/edit/";//编辑分销等级
    public static String addAgentLevel = BaseUrl + "/fenxiao/v1/fenxiao_levels/add";//新增分销等级
    public static String getWithdrawsList = BaseUrl + "/fenxiao/v1/fenxiao_withdraws/lists";//提现管理
    /**
     * The withdrawal id is appended after the trailing slash.
     */
    public static String withdrawsState = BaseUrl + "/fenxiao/v1/fenxiao_withdraws/modify_status/";//审核提现状态
    public static String getWithdrawalData = BaseUrl + "/fenxiao/v1/fenxiao_withdraws/sys_data";//后台提现数据
    public static String getDistributorManagement = BaseUrl + "/fenxiao/v1/fenxiaos";//分销商管理
    /**
     * Differs from getAgentLevels only by its "/lists" suffix, so the two reach distinct paths.
     */
    public static String getAgentRankList = BaseUrl + "/fenxiao/v1/fenxiao_levels/lists";//获取等级列表重复接口
    public static String editDistributor = BaseUrl + "/fenxiao/v1/fenxiaos/edit/";//编辑分销商
    public static String getWithdrawRules = BaseUrl + "/fenxiao/v1/documents/fenxiao_withdraw_rules";//获取提现协议
    public static String getMyLevel = BaseUrl + "/fenxiao/v1/fenxiao_levels/my_level";//获取我的分销等级
    public static String getAgentRankExplain = BaseUrl + "/api/v1/advs?identifier=APP_FENXIAO_LEVEL_DESC";//获取分销等级说明
    /**
     * The course id is appended after "course_id=".
     */
    public static String getMyCoupon = BaseUrl + "/api/v1/user_coupons?course_id=";//获取优惠卷列表
    public static String getCouponDesc = BaseUrl + "/api/v1/configs/coupon_desc";//获取优惠卷说明
    public static String applyAgent = BaseUrl + "/api/v1/fenxiaos/apply";//申请分销商
    public static String getAgentType = BaseUrl + "/api/v1/fenxiao_actives/info";//是否为活动主页跳转
    public static String getCouponDetail = BaseUrl + "/api/v1/fenxiao_actives/coupon";//分享领取详情
    /**
     * An id is appended after the trailing slash.
     */
    public static String receiveCoupon = BaseUrl + "/api/v1/fenxiao_actives/receive/";//领取
    public static String bindWeChat = BaseUrl + "/api/v1/users/bind_wechat_app";//微信绑定
    public static String unBindWeChat = BaseUrl + "/api/v1/users/unbind_wechat";//解绑微信
    public static String bindDistributor = BaseUrl + "/api/v1/users/bind_fenxiao";//绑定分销商
    public static String userCancel = BaseUrl + "/api/v1/users/cancel";//注销
    /**
     * Like the other plain paths, it has no trailing separator and is requested exactly as built
     * at class initialization.
     */
    public static String isUserCancel = BaseUrl + "/api/v1/users/is_show_cancel";//是否展示注销

}
