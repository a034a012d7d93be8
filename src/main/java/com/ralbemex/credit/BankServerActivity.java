/*
 * Lists bank service entries loaded from the bundled "bank.json" asset in a ListView through
 * CardAdapter. onCreate fills the banks list with loadBanks before it builds the adapter, so the
 * adapter receives the loaded entries. Each bank becomes an AppVersionResponse that holds its id,
 * its name and one VersionItem for each object in its "info" array.
 */
package com.ralbemex.credit;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.CardAdapter;
import com.ralbemex.data.AppVersionResponse;
import com.ralbemex.data.AppVersionResponse.VersionItem;
import com.huishuakapa19.credit.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankServerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled once by loadBanks and handed to CardAdapter. It stays empty when the asset cannot be
     * read, because parsing an empty string throws a JSONException, which is caught.
     */
    private List<AppVersionResponse> banks = new ArrayList();
    private CardAdapter bankAdapter;
    private ListView bankListView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_card);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("银行服务");
        loadBanks();
        this.bankListView = (ListView) findViewById(R.id.open_card_list_view);
        this.bankAdapter = new CardAdapter(getApplicationContext(), this.banks);
        this.bankListView.setAdapter(this.bankAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * Reads the whole asset into one string, then parses it as a JSON array.
     */
    private void loadBanks() {
        StringBuffer sb = new StringBuffer();
        InputStream is = null;
        try {
            is = getAssets().open("bank.json", AssetManager.ACCESS_BUFFER);
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while (true) {
                // readLine drops line breaks, so lines are joined with nothing between them; JSON
                // treats line breaks outside strings only as whitespace.
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
        } catch (IOException e) {
            // whatever was read before the failure is still parsed below
        } finally {
            // Closing the underlying stream is enough, since the reader only wraps it. A failure
            // on close is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                }
            }
        }
        // A JSONException stops parsing at that point. Banks added before it stay in the list, so
        // a bad entry drops itself and every entry after it.
        try {
            JSONArray bankArray = new JSONArray(sb.toString());
            for (int i = 0; i < bankArray.length(); i++) {
                JSONObject bankObject = bankArray.getJSONObject(i);
                AppVersionResponse bank = new AppVersionResponse();
                // The bank's "bid" is stored in the result message field and its "name" in the
                // result code field.
                bank.setResultMessage(bankObject.getString("bid"));
                bank.setResultCode(bankObject.getString("name"));
                JSONArray infoArray = bankObject.getJSONArray("info");
                ArrayList<VersionItem> versionItems = new ArrayList<>();
                for (int j = 0; j < infoArray.length(); j++) {
                    JSONObject infoObject = (JSONObject) infoArray.get(j);
                    VersionItem item = new VersionItem();
                    // "type" is stored as the item's level and decides which fields are read.
                    int level = infoObject.getInt("type");
                    item.setUrl(infoObject.getString("phonenum"));
                    item.setLevel(level);
                    item.setTitle(infoObject.getString("title"));
                    // Only type 1 entries read "content" and "msg", with "msg" stored as the date.
                    // For example, {"type":2,"phonenum":..,"title":..} yields an item with only
                    // url, level 2 and title set.
                    if (level == 1) {
                        item.setContent(infoObject.getString("content"));
                        item.setDate(infoObject.getString("msg"));
                    }
                    versionItems.add(item);
                }
                bank.setVersions(versionItems);
                this.banks.add(bank);
            }
        } catch (JSONException e) {
        }
    }
}
