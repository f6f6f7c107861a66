package com.evvirel.iplaymtg.common.push;

import cn.jpush.android.service.JCommonService;

/**
 * 自定义JCommonService
 * */
public class JPushService extends JCommonService {

}
