/*
 * Builds a voucher tab as a list whose header holds a looping banner pager with page dots, a topic
 * grid, three offer tiles and one guide tile, with a paged voucher list below them. onCreate
 * registers a refresh broadcast receiver and prepares the header data. Each header list comes from
 * the database, or from built-in entries when the database has too few rows. onCreateView wires
 * the views, binds the header and starts two background tasks that report to one shared handler.
 * updateNetworkView resets the list to page one, and requestVouchers with loadMore asks for the
 * page after the one held in pageInfo.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.BannerAdapter;
import com.ralbemex.adapter.TopicQuickAdapter;
import com.ralbemex.adapter.VoucherAdapter;
import com.ralbemex.data.CardFilter;
import com.ralbemex.data.PageInfo;
import com.ralbemex.data.UserAccount;
import com.ralbemex.database.BannerDao2;
import com.ralbemex.database.VoucherQuickDao;
import com.ralbemex.network.CardPageTask;
import com.ralbemex.network.HomeDataRequest;
import com.ralbemex.ui.InnerGridView;
import com.ralbemex.ui.NewLooperPager;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class FragmentVoucher extends Fragment implements View.OnClickListener, MainActivity.TabSelectListener {

    private InnerGridView topicGrid;
    private TopicQuickAdapter topicAdapter;

    /**
     * Built in onCreate and used only for the guide image in bindVouchers, so that image gets
     * rounded corners and memory and disk caching.
     */
    private DisplayImageOptions imageOptions;

    private View errorView;
    View emptyView;
    private ListView listView;
    View loadMoreFooter;
    VoucherAdapter listAdapter;
    /**
     * Stays null until a page result is stored. requestVouchers(true) returns without a request
     * while it is null, and showEmptyState treats null like page 1.
     */
    PageInfo pageInfo;
    private CardPageTask voucherTask;
    private HomeDataRequest homeDataTask;

    int visibleEnd;
    int itemCount;

    private View headerView;
    private NewLooperPager bannerPager;
    private TextView cityTitle;
    BannerAdapter bannerAdapter;
    LinearLayout bannerDots;
    /**
     * Measured in dp. showBanners multiplies it by the screen density to get the pixel gap placed
     * before each dot after the first.
     */
    final int dotSpacing = 5;
    private TextView youhuiItem1Title, youhuiItem1Subtitle;
    private ImageView youhuiItem1Image;
    private TextView youhuiItem2Title, youhuiItem2Subtitle;
    private ImageView youhuiItem2Image;
    private TextView youhuiItem3Title, youhuiItem3Subtitle;
    private ImageView youhuiItem3Image;
    private TextView gonglueTitle, gonglueContent;
    private ImageView gonglueImage;
    /**
     * Always non-null after onCreate. It starts with three built-in entries, and database rows
     * replace them only when the query returns at least one row.
     */
    private ArrayList<CardFilter> banners;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives refresh broadcasts for
     * the whole fragment life, even while no view exists.
     */
    private VoucherRefreshReceiver refreshReceiver = new VoucherRefreshReceiver();
    /**
     * Both CardPageTask and HomeDataRequest post their results here. showBanners also removes
     * every pending message and callback from it.
     */
    private Handler handler = new FragmentVoucherHandler(this);

    /**
     * 主要筛选
     */
    ArrayList<UserAccount> mainVouchers;
    /**
     * 优惠专区，最多显示3条
     */
    ArrayList<UserAccount> youhuiVouchers;
    /**
     * 刷卡攻略，只显示1条
     */
    ArrayList<UserAccount> gonglueVouchers;

    /**
     * Starts true and is set to true again by requestVouchers before each page request.
     */
    boolean loading = true;

    /**
     * Must be assigned before initVoucherData runs, because that method queries it for all three
     * header lists.
     */
    VoucherQuickDao voucherDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the activity rather than the fragment view, so a broadcast can arrive
        // before onCreateView has created any views.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralbemex.Action.BC_VOUCHER_REFRESH");
        getActivity().registerReceiver(refreshReceiver, intentFilter);
        BannerDao2 bannerDao = BannerDao2.getInstance(getActivity());
        // This assignment has to come before initVoucherData, which reads voucherDao.
        voucherDao = VoucherQuickDao.getInstance(getActivity());
        initVoucherData();
        topicAdapter = new TopicQuickAdapter(getActivity());
        int bannerVersion = AppConfig.getInstance(getActivity()).getBannerVersion();
        // Reads the banners saved for the stored banner version. The initVoucherData defaults are
        // kept when this returns an empty list.
        ArrayList<CardFilter> dbList = bannerDao.queryFrom(bannerVersion);
        if (dbList.size() > 0) {
            banners.clear();
            banners.addAll(dbList);
        }
        // One placeholder drawable covers loading, failure and empty URIs. RGB_565 drops the alpha
        // channel and uses two bytes per pixel, and the corner radius is 4 dp converted to pixels.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.poi_default_logo)
                .showImageOnFail(R.drawable.poi_default_logo).showImageForEmptyUri(R.drawable.poi_default_logo).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(AppUtils.dp2px(getActivity(), 4))).build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_voucher, null);
        errorView = contentView.findViewById(R.id.voucher_neterror);
        errorView.setOnClickListener(this);
        emptyView = contentView.findViewById(R.id.voucher_nodata);
        emptyView.setOnClickListener(this);
        // The no-data view holds an inner button that onClick routes to UpFavorableActivity. The
        // outer view retries the load.
        emptyView.findViewById(R.id.upfavorable_nodata).setOnClickListener(this);

        listView = (ListView) contentView.findViewById(R.id.voucher_list);
        headerView = inflater.inflate(R.layout.voucher_banner_header, null);
        cityTitle = (TextView) headerView.findViewById(R.id.voucher_city_title);
        bannerPager = (NewLooperPager) headerView.findViewById(R.id.voucher_banner_pagger);
        bannerDots = (LinearLayout) headerView.findViewById(R.id.voucher_banner_dots);
        topicGrid = (InnerGridView) headerView.findViewById(R.id.voucher_topic);
        topicGrid.setAdapter(topicAdapter);
        headerView.findViewById(R.id.voucher_youhui).setOnClickListener(this);
        headerView.findViewById(R.id.voucher_kashen).setOnClickListener(this);
        headerView.findViewById(R.id.voucher_youhui_item1).setOnClickListener(this);
        headerView.findViewById(R.id.voucher_youhui_item2).setOnClickListener(this);
        headerView.findViewById(R.id.voucher_youhui_item3).setOnClickListener(this);
        youhuiItem1Title = (TextView) headerView.findViewById(R.id.voucher_youhui_item1_title);
        youhuiItem1Subtitle = (TextView) headerView.findViewById(R.id.voucher_youhui_item1_subtitle);
        youhuiItem1Image = (ImageView) headerView.findViewById(R.id.voucher_youhui_item1_img);
        youhuiItem2Title = (TextView) headerView.findViewById(R.id.voucher_youhui_item2_title);
        youhuiItem2Subtitle = (TextView) headerView.findViewById(R.id.voucher_youhui_item2_subtitle);
        youhuiItem2Image = (ImageView) headerView.findViewById(R.id.voucher_youhui_item2_img);
        youhuiItem3Title = (TextView) headerView.findViewById(R.id.voucher_youhui_item3_title);
        youhuiItem3Subtitle = (TextView) headerView.findViewById(R.id.voucher_youhui_item3_subtitle);
        youhuiItem3Image = (ImageView) headerView.findViewById(R.id.voucher_youhui_item3_img);
        gonglueTitle = (TextView) headerView.findViewById(R.id.voucher_gonglue_title);
        gonglueContent = (TextView) headerView.findViewById(R.id.voucher_gonglue_content);
        gonglueImage = (ImageView) headerView.findViewById(R.id.voucher_gonglue_img);
        headerView.findViewById(R.id.voucher_gonglue_item).setOnClickListener(this);

        bannerAdapter = new BannerAdapter(inflater);
        bannerPager.setAdapter(bannerAdapter);
        // The header and footer are added before setAdapter, because older ListView versions
        // reject addHeaderView and addFooterView after an adapter is set.
        listView.addHeaderView(headerView);
        // The adapter gets the banners before showBanners runs, because showBanners checks
        // bannerAdapter.getCount() to decide whether to attach a page listener.
        bannerAdapter.setBanners(banners);
        showBanners(banners);
        bannerAdapter.notifyDataSetChanged();

        // Inflated against the container for its layout params but not attached to it. It stays
        // hidden until updateNetworkView finds a network.
        loadMoreFooter = inflater.inflate(R.layout.loadmore_list_footer, container, false);
        listView.addFooterView(loadMoreFooter);
        loadMoreFooter.setVisibility(View.GONE);
        listView.setOnScrollListener(new FragmentVoucherScrollListener(this));
        listAdapter = new VoucherAdapter(getActivity());
        listView.setAdapter(listAdapter);

        // bindVouchers uses the lists prepared in onCreate, so the header is filled before any
        // network result. updateNetworkView then asks for page 1 when online, and requestHomeData
        // starts regardless of connectivity.
        bindVouchers();
        updateNetworkView();
        requestHomeData();
        return contentView;
    }

    /**
     * Does nothing while an earlier voucher task is still running. With loadMore it also returns
     * when no page has been received yet.
     */
    final void requestVouchers(boolean loadMore) {
        if (voucherTask == null || !voucherTask.isRunning()) {
            String voucherUrl = AppConfig.getInstance(getActivity()).getQWindowPageUrl();
            String pageNumber = "1";
            if (loadMore) {
                if (pageInfo == null) {
                    return;
                } else {
                    // The next page is the stored page plus one. For example, pageInfo at page 2
                    // sends "3".
                    pageNumber = "" + (pageInfo.getPageNumber() + 1);
                }
            }
            String cityCode = AppConfig.getInstance(getActivity()).getCityCode();
            String gps;
            // The stored GPS value is sent only when isSameCity is true. Otherwise an empty string
            // goes in its place.
            if (AppConfig.getInstance(getActivity()).isSameCity()) {
                gps = AppConfig.getInstance(getActivity()).getCityGps();
            } else {
                gps = "";
            }
            if (TextUtils.isEmpty(cityCode)) {
                // An empty stored city code falls back to the fixed code "101".
                cityCode = "101";
            }
            // Set before the request and cleared by the handler when the result arrives, so the
            // scroll listener asks for no further page meanwhile.
            loading = true;
            String bankId = AppConfig.getInstance(getActivity()).getBankIds();
            // The task posts its result to the shared handler. The fixed strings "distance" and
            // "5" are passed along with the city, GPS, bank ids and page number.
            voucherTask = new CardPageTask(getActivity(), handler, voucherUrl, cityCode, gps, "distance", bankId, pageNumber, "5");
            voucherTask.start();
        }
    }


    /**
     * Rebuilds the indicator with one dot per banner, and the first dot is drawn as selected. It
     * returns early when the list is null or the fragment is not attached, since getResources
     * needs an attached fragment.
     */
    private void showBanners(ArrayList<CardFilter> banners) {
        if (banners == null || !isAdded()) {
            return;
        }
        // Drops anything still queued on the shared handler before the dots are rebuilt.
        handler.removeCallbacksAndMessages(null);
        // For example, a density of 2.0 gives 2.0 × 5 = 10 px of left padding.
        int padding = (int) (getResources().getDisplayMetrics().density * dotSpacing);
        bannerDots.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            if (i == 0) {
                iv.setImageResource(R.drawable.guide_pot_sel);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                iv.setImageResource(R.drawable.guide_pot_nor);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Only dots after the first get left padding, so the gaps fall between dots and
                // not before the first one.
                iv.setPadding(padding, 0, 0, 0);
            }
            bannerDots.addView(iv);
        }
        // With zero or one banner there is nothing to page through, so the indicator is hidden.
        if (bannerDots.getChildCount() <= 1) {
            bannerDots.setVisibility(View.GONE);
        } else {
            bannerDots.setVisibility(View.VISIBLE);
        }

        // A page listener is attached only when there is more than one page. With a single banner
        // no listener is set.
        if (bannerAdapter.getCount() > 1) {
            bannerPager.setOnPageChangeListener(new FragmentVoucherPageListener(this));
        }

    }

    /**
     * When online it hides both overlays, empties the list and requests page 1. If a voucher task
     * is still running, the list is emptied but requestVouchers starts nothing. When offline it
     * shows the error view in place of the list.
     */
    public void updateNetworkView() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listAdapter.setVouchers(new ArrayList<>());
            listAdapter.notifyDataSetChanged();
            requestVouchers(false);
            // The footer becomes visible here. showEmptyState hides it again when the first page
            // turns out empty.
            loadMoreFooter.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void requestHomeData() {
        // Starts a new request only when none exists or the last one has finished. The result goes
        // to the shared handler.
        if (homeDataTask == null || !homeDataTask.isRunning()) {
            String baseUrl = AppConfig.getInstance(getActivity()).getSwipesUrl();
            homeDataTask = new HomeDataRequest(getActivity(), handler, baseUrl);
            homeDataTask.start();
        }
    }

    /**
     * Selecting this tab triggers nothing, and the refresh flag is ignored.
     */
    @Override
    public void setActive(boolean refresh) {
    }

    void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private class VoucherRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the single action added to the filter in onCreate is acted on. A null intent is
            // ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.ralbemex.Action.BC_VOUCHER_REFRESH".equals(action)) {
                refreshView();
            }
        }
    }

    /**
     * Both null checks matter because the receiver is registered in onCreate, so a broadcast can
     * arrive before onCreateView has set listView or cityTitle.
     */
    private void refreshView() {
        if (listView != null) {
            updateNetworkView();
        }
        if (cityTitle != null) {
            // The city title is set only by this refresh path and not in onCreateView.
            cityTitle.setText(AppConfig.getInstance(getActivity()).getCityName());
        }
    }

    /**
     * Acts only for the first page, or before any page is known. An empty later page leaves the
     * rows already shown in place. On page 1 it hides the footer and shows the empty view when
     * online, or the error view when offline.
     */
    final void showEmptyState() {
        if (pageInfo == null || pageInfo.getPageNumber() == 1) {
            loadMoreFooter.setVisibility(View.GONE);
            if (AppUtils.isNetworkAvailable(getActivity())) {
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化推荐优惠数据
     */
    public void initVoucherData() {
        // The three built-in banners all use type "1". The value holds a local image key and the
        // name holds the link.
        banners = new ArrayList<CardFilter>();
        CardFilter banner = new CardFilter();
        banner.setType("1");
        banner.setDescription("全国烧烤季");
        banner.setValue("local.ralbemex.img2130837523");
        banner.setName("http://mp.weixin.qq.com/s?__biz=MzI4MDAyMDczOQ==&mid=207312630&idx=1&sn=c0b753bb456afd831411c9ea6db73aef#rd");
        banners.add(banner);

        banner = new CardFilter();
        banner.setType("1");
        banner.setDescription("1元下午茶");
        banner.setValue("local.ralbemex.img2130837524");
        banner.setName("http://mp.weixin.qq.com/s?__biz=MzI4MDAyMDczOQ==&mid=207201934&idx=3&sn=812b6a9ad63a90c372bd6347f5011537&scene=18#rd");
        banners.add(banner);

        banner = new CardFilter();
        banner.setType("1");
        banner.setDescription("吃月饼 过中秋");
        banner.setValue("local.ralbemex.img2130837525");
        banner.setName("http://mp.weixin.qq.com/s?__biz=MzI4MDAyMDczOQ==&mid=208157908&idx=1&sn=91f41bfdf42167d5c3f612d3116ed45b#rd");
        banners.add(banner);

        //主要筛选，不足4个时使用本地数据
        mainVouchers = new ArrayList<UserAccount>();
        //type=0
        mainVouchers.addAll(voucherDao.queryByType("0"));
        // The database rows are used only when there are at least four. For example, three rows
        // are discarded and all four built-in entries are used in their place.
        if (mainVouchers.size() < 4) {
            mainVouchers.clear();
            UserAccount voucherTemp = new UserAccount();
            voucherTemp.setUserName("local.ralbemex.img2130837911");
            voucherTemp.setAccessToken("生鲜大闸蟹");
            voucherTemp.setBankId("0");
            voucherTemp.setPhone("244");

            mainVouchers.add(voucherTemp);

            voucherTemp = new UserAccount();
            voucherTemp.setUserName("local.ralbemex.img2130837912");
            voucherTemp.setAccessToken("五折美食汇");
            voucherTemp.setBankId("0");
            voucherTemp.setPhone("245");
            mainVouchers.add(voucherTemp);

            voucherTemp = new UserAccount();
            voucherTemp.setUserName("local.ralbemex.img2130837913");
            voucherTemp.setAccessToken("美的不像样");
            voucherTemp.setBankId("0");
            voucherTemp.setPhone("246");
            mainVouchers.add(voucherTemp);

            voucherTemp = new UserAccount();
            voucherTemp.setUserName("local.ralbemex.img2130837914");
            voucherTemp.setAccessToken("免费唱嗨");
            voucherTemp.setBankId("0");
            voucherTemp.setPhone("247");
            mainVouchers.add(voucherTemp);
        }
        //优惠专区，最多显示3个，本地显示三个
        youhuiVouchers = new ArrayList<UserAccount>();
        youhuiVouchers.addAll(voucherDao.queryByType("1"));
        // Fewer than three database rows are all replaced by three built-in tiles, which store
        // their page URL in the phone field.
        if (youhuiVouchers.size() < 3) {
            youhuiVouchers.clear();
            UserAccount voucherTemp = new UserAccount();
            voucherTemp.setUserName("local.ralbemex.img2130837915");
            voucherTemp.setAccessToken("周四小浦支付");
            voucherTemp.setAppId("1元水果周周买");
            voucherTemp.setBankId("1");
            voucherTemp.setPhone("http://www.voucherdemo.example/h5/375.html");
            youhuiVouchers.add(voucherTemp);

            voucherTemp = new UserAccount();
            voucherTemp.setUserName("local.ralbemex.img2130837916");
            voucherTemp.setAccessToken("享工行积分");
            voucherTemp.setAppId("约您超值观影");
            voucherTemp.setBankId("1");
            voucherTemp.setPhone("http://www.voucherdemo.example/h5/411.html");
            youhuiVouchers.add(voucherTemp);

            voucherTemp = new UserAccount();
            voucherTemp.setUserName("local.ralbemex.img2130837917");
            voucherTemp.setAccessToken("广发万宁卡");
            voucherTemp.setAppId("积分抵钱购不停");
            voucherTemp.setBankId("1");
            voucherTemp.setPhone("http://www.voucherdemo.example/h5/410.html");
            youhuiVouchers.add(voucherTemp);
        }

        //刷卡攻略，只有一个
        gonglueVouchers = new ArrayList<UserAccount>();
        gonglueVouchers.addAll(voucherDao.queryByType("2"));
        // After this check every list holds at least one entry, so bindVouchers and onClick can
        // call gonglueVouchers.get(0).
        if (gonglueVouchers.size() < 1) {
            gonglueVouchers.clear();
            UserAccount voucherTemp = new UserAccount();
            voucherTemp.setUserName("local.ralbemex.img2130837907");
            voucherTemp.setAccessToken("信用卡被吞怎么办?");
            voucherTemp.setAppId("“都怪自己太大意，没能及时取出银行卡，就这么被吞了。”上周末，南京的小李就遇到了这种问题。");
            voucherTemp.setBankId("3");
            voucherTemp.setPhone("http://www.voucherdemo.example/h5/410.html");
            gonglueVouchers.add(voucherTemp);
        }
    }

    /**
     * 给listheader栏绑定推荐优惠
     */
    final void bindVouchers() {
        //主要筛选,绑定topic grid
        topicAdapter.setData(mainVouchers);
        // The topic grid shows every entry in mainVouchers, while the offer tiles below show at
        // most the first three rows of youhuiVouchers.
        topicAdapter.notifyDataSetChanged();

        for (int i = 0; i < youhuiVouchers.size(); i++) {
            UserAccount voucherTemp = youhuiVouchers.get(i);
            int res = 0;
            //本地图片以 "local.ralbemex.img" 加资源 id 表示
            if (!TextUtils.isEmpty(voucherTemp.getUserName()) && voucherTemp.getUserName().contains("local.ralbemex.img")) {
                try {
                    // Example: "local.ralbemex.img2130837915" gives res 2130837915. A suffix that
                    // is not a number leaves res at 0, and the string is then treated as an image
                    // URL.
                    res = Integer.valueOf(voucherTemp.getUserName().replaceAll("local.ralbemex.img", ""));
                } catch (Exception e) {
                }
            }
            // Indices above 2 match no case, so any rows past the third are not shown.
            switch (i) {
                case 0:
                    youhuiItem1Title.setText(voucherTemp.getAccessToken());
                    youhuiItem1Subtitle.setText(voucherTemp.getAppId());
                    if (res > 0) {
                        youhuiItem1Image.setImageResource(res);
                    } else {
                        // When res stays 0, the userName string is passed to the image loader as
                        // the image address, and voucher_quick_default is used as the fallback.
                        AppUtils.displayImage(youhuiItem1Image, voucherTemp.getUserName(),
                                R.drawable.voucher_quick_default, null);
                    }
                    break;
                case 1:
                    youhuiItem2Title.setText(voucherTemp.getAccessToken());
                    youhuiItem2Subtitle.setText(voucherTemp.getAppId());
                    if (res > 0) {
                        youhuiItem2Image.setImageResource(res);
                    } else {
                        AppUtils.displayImage(youhuiItem2Image, voucherTemp.getUserName(),
                                R.drawable.voucher_quick_default, null);
                    }
                    break;
                case 2:
                    youhuiItem3Title.setText(voucherTemp.getAccessToken());
                    youhuiItem3Subtitle.setText(voucherTemp.getAppId());
                    if (res > 0) {
                        youhuiItem3Image.setImageResource(res);
                    } else {
                        AppUtils.displayImage(youhuiItem3Image, voucherTemp.getUserName(),
                                R.drawable.voucher_quick_default, null);
                    }
                    break;
            }
        }
        //绑定刷卡攻略
        UserAccount voucherTemp = gonglueVouchers.get(0);
        int res = 0;
        if (!TextUtils.isEmpty(voucherTemp.getUserName()) && voucherTemp.getUserName().contains("local.ralbemex.img")) {
            try {
                res = Integer.valueOf(voucherTemp.getUserName().replaceAll("local.ralbemex.img", ""));
            } catch (Exception e) {
            }
        }
        gonglueTitle.setText(voucherTemp.getAccessToken());
        gonglueContent.setText(voucherTemp.getAppId());
        if (res > 0) {
            gonglueImage.setImageResource(res);
        } else {
            AppUtils.displayImage(gonglueImage, voucherTemp.getUserName(),
                    R.drawable.poi_default_logo, imageOptions);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is set once here and carried by every intent started below.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (view.getId()) {
            // Tapping either the error view or the no-data view reruns updateNetworkView, which
            // retries page 1 when a network is available.
            case R.id.voucher_neterror:
            case R.id.voucher_nodata:
                updateNetworkView();
                break;
            case R.id.voucher_gonglue_item:
                // Opens WebActivity with accessToken as the page title and the phone field as the
                // URL. Any exception is caught, so the tap then does nothing.
                try {
                    intent.setClass(getActivity(), WebActivity.class);
                    intent.putExtra("WEBPAGE_TITLE", gonglueVouchers.get(0).getAccessToken());
                    intent.putExtra("WEBPAGE_URL", gonglueVouchers.get(0).getPhone());
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.upfavorable_nodata:
                intent.setClass(getActivity(), UpFavorableActivity.class);
                startActivity(intent);
                break;
            case R.id.voucher_youhui:
                intent.setClass(getActivity(), YouhuiActivity.class);
                getActivity().startActivity(intent);
                break;
            // Tile items 1, 2 and 3 read youhuiVouchers indices 0, 1 and 2, which initVoucherData
            // leaves filled whenever it falls back to its built-in entries.
            case R.id.voucher_youhui_item1:
                try {
                    intent.setClass(getActivity(), WebActivity.class);
                    intent.putExtra("WEBPAGE_TITLE", youhuiVouchers.get(0).getAccessToken());
                    intent.putExtra("WEBPAGE_URL", youhuiVouchers.get(0).getPhone());
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.voucher_youhui_item2:
                try {
                    intent.setClass(getActivity(), WebActivity.class);
                    intent.putExtra("WEBPAGE_TITLE", youhuiVouchers.get(1).getAccessToken());
                    intent.putExtra("WEBPAGE_URL", youhuiVouchers.get(1).getPhone());
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.voucher_youhui_item3:
                try {
                    intent.setClass(getActivity(), WebActivity.class);
                    intent.putExtra("WEBPAGE_TITLE", youhuiVouchers.get(2).getAccessToken());
                    intent.putExtra("WEBPAGE_URL", youhuiVouchers.get(2).getPhone());
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.voucher_kashen:
                intent.setClass(getActivity(), GonglueActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }
}
