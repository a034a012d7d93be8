/*
 * Runs the main deals screen. The screen has a title bar with city, search and a list/map toggle,
 * a four-tab filter strip, and a pager holding a list page at index 0 and a map page at index 1.
 * onCreate restores the region and bank choice from AppConfig into the shared static
 * userSelection, registers a receiver for five app broadcasts and asks for a location.
 * onCreateView builds the views and loads the saved city's areas, locally or through a background
 * AreaThread that reports to the shared handler while a loading dialog shows. Each good location
 * fix is stored in static fields and AppConfig, broadcast, sent with a statistics request, and
 * then pushed to both child pages through refreshChildFragments.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.cipher.codec.util.StringEncryptor;
import com.ralbemex.adapter.FragmentListAdapter;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.LoanInfo;
import com.ralbemex.data.SearchFilter;
import com.ralbemex.data.SearchParams;
import com.ralbemex.data.ShareInfo;
import com.ralbemex.database.CityAreaDao;
import com.ralbemex.database.CityListDao;
import com.ralbemex.filter.FilterTabView;
import com.ralbemex.filter.FilterViewMulti;
import com.ralbemex.filter.FilterViewSingle;
import com.ralbemex.network.AdRequestThread;
import com.ralbemex.network.AreaThread;
import com.ralbemex.ui.FlipPageTransformer;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.ui.ScrollerWithDuration;
import com.ralbemex.ui.ViewPager;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Acts as click listener for its own title-bar views, as location listener and as MainActivity's
 * tab listener. setActive and the four Location-based callbacks are empty, so only the
 * AMapLocation overload of onLocationChanged does any work.
 */
public class FragmentMain extends Fragment implements View.OnClickListener,
        AMapLocationListener, MainActivity.TabSelectListener {

    private View titleBar;
    private ImageView mapSwitch;
    private ViewPager viewPager;
    /**
     * Package-private, like filterTab, categoryFilter, areaFilter, cityText, cityRepository and
     * firstMenuTitle, so other classes in this package can reach it.
     */
    FragmentLBSMap mapFragment;
    private FragmentLBSList listFragment;
    FilterTabView filterTab;
    private FilterViewMulti bankFilter;
    FilterViewMulti categoryFilter;
    FilterViewMulti areaFilter;
    private FilterViewSingle discountFilter;
    private Animation titleInAnim;
    private Animation titleOutAnim;
    TextView cityText;
    CityAreaDao cityRepository;
    private ScrollerWithDuration slowScroller;// 控制切换动画的滚动快慢
    private boolean initialized = false;
    private CityListDao cityListDao;
    private PopDialog relocateDialog;
    private Animation rootInAnim;
    private Animation rootOutAnim;
    /**
     * 1000 × 3600 = 3,600,000 ms, one hour.
     */
    public static int locationIntervalMs = 1000 * 3600;// 定位间隔时间
    /**
     * Index 0 is the generic entry that gets an empty category in initBankFilter. onCreate finds
     * the saved bank's position by full name in this array and uses it as firstMenuItem, so the
     * order here fixes the item indexes in the bank filter's first second-level list.
     */
    public static final String[] bankNames = { "银行", "招商银行", "建设银行",
            "工商银行", "中国银行", "农业银行", "浦发银行", "兴业银行", "中信银行",
            "民生银行", "广发银行", "交通银行", "华夏银行", "上海银行", "光大银行",
            "北京银行", "平安银行", "包商银行", "花旗银行", "重庆银行", "渣打银行",
            "广州银行", "天津银行", "邮政储蓄" };
    /**
     * Static, so the values outlive this fragment and are shared with any other code reading them;
     * onLocationChanged updates the point in place once it exists.
     */
    public static LatLonPoint currentLatLon = null;
    public static AMapLocation currentLocation = null;
    /**
     * Shared search state; this class writes its region (city code) and keyword (a bank short
     * name, FOCUSBANK_KEY or empty).
     */
    public static SearchFilter userSelection = new SearchFilter();
    private ArrayList<View> filterViews = new ArrayList<View>();// 用于selecter的view
    private LocationManagerProxy locationManager;
    
    /**
     * Only the latest area download is kept; loadCity interrupts a running one before starting
     * another.
     */
    private AreaThread cityQueryTask = null;
    /**
     * requestStatistics starts a new request only when this one is absent or finished, so fixes
     * that arrive meanwhile send nothing.
     */
    private AdRequestThread statisticsTask;
    /**
     * false selects pager page 0 (list), true page 1 (map); flipped by the map switch button.
     */
    private boolean mapMode = false;

    private ProgressDialog progressDialog;
    private ActionReceiver receiver;

    /**
     * Bank selection handed to bankFilter.setSelection: type 0 is the "全部银行" group with the item
     * as an index into bankNames, type 1 is the "我的银行" group with item 0; firstMenuTitle is the
     * label shown on the first tab.
     */
    private int firstMenuType = 0;
    private int firstMenuItem = 0;
    String firstMenuTitle = "银行";

    /**
     * Passed to AreaThread and AdRequestThread, and receives message 1048581 from loadCity when
     * the city's areas are already stored.
     */
    private Handler handler = new FragmentMainHandler(this);;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here so that the first onCreateView after a fresh onCreate loads the city again.
        mapMode = false;
        initialized = false;

        // Registered on the activity in onCreate and unregistered in onDestroy, so it outlives a
        // destroyed view; its callbacks use titleBar, viewPager and filterTab, which exist only
        // after onCreateView.
        receiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralbemex.START_REDUCE");
        filter.addAction("com.ralbemex.START_RECOVER");
        filter.addAction("com.ralbemex.BC_RELOCATION");
        filter.addAction("com.ralbemex.BC_CHANGECITY");
        filter.addAction("com.ralbemex.BC_FOCUSBANK_CHANGE");
        getActivity().registerReceiver(receiver, filter);

        cityListDao = CityListDao.getInstance(getActivity());
        cityRepository = CityAreaDao.getInstance(getActivity());
        locationManager = LocationManagerProxy.getInstance(getActivity());
        // GPS is switched off before the first request, so fixes come from the "lbs" provider
        // asked for in requestLocation.
        locationManager.setGpsEnable(false);
        requestLocation();

        String cityCode = AppConfig.getInstance(getActivity()).getCityCode();
        // With no saved city, the fallback code "101" is written to AppConfig together with the
        // name 上海市, so later getCityCode calls return it.
        if (TextUtils.isEmpty(cityCode)) {
            userSelection.setRegion("101");
            AppConfig.getInstance(getActivity()).setCityCode("101");
            AppConfig.getInstance(getActivity()).setCityName("上海市");
        } else {
            userSelection.setRegion(cityCode);
        }

        // 从配置文件读进来上次选择的银行
        String bankName = AppConfig.getInstance(getActivity())
                .getBankFilterKey();
        // A saved key other than FOCUSBANK_KEY selects that single bank. FOCUSBANK_KEY selects
        // "我的银行" only while followed bank ids are still saved. Otherwise userSelection's keyword
        // is left unset.
        if (!TextUtils.isEmpty(bankName)) {
            if (!"FOCUSBANK_KEY".equals(bankName)) {
                userSelection.setKeyword(bankName);
                firstMenuType = 0;
                // The saved key is a short name and is compared by its full name from BankCatalog.
                // If no entry matches, firstMenuItem stays 0 and the title stays "银行", while the
                // keyword still holds the saved name.
                for (int i = 0; i < bankNames.length; i++) {
                    String fullName = BankCatalog.getNameByShortName(bankName);
                    if (fullName.equals(bankNames[i])) {
                        firstMenuItem = i;
                        firstMenuTitle = fullName;
                        break;
                    }
                }
            } else if (!TextUtils.isEmpty(AppConfig.getInstance(getActivity())
                    .getBankIds())) {
                userSelection.setKeyword(bankName);
                firstMenuType = 1;
                firstMenuItem = 0;
                firstMenuTitle = "我的银行";
            }
        } else {
            // No saved key but followed banks exist: default to the "我的银行" group, with
            // FOCUSBANK_KEY as the keyword that finally remains.
            if (!TextUtils.isEmpty(AppConfig.getInstance(getActivity())
                    .getBankIds())) {
                userSelection.setKeyword(bankName);
                firstMenuType = 1;
                firstMenuItem = 0;
                firstMenuTitle = "我的银行";

                userSelection.setKeyword("FOCUSBANK_KEY");
            }
        }
    }

    /**
     * Called from onCreate and on the BC_RELOCATION broadcast; results arrive in
     * onLocationChanged(AMapLocation). After onDestroy the manager is null and this does nothing.
     */
    private void requestLocation() {
        if (locationManager != null) {
            locationManager.requestLocationData("lbs",
                    -1, 100, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container,
                false);
        initViews(rootView);
        cityText.setText("上海市");
        // onCreateView can run again on the same instance when the view is recreated; the flag
        // keeps loadCity to one call per onCreate.
        if (!initialized) {
            String cityCode;
            if (!TextUtils.isEmpty(AppConfig.getInstance(getActivity())
                    .getCityCode()))
                cityCode = AppConfig.getInstance(getActivity()).getCityCode();
            else
                cityCode = "101";
            loadCity(cityCode);
            initialized = true;
        }
        return rootView;
    }

    /**
     * Order matters: filterTab must be found before initFilterViews and viewPager before
     * initViewPager. The four animations loaded last are only used later by ActionReceiver.
     */
    private void initViews(View rootView) {
        mapSwitch = (ImageView) rootView.findViewById(R.id.main_mapswitch);
        mapSwitch.setOnClickListener(this);
        titleBar = rootView.findViewById(R.id.main_titlebar);
        cityText = (TextView) rootView.findViewById(R.id.main_location);
        cityText.setOnClickListener(this);
        View searchView = rootView.findViewById(R.id.main_search);
        searchView.setOnClickListener(this);

        filterTab = (FilterTabView) rootView.findViewById(R.id.filtertab_view);
        initFilterViews();
        viewPager = (ViewPager) rootView.findViewById(R.id.main_viewpager);
        initViewPager();
        rootInAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.root_in);
        rootOutAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.root_out);
        titleInAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.title_in);
        titleOutAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.title_out);
    }

    /**
     * The four views are added in the same order as the four tab titles, which is how setData
     * pairs them. The area filter is left empty here and filled by refreshAreaFilter.
     */
    private void initFilterViews() {
        bankFilter = new FilterViewMulti(getActivity());
        initBankFilter();
        filterViews.add(bankFilter);

        categoryFilter = new FilterViewMulti(getActivity());
        initCategoryFilter();
        filterViews.add(categoryFilter);

        areaFilter = new FilterViewMulti(getActivity());
        filterViews.add(areaFilter);

        discountFilter = new FilterViewSingle(getActivity());
        initDiscountFilter();
        filterViews.add(discountFilter);

        ArrayList<String> titles = new ArrayList<String>();
        titles.add("银行");
        titles.add("全部分类");
        titles.add("附近");
        titles.add("全部优惠");
        filterTab.setData(titles, filterViews);
        // Replaces the first tab's default "银行" with the selection restored in onCreate.
        filterTab.setFirstMenuTitle(firstMenuTitle);
    }

    /**
     * Builds the two-level bank menu. Both groups and all items are rebuilt on every call,
     * including after a BC_FOCUSBANK_CHANGE broadcast.
     */
    private void initBankFilter() {
        // With no saved ids the list is just ["编辑关注"]. With ids "A#B" it is ["我的银行", name of A,
        // name of B, "编辑关注"].
        ArrayList<String> focusedBanks = new ArrayList<String>();
        String savedBankNames = AppConfig.getInstance(getActivity()).getBankIds();
        if (!TextUtils.isEmpty(savedBankNames)) {
            focusedBanks.add("我的银行");
            if (!TextUtils.isEmpty(savedBankNames)) {
                // Followed bank ids are stored as one '#'-joined string, and each id is turned
                // into a display name through BankCatalog.getBank.
                String[] bankArray = savedBankNames.split("#");
                int length = bankArray.length;
                for (int i = 0; i < length; i++) {
                    focusedBanks.add(BankCatalog.getBank(bankArray[i]).getName());
                }
            }
        }
        focusedBanks.add("编辑关注");

        // The count excludes the two fixed entries. Four entries give "我的银行(2)"; a single entry
        // gives max(-1, 0) = 0.
        String titles[] = { "全部银行",
                "我的银行(" + Math.max(focusedBanks.size() - 2, 0) + ")" };
        // First-level entries in these filters are marked exact and second-level entries
        // non-exact.
        ArrayList<SearchParams> firstLevel = new ArrayList<SearchParams>();
        for (int i = 0; i < titles.length; i++) {
            SearchParams searchParams = new SearchParams();
            searchParams.setKeyword(titles[i]);
            searchParams.setCategory("");
            searchParams.setExact(true);
            firstLevel.add(searchParams);
        }

        ArrayList<ArrayList<SearchParams>> secondLevel = new ArrayList<ArrayList<SearchParams>>();
        ArrayList<SearchParams> inner = new ArrayList<SearchParams>();
        for (int i = 0; i < bankNames.length; i++) {
            SearchParams searchParams = new SearchParams();
            searchParams.setKeyword(bankNames[i]);
            if (i == 0)
                searchParams.setCategory("");
            else
                searchParams.setCategory(BankCatalog
                        .getShortBankName(bankNames[i]));
            searchParams.setExact(false);
            inner.add(searchParams);
        }
        secondLevel.add(inner);

        ArrayList<SearchParams> inner2 = new ArrayList<SearchParams>();
        // With no followed banks, the group's only entry is the edit item tagged EDITBANK_KEY.
        if (1 == focusedBanks.size()) {
            SearchParams searchParams2 = new SearchParams();
            searchParams2.setCategory("EDITBANK_KEY");
            searchParams2.setKeyword(focusedBanks.get(0));
            searchParams2.setExact(false);
            inner2.add(searchParams2);
        } else {
            // First entry is tagged FOCUSBANK_KEY, last EDITBANK_KEY, and those in between carry
            // the bank's short name as category.
            for (int i = 0; i < focusedBanks.size(); i++) {
                SearchParams searchParams2 = new SearchParams();
                searchParams2.setKeyword(focusedBanks.get(i));
                if (i == 0) {
                    searchParams2.setCategory("FOCUSBANK_KEY");
                } else if (focusedBanks.size() - 1 == i) {
                    searchParams2.setCategory("EDITBANK_KEY");
                } else {
                    searchParams2.setCategory(BankCatalog
                            .getShortBankName(focusedBanks.get(i)));
                }
                searchParams2.setExact(false);
                inner2.add(searchParams2);
            }
        }
        secondLevel.add(inner2);

        // Selection is applied after the data, so a rebuild keeps firstMenuType/firstMenuItem
        // unless the receiver reset them first.
        bankFilter.setData(firstLevel, secondLevel);
        bankFilter.setSelection(firstMenuType, firstMenuItem);
        bankFilter.setFilterViewListener(new FragmentMainBankFilterListener(this));
    }

    /**
     * Builds the category menu from parallel tables. titles, codes and icons (ten each) must share
     * indexes with the ten name/code arrays added to categoryNames and categoryCodes, and each
     * name array must be as long as its code array.
     */
    private void initCategoryFilter() {
        ArrayList<String[]> categoryNames = new ArrayList<String[]>();
        ArrayList<String[]> categoryCodes = new ArrayList<String[]>();
        String[] titles = { "全部分类", "美食", "电影", "娱乐", "购物", "丽人", "汽车", "酒店",
                "生活", "航空" };
        String[] codes = { "", "CHNFOOD", "CHNMOVIE", "CHNAMUSE", "CHNBUY",
                "CHNLADY", "CHNCAR", "CHNHOTEL", "CHNLEFE", "CHNLAIR" };
        int[] icons = { R.drawable.chn_left_all, R.drawable.chn_left_food,
                R.drawable.chn_left_movie, R.drawable.chn_left_ktv,
                R.drawable.chn_left_buy, R.drawable.chn_left_lady,
                R.drawable.chn_left_car, R.drawable.chn_left_hotel,
                R.drawable.chn_left_life, R.drawable.chn_left_air };
        // Empty arrays give "全部分类" and "电影" no second-level entries.
        String[] allNames = new String[0];
        String[] allCodes = new String[0];
        String[] foodNames = { "全部美食", "小吃快餐", "咖啡", "火锅", "日韩料理", "蛋糕甜点",
                "自助餐", "烧烤", "西餐", "粤菜", "川湘菜", "新疆菜", "江浙菜", "其他" };
        String[] foodCodes = { "", "KC", "KF", "HG", "RHLL", "DGTD", "ZZ", "SK",
                "XC", "YC", "CXC", "XJC", "JZC", "OTHER" };
        String[] movieNames = new String[0];
        String[] movieCodes = new String[0];
        String[] amuseNames = { "全部娱乐", "KTV", "酒吧", "足疗按摩", "运动健身", "旅游", "其他" };
        String[] amuseCodes = { "", "KTV", "JIUB", "ZL", "YDJS", "LVU", "OTHER" };
        String[] buyNames = { "全部购物", "百货超市", "数码电器", "家居装潢", "网购", "其他" };
        String[] buyCodes = { "", "BH", "SHUM", "JIAZ", "WGOU", "OTHER" };
        String[] ladyNames = { "全部丽人", "美发", "美容spa", "写真", "瑜伽", "其他" };
        String[] ladyCodes = { "", "MF", "SPA", "XZ", "YUJ", "OTHER" };
        String[] carNames = { "全部汽车", "汽车维修美容", "汽车保险", "加油", "其他" };
        String[] carCodes = { "", "MEIR", "BAOX", "JIAY", "OTHER" };
        String[] hotelNames = { "全部酒店", "星级酒店", "快捷酒店", "其他" };
        String[] hotelCodes = { "", "XINGJ", "KJIE", "OTHER" };
        String[] lifeNames = { "全部生活", "培训课程", "医疗保健", "母婴亲子", "其他" };
        String[] lifeCodes = { "", "PEIX", "YIL", "MUY", "OTHER" };
        String[] flightNames = { "全部航空", "机票优惠", "机场专车", "其他" };
        String[] flightCodes = { "", "JIP", "ZC", "OTHER" };

        // Add order must follow titles, because the loop below reads both lists by the title
        // index.
        categoryNames.add(allNames);
        categoryNames.add(foodNames);
        categoryNames.add(movieNames);
        categoryNames.add(amuseNames);
        categoryNames.add(buyNames);
        categoryNames.add(ladyNames);
        categoryNames.add(carNames);
        categoryNames.add(hotelNames);
        categoryNames.add(lifeNames);
        categoryNames.add(flightNames);

        categoryCodes.add(allCodes);
        categoryCodes.add(foodCodes);
        categoryCodes.add(movieCodes);
        categoryCodes.add(amuseCodes);
        categoryCodes.add(buyCodes);
        categoryCodes.add(ladyCodes);
        categoryCodes.add(carCodes);
        categoryCodes.add(hotelCodes);
        categoryCodes.add(lifeCodes);
        categoryCodes.add(flightCodes);

        ArrayList<SearchParams> firstLevel = new ArrayList<SearchParams>();
        ArrayList<ArrayList<SearchParams>> secondLevel = new ArrayList<ArrayList<SearchParams>>();
        for (int i = 0; i < titles.length; i++) {
            SearchParams searchBig = new SearchParams();
            searchBig.setKeyword(titles[i]);
            searchBig.setCategory(codes[i]);
            // The page field carries the drawable resource id for the item's icon.
            searchBig.setPage(icons[i]);
            searchBig.setExact(true);
            firstLevel.add(searchBig);
            ArrayList<SearchParams> array = new ArrayList<SearchParams>();
            String[] names = categoryNames.get(i);
            String[] subCodes = categoryCodes.get(i);
            for (int j = 0; j < names.length; j++) {
                SearchParams searchParams = new SearchParams();
                searchParams.setKeyword(names[j]);
                searchParams.setCategory(subCodes[j]);
                searchParams.setExact(false);
                array.add(searchParams);
            }
            secondLevel.add(array);
        }
        categoryFilter.setData(firstLevel, secondLevel);
        categoryFilter.setFilterViewListener(new FragmentMainSortFilterListener(this));
    }

    /**
     * Builds the two-column area menu for the saved city, falling back to code "101". Column one
     * is an optional "附近", then "全城", then one entry per district of the city. Column two holds
     * one list per column-one entry at the same index.
     */
    final void refreshAreaFilter() {
        String cityCode = "";
        if (!TextUtils.isEmpty(AppConfig.getInstance(getActivity())
                .getCityCode())) {
            cityCode = AppConfig.getInstance(getActivity()).getCityCode();
        } else {
            cityCode = "101";
        }

        // District rows use the address as label and the name as category, and that name is the
        // parent code for the next query.
        ArrayList<LoanInfo> areas = cityRepository.queryByParent(cityCode);
        // 附近第一列
        ArrayList<SearchParams> firstLevelArea = new ArrayList<SearchParams>();
        // Counts the fixed leading entries (1, or 2 when 附近 is present) so the district loop below
        // skips them.
        int index = 0;
        // The nearby entry and its radius list are only offered when AppConfig reports the located
        // city as the same city.
        if (AppConfig.getInstance(getActivity()).isSameCity()) {
            SearchParams nearby = new SearchParams();
            nearby.setExact(true);
            nearby.setCategory("NEARKEY");
            nearby.setKeyword("附近");
            firstLevelArea.add(nearby);
            index++;
        }

        SearchParams allArea = new SearchParams();
        allArea.setExact(true);
        allArea.setCategory("");
        allArea.setKeyword("全城");
        firstLevelArea.add(allArea);
        index++;

        int size = areas.size();
        for (int i = 0; i < size; i++) {
            SearchParams searchParams = new SearchParams();
            searchParams.setKeyword(areas.get(i).getAddress());
            searchParams.setCategory(areas.get(i).getName());
            searchParams.setExact(true);
            firstLevelArea.add(searchParams);
        }

        // 第二列
        ArrayList<ArrayList<SearchParams>> secondLevelArea = new ArrayList<ArrayList<SearchParams>>();
        if (AppConfig.getInstance(getActivity()).isSameCity()) {
            String[] nearbyNames = { "附近", "500米", "1000米", "2000米" };
            String[] nearbyCodes = { "", "NEARKEY1", "NEARKEY2", "NEARKEY3" };
            ArrayList<SearchParams> nearbys = new ArrayList<SearchParams>();
            for (int i = 0; i < nearbyNames.length; i++) {
                SearchParams near = new SearchParams();
                near.setKeyword(nearbyNames[i]);
                near.setCategory(nearbyCodes[i]);
                near.setExact(false);
                nearbys.add(near);
            }
            secondLevelArea.add(nearbys);
        }

        // Empty second-level list for "全城", keeping column two aligned with column one. Example:
        // same city with three districts gives five first-level entries and five lists: nearby (4
        // items), empty, then one per district.
        ArrayList<SearchParams> thisAll = new ArrayList<SearchParams>();
        secondLevelArea.add(thisAll);

        // Each district's list starts with the district itself under an empty category, followed
        // by its own child areas from a second query.
        for (int i = index; i < firstLevelArea.size(); i++) {
            ArrayList<SearchParams> inner = new ArrayList<SearchParams>();
            areas = cityRepository.queryByParent(firstLevelArea.get(i)
                    .getCategory());

            SearchParams searchParams2 = new SearchParams();
            searchParams2.setKeyword(firstLevelArea.get(i).getKeyword());
            searchParams2.setCategory("");
            searchParams2.setExact(false);
            inner.add(searchParams2);

            for (int j = 0; j < areas.size(); j++) {
                SearchParams searchParams3 = new SearchParams();
                searchParams3.setKeyword(areas.get(j).getAddress());
                searchParams3.setCategory(areas.get(j).getName());
                searchParams3.setExact(false);
                inner.add(searchParams3);
            }
            secondLevelArea.add(inner);
        }

        areaFilter.setData(firstLevelArea, secondLevelArea);
        areaFilter.setFilterViewListener(new FragmentMainNearFilterListener(this));
    }

    /**
     * Single-level discount menu; names, codes and icons are parallel arrays of nine and must stay
     * the same length.
     */
    public void initDiscountFilter() {
        String[] discountNames = { "全部优惠", "打折", "立减", "免单", "特价", "赠送(礼品、积分、服务)", "积分兑换", "代金券",
                "返现" };
        String[] discountCodes = { "", "DZ", "LJ", "MD", "TJ", "ZS", "JF", "DJ",
                "FX" };
        int[] icons = { R.drawable.filter_other_all, R.drawable.filter_other_dz,
                R.drawable.filter_other_lj, R.drawable.filter_other_md,
                R.drawable.filter_other_tj, R.drawable.filter_other_zs,
                R.drawable.filter_other_jf, R.drawable.filter_other_dj,
                R.drawable.filter_other_fx };
        ArrayList<SearchParams> searchParams = new ArrayList<SearchParams>();
        for (int i = 0; i < discountNames.length; i++) {
            SearchParams search = new SearchParams();
            search.setKeyword(discountNames[i]);
            search.setCategory(discountCodes[i]);
            search.setPage(icons[i]);
            searchParams.add(search);
        }
        discountFilter.setData(searchParams);
        discountFilter.setOnSingleFilterItemClick(new FragmentMainSingleFilterListener(this));
    }

    /**
     * The pager is switched to a slower accelerating scroller through reflection on support-v4's
     * field "mScroller", so page changes run at a fixed 500 ms with the flip transformer. If that field
     * lookup or assignment throws, the exception is only printed, slowScroller stays null and the
     * duration step is skipped, leaving the pager's default scroller in place.
     */
    private void initViewPager() {
        viewPager.setSlideDisable(true);
        try {
            Field mScroller;
            mScroller = android.support.v4.view.ViewPager.class.getDeclaredField("mScroller");

            mScroller.setAccessible(true);
            slowScroller = new ScrollerWithDuration(viewPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.set(viewPager, slowScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (slowScroller != null) {
            slowScroller.setDuration(500);
        }
        // Page changes happen through setCurrentItem in updateMapSwitch.
        viewPager.setPageTransformer(true, new FlipPageTransformer());

        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        mapFragment = new FragmentLBSMap();
        listFragment = new FragmentLBSList();
        // List first, map second, matching the indexes 0 and 1 used by updateMapSwitch.
        fragmentList.add(listFragment);
        fragmentList.add(mapFragment);
        viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(),
                fragmentList));
        viewPager.setOnPageChangeListener(new FragmentMainPageListener(this));
        // A limit of 2 covers both pages, so the pager keeps the map and list pages when switching
        // between them.
        viewPager.setOffscreenPageLimit(2);
        // Applies the initial mapMode (false after onCreate), so the pager opens on the list.
        updateMapSwitch();
    }

    /**
     * Tab selection from MainActivity has no effect on this fragment.
     */
    @Override
    public void setActive(boolean active) {

    }

    @Override
    public void onClick(View v) {
        // One intent serves both launch cases; FLAG_ACTIVITY_NEW_TASK is set before the target
        // class is chosen.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()) {
        case R.id.main_mapswitch:
            mapMode = !mapMode;
            updateMapSwitch();
            break;
        case R.id.main_location:
            intent.setClass(getActivity(), LocationCityActivity.class);
            getActivity().startActivity(intent);
            break;
        case R.id.main_search:
            // 搜索
            intent.setClass(getActivity(), SearchActivity.class);
            getActivity().startActivity(intent);
            break;
        }
    }

    /**
     * Keeps the switch icon and the pager page in step with mapMode.
     */
    private void updateMapSwitch() {
        if (mapMode) {
            mapSwitch.setImageResource(R.drawable.main_tab_map);
            viewPager.setCurrentItem(1);
        } else {
            mapSwitch.setImageResource(R.drawable.main_tab_list);
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering with no receiver registered would
        // throw.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
        if (locationManager != null) {
            // Removes this listener before destroying the manager; nulling it makes later
            // requestLocation calls do nothing.
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    /**
     * Required by the listener interface; fixes are only handled in the AMapLocation overload.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is created once and reused, and it is shown only if not already visible, so
     * repeated city loads don't stack dialogs; dismissProgress closes it.
     */
    private void showSwitchCityDialog() {
        if (progressDialog == null)
            progressDialog = AppUtils.createLoadingDialog(getActivity(), "正在切换城市");
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // REDUCE slides the title bar out and animates the pager in; RECOVER runs the
                // opposite pair.
                if ("com.ralbemex.START_REDUCE".equals(intent.getAction())) {
                    titleBar.startAnimation(titleOutAnim);
                    viewPager.startAnimation(rootInAnim);
                } else if ("com.ralbemex.START_RECOVER".equals(intent.getAction())) {
                    titleBar.startAnimation(titleInAnim);
                    viewPager.startAnimation(rootOutAnim);
                } else if ("com.ralbemex.BC_RELOCATION".equals(intent.getAction())) {
                    requestLocation();
                } else if ("com.ralbemex.BC_CHANGECITY".equals(intent.getAction())) {
                    // Loads the city from the temporary code in AppConfig rather than the saved
                    // city code.
                    String newCityCode = AppConfig.getInstance(getActivity())
                            .getCityTempCode();
                    loadCity(newCityCode);
                } else if ("com.ralbemex.BC_FOCUSBANK_CHANGE".equals(intent
                        .getAction())) {
                    // If "我的银行" is the active selection and no followed banks remain, the
                    // selection falls back to the default bank, the saved key is cleared and both
                    // pages reload. Otherwise only the menu data is rebuilt and the current
                    // selection is reapplied.
                    boolean bankReset = false;
                    if (!TextUtils.isEmpty(userSelection.getKeyword())
                            && "FOCUSBANK_KEY".equals(userSelection
                                    .getKeyword()) && TextUtils.isEmpty(AppConfig
                                .getInstance(getActivity()).getBankIds())) {
                        firstMenuType = 0;
                        firstMenuItem = 0;
                        firstMenuTitle = "银行";
                        filterTab.setFirstMenuTitle(firstMenuTitle);
                        AppConfig.getInstance(getActivity()).setBankFilterKey("");
                        userSelection.setKeyword("");
                        bankReset = true;
                    }
                    initBankFilter();
                    if (bankReset) {
                        refreshChildFragments();
                    }
                }
            }
        }
    }

    final void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * If the city's areas are already stored locally, the handler gets message 1048581 at once.
     * Otherwise a new AreaThread downloads them from the configured area URL, with the loading
     * dialog shown.
     */
    private void loadCity(String cityCode) {
        ArrayList<LoanInfo> area = cityRepository.queryByParent(cityCode);
        if (area.size() > 0) {
            handler.sendEmptyMessage(1048581);
        } else {
            // Interrupts and drops any running download so the new city's thread is the only one
            // tracked.
            if (cityQueryTask != null && cityQueryTask.isRunning()) {
                cityQueryTask.interrupt();
                cityQueryTask = null;
            }
            String areaUrl = AppConfig.getInstance(getActivity()).getAreaUrl();
            cityQueryTask = new AreaThread(getActivity(), handler, areaUrl, cityCode);
            cityQueryTask.start();
            showSwitchCityDialog();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a non-null fix with error code 0 is used; failed fixes are ignored without retry.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            currentLocation = amapLocation;
            Double latitude = amapLocation.getLatitude();// 获取纬度
            Double longitude = amapLocation.getLongitude();// 获取经度
            // Saves the city name and a "lat,lng" string built by Double concatenation, e.g. 1.5
            // and 2.25 become "1.5,2.25".
            AppConfig.getInstance(getActivity()).setCityGpsName(
                    amapLocation.getCity());
            AppConfig.getInstance(getActivity()).setCityGps(
                    latitude + "," + longitude);

            getActivity().sendBroadcast(
                    new Intent("com.ralbemex.ACTION.BC_NEWCITY"));

            // When AppConfig says the located city differs from the chosen one, the user is
            // offered a switch.
            if (!AppConfig.getInstance(getActivity()).isSameCity()) {
                showRelocateDialog();
            }
            // The shared point is created once and then updated in place, so code holding the
            // reference sees new coordinates.
            if (currentLatLon == null) {
                currentLatLon = new LatLonPoint(latitude, longitude);
            } else {
                currentLatLon.setLatitude(latitude);
                currentLatLon.setLongitude(longitude);
            }

            // The device IMEI and the "lat,lng" string are each encoded with StringEncryptor before
            // being sent with the statistics request.
            String encryptedImei = StringEncryptor.encrypt(AppUtils
                    .getImei(getActivity()));
            String encryptedInfo = StringEncryptor.encrypt(latitude + "," + longitude);
            // Goes out at most once at a time, see requestStatistics.
            requestStatistics(encryptedImei, encryptedInfo);

            // Both pages are refreshed after every good fix, in map-then-list order.
            refreshChildFragments();
        }
    }

    /**
     * Starts an AdRequestThread to the configured statistics URL only when no earlier one is still
     * running; it reports to the shared handler.
     */
    private void requestStatistics(String encryptedImei, String encryptedInfo) {
        if (statisticsTask == null || !statisticsTask.isRunning()) {
            String url = AppConfig.getInstance(getActivity())
                    .getDauStatisticsUrl();
            statisticsTask = new AdRequestThread(getActivity(), handler, url,
                    encryptedImei, encryptedInfo);
            statisticsTask.start();
        }
    }

    /**
     * Shows the switch prompt only if the located city's name is found in the city list. The
     * dialog is built on the first call and reused afterwards, so later calls show the first
     * message and listeners.
     */
    private void showRelocateDialog() {
        String cityName = AppConfig.getInstance(getActivity())
                .getCityGpsName();
        ShareInfo city = cityListDao.queryByName(cityName);
        if (city != null) {
            PopDialog.Builder builder = new PopDialog.Builder(getActivity());
            builder.setTitle("提示");
            builder.setMessage("检测到您当前定位城市为" + cityName + ",是否切换?");
            builder.setPositiveButton("切换", new FragmentMainCityClickListener(
                    this, cityName, city));
            builder.setNegativeButton("取消",
                    new FragmentMainCancelListener(this));
            if (relocateDialog == null) {
                relocateDialog = builder.create();
                relocateDialog.setCanceledOnTouchOutside(true);
            }
            if (!relocateDialog.isShowing())
                relocateDialog.show();
        }
    }

    /**
     * Null checks cover fixes or broadcasts that arrive before initViewPager has created the two
     * pages.
     */
    public void refreshChildFragments() {
        if (mapFragment != null) {
            mapFragment.refreshLocation();
        }
        if (listFragment != null) {
            listFragment.refreshList();
        }
    }
}
