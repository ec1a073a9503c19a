package common.datasource.filereader;

/**
 * 文件阅读的基类
 */
public abstract class BaseFileReader {
}
