/*
 * Lets the user split a bank catalogue into a chosen list and a remaining list, shown in two grids
 * backed by BankListAdapter2, which calls back here to move banks between the lists. With
 * requestType 2001 the screen works as a picker: the start list comes from the "bankIdList" extra
 * and Save returns names and ids as the activity result. Otherwise the start list comes from the
 * ids saved in AppConfig, and Save writes the new "#"-joined ids back to AppConfig and then posts
 * them to the server with a ResultStatusTask whose reply goes to MyCreditHandler.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.ui.InnerGridView;
import com.huishuakapa19.credit.R;
import com.ralbemex.adapter.BankListAdapter2;
import com.ralbemex.data.BankCard;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.network.ResultStatusTask;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCreditActivity extends BaseActivity implements View.OnClickListener,
        BankListAdapter2.BankActionListener
{

    InnerGridView followGrid;

    InnerGridView creditGrid;

    TextView rightButton;

    BankListAdapter2 followAdapter;

    BankListAdapter2 creditAdapter;

    /**
     * Banks currently chosen; this list alone is saved or returned, in its current order.
     */
    List<BankCard> followList;

    /**
     * All catalogue banks not in followList.
     */
    List<BankCard> creditList;

    ResultStatusTask saveTask;

    ProgressDialog progressDialog;

    private String selectedBankIds;

    /**
     * Read from the "requestType" extra, default 0; 2001 selects picker mode and 0 loads the saved
     * choices, while other values start with nothing chosen and save like mode 0.
     */
    private int requestType;

    private final int requestCode = 2001;

    Handler handler = new MyCreditHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycredit);
        requestType = getIntent().getIntExtra("requestType", 0);
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        findViewById(R.id.header_back).setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.header_right);
        if (requestType == requestCode)
        {
            rightButton.setText("保存");
            headerTitle.setText("选择优惠银行");
        } else
        {
            rightButton.setText("保存");
            headerTitle.setText("关注信用卡");
        }
        rightButton.setOnClickListener(this);

        followGrid = (InnerGridView) findViewById(R.id.followlist);
        creditGrid = (InnerGridView) findViewById(R.id.creditlist);

        followAdapter = new BankListAdapter2(this, 1,
                this);
        creditAdapter = new BankListAdapter2(this,
                2, this);

        followGrid.setAdapter(followAdapter);
        creditGrid.setAdapter(creditAdapter);
        initBankLists();
    }

    /**
     * Ids with no catalogue entry are skipped. Removing each found id from allBanks leaves only
     * unchosen banks for creditList, whose order is the map's iteration order. Example: saved
     * "3#7" with both in the catalogue gives followList [3, 7] and every other bank in creditList.
     */
    private void initBankLists()
    {
        followList = new ArrayList<BankCard>();
        creditList = new ArrayList<BankCard>();
        String bankIds = AppConfig.getInstance(this).getBankIds();
        String[] selectedBanks = null;
        if (!TextUtils.isEmpty(bankIds)
                && requestType == 0)
        {
            selectedBanks = bankIds.split("#");
        }
        HashMap<String, BankCard> allBanks = BankCatalog.getBanks();
        if (requestType == requestCode)
        {
            ArrayList<String> idArr = getIntent().getStringArrayListExtra(
                    "bankIdList");
            if (idArr != null && idArr.size() > 0)
            {
                selectedBanks = new String[idArr.size()];
                for (int i = 0; i < idArr.size(); i++)
                {
                    selectedBanks[i] = idArr.get(i);
                }
            }
        }
        if (selectedBanks != null)
        {
            for (String selectedBank : selectedBanks)
            {
                BankCard bankInfo = allBanks.get(selectedBank);
                if (bankInfo != null)
                {
                    followList.add(bankInfo);
                    allBanks.remove(selectedBank);
                }
            }
        }
        creditList.addAll(allBanks.values());
        followAdapter.setBanks(followList);
        creditAdapter.setBanks(creditList);
        onEditModeChanged(true);
    }

    /**
     * Moves the bank out of the chosen list and puts it at the front of the other list;
     * onBankDelete does the reverse. Both lists are passed again to the adapters so the grids
     * redraw.
     */
    @Override
    public void onBankSelected(BankCard bankInfo)
    {
        followList.remove(bankInfo);
        creditList.add(0, bankInfo);

        followAdapter.setBanks(followList);
        creditAdapter.setBanks(creditList);
    }

    @Override
    public void onBankDelete(BankCard bankInfo)
    {
        creditList.remove(bankInfo);
        followList.add(0, bankInfo);

        followAdapter.setBanks(followList);
        creditAdapter.setBanks(creditList);
    }

    @Override
    public void onEditModeChanged(boolean inEdit)
    {
        followAdapter.setEditing(inEdit);
        creditAdapter.setEditing(inEdit);

        rightButton.setVisibility(View.VISIBLE);
        if (inEdit)
        {
            rightButton.setVisibility(View.VISIBLE);
        } else
        {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.header_back:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.header_right:
                if (requestType == requestCode)
                {
                    returnSelection();
                } else
                {
                    saveSelection();
                }
                break;
        }
    }

    /**
     * Joins names with "," and ids with "#" in followList order, and also returns them as a list;
     * e.g. banks A (id 1) and B (id 2) give "A,B", "1#2" and [1, 2]. An empty selection gives
     * empty strings and an empty list.
     */
    public void returnSelection()
    {
        StringBuilder name = new StringBuilder();
        StringBuilder idStr = new StringBuilder();
        int size = followList.size();
        ArrayList<String> idArr = new ArrayList<String>();
        for (int i = 0; i < size; i++)
        {
            name.append(followList.get(i).getName());
            idStr.append(followList.get(i).getId());
            idArr.add(followList.get(i).getId());
            if (i < size - 1)
            {
                name.append(",");
                idStr.append("#");
            }
        }
        Intent intent = new Intent();
        intent.putExtra("bankName", name.toString());
        intent.putExtra("bankId", idStr.toString());
        intent.putStringArrayListExtra("bankIdList", idArr);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The ids are saved locally before the network request, so the choice is kept even offline or
     * if the request fails; editing is turned off here rather than after the reply.
     */
    private void saveSelection()
    {
        StringBuilder idStr = new StringBuilder();
        int size = followList.size();
        for (int i = 0; i < size; i++)
        {
            idStr.append(followList.get(i).getId());
            if (i < size - 1)
            {
                idStr.append("#");
            }
        }
        selectedBankIds = joinBankIds(followList);
        AppConfig.getInstance(this).saveBankIds(selectedBankIds);
        rightButton.setVisibility(View.GONE);
        followAdapter.setEditing(false);
        creditAdapter.setEditing(false);
        requestSaveBanks(selectedBankIds);
    }

    private void requestSaveBanks(String bankids)
    {
        if (!AppUtils.isNetworkAvailable(this))
        {
            return;
        }
        // No second save request starts while one is running; the choice is still saved locally by
        // the caller.
        if(saveTask!=null&&saveTask.isRunning()) return;
        String url = AppConfig.getInstance(this).getBankFocusUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bankId", bankids);
        saveTask = new ResultStatusTask(this, handler, url, params);
        saveTask.start();
        if (progressDialog == null)
        {
            progressDialog = AppUtils.showLoadingDialog(this);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    /**
     * Joins ids with "#" and no trailing separator; an empty list gives "".
     */
    private String joinBankIds(List<BankCard> banks)
    {
        StringBuilder idStr = new StringBuilder();
        int size = banks.size();
        for (int i = 0; i < size; i++)
        {
            idStr.append(banks.get(i).getId());
            if (i < size - 1)
            {
                idStr.append("#");
            }
        }
        return idStr.toString();
    }

}
