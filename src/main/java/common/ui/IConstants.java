package common.ui;

/**
 * 系统常量接口
 * IConstants
 *
 */
public interface IConstants
{
}
