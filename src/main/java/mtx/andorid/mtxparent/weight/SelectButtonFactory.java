package mtx.andorid.mtxparent.weight;

/**
 * 选择按钮工厂类
 */
public class SelectButtonFactory {
}
