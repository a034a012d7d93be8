/*
 * Keeps the app's persisted settings and builds its server endpoint URLs, all through one shared
 * instance created by getInstance. Two private SharedPreferences files back it: one holds account,
 * search, image and version values, the other holds the chosen, temporary and GPS-detected city
 * data. Each file is written through one shared editor, and every setter commits on its own. Bank
 * and city-code changes are also pushed to the current AVInstallation in the background, and bank
 * changes send two broadcasts. Every endpoint getter appends a fixed path to getDomain, so a
 * domain stored later takes effect on the next call.
 */
package com.ralbemex.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.avos.avoscloud.AVInstallation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppConfig {
    /**
     * Set once by the first getInstance call. Later calls return it unchanged, even when they pass
     * a different context.
     */
    private static AppConfig instance;
    /**
     * These fields are static so that every method reads the same two preference files. They stay
     * null until the constructor runs.
     */
    private static Context appContext;
    private static SharedPreferences userPrefs;
    /**
     * One editor per file is reused by every setter. Each setter commits right away, so writes are
     * synchronous and never batched.
     */
    private static Editor userEditor;
    private static SharedPreferences cityPrefs;
    private static Editor cityEditor;
    /**
     * Fallback for most string reads. The getters that pass null instead return null when a key
     * has never been written.
     */
    private static String defaultString = "";

    private AppConfig(Context context) {
        appContext = context;
        // "Userinfo" holds account, search and UI values; "locationcityinfo" holds only the city
        // values.
        userPrefs = appContext.getSharedPreferences("Userinfo",
                Context.MODE_PRIVATE);
        userEditor = userPrefs.edit();
        cityPrefs = appContext.getSharedPreferences("locationcityinfo",
                Context.MODE_PRIVATE);
        cityEditor = cityPrefs.edit();
    }

    /**
     * Returns the stored SOURCE_KEY value when there is one. Otherwise it takes the integer read
     * through AppUtils from the SOURCE meta-data, turns it into a string, stores it under
     * SOURCE_KEY and returns it. Later calls keep that first value even if the meta-data changes.
     */
    public String getSource() {
        String source = "10000";
        String defaultsource = ""+AppUtils.getMetaDataInt(appContext, "SOURCE");
        if (TextUtils.isEmpty("source")) {
            source = "10000";// 应该定义一个常量
        }else{
            source = defaultsource;
        }
        String tempsource = userPrefs.getString("SOURCE_KEY", defaultString);
        if(TextUtils.isEmpty(tempsource)){
            userEditor.putString("SOURCE_KEY", source);
            userEditor.commit();
        }else{
            source = tempsource;
        }
        return source;
    }

    /**
     * 获取token
     */
    public String getAtlToken() {
        return userPrefs.getString("ATL_TOKEN", defaultString);
    }

    public String getAtlAppId() {
        return userPrefs.getString("ATL_APPID", defaultString);
    }

    /**
     * Both checks run inside the lock, so concurrent first calls build only one instance. The
     * context given after the first call is ignored.
     */
    public static AppConfig getInstance(Context context) {
        synchronized (AppConfig.class) {
            if (instance == null) {
                synchronized (AppConfig.class) {
                    // Holding the application context keeps a short-lived context passed by a
                    // caller from being retained by the static instance.
                    instance = new AppConfig(context.getApplicationContext());
                }
            }
            return instance;
        }
    }

    /**
     * Uses the domain stored under PREFS_DOMAIN when it is non-empty, and otherwise the built-in
     * default. The chosen value is logged on every call.
     */
    public String getDomain() {
        String domain = userPrefs.getString("PREFS_DOMAIN", defaultString);
        if (!TextUtils.isEmpty(domain)) {
            Log.d("Config", "domain=" + domain);
        } else {
            domain = "https://www.cardapp.example";
            Log.d("Config", "DOMAIN=" + domain);
        }
        return domain;
    }

    /**
     * Stores the token and app id with a separate commit each, then sets the login flag.
     * getAtlToken and getAtlAppId read these keys back.
     */
    public void saveAtlLogin(String atlToken, String atlAppId) {
        userEditor.putString("ATL_TOKEN", atlToken).commit();
        userEditor.putString("ATL_APPID", atlAppId).commit();
        setLogin(true);
    }

    /**
     * Removes the token, app id, photo and phone keys, then clears the login flag. isLogin then
     * reports false, which is also its value when the flag was never written.
     */
    public void clearAtlLogin() {
        userEditor.remove("ATL_TOKEN").commit();
        userEditor.remove("ATL_APPID").commit();
        userEditor.remove("ATL_USER_PHOTO").commit();
        userEditor.remove("ATL_USER_PHONE").commit();
        setLogin(false);
    }

    public boolean isLogin() {
        return userPrefs.getBoolean("key_islogin", false);
    }

    public void setLogin(boolean isLogin) {
        userEditor.putBoolean("key_islogin", isLogin);
        userEditor.commit();
    }

    public String getFeedbackContact() {
        return userPrefs.getString("FEEDBACK_CONTACT", defaultString);
    }

    public void setFeedbackContact(String phone) {
        userEditor.putString("FEEDBACK_CONTACT", phone);
        userEditor.commit();
    }

    public String getBankIds() {
        return userPrefs.getString("ATL_USER_BNAK", defaultString);
    }

    /**
     * Commits the bank string, sends the focus-bank and voucher-refresh broadcasts, then pushes
     * the list to the installation. Any exception along the way is only logged, so the steps after
     * it are skipped silently.
     */
    public void saveBankIds(String bank) {
        try {
            userEditor.putString("ATL_USER_BNAK", bank).commit();
            // 发广播通知关注银行已变更
            Intent intentFocusBank = new Intent("com.ralbemex.BC_FOCUSBANK_CHANGE");
            appContext.sendBroadcast(intentFocusBank);
            //刷新代金券信息
            Intent intentVoucher = new Intent("com.ralbemex.Action.BC_VOUCHER_REFRESH");
            appContext.sendBroadcast(intentVoucher);

            syncBanks(bank);
        } catch (Exception e) {
            Log.e("Config", e.toString());
        }
    }

    /**
     * Splits the '#'-joined ids into a list; for example "3#7" becomes ["3","7"]. An empty or null
     * string stores an empty list, and the save runs in the background.
     */
    public void syncBanks(String banks) {
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        if (TextUtils.isEmpty(banks)) {
            installation.put("banks", new ArrayList<String>());
        } else {
            List<String> list = Arrays.asList(banks.split("#"));
            installation.put("banks", list);
        }
        installation.saveInBackground();
    }

    /**
     * Reads the installation's list, not the local preference, so it reflects what syncBanks last
     * put there. A missing list counts as empty.
     */
    public boolean isBanksEmpty() {
        List<String> list = AVInstallation.getCurrentInstallation().getList("banks");
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public String getSearchHistory() {
        return userPrefs.getString("ATL_USER_SEARCH_HISTORY", defaultString);
    }

    /**
     * Appends the keyword and a '|' terminator with no check for duplicates. Starting from empty,
     * adding "tea" then "rice" gives "tea|rice|", and adding "tea" again gives "tea|rice|tea|".
     */
    public void addSearchHistory(String keyword) {
        String string = getSearchHistory();
        if (!TextUtils.isEmpty(string)) {
            string = string + keyword + "|";
        } else {
            string = keyword + "|";
        }
        try {
            userEditor.putString("ATL_USER_SEARCH_HISTORY", string).commit();
        } catch (Exception e) {
            Log.e("Config", e.toString());
        }
    }

    /**
     * Replaces the whole '|'-terminated history at once, for example to clear it or to store a
     * reordered list.
     */
    public void setSearchHistory(String history) {
        try {
            userEditor.putString("ATL_USER_SEARCH_HISTORY", history).commit();
        } catch (Exception e) {
            Log.e("Config", e.toString());
        }
    }

    /**
     * The city getters from here on read cityPrefs and return an empty string for an unset key. Of
     * the city setters, only setCityCode also updates the installation.
     */
    public String getCityTempName() {
        return cityPrefs.getString("CITY_TEMPNAME_KEY", defaultString);
    }

    public void setCityTempName(String tempCityName) {
        try {
            cityEditor.putString("CITY_TEMPNAME_KEY", tempCityName).commit();
        } catch (Exception e) {
            Log.e("Config", e.toString());
        }
    }

    public String getCityName() {
        return cityPrefs.getString("CITY_NAME_KEY", defaultString);
    }

    public void setCityName(String cityName) {
        try {
            cityEditor.putString("CITY_NAME_KEY", cityName).commit();
        } catch (Exception e) {
            Log.e("Config", e.toString());
        }
    }

    public String getCityGpsName() {
        return cityPrefs.getString("CITY_NAME_GPS_KEY", defaultString);
    }

    public void setCityGpsName(String cityGpsName) {
        try {
            cityEditor.putString("CITY_NAME_GPS_KEY", cityGpsName).commit();
        } catch (Exception e) {
            Log.e("Config", e.toString());
        }
    }

    public String getCityTempCode() {
        return cityPrefs.getString("CITY_TEMPCODE_KEY", defaultString);

    }

    public void setCityTempCode(String tempCityCode) {
        try {
            cityEditor.putString("CITY_TEMPCODE_KEY", tempCityCode).commit();
        } catch (Exception e) {
            Log.e("Config", e.toString());
        }
    }

    public String getCityCode() {
        return cityPrefs.getString("CITY_CODE_KEY", defaultString);
    }

    /**
     * Saves the code locally, then copies it to the installation's "city" field. If the local
     * write throws, the sync is skipped.
     */
    public void setCityCode(String cityCode) {
        try {
            cityEditor.putString("CITY_CODE_KEY", cityCode).commit();
            syncCity(cityCode);
        } catch (Exception e) {
            Log.e("Config", e.toString());
        }
    }

    /**
     * Replaces the installation's "city" value and saves it in the background. isCityEmpty reads
     * this field, not the preference.
     */
    public void syncCity(String city) {
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        installation.put("city", (Object) city);
        installation.saveInBackground();
    }

    public boolean isCityEmpty() {
        String city = AVInstallation.getCurrentInstallation().getString("city");
        if (TextUtils.isEmpty(city)) {
            return true;
        } else {
            return false;
        }
    }

    public String getCityGps() {
        return cityPrefs.getString("CITY_GPS_KEY", defaultString);
    }

    public void setCityGps(String cityGps) {
        try {
            cityEditor.putString("CITY_GPS_KEY", cityGps).commit();
        } catch (Exception e) {
            Log.e("Config", e.toString());
        }
    }

    public String getCityTempPosition() {
        return cityPrefs.getString("CITY_TEMPPOSITION_KEY", defaultString);

    }

    public void setCityTempPosition(String tempPosition) {
        try {
            cityEditor.putString("CITY_TEMPPOSITION_KEY", tempPosition)
                    .commit();
        } catch (Exception e) {
            Log.e("Config", e.toString());
        }
    }

    public String getCityPosition() {
        return cityPrefs.getString("CITY_POSITION_KEY", defaultString);
    }

    public void setCityPosition(String position) {
        try {
            cityEditor.putString("CITY_POSITION_KEY", position).commit();
        } catch (Exception e) {
            Log.e("Config", e.toString());
        }
    }

    /**
     * Removes every 市 from both the GPS name and the chosen name before comparing them. For
     * example, "上海市" and "上海" both become "上海", which counts as a match. An empty chosen name also
     * counts as the same city, but an empty GPS name always gives false.
     */
    public boolean isSameCity() {
        String cGps = getCityGpsName().replaceAll("市", "");
        String cCity = getCityName().replaceAll("市", "");
        if (!TextUtils.isEmpty(cGps)) {
            if (TextUtils.isEmpty(cCity)) {
                return true;
            }
            if (cCity.equals(cGps)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Image loading is on until it is switched off explicitly.
     */
    public boolean isImageLoadEnabled() {
        return userPrefs.getBoolean("key_imageload_switch", true);
    }

    public void setImageLoadEnabled(boolean enabled) {
        userEditor.putBoolean("key_imageload_switch", enabled).commit();
    }

    /**
     * Unlike the earlier string getters, this getter and the avatar, filter-key and load-image
     * getters return null when the value is unset.
     */
    public String getUserName() {
        return userPrefs.getString("key_user_name", null);
    }

    public void setUserName(String userName) {
        userEditor.putString("key_user_name", userName).commit();
    }

    public String getUserAvatarUrl() {
        return userPrefs.getString("key_user_avatar_url", null);
    }

    public void setUserAvatarUrl(String avatarUrl) {
        userEditor.putString("key_user_avatar_url", avatarUrl).commit();
    }

    public String getBankFilterKey() {
        return userPrefs.getString("KEY_BNAK_FILTER_KEY", null);
    }

    public void setBankFilterKey(String filterKey) {
        userEditor.putString("KEY_BNAK_FILTER_KEY", filterKey).commit();
    }


    /**
     * Both version getters default to 2 when no value has been stored.
     */
    public int getBannerVersion() {
        return userPrefs.getInt("key_banner_version", 2);
    }

    public void setBannerVersion(int bannerVersion) {
        userEditor.putInt("key_banner_version", bannerVersion).commit();
    }

    public int getLoadImgVersion() {
        return userPrefs.getInt("key_loadimg_version", 2);
    }

    public void setLoadImgVersion(int loadImgVersion) {
        userEditor.putInt("key_loadimg_version", loadImgVersion).commit();
    }

    public String getLoadImgName() {
        return userPrefs.getString("key_loadimg_name", null);
    }

    public void setLoadImgName(String filePath) {
        userEditor.putString("key_loadimg_name", filePath).commit();
    }

    /**
     * The key keeps its spelling "wechart"; changing it would lose flags already saved under it.
     */
    public boolean isWechatLogin() {
        return userPrefs.getBoolean("key_user_is_wechart_login", false);
    }

    public void setWechatLogin(boolean isWechatLogin) {
        userEditor.putBoolean("key_user_is_wechart_login", isWechatLogin).commit();
    }

    /**
     * 查询券的url
     */
    public String getCouponQueryUrl() {
        // Uses the same path as getCouponListUrl.
        return getDomain() + "/coupon/queryMyCoupon.go";
    }

    /**
     * 券列表页面接口
     */
    public String getCouponListUrl() {
        return getDomain() + "/coupon/queryMyCoupon.go";
    }

    /**
     * 获取区域的url
     */
    public String getAreaUrl() {
        return getDomain() + "/credit/area.go";
    }

    public String getQWindowPageUrl() {
        return getDomain() + "/credit/qwindowpage.go";
    }

    /**
     * 特惠接口
     */
    public String getCheapUrl() {
        return getDomain() + "/credit/cheap.go";
    }

    /**
     * 搜索接口
     */
    public String getKeywordsUrl() {
        return getDomain() + "/credit/keyworks.go";
    }

    /**
     * 获取商家列表的接口
     */
    public String getStoreListUrl() {
        return getDomain() + "/credit/storelist.go";
    }

    /**
     * 获取专题信息
     */
    public String getTopicInfoUrl() {
        return getDomain() + "/credit/qtopicInfo.go";
    }

    /**
     * 顶
     */
    public String getPraiseUrl() {
        return getDomain() + "/user/doPraise.go";
    }

    /**
     * 取消我的收藏
     */
    public String getCheapCollectDelUrl() {
        return getDomain() + "/user/cheapCollectDel.go";
    }

    /**
     * 提交错误接口
     */
    public String getSubmitWrongUrl() {
        return getDomain() + "/credit/submitWrong.go";
    }

    /**
     * 提交特惠数据
     */
    public String getSubmitCheapUrl() {
        return getDomain() + "/credit/submitCheap.go";
    }

    /**
     * 获取验证码接口
     */
    public String getBankVerifyCodeUrl() {
        return getDomain() + "/credit/bankVerifyCode.go";
    }

    /**
     * 银行列表
     */
    public String getBankListUrl() {
        return getDomain() + "/busi/bank/BankList.xml";
    }

    /**
     * 获取账单
     */
    public String getBankBillUrl() {
        // getBankBillListUrl uses this same path, and getBankBillStatusUrl uses the same path as
        // getBankBillStateUrl.
        return getDomain() + "/credit/getBankBill.go";
    }

    /**
     * 获取账单状态
     */
    public String getBankBillStateUrl() {
        return getDomain() + "/credit/getBankBillState.go";
    }

    /**
     * 根据邮箱获取账单
     */
    public String getBillInfoByMailUrl() {
        return getDomain() + "/credit/billInfoByMail.go";
    }

    /**
     * 获取引导说明页面的URL
     */
    public String getIntroductionUrl() {
        return getDomain() + "/5/introduction.html";
    }

    /**
     * 获取邮箱引导页面的URL
     *
     * @param flag 0为邮箱,4为新浪邮箱,6为HotMail邮箱
     */
    public String getGuideUrl(int flag) {
        // Maps flag 0, 4 or 6 to its guide page. Any other flag returns null, so callers must
        // handle a null result.
        String guideUrl = null;
        switch (flag) {
            case 0:
                guideUrl = getDomain() + "/5/emailGuide.html";
                break;
            case 4:
                guideUrl = getDomain() + "/5/sinaGuide.html";
                break;
            case 6:
                guideUrl = getDomain() + "/5/hotmailGuide.html";
                break;
        }
        return guideUrl;
    }

    /**
     * 添加到我的收藏
     */
    public String getCheapCollectAddUrl() {
        return getDomain() + "/user/cheapCollectAdd.go";
    }

    /**
     * 获取关键字
     */
    public String getKeysUrl() {
        return getDomain() + "/credit/keys.go";
    }

    /**
     * 删除账单
     */
    public String getDeleteBillUrl() {
        return getDomain() + "/credit/deleteBill.go";
    }

    /**
     * 数据合并
     */
    public String getDataMergeUrl() {
        return getDomain() + "/user/dataMerge.go";
    }

    /**
     * 联系人接口
     */
    public String getContactsUrl() {
        return getDomain() + "/credit/contacts.go";
    }

    /**
     * 查询用户账户信息
     */
    public String getUserAccountUrl() {
        return getDomain() + "/user/queryUserAccount.go";
    }

    /**
     * 用户登录
     */
    public String getLoginUrl() {
        return getDomain() + "/user/login.go";
    }

    /**
     * 用户注册
     */
    public String getRegisterUrl() {
        return getDomain() + "/user/register.go";
    }

    /**
     * 判断注册账号是否存在接口
     */
    public String getRegisterCheckUrl() {
        return getDomain() + "/user/registerchk.go";
    }

    /**
     * 用户忘记密码接口
     */
    public String getResetPwdUrl() {
        return getDomain() + "/user/resetPwdNotLogin.go";
    }

    /**
     * 用户关注银行接口
     */
    public String getBankFocusUrl() {
        return getDomain() + "/user/bankFocus.go";
    }

    /**
     * 修改用户信息接口
     */
    public String getModifyUserInfoUrl() {
        return getDomain() + "/user/modifyUserInfo.go";
    }

    public String getChgNickNameUrl() {
        return getDomain() + "/user/chgNickName.go";
    }

    public String getUpgradeUrl() {
        return getDomain() + "/credit/androidUpgrade.go";
    }

    public String getAppStartUrl() {
        return getDomain() + "/credit/appStart.go";
    }

    public String getHandleCreditUrl() {
        return getDomain() + "/credit/handleCredit.go";
    }

    /**
     * 获取办卡进度
     */
    public String getCardProgressUrl() {
        return getDomain() + "/credit/getCardProgress.go";
    }

    /**
     * 获取用户卡片信息
     */
    public String getUserCardInfoUrl() {
        return getDomain() + "/credit/qUserCardinfo.go";
    }

    /**
     * 获取账单处理状态
     */
    public String getBankBillStatusUrl() {
        return getDomain() + "/credit/getBankBillState.go";
    }

    /**
     * 获取我的消费记录
     */
    public String getCreditTransactionUrl() {
        return getDomain() + "/credit/qCreditTransaction.go";
    }

    /**
     * 获取银行账单
     */
    public String getBankBillListUrl() {
        return getDomain() + "/credit/getBankBill.go";
    }

    /**
     * 根据邮箱更新账单信息
     */
    public String getUpdateBillInfoByMailUrl() {
        return getDomain() + "/credit/updateBillInfoByMail.go";
    }

    /**
     * 日活统计接口
     */
    public String getDauStatisticsUrl() {
        return getDomain() + "/credit/dauStatistics.go";
    }

    /**
     * 查询用户的刷卡信息
     */
    public String getSwipesUrl() {
        return getDomain() + "/credit/qSwipes.go";
    }

    /**
     * 微信登录
     */
    public String getWechatLoginUrl() {
        return getDomain() + "/user/wechatLogin.go";
    }
}
