package common.conifg;

/**
 * Description: 程序配置文件抽象, 需要实现该类, 并实现该类的所有抽象方法
 */

public abstract class BaseConfig {

    /**
     * 是否为 Debug 版本
     */
    public abstract boolean isDebug();

    /**
     * Resource 状态资源下载服务器地址
     */
    public abstract String getResourceHost();

    /**
     * WebService 服务器地址（https）
     */
    public abstract String getHost();

    /**
     * WebService 服务器地址（http）
     */
    public abstract String getUnSecHost();

    /**
     * 更新地址
     */
    public abstract String getUpdateUrl();

    /**
     * 数据库名前缀
     */
    public abstract String getDbNamePrefix();


    /**
     * 数据库名后缀
     */
    public abstract String getDbNameSuffix();

}
