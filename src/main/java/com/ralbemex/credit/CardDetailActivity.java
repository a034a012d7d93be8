/*
 * Shows one card's detail screen and runs its bill "update" flow. onCreate reads the CardData
 * parcel, derives requiresAccount and needsVerify from its flags, fills a one-row card list, two
 * tabs and a bank-service list from bank.json. It then either loads sample bills (demo flag "1")
 * or starts BillDetailThread behind a loading dialog. Tapping 更新 opens AuthDialog, with a captcha
 * from BankLogoLoader when needsVerify, or submits at once. Commit checks the fields that the flag
 * combination asks for and posts through SimpleResultThread or ResultCodeRequest. Every worker
 * thread started here reports to the shared handler, and busy blocks further 更新 taps while it is
 * set.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cipher.codec.util.StringEncryptor;
import com.ralbemex.adapter.CardListAdapter;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.CardData;
import com.ralbemex.data.CardDetail;
import com.ralbemex.data.CardFeatures;
import com.ralbemex.data.DetailItem;
import com.ralbemex.data.Section;
import com.ralbemex.network.BankLogoLoader;
import com.ralbemex.network.BillDetailThread;
import com.ralbemex.network.CodeMessageThread;
import com.ralbemex.network.ResultCodeRequest;
import com.ralbemex.network.SimpleResultThread;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.CardUpdateLayout;
import com.ralbemex.ui.InnerExpandableListView;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView scrollView;
    CardUpdateLayout updateHeader;
    /**
     * Parcel read from the "CARDINFO_KEY" extra; onCreate dereferences it straight away, so the
     * launching intent must carry it.
     */
    CardData cardData;
    com.ralbemex.ui.AuthDialog updateDialog;
    private Button commitButton;

    private ImageView authImage;
    private EditText authCodeInput;
    private EditText idCardInput;
    private EditText attributeInput2;
    private EditText passwordInput;
    private Thread captchaThread;
    private TextView captchaHint1;
    private TextView captchaHint2;
    private TextView titleView;
    private TextView accountView;
    /**
     * Passed to every worker thread and to BankLogoLoader started here; onDestroy removes
     * statusQueryRunnable from it.
     */
    Handler handler = new CardDetailHandler(this);
    private com.ralbemex.network.ResultCodeRequest billTask;
    private com.ralbemex.network.BillDetailThread billDetailTask;
    private com.ralbemex.network.SimpleResultThread authTask;
    CodeMessageThread billStatusTask;
    /**
     * onCreate always sets this equal to needsVerify; commit uses it to decide whether the captcha
     * field must be filled.
     */
    protected boolean verifyRequired = true; // 默认需要填验证码
    private CaiyiSwitchTitle switchTitle;
    private InnerListView cardInfoList;
    com.ralbemex.adapter.CardListAdapter cardInfoAdapter;
    private ArrayList<CardDetail> billGroups;
    InnerExpandableListView billsList;
    com.ralbemex.adapter.BillGroupAdapter billsAdapter;
    InnerListView bankCallList;
    private com.ralbemex.adapter.BankCallAdapter bankCallAdapter;

    // Update
    private com.ralbemex.data.ServiceGroup creditSection; // 信用卡
    private Section matchedBank; // 银行
    private com.ralbemex.data.ServiceItem loginField; // 登录字段
    /**
     * Set true when a captcha load or a submission starts; while true, taps on the header 更新
     * button are ignored.
     */
    boolean busy = false;
    /**
     * False when the card's account flag is empty or "1", true for any other value.
     */
    boolean requiresAccount;
    /**
     * True unless the card's verify flag is exactly "1"; decides whether the dialog shows a
     * captcha and applyBankHints runs.
     */
    private boolean needsVerify; // 是否需要输入验证码

    String taskId;

    /**
     * Group title that applyBankHints looks for among the matched bank's groups.
     */
    private String creditType = "信用卡";
    ProgressDialog loadingDialog;
    /**
     * Built once by createStatusQueryTask so that onDestroy always has a non-null runnable to
     * remove.
     */
    Runnable statusQueryRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddetail);
        cardData = getIntent().getParcelableExtra("CARDINFO_KEY");

        // header
        TextView headerRightTV = (TextView) findViewById(R.id.header_right);
        headerRightTV.setText("更新");
        // Demo cards hide the update action, because their bills come from buildBills rather than
        // from the server.
        if ("1".equals(cardData.getDemoFlag())) {
            headerRightTV.setVisibility(View.GONE);
        } else {
            headerRightTV.setVisibility(View.VISIBLE);
        }
        headerRightTV.setOnClickListener(this);
        // scroll
        billGroups = new ArrayList<CardDetail>();
        scrollView = (ScrollView) findViewById(R.id.scroll);
        findViewById(R.id.header_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.header_title);
        // A name whose last four characters parse as an integer is replaced by the bank's short
        // name, e.g. "Gold1234" with last digits 8888 shows "<short bank name> 8888"; "Platinum"
        // shows "Platinum 8888".
        if (endsWithDigits(cardData.getCardName())) { // 显示银行名字
            titleView.setText(BankCatalog.getShortBankName(cardData.getBankId()) + " " + cardData.getLastFourDigits());
        } else {
            titleView.setText(cardData.getCardName() + " " + cardData.getLastFourDigits());
        }
        updateHeader = (CardUpdateLayout) findViewById(R.id.card_update_header);
        cardInfoList = (InnerListView) findViewById(R.id.card_detail_info);
        billsList = (InnerExpandableListView) findViewById(R.id.card_detail_billslist);
        // The info list holds exactly this one card and is not clickable, so it acts as a static
        // header row.
        cardInfoAdapter = new CardListAdapter(this);
        cardInfoAdapter.setClickable(false);
        cardInfoList.setAdapter(cardInfoAdapter);
        ArrayList<CardData> cards = new ArrayList<CardData>();
        cards.add(cardData);
        cardInfoAdapter.setCards(cards);
        cardInfoAdapter.notifyDataSetChanged();
        // billsgroup
        billsAdapter = new com.ralbemex.adapter.BillGroupAdapter(this);
        billsList.setAdapter(billsAdapter);
        bankCallList = (InnerListView) findViewById(R.id.card_detail_bankcall);
        switchTitle = (CaiyiSwitchTitle) findViewById(R.id.card_detail_switchtitle);
        ArrayList<String> switches = new ArrayList<String>();
        switches.add("账单明细");
        switches.add("银行服务");
        switchTitle.setTabs(switches, new CardDetailTabSwitchListener(this));
        // 初始化更新相关
        if (TextUtils.isEmpty(cardData.getAccountFlag())) {
            requiresAccount = false;
        } else if (cardData.getAccountFlag().equals("1")) {
            requiresAccount = false;
        } else {
            requiresAccount = true;
        }

        // An empty verify flag counts as needing a captcha, just like any value other than "1".
        if (TextUtils.isEmpty(cardData.getVerifyFlag())) {
            needsVerify = true;
            verifyRequired = true;
        } else if (cardData.getVerifyFlag().equals("1")) {
            needsVerify = false;
            verifyRequired = false;
        } else {
            needsVerify = true;
            verifyRequired = true;
        }

        // 银行服务
        bankCallAdapter = new com.ralbemex.adapter.BankCallAdapter(this);
        // Service rows come from the bank.json entry whose bid equals this card's bank id.
        bankCallAdapter.setItems(loadBankInfo(cardData.getBankId()).getVersions());
        bankCallList.setAdapter(bankCallAdapter);
        // 加载数据
        if ("1".equals(cardData.getDemoFlag())) {
            // Demo path: fill sample groups, then expand the first one if the list has any.
            buildBills();
            billsAdapter.setGroups(billGroups);
            billsAdapter.notifyDataSetChanged();
            if (billsList.getCount() > 0) {
                billsList.expandGroup(0);
            }
        } else {
            // The dialog is created once and reused; it is cancelable so the user can dismiss it
            // while BillDetailThread is still running.
            if (loadingDialog == null) {
                loadingDialog = AppUtils.createLoadingDialog(this, "正在获取数据");
                loadingDialog.setCancelable(true);
            }
            loadingDialog.show();
            requestBillDetail();
        }
        // This only builds statusQueryRunnable. onDestroy removes it from the handler, so it must
        // exist before the activity can be destroyed.
        createStatusQueryTask();
    }

    /**
     * Must run after createUpdateDialog: the loader is handed authImage and the two hint views,
     * which only exist once the dialog has been built. onClick keeps that order by calling
     * showUpdateDialog before refreshCaptcha.
     */
    public void refreshCaptcha() {
        busy = true;
        BankLogoLoader loader = new BankLogoLoader(this, cardData.getBankId(), authImage, captchaThread, handler, captchaHint1, captchaHint2);
        loader.setCallback(new CardDetailCallback(this));
        loader.execute();
    }

    /**
     * The first call builds the dialog, which also caches its input fields; later calls only
     * reshow it.
     */
    private void showUpdateDialog() {
        if (updateDialog == null) {
            createUpdateDialog();
            updateDialog.show();
        } else {
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
        }
    }

    private void showUpdateHeader() {
        updateHeader.setVisibility(View.VISIBLE);
        updateHeader.delayStartAnimation();
    }

    /**
     * Null-safe, so it can be called before layout lookup or after teardown.
     */
    final void hideUpdateHeader() {
        if (updateHeader != null) {
            updateHeader.stopAnimations();
            updateHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Builds AuthDialog with both flags and caches its fields for onClick and the submit methods.
     * applyBankHints runs last because it writes hints into those cached fields.
     */
    final void createUpdateDialog() {
        updateDialog = new com.ralbemex.ui.AuthDialog(this, requiresAccount, needsVerify);
        authCodeInput = (EditText) updateDialog.findViewById(R.id.auth_code);
        accountView = (TextView) updateDialog.findViewById(R.id.edit_account);
        passwordInput = (EditText) updateDialog.findViewById(R.id.auth_pwd);
        idCardInput = (EditText) updateDialog.findViewById(R.id.attribute1);
        attributeInput2 = (EditText) updateDialog.findViewById(R.id.attribute2);
        authImage = (ImageView) updateDialog.findViewById(R.id.auth_image);
        captchaHint1 = (TextView) updateDialog.findViewById(R.id.text1);
        captchaHint2 = (TextView) updateDialog.findViewById(R.id.text2);
        commitButton = (Button) updateDialog.findViewById(R.id.commit_update);
        commitButton.setOnClickListener(this);
        authImage.setOnClickListener(this);
        updateDialog.findViewById(R.id.update_close).setOnClickListener(new CardDetailDialogClickListener(this));
        if (needsVerify) {
            applyBankHints();
        }
    }

    /**
     * Starts a fetch only when none is running, so repeated calls never start a second
     * BillDetailThread at the same time.
     */
    final void requestBillDetail() {
        if (billDetailTask == null || !billDetailTask.isRunning()) {
            String url = AppConfig.getInstance(getApplication()).getCreditTransactionUrl();
            billDetailTask = new BillDetailThread(this, handler, url, cardData.getBillId());
            billDetailTask.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                this.finish();
                break;
            case R.id.header_right: // 更新
                // Scrolling to the top makes the update header visible before its animation
                // starts.
                if (!busy) {
                    scrollView.smoothScrollTo(0, 0);
                    showUpdateHeader();
                    // Three routes: captcha needed, so dialog plus captcha; no captcha and no
                    // account step, so the dialog for the password; otherwise submit by bill id at
                    // once, without touching dialog fields, which may not exist yet.
                    if (needsVerify) {
                        showUpdateDialog();
                        refreshCaptcha();
                    } else {
                        if (!requiresAccount) {
                            showUpdateDialog();
                        } else {
                            submitBillRequest();
                        }
                    }
                }
                break;
            case R.id.auth_image:
                refreshCaptcha();
                break;
            // Fields are checked in order, and the first empty one shows a toast and leaves the
            // dialog open. For example, needsVerify true with requiresAccount false checks
            // account, then password, then captcha.
            case R.id.commit_update:
                if (needsVerify) {
                    if (requiresAccount) {
                        if (verifyRequired) {
                            String code = authCodeInput.getText().toString().trim();
                            if (TextUtils.isEmpty(code)) {
                                showToast("请输入验证码");
                                break;
                            }
                        }
                    } else { // 需要添加用户和密码字段
                        String account = accountView.getText().toString().trim();
                        String pwd = passwordInput.getText().toString().trim();
                        if (TextUtils.isEmpty(account)) {
                            showToast("请输入账号");
                            break;
                        }
                        if (TextUtils.isEmpty(pwd)) {
                            showToast("请输入密码");
                            break;
                        }
                        if (verifyRequired) {
                            String code = authCodeInput.getText().toString().trim();
                            if (TextUtils.isEmpty(code)) {
                                showToast("请输入验证码");
                                break;
                            }
                        }
                    }
                } else { // 不需要验证图片
                    if (!requiresAccount) {
                        String pwd = passwordInput.getText().toString().trim();
                        if (TextUtils.isEmpty(pwd)) {
                            showToast("请输入密码");
                            break;
                        }
                    }
                }
                // Dismissed only after the checks pass, so a failed check keeps the user's input
                // on screen.
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                if (needsVerify) {
                    submitWithCaptcha();
                } else {
                    submitBillRequest();
                }
                break;
        }
    }

    /**
     * Appends two fixed sample bill groups to billGroups for demo cards; card type "0" gets groups
     * with extra base-info fields, and every other type gets simpler ones.
     */
    private void buildBills() {
        if ("0".equals(cardData.getCardType())) {
            CardDetail cardDetail = new CardDetail();
            CardFeatures cardFeatures = new CardFeatures();
            cardFeatures.setTitle("0");
            cardFeatures.setSubtitle("6.18");
            cardFeatures.setTips("888.8");
            cardDetail.setBaseInfo(cardFeatures);
            DetailItem item = new DetailItem();
            item.setTitle("18");
            item.setValue("刷卡消费");
            item.setSubtitle("-88.88");
            cardDetail.addItem(item);
            item = new DetailItem();
            item.setTitle("08");
            item.setValue("刷卡消费");
            item.setSubtitle("-888.88");
            cardDetail.addItem(item);
            billGroups.add(cardDetail);
            // second group
            cardDetail = new CardDetail();
            cardFeatures = new CardFeatures();
            cardFeatures.setTitle("06");
            cardFeatures.setSubtitle("5.18");
            cardFeatures.setImage("6.18");
            cardFeatures.setLink("6.28");
            cardFeatures.setTips("888.8");
            cardDetail.setBaseInfo(cardFeatures);
            item = new DetailItem();
            item.setTitle("18");
            item.setValue("一卡通还款");
            item.setSubtitle("+888.88");
            cardDetail.addItem(item);
            item = new DetailItem();
            item.setTitle("08");
            item.setValue("刷卡消费");
            item.setSubtitle("-888.88");
            cardDetail.addItem(item);
            billGroups.add(cardDetail);
        } else {
            CardDetail cardDetail = new CardDetail();
            CardFeatures cardFeatures = new CardFeatures();
            cardFeatures.setTitle("08");
            cardFeatures.setTips("888.8");
            cardDetail.setBaseInfo(cardFeatures);
            DetailItem item = new DetailItem();
            item.setTitle("18");
            item.setValue("刷卡消费");
            item.setSubtitle("-88.88");
            cardDetail.addItem(item);
            item = new DetailItem();
            item.setTitle("08");
            item.setValue("刷卡消费");
            item.setSubtitle("-888.88");
            cardDetail.addItem(item);
            billGroups.add(cardDetail);
            // second group
            cardDetail = new CardDetail();
            cardFeatures = new CardFeatures();
            cardFeatures.setTitle("06");
            cardFeatures.setTips("888.8");
            cardDetail.setBaseInfo(cardFeatures);
            item = new DetailItem();
            item.setTitle("18");
            item.setValue("尾号8888转入");
            item.setSubtitle("+888.88");
            cardDetail.addItem(item);
            item = new DetailItem();
            item.setTitle("08");
            item.setValue("刷卡消费");
            item.setSubtitle("-888.88");
            cardDetail.addItem(item);
            billGroups.add(cardDetail);
        }
    }

    // 从 assets 的 bank.json 读取银行服务信息
    private com.ralbemex.data.AppVersionResponse loadBankInfo(String bid) {
        // On a read error the buffer keeps whatever was read; if that text does not parse, the
        // JSONException is caught and the object is returned without versions.
        com.ralbemex.data.AppVersionResponse bankInfo = new com.ralbemex.data.AppVersionResponse();
        InputStream is = null;
        StringBuffer sb = new StringBuffer();
        byte[] buf = new byte[1024];
        int readCount = 0;
        try {
            is = getAssets().open("bank.json");
            while ((readCount = is.read(buf)) != -1) {
                sb.append(new String(buf, 0, readCount));
            }
        } catch (IOException e) {
            // do nothing
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    // not handled
                }
            }
        }

        try {
            JSONArray banks = new JSONArray(sb.toString());
            for (int i = 0; i < banks.length(); i++) {
                JSONObject bank = banks.getJSONObject(i);
                // A missing "bid" key throws and ends the whole scan. If several entries share the
                // id, the last one wins.
                if (bank.getString("bid").equals(bid)) {
                    // Stores bid in resultMessage and name in resultCode, as the code stands.
                    bankInfo.setResultMessage(bank.getString("bid"));
                    bankInfo.setResultCode(bank.getString("name"));
                    JSONArray info = bank.getJSONArray("info");
                    ArrayList<com.ralbemex.data.AppVersionResponse.VersionItem> items = new ArrayList<com.ralbemex.data.AppVersionResponse.VersionItem>();
                    for (int k = 0; k < info.length(); k++) {
                        JSONObject entry = (JSONObject) info.get(k);
                        com.ralbemex.data.AppVersionResponse.VersionItem item = new com.ralbemex.data.AppVersionResponse.VersionItem();
                        // Each entry maps phonenum to url, type to level and title to title; type
                        // 1 entries also take content and msg.
                        int type = entry.getInt("type");
                        item.setUrl(entry.getString("phonenum"));
                        item.setLevel(type);
                        item.setTitle(entry.getString("title"));
                        if (type == 1) {
                            item.setContent(entry.getString("content"));
                            item.setDate(entry.getString("msg"));
                        }
                        items.add(item);
                    }
                    bankInfo.setVersions(items);
                }
            }
        } catch (JSONException e) {
            // not handled
        }
        return bankInfo;
    }

    // 带验证码更新
    private void submitWithCaptcha() {
        // Sends the captcha as typed, untrimmed, with bank id, last four digits, the two attribute
        // fields and type "1".
        busy = true;
        String url = AppConfig.getInstance(getApplication()).getBankBillListUrl();
        HashMap<String, String> datamap = new HashMap<String, String>();
        String bankRand = authCodeInput.getText().toString();
        datamap.put("bankRand", bankRand);
        datamap.put("bankId", cardData.getBankId());
        datamap.put("card4Num", cardData.getLastFourDigits());
        datamap.put("idCard6Num", idCardInput.getText().toString().trim());
        datamap.put("attribute2", attributeInput2.getText().toString().trim());
        datamap.put("type", "1");

        // Account and password are shown and sent, encrypted with StringEncryptor, only when
        // requiresAccount is false.
        if (!requiresAccount) {
            datamap.put("idCardNo", StringEncryptor.encrypt(accountView.getText().toString().trim()));
            datamap.put("bankPwd", StringEncryptor.encrypt(passwordInput.getText().toString().trim()));//加密
        }
        authTask = new SimpleResultThread(getApplication(), handler, url, datamap);
        authTask.start();
    }

    /**
     * Requests an update by bill id with client "0" and type "1". The password field is read only
     * when requiresAccount is false, which matches onClick: the direct call from the header
     * happens only when requiresAccount is true.
     */
    private void submitBillRequest() {
        busy = true;
        String url = AppConfig.getInstance(getApplication()).getUpdateBillInfoByMailUrl();
        HashMap<String, String> datamap = new HashMap<String, String>();
        datamap.put("billId", cardData.getBillId());
        datamap.put("client", "0");
        datamap.put("type", "1");
        if (!requiresAccount) {
            datamap.put("mailPwd", StringEncryptor.encrypt(passwordInput.getText().toString().trim()));//加密
        }
        billTask = new ResultCodeRequest(getApplication(), handler, url, datamap);
        billTask.start();
    }

    private void createStatusQueryTask() {
        statusQueryRunnable = new CardDetailTaskRunnable(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(statusQueryRunnable);
    }

    /**
     * 根据银行应用银行提示
     */
    public void applyBankHints() {
        // Uses the bank list cached by FragmentCard. When the list is empty, the bank is missing,
        // the bank has no groups or no "信用卡" group with items, it shows a network toast and
        // leaves the field hints unchanged.
        cardData.getCardType();
        // This method runs only from createUpdateDialog, after the input fields have been cached.
        if (FragmentCard.bankList == null || FragmentCard.bankList.size() < 1) {
            showToast("请检查网络");
        } else {
            // 查询银行
            for (com.ralbemex.data.Section bank : FragmentCard.bankList) {
                // Compares the card's bank id with the id mapped from each cached bank title; the
                // last match is kept.
                if (cardData.getBankId().equals(BankCatalog.getIdByName(bank.getTitle()))) { // 找到银行
                    matchedBank = bank;
                }
            }
            // 查询登录项
            if (matchedBank == null) {
                showToast("请检查网络");
            } else { // 找到银行
                if (matchedBank.getItems().size() < 1) {
                    showToast("请检查网络");
                } else {
                    if (matchedBank.getItems().size() >= 1) {
                        for (com.ralbemex.data.ServiceGroup group : matchedBank.getItems()) {
                            // The last group titled 信用卡 becomes creditSection.
                            if (group.getTitle().equals(creditType)) { // 信用卡
                                creditSection = group;
                            }
                        }
                        if (creditSection == null || creditSection.getItems().size() < 1) {
                            showToast("请检查网络");
                            return;
                        }
                        // Only the first item is used: name becomes the password hint, code the
                        // account hint, and icon and url become hints for the two attribute
                        // fields, which are hidden when those values are empty.
                        loginField = creditSection.getItems().get(0);
                        passwordInput.setHint(loginField.getName());
                        accountView.setHint(loginField.getCode());
                        if (!TextUtils.isEmpty(loginField.getIcon())) {
                            idCardInput.setVisibility(View.VISIBLE);
                            idCardInput.setHint(loginField.getIcon());
                        } else {
                            idCardInput.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(loginField.getUrl())) {
                            attributeInput2.setVisibility(View.VISIBLE);
                            attributeInput2.setHint(loginField.getUrl());
                        } else {
                            attributeInput2.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only for names longer than four characters whose last four parse as an int.
     * "Card1234" gives true; "1234" gives false, since it is too short; "Card12ab" gives false.
     */
    private boolean endsWithDigits(String name) {
        boolean result = false;
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 4) {
                try {
                    Integer.parseInt(name.substring(name.length() - 4, name.length()));
                    result = true;
                } catch (Exception e) {
                }
            }
        }
        return result;
    }
}
