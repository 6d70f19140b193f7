/*
 * An empty subclass of JCommonService; all its behaviour is inherited.
 */
package com.music.classroom.push;

import cn.jpush.android.service.JCommonService;

public class MyService extends JCommonService{
}
