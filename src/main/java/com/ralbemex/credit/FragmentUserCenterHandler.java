/*
 * Applies user-center replies once the fragment is attached. A profile map fills the nickname,
 * phone and avatar fields, updates the views and saves the name and avatar URL in AppConfig. Code
 * 1048589 shows the reply text as a toast, and 1048576 shows a fixed request-error text.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;

import java.util.HashMap;

class FragmentUserCenterHandler extends Handler {
    final FragmentUserCenter center;

    FragmentUserCenterHandler(FragmentUserCenter center) {
        super();
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!center.isAdded()) {
            return;
        }
        switch (msg.what) {
            case 1048581:
                HashMap<String, String> info = (HashMap<String, String>) msg.obj;
                // Values are read under the keys nickname, phone and avatarurl. A missing key
                // yields null, which is then shown and saved as is.
                center. nickname = info.get("nickname");
                // phone is a static field, so the value is shared by every FragmentUserCenter
                // instance.
                FragmentUserCenter.phone = info.get("phone");
                center.avatarUrl = info.get("avatarurl");
                center.nicknameText.setText(center.nickname);
                center.avatarImage.setTag(center.avatarUrl);
                AppUtils.displayImageNoCache(center.avatarImage, center.avatarUrl, R.drawable.default_avatar, null);
                AppConfig.getInstance(center.getActivity()).setUserName(center.nickname);
                AppConfig.getInstance(center.getActivity()).setUserAvatarUrl(center.avatarUrl);
                break;
            case 1048589:

                String resStr = (String) msg.obj;
                Toast.makeText(center.getActivity(), resStr, Toast.LENGTH_SHORT).show();
                break;
            case 1048576:
                // A fixed text is shown here and msg.obj is ignored.
                Toast.makeText(center.getActivity(), "请求出错", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
