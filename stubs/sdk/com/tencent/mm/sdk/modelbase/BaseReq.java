// Stand-in for the Tencent WeChat SDK (a sign-in service): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
