/*
 * Hands out one lazily created DefaultConfig shared by all callers.
 */
package common.conifg;

/**
 * Description: 项目配置文件工厂
 */

public class ConfigFactory {

    private static volatile BaseConfig mInstance = null;

    public static BaseConfig getDefalutConfigIntance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance.
        if (mInstance == null) {
            synchronized (ConfigFactory.class) {
                if (mInstance == null) {
                    mInstance = new DefaultConfig();
                }
            }
        }
        return mInstance;
    }
}
