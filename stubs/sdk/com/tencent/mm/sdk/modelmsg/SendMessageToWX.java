// Stand-in for the Tencent WeChat SDK (a sign-in service): the reply to a share.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
	public static class Resp extends BaseResp {
	}
}
