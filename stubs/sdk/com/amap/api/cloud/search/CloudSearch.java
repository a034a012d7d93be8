// Stand-in for AMap cloud search: each query is posted to the replacement server at the app's domain setting (prefs "Userinfo" key "PREFS_DOMAIN") + /stub/cloud/; the result comes back on the main looper.
package com.amap.api.cloud.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.cloud.model.AMapCloudException;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.model.LatLonPoint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CloudSearch {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCloudSearchListener listener;

    public CloudSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnCloudSearchListener(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    public void searchCloudAsyn(final Query query) {
        final String domain = context.getSharedPreferences("Userinfo", Context.MODE_PRIVATE).getString("PREFS_DOMAIN", "");
        new Thread() {
            @Override
            public void run() {
                CloudResult result = null;
                int code = 0;
                try {
                    result = search(domain, query);
                } catch (Exception e) {
                    code = 27;
                }
                final CloudResult r = result;
                final int c = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onCloudSearched(r, c);
                    }
                });
            }
        }.start();
    }

    /** Reply: lines of tab-separated URL-encoded key=value; the first line holds "pages", each other line one row. */
    private static CloudResult search(String domain, Query q) throws Exception {
        Map<String, String> p = new LinkedHashMap<String, String>(q.filters);
        p.put("table", q.table);
        p.put("keyword", q.keyword == null ? "" : q.keyword);
        if (q.bound.center != null) {
            p.put("lat", "" + q.bound.center.getLatitude());
            p.put("lng", "" + q.bound.center.getLongitude());
            p.put("radius", "" + q.bound.radius);
        } else {
            p.put("city", q.bound.city);
        }
        p.put("sort", q.sort == null ? "0" : "" + q.sort.type);
        p.put("pn", "" + q.page);
        p.put("ps", "" + q.pageSize);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // AMap sends the query to its own cloud service, but this stub posts it to the domain
        // setting. An empty setting gives a URL with no protocol, which throws, so the listener
        // gets null and code 27.
        HttpURLConnection con = (HttpURLConnection) new URL(domain + "/stub/cloud/").openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = con.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
        int pages = 0;
        ArrayList<CloudItem> items = new ArrayList<CloudItem>();
        String line;
        for (boolean first = true; (line = in.readLine()) != null; first = false) {
            HashMap<String, String> f = new HashMap<String, String>();
            for (String kv : line.split("\t")) {
                int i = kv.indexOf('=');
                if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            if (first) {
                pages = Integer.parseInt(f.get("pages"));
                continue;
            }
            String[] loc = f.remove("_location").split(",");
            items.add(new CloudItem(f.remove("_id"), (int) Double.parseDouble(f.remove("_distance")), f.remove("_name"),
                    f.remove("_address"), new LatLonPoint(Double.parseDouble(loc[1]), Double.parseDouble(loc[0])), f));
        }
        in.close();
        return new CloudResult(pages, q, items);
    }

    public interface OnCloudSearchListener {
        void onCloudSearched(CloudResult result, int rCode);

        /**
         * No method in this stub triggers this. AMap calls it with the answer to
         * searchCloudDetailAsyn.
         */
        void onCloudItemDetailSearched(CloudItemDetail detail, int rCode);
    }

    /** A filter is equality on a field; pages count from 0. */
    public static class Query {
        final String table;
        final String keyword;
        final SearchBound bound;
        final Map<String, String> filters = new LinkedHashMap<String, String>();
        int pageSize = 20;
        int page = 0;
        Sortingrules sort;

        public Query(String table, String keyword, SearchBound bound) throws AMapCloudException {
            if (table == null || table.length() == 0 || bound == null) throw new AMapCloudException("invalid query");
            this.table = table;
            this.keyword = keyword;
            this.bound = bound;
        }

        public void addFilterString(String key, String value) {
            filters.put(key, value);
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int page) {
            this.page = page;
        }

        public void setSortingrules(Sortingrules sort) {
            this.sort = sort;
        }
    }

    /** A circle around a point, or a whole city. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final String city;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
            this.city = null;
        }

        public SearchBound(String city) {
            this.center = null;
            this.radius = 0;
            this.city = city;
        }
    }

    /** 1 = by distance from the centre. */
    public static class Sortingrules {
        final int type;

        public Sortingrules(int type) {
            this.type = type;
        }
    }
}
