package common.service;

import android.app.Service;

/**
 * 后台服务基类
 * BaseService
 *
 */
public abstract class BaseSerivce extends Service {

}
