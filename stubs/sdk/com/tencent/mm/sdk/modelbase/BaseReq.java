// Stand-in for the WeChat SDK (not the real SDK): a request from WeChat to the app.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
