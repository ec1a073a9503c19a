/*
 * Defines the integer error codes the application layer uses, grouped by range: system 1000–1999,
 * IO 2000–2999, network 3000–3999, response data 4000 and up, business 8000–8999, then
 * unclassified and JSON codes from 10000. BaseException.classifyException turns a Throwable cause
 * into one of these codes, and BaseRequest implements this interface so it can use the names
 * without qualification.
 */
package common.exception;

/**
 * 错误代码接口.
 */
public interface IExceptionCode {

	int ERR_OK                          = 0;
	int ERR_CANCELED					= 1;
	int ERR_SYS                         = 1000;               // 系统级错误
	/**
	 * BaseException.classifyException returns this code when the cause is an OutOfMemoryError.
	 */
	int ERR_OUT_OF_MEMEORY              = ERR_SYS + 1;        // OOM
	int ERR_SYS_DEV                     = 1500;               // 开发相关的错误
	int ERR_INVALID_REQUEST_TYPE        = 10001;              // 无效的请求类型
	int ERR_SYS_END                     = 1999;

	/**
	 * Returned by classifyException for an IOException cause, which is tested only after the
	 * OutOfMemoryError and HttpException checks.
	 */
	int ERR_IO                          = 2000;               // IO 异常
	int ERR_IO_END                      = 2999;

	/**
	 * Offset that classifyException adds to an HttpException code outside 8000–8999; for example a
	 * 404 becomes 3000 + 404 = 3404, which equals ERR_NET_SC_NOT_FOUND.
	 */
	int ERR_NET                         = 3000;               // 网络异常
	int ERR_NET_SC_OK                   = ERR_NET + 200;      // SC_OK
	int ERR_NET_SC_PATIAL_CONTENT       = ERR_NET + 206;      // SC_PATIAL_CONTENT
	int ERR_NET_SC_BAD_REQUEST          = ERR_NET + 400;      // SC_BAD_REQUEST
	int ERR_NET_SC_UNAUTHORIZED         = ERR_NET + 401;      // SC_UNAUTHORIZED
	int ERR_NET_SC_FORBIDDEN            = ERR_NET + 403;      // SC_FORBIDDEN
	int ERR_NET_SC_NOT_FOUND            = ERR_NET + 404;      // SC_NOT_FOUND
	int ERR_NET_SC_INTERNAL_SERVER_ERROR= ERR_NET + 500;      // SC_INTERNAL_SERVER_ERROR
	int ERR_NET_OTHER					= ERR_NET + 600;	  // 其他错误码
	/**
	 * classifyException returns this value (3601) when an HttpException carries code 0, and
	 * BaseRequest passes it as the default code for every asynchronous request failure.
	 */
	int ERR_NET_CONNECTION_FAILED		= ERR_NET + 601;
	int ERR_NET_TIMEOUT					= ERR_NET + 602;
	int ERR_NET_NO_CONNECTION			= ERR_NET + 603;
	/**
	 * HTTP status codes from 0 to 999 land inside 3000–3999 once ERR_NET is added to them.
	 */
	int ERR_NET_END                     = 3999;

	int ERR_RESPONSE                    = 4000;                 // 返回数据异常.
	int ERR_RESPONSE_INVALID_CONTENT    = ERR_RESPONSE + 1;


	// 客户端处理相关的msg code
	int ERR_CUSTOM_BASE					= 200000;

	// 业务级别异常
	int ERR_BIZ_CODE_BASE                   = 8000;
	/**
	 * Shares the value 8000 with ERR_BIZ_CODE_BASE. classifyException passes codes from 8000
	 * through 8999 through unchanged, with no ERR_NET offset, so a server code of 8012 stays
	 * ERR_COIN_NOT_ENOUGH.
	 */
	int ERR_INVALID_PARAMETER               = ERR_BIZ_CODE_BASE;      // 请求参数错误
	int ERR_MOBILE_ALREADY_BOUND            = 8001;                   // 该手机号码已经被占用
	int ERR_BAD_SMS_VCODE                   = 8002;                   // 手机短信验证码错误
	int ERR_OJBECT_NOT_FOUND                = 8003;                   // 指定的对象不存在
	int ERR_BAD_USER_TYPE                   = 8004;                   // 用户不可以操作该资源.
	int ERR_HAVE_NO_CLASS					= 8005;					  // 该用户没有可搜索的班级
	int ERR_NOT_MY_CLASS					= 8006;					  // 不是自己所在班级
	int ERR_DUPLICATED_NAME				= 8007;					      // 名字重复
	int ERR_BAD_CHAT_TYPE					= 8008;					  // 不当的聊天类型
	int ERR_NOT_CHAT_MEMBER				= 8009;					  // 不是聊天参与人
	int ERR_NOT_CHAT_OWNER					= 8010;					  // 不是聊天创建人
	int ERR_IN_BLACKLIST					= 8011;					  // 在黑名单中
	int ERR_COIN_NOT_ENOUGH				= 8012;					  // 金币不足
	int ERR_NOT_QUESTION_ANSWERER			= 8013;					  // 不是问题的回答人，无法采纳答案
	int ERR_NOT_QUESTION_ASKER				= 8014;					  // 不是问题的提问人，无法删除
	int ERR_STRANGER_CHAT_LIMIT			= 8015;					  // 与陌生人单次聊天超出限制
	int ERR_BIZ_CODE_END                    = 8999;                   // 业务级错误的最大值

	// 无法分类的错误
    int ERR_UNCLASSIFIED                = 10000;

    int ERR_JSON                        = 11000;                      // json 解析异常
}
