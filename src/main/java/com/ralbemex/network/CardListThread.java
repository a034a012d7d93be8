/*
 * Downloads the user's card list and mirrors it into the local CardListDao table. The request
 * posts the common parameters plus the appId and accessToken stored in AppConfig. On success the
 * table is cleared, and each row element is turned into a CardData that is inserted and collected.
 * A refresh broadcast then goes out and message 333 carries the list. Failure codes map to
 * distinct handler messages instead. CardData setters are used as slots whose names differ from
 * the attributes they receive, so anything reading these rows depends on the mapping below.
 */
package com.ralbemex.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.util.AppConfig;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.CardData;
import com.ralbemex.database.CardListDao;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardListThread extends BaseRequest {

    private CardListDao cardDao;

    public CardListThread(Context context, Handler handler, String requestUrl) {
        super(context, handler, requestUrl);
        cardDao = CardListDao.getInstance(context);
    }

    @Override
    protected HttpEntity createRequestEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getCommonParams();
        // Both values are read from AppConfig, where AccessTokenThread stores them with
        // saveAtlLogin.
        String appId = AppConfig.getInstance(getContext()).getAtlAppId();
        String token = AppConfig.getInstance(getContext()).getAtlToken();
        params.add(new BasicNameValuePair("appId", appId));
        params.add(new BasicNameValuePair("accessToken", token));
        return new UrlEncodedFormEntity(params, HTTP.UTF_8);
    }

    @Override
    protected void parseBody(XmlPullParser xmlParser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseBody(xmlParser, code, desc);
        // A code of "2" sends 1048593, "3" sends 9009, and any other non-empty code except "1"
        // sends 1048576, each with desc as obj. The table is left untouched in all three cases.
        if (!TextUtils.isEmpty(code) && !"1".equals(code)) {
            Message msg = Message.obtain();
            if ("2".equals(code)) {
                msg.what = 1048593;
            } else if ("3".equals(code)) {
                msg.what = 9009;
            } else {
                msg.what = 1048576;
            }
            msg.obj = desc;
            getHandler().sendMessage(msg);
        } else {
            // Old rows are cleared only for an explicit "1". An empty or missing code skips the
            // clear but still parses and inserts, so the new rows are added to what the table
            // already held.
            if (!TextUtils.isEmpty(code) && "1".equals(code)) {
                cardDao.clear();
            }
            int eventType = xmlParser.getEventType();
            CardData cardData = null;
            List<CardData> dataList = new ArrayList<CardData>();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String nodeName = xmlParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only row elements produce data. Resp is excluded here as well as by the
                        // inner row check.
                        if (!"Resp".equals(nodeName)) {
                            if ("row".equals(nodeName)) {
                                cardData = new CardData();
                                String cardId = xmlParser.getAttributeValue(null, "cardid");
                                // The slot mapping starts here: bankName holds cardid, bankCode
                                // holds bankid and cardName holds bankname.
                                cardData.setBankName(cardId);
                                String bankId = xmlParser.getAttributeValue(null, "bankid");
                                cardData.setBankCode(bankId);
                                String bankName = xmlParser.getAttributeValue(null, "bankname");
                                cardData.setCardName(bankName);
                                // rank comes from BankCatalog.getLogoById applied to the bank id
                                // just stored, so this line depends on setBankCode having run
                                // first.
                                int rank = BankCatalog.getLogoById(cardData.getBankCode());
                                cardData.setRank(rank);
                                String cardNumber = xmlParser.getAttributeValue(null, "cardnum");
                                cardData.setCardDesc(cardNumber);
                                String cardType = xmlParser.getAttributeValue(null, "cardtype");
                                cardData.setCardUrl(cardType);
                                String gracePeriod = xmlParser.getAttributeValue(null, "graceperiod");
                                cardData.setApplyUrl(gracePeriod);
                                String paymentDay = xmlParser.getAttributeValue(null, "paymentdays");
                                cardData.setPoint(paymentDay);
                                String balance = xmlParser.getAttributeValue(null, "balance");
                                cardData.setFee(balance);
                                String minPayment = xmlParser.getAttributeValue(null, "minpayment");
                                cardData.setInterest(minPayment);
                                String noBillAmount = xmlParser.getAttributeValue(null, "inobillamount");
                                cardData.setLimit(noBillAmount);
                                String availableQuota = xmlParser.getAttributeValue(null, "iavailablequota");
                                cardData.setRequirement(availableQuota);
                                String paymentDueDate = xmlParser.getAttributeValue(null, "paymentduedate");
                                cardData.setBenefit(paymentDueDate);
                                String inMoney = xmlParser.getAttributeValue(null, "inmoney");
                                cardData.setTag(inMoney);
                                String outMoney = xmlParser.getAttributeValue(null, "outmoney");
                                cardData.setLink(outMoney);
                                String consumeAmount = xmlParser.getAttributeValue(null, "allconsume");
                                cardData.setPhone(consumeAmount);
                                String allBalance = xmlParser.getAttributeValue(null, "allbalance");
                                cardData.setDescription(allBalance);
                                String lastMsg = xmlParser.getAttributeValue(null, "lastmsg");
                                cardData.setExtra(lastMsg);
                                String isKeep = xmlParser.getAttributeValue(null, "iskeep");
                                cardData.setVisible(isKeep);
                                String importType = xmlParser.getAttributeValue(null, "importtype");
                                cardData.setFavorite(importType);
                                dataList.add(cardData);
                                // Each card is inserted during parsing, not after the loop. If
                                // parsing throws partway, the rows inserted so far stay in the
                                // table.
                                cardDao.insert(cardData);
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xmlParser.next();
            }
            // The broadcast goes out before the handler message, at a point where the DAO already
            // holds the new rows.
            Intent intent = new Intent("com.ralbemex.refreash_card");
            context.sendBroadcast(intent);
            // Message.obtain(getHandler()) already sets the target, and sendMessage delivers to
            // that same handler. obj is the list, which is empty when the reply had no row
            // elements.
            Message msg = Message.obtain(getHandler());
            msg.obj = dataList;
            msg.what = 333;
            getHandler().sendMessage(msg);
        }
    }
}
