/*
 * Declares one request call that takes a request code, a callback and two strings.
 */
package com.Qualatix.weartogether.engine;

import com.Qualatix.weartogether.net.OnRequestCallBack;

public interface DataEngine {
    void RequestgetGSearchSymbol(int requestCode, OnRequestCallBack callBack, String zimu, String apikey);
}
