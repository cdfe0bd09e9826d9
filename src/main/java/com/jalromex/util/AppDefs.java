/*
 * Builds every server endpoint by appending a path to HTTP_URL. HTTP_URL is read once, when the
 * class is initialised, from the system property "zhaojiao.server", with a built-in fallback. All
 * the constants are static final strings built from it, so setting the property after this class
 * has loaded changes no URL. The fallback base ends in "/" and the paths have no leading slash, so
 * any value supplied through the property must also end in "/", or the host part and the path will
 * run together. A few endpoints, such as GETTOPPIC, GETABOUTAPP and GETQQANDTEL, sit directly
 * under the base with no module segment.
 */
package com.jalromex.util;

/**
 * 接口地址
 */
public class AppDefs {
	/**
	 * Page size for paged endpoints. StaticMember.DEFAULT_SIZE is a separate constant with the
	 * value 20, so callers must pick the one the endpoint expects.
	 */
	public static final int DEFAULT_SIZE = 10;// 默认分页大小

	//正式服务器 (系统属性 zhaojiao.server 可指向其他服务器)
	public static final String HTTP_URL = System.getProperty("zhaojiao.server", "http://203.0.113.10/shichengzhaojiao/");
	// 用户注册
	public static final String USERREG = HTTP_URL + "users/userReg";
	// 用户登录
	public static final String USERLOGIN = HTTP_URL + "users/userLogin";
	// 发送验证码
	public static final String SENDAUTHCODE = HTTP_URL + "users/sendAuthCode";
	// 上传图片
	public static final String UPLOADPIC = HTTP_URL+ "users/uploadPic";
	// 更新头像
	public static final String UPLOADRESULT = HTTP_URL + "users/uploadResult";
	// 获取用户金币
	public static final String GETMYGOLD = HTTP_URL + "users/getMyGold";
	// 获取我的充值记录
	public static final String GETMYORDER = HTTP_URL + "users/getMyOrder";
	// 用户进入即查询
	public static final String ENTERINTO = HTTP_URL + "users/enterInto";
	// 获取个人信息
	public static final String GETMYINFO = HTTP_URL + "users/getMyInfo";
	// 修改名字
	public static final String CHANGENAME = HTTP_URL + "users/changeName";
	// 创建充值金额
	public static final String CREATECHARGE = HTTP_URL + "pings/createCharge";
	// 充值成功或者试用
	public static final String PAYCZSUCCESS = HTTP_URL + "pings/payCZSuccess";
	// 修改密码
	public static final String CHANGEPSW = HTTP_URL + "users/changePsw";
	// 获取政治笔记
	public static final String GETZTBG = HTTP_URL + "information/getZTBG";
	// 获取信息
	public static final String GETINF = HTTP_URL + "information/getInf";
	// 根据省份名称获取省份代码
	public static final String GETCIDBYCNAME = HTTP_URL + "citys/getCidByCname";
	// 获取所有省份信息
	public static final String GETALLCITYS = HTTP_URL + "citys/getAllCitys";

	// 文章精选
	public static final String GETVEDIO = HTTP_URL + "vedio/getVedio";
	// 记住的案例
	public static final String GETVEDIOINDEX = HTTP_URL + "vedio/getVedioIndex";
	// 分析题 论述题
	public static final String GETVEDIOINDEX2 = HTTP_URL + "vedio/getVedioIndex2";
	// 搜索视频
	public static final String SEARCHVEDIO = HTTP_URL + "vedio/searchVedio";
	// 视频收藏
	public static final String VEDIOCOLLECT = HTTP_URL + "vedio/vedioCollect";
	// 获取真题考试
	public static final String GETTEST = HTTP_URL + "zhentitest/getTest";
	// 根据ID获取真题
	public static final String GETZHENBYID = HTTP_URL + "zhentiname/getZhenById";
	// 获取模拟试卷名称
	public static final String GETMNONINAME = HTTP_URL + "moniname/getMnoniName";
	// 根据模拟名称获取试题
	public static final String GETTESTBYNAMEID = HTTP_URL + "moniname/getTestByNameId";
	// 预测考试
	public static final String GETTESTBYSECTION = HTTP_URL + "monisection/getTestBySection";
	// 模拟练习
	public static final String MONINUMS = HTTP_URL + "moniname/getMonniGetTiMuNum";
	// 删除错题集错误记录
	public static final String DELETEWRONGBOOK = HTTP_URL + "moniname/deleteWrongBook";
	// 查询错题集
	public static final String SHOWWRONGTEST = HTTP_URL + "moniname/showWrongTest";
	// 参加考试自动删除上次错题记录
	public static final String GETWRONGTEST = HTTP_URL + "moniname/getWrongTest";
	// 删除错题集
	public static final String clearwrongbook = HTTP_URL + "zhenticollect/clearwrongbook";
	// 获取关联案例
	public static final String GETRELATIVEVEDIO = HTTP_URL + "vedio/getRelativeVedio";
	// 是否收藏
	public static final String isCollected = HTTP_URL + "vedio/isCollected";
	// 收藏关联案例
	public static final String ADDCOLLECTVEDIO = HTTP_URL + "vedio/addCollectVedio";
	// 获取收藏的精选视频
	public static final String GETMYVEDIOCOLLECT = HTTP_URL + "vedio/getMyVedioCollect";
	// 获取收藏收藏的关联视频
	public static final String GETMYCOLLECTEDVEDIOBYTYPE = HTTP_URL + "vedio/getMyCollectedVedioByType";
	// 点赞
	public static final String ADDZANS = HTTP_URL + "vedio/addZans";

	// 真题试卷收藏
	public static final String ZHENTICOLLECT = HTTP_URL + "zhenticollect/zhentiCollect";
	
	// 删除收藏的试卷
	public static final String CANCELCOLLECT = HTTP_URL + "zhenticollect/cancelCollect";

	// 获取收藏的试卷
	public static final String ZHENTIGETMYCOLLECT = HTTP_URL + "zhenticollect/getMyCollect";
	// 模拟试卷收藏
	public static final String MONICOLLECT = HTTP_URL + "zhenticollect/moniCollect";
	// 用户反馈
	public static final String ADDSUGGEST = HTTP_URL + "feedbak/addSuggest";
	// 根据试题ID获取试题
	public static final String GETTESTBYEXAMDA = HTTP_URL + "monitest/getTestById";
	// 获取所有图片
	public static final String GETTOPPIC = HTTP_URL + "getTopPic";
	// 获取关于app
	public static final String GETABOUTAPP = HTTP_URL + "getAboutApp";
	// 获取qq及电话
	public static final String GETQQANDTEL = HTTP_URL + "getQQAndTel";
	// 获取用户金币
	public static final String GETUGOLD = HTTP_URL + "users/getUgold";
	// 获取添加常考点
	public static final String GETPOINTBYID = HTTP_URL + "monitest/getPointById";
	//收藏
	public static final String ADDCOLLECT = HTTP_URL  + "usercollect/addCollect";
	//显示我的收藏
	public static final String GETMYCOLLECT = HTTP_URL  + "usercollect/getMyCollect";
	//移除收藏
	public static final String REMOVECOLLECT = HTTP_URL  + "usercollect/removeCollect";
	//清空我的收藏
	public static final String CLEARMYCOLLECT = HTTP_URL  + "usercollect/clearMyCollect";
	//将错题加入我的错题集
	public static final String ADDWRONGBOOKBYID = HTTP_URL  + "moniname/addWrongBookById";
	//我的错题集移除  单独的一题
	public static final String DELETEWRONGBOOKBYID = HTTP_URL  + "moniname/deleteWrongBookById";
	//清空我的收藏
	public static final String zhenticlear = HTTP_URL  + "zhenticollect/clearCollect";
}
