/*
 * Empty subclass of JPush's JCommonService; all behaviour comes from the library.
 */
package com.elvato.Service;

import cn.jpush.android.service.JCommonService;

public class MyService extends JCommonService {
}
