/*
 * Keeps one IHttp, built from HttpImpl when the class loads, and returns that same object from
 * every api() call.
 */
package com.torlelia.framework;

import com.torlelia.framework.core.IHttp;
import com.torlelia.framework.impl.HttpImpl;

/**
 * Http 相关的接口
 */

public class HttpManager {

    private final static IHttp sHttp = new HttpImpl();

    public static IHttp api(){
        return sHttp;
    }
}
