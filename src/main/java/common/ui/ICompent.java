package common.ui;

/**
 * 所有组件的根接口
 * ICompent
 *
 */
public interface ICompent
{
}
