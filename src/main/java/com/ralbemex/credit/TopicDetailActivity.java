/*
 * Shows the detail screen for one topic: a list of places under two header views, a banner block
 * and a short intro. onCreate reads the topic id from the launching intent, builds the headers,
 * attaches a PoiListAdapter and a load-more listener, then asks for page 1 with loadData(false).
 * loadData starts a TopicStoreRequest that reports back through the handler. A load-more call does
 * nothing while pageInfo is null, so paging depends on pageInfo holding the last loaded page.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.adapter.PoiListAdapter;
import com.ralbemex.data.PageInfo;
import com.ralbemex.network.TopicStoreRequest;
import com.ralbemex.ui.LoadMoreListView;
import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppConfig;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Receives the results of TopicStoreRequest, which is given this handler in loadData.
     */
    private Handler handler = new TopicDetailHandler(this);
    /**
     * The most recent page request; loadData checks it so that at most one request runs at a time.
     */
    private TopicStoreRequest loadTask;
    ImageView bannerImage;
    TextView titleText, subtitleText, lookText;
    TextView briefContent;
    LoadMoreListView listView;
    PoiListAdapter adapter;
    View topBar;
    /**
     * Read by loadData to compute the next page number; while it is null, load-more requests are
     * dropped.
     */
    PageInfo pageInfo;
    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topicdetail);
        Intent intent = getIntent();
        topicId = intent.getStringExtra("TOPIC_ID");
        initViews();
        adapter = new PoiListAdapter(this);
        listView.setAdapter(adapter);
        listView.setLoadMoreListen(new TopicDetailLoadMoreListener(this));
        // The list's loading footer is hidden for the first fetch, which uses the activity's
        // progress display instead.
        listView.hideLoading();
        loadData(false);
        showProgress();
    }

    private void initViews(){
        listView = (LoadMoreListView) findViewById(R.id.other_shop_list);
        // Both header views are added to the list itself, so they scroll together with the rows.
        View headView = LayoutInflater.from(this).inflate(R.layout.topicdetail_top,null);
        bannerImage = (ImageView) headView.findViewById(R.id.voucher_banner_img);
        titleText = (TextView) headView.findViewById(R.id.voucher_title);
        subtitleText = (TextView) headView.findViewById(R.id.voucher_subtitle);
        lookText = (TextView) headView.findViewById(R.id.voucher_look);
        headView.findViewById(R.id.voucher_top_back).setOnClickListener(this);
        // The header has its own back button, made visible here; it and topic_back both close the
        // screen in onClick.
        headView.findViewById(R.id.voucher_top_back).setVisibility(View.VISIBLE);
        listView.addHeaderView(headView);
        View briefView = LayoutInflater.from(this).inflate(R.layout.topic_brief_intro,null);
        briefContent = (TextView) briefView.findViewById(R.id.topic_brief_content);
        listView.addHeaderView(briefView);
        topBar = findViewById(R.id.topic_topbar_main);
        findViewById(R.id.topic_back).setOnClickListener(this);
    }

    void loadData(boolean loadMore){
        // A call made while the previous request is still running is ignored, so repeated
        // load-more triggers do not stack requests.
        if(loadTask==null || !loadTask.isRunning()){
            String url = AppConfig.getInstance(this).getTopicInfoUrl();
            String pageNum = "1";
            // For load-more the page is one past the stored page: if getPageNumber() returns 2,
            // pageNum becomes "3"; without pageInfo the method returns before any request.
            if(loadMore) {
                if (pageInfo != null)
                    pageNum = "" + (pageInfo.getPageNumber() + 1);
                else
                    return;
            }
            String cityCode = AppConfig.getInstance(TopicDetailActivity.this).getCityCode();
            String cityGPS = "";
            // GPS coordinates are sent only when isSameCity() is true; otherwise an empty string
            // is sent.
            if(AppConfig.getInstance(this).isSameCity()){
                cityGPS = AppConfig.getInstance(this).getCityGps();
            }
            // An empty stored city code falls back to the fixed code "101".
            if(TextUtils.isEmpty(cityCode)){
                cityCode = "101";
            }
            loadTask = new TopicStoreRequest(this,handler,url,cityCode,cityGPS,topicId,pageNum,"8");
            loadTask.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.voucher_top_back:
            case R.id.topic_back:
                finish();
                break;
            default:break;
        }
    }

}
