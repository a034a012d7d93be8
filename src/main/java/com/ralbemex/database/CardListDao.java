/*
 * Keeps a local copy of card records in CardListTable of the Ralbemex.db database, one row per
 * card id when rows are added through insert. insert refuses a null card or one whose card id is
 * already stored, and it writes each CardData getter to its column. getAll reverses that mapping
 * to rebuild every row. Rows are removed one at a time by card id, or all at once with clear.
 * Every public method except clear is synchronized on the instance, so those methods never
 * interleave with each other.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralbemex.data.CardData;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 卡片列表数据库
 */

public class CardListDao extends BaseDatabase {

    private static CardListDao instance;

    protected CardListDao(Context context, Executor executor, SQLiteOpenHelper helper) {
        super(context, executor, helper);
    }

    /**
     * Lazily creates the single instance with the application context, a dedicated single-thread
     * executor and the OpenHelper for Ralbemex.db version 5.
     */
    public static CardListDao getInstance(Context context) {
        if (instance == null) {
            Executor executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appc = context.getApplicationContext();
            SQLiteOpenHelper helper = OpenHelper.getInstance(appc, "Ralbemex.db", 5, executor);
            instance = new CardListDao(appc, executor, helper);
        }
        return instance;
    }

    /**
     * Constant names double as column names through name(), so renaming a constant changes the SQL
     * it appears in; _id and temp1 to temp3 are neither written nor read by this class.
     */
    public enum CardColumn {
        _id,
        cardid,//卡片id
        bankid,//银行id
        bankname,//银行名称
        logoid,//卡片logo图片
        cardnum,//卡号
        cardtype,//卡类型
        graceperiod,//免息期长度
        paymentdays,//还款日
        balance,//未出账单
        minpayment,//本期最低还款
        inobillamount,//本期账单
        iavailablequota,//可用额度
        paymentduedate,//到期还款日期
        inmoney,//最近存入
        outmoney,//最近支出
        allconsume,//累计消费
        allbalance,//累计余额
        lastmsg,//最新或异常消息
        iskeep,//是否保存
        importtype,//导入类型
        temp1,
        temp2,
        temp3;
    }

    /**
     * 插入数据(如果为空或已存在返回-1)
     *
     * @return 插入的行id；失败: -1
     */
    public synchronized int insert(CardData info) {
        // Stays -1 when the card is null or already stored; otherwise it holds the new row id,
        // narrowed from long to int.
        int id = -1;
        // exists runs under the same instance lock as this method, so two inserts of one card id
        // cannot both pass the check.
        if (info != null && !exists(info)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(CardColumn.cardid.name(), info.getCardId());
            cv.put(CardColumn.bankid.name(), info.getBankId());
            // The card name goes into the bankname column, and getAll reads it back into the card
            // name.
            cv.put(CardColumn.bankname.name(), info.getCardName());
            cv.put(CardColumn.logoid.name(), info.getLogoId());
            cv.put(CardColumn.cardnum.name(), info.getCardNum());
            cv.put(CardColumn.cardtype.name(), info.getCardType());
            cv.put(CardColumn.graceperiod.name(), info.getGracePeriod());
            cv.put(CardColumn.paymentdays.name(), info.getPaymentDays());
            cv.put(CardColumn.balance.name(), info.getBalance());
            cv.put(CardColumn.minpayment.name(), info.getMinPayment());
            cv.put(CardColumn.inobillamount.name(), info.getNoBillAmount());
            cv.put(CardColumn.iavailablequota.name(), info.getAvailableQuota());
            cv.put(CardColumn.paymentduedate.name(), info.getPaymentDueDate());
            cv.put(CardColumn.inmoney.name(), info.getInMoney());
            cv.put(CardColumn.outmoney.name(), info.getOutMoney());
            cv.put(CardColumn.allconsume.name(), info.getAllConsume());
            cv.put(CardColumn.allbalance.name(), info.getAllBalance());
            cv.put(CardColumn.lastmsg.name(), info.getLastMsg());
            cv.put(CardColumn.iskeep.name(), info.getIsKeep());
            cv.put(CardColumn.importtype.name(), info.getImportType());
            // On a constraint failure, insertOrThrow raises an SQLException instead of returning
            // -1.
            id = (int) db.insertOrThrow("CardListTable", null, cv);
        }
        return id;
    }

    /**
     * 根据cardId删除数据
     */
    public synchronized void deleteByCardId(String cardId) {
        // An empty or null card id deletes nothing.
        if (TextUtils.isEmpty(cardId)) return;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("CardListTable", CardColumn.cardid.name() + "=?", new String[]{cardId});
    }

    /**
     * 判断数据是否已经存在
     */
    public synchronized boolean exists(CardData info) {
        boolean result = false;
        SQLiteDatabase db = helper.getWritableDatabase();
        // info and its card id must be non-null, because a null bind argument throws; matching
        // uses the card id alone and ignores every other field.
        Cursor c = db.query("CardListTable", null, CardColumn.cardid.name() + "=?", new String[]{info.getCardId()}, null, null, null);
        if (c != null) {
            // Any number of matching rows counts as existing.
            if (c.getCount() > 0) {
                result = true;
            }
            c.close();
        }
        return result;
    }

    /**
     * 查询全部数据
     *
     * @return ArrayList<CardData>
     */
    public synchronized ArrayList<CardData> getAll() {
        ArrayList<CardData> infos = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // There is no selection or order, so every row comes back in SQLite's default order.
        Cursor c = db.query("CardListTable", null, null, null, null, null, null);
        if (c != null) {
            //循环将结果保存在list中
            if (c.moveToFirst()) {
                do {
                    CardData info = new CardData();
                    info.setCardId(c.getString(c.getColumnIndex(CardColumn.cardid.name())));
                    info.setBankId(c.getString(c.getColumnIndex(CardColumn.bankid.name())));
                    info.setCardName(c.getString(c.getColumnIndex(CardColumn.bankname.name())));
                    // logoid is read as an int; every other field is read as a string, whatever
                    // type was written.
                    info.setLogoId(c.getInt(c.getColumnIndex(CardColumn.logoid.name())));
                    info.setCardNum(c.getString(c.getColumnIndex(CardColumn.cardnum.name())));
                    info.setCardType(c.getString(c.getColumnIndex(CardColumn.cardtype.name())));
                    info.setGracePeriod(c.getString(c.getColumnIndex(CardColumn.graceperiod.name())));
                    info.setPaymentDays(c.getString(c.getColumnIndex(CardColumn.paymentdays.name())));
                    info.setBalance(c.getString(c.getColumnIndex(CardColumn.balance.name())));
                    info.setMinPayment(c.getString(c.getColumnIndex(CardColumn.minpayment.name())));
                    info.setNoBillAmount(c.getString(c.getColumnIndex(CardColumn.inobillamount.name())));
                    info.setAvailableQuota(c.getString(c.getColumnIndex(CardColumn.iavailablequota.name())));
                    info.setPaymentDueDate(c.getString(c.getColumnIndex(CardColumn.paymentduedate.name())));
                    info.setInMoney(c.getString(c.getColumnIndex(CardColumn.inmoney.name())));
                    info.setOutMoney(c.getString(c.getColumnIndex(CardColumn.outmoney.name())));
                    info.setAllConsume(c.getString(c.getColumnIndex(CardColumn.allconsume.name())));
                    info.setAllBalance(c.getString(c.getColumnIndex(CardColumn.allbalance.name())));
                    info.setLastMsg(c.getString(c.getColumnIndex(CardColumn.lastmsg.name())));
                    info.setIsKeep(c.getString(c.getColumnIndex(CardColumn.iskeep.name())));
                    info.setImportType(c.getString(c.getColumnIndex(CardColumn.importtype.name())));
                    infos.add(info);
                } while (c.moveToNext());
            }
            c.close();
        }
        return infos;
    }

    /**
     * Deletes every card row in one statement.
     */
    public void clear() {
        helper.getWritableDatabase()
                .delete("CardListTable", null, null);
    }
}
