// Stand-in for AMap's Inputtips (search SDK input tips, an online service): only the members this app
// calls. It searches a small place list shipped here.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Tips whose name, district or address holds the keyword, the query's city first (only that city
 * with the city limit), answered on the main thread with result code 1000.
 */
public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int resultCode);
    }

    /** city, name, district, address, latitude, longitude (none for a keyword suggestion). */
    private static final String[][] PLACES = {
            {"杭州市", "西湖文化广场", "下城区", "环城北路与中山北路交叉口", "30.2775", "120.1645"},
            {"杭州市", "黄龙体育中心", "西湖区", "黄龙路1号", "30.2689", "120.1302"},
            {"杭州市", "西湖风景名胜区", "西湖区", "龙井路1号", "30.2422", "120.1489"},
            {"杭州市", "杭州东站", "上城区", "天城路1号", "30.2906", "120.2127"},
            {"杭州市", "湖滨银泰in77", "上城区", "延安路258号", "30.2567", "120.1637"},
            {"杭州市", "西湖美食", "", "", null, null},
            {"宁波市", "天一广场", "海曙区", "中山东路188号", "29.8707", "121.5548"},
            {"北京市", "天安门广场", "东城区", "东长安街", "39.9032", "116.3915"},
            {"北京市", "北京站", "东城区", "毛家湾胡同甲13号", "39.9029", "116.4271"},
    };

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> inCity = new ArrayList<>(), others = new ArrayList<>();
        String key = query.keyword == null ? "" : query.keyword.trim();
        for (String[] p : PLACES) {
            if (key.isEmpty() || !(p[1] + p[2] + p[3]).contains(key)) continue;
            boolean sameCity = query.city != null && !query.city.isEmpty() && p[0].startsWith(query.city.replace("市", ""));
            if (query.getCityLimit() && !sameCity) continue;
            LatLonPoint point = p[4] == null ? null : new LatLonPoint(Double.parseDouble(p[4]), Double.parseDouble(p[5]));
            (sameCity ? inCity : others).add(new Tip(p[1], p[2], p[3], point));
        }
        inCity.addAll(others);
        InputtipsListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) target.onGetInputtips(inCity, 1000);
        });
    }
}
