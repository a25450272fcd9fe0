/*
 * Drives a scan-then-operate flow for one lock: find the device by MAC, fetch a prefix from a
 * server, connect and send a rise or drop command, then report the outcome with location to the
 * server. startScanDevice attaches the activity to BleOperModel, starts an unfiltered scan and
 * arms a 10 s notSearch timeout; the first advertisement whose MAC matches cancels the timeout and
 * calls DdtcBleScanListener. The caller then calls oper, whose background request stores
 * accessPrefix and connects, and onConnected sends the command. Every connection outcome goes to
 * DdtcBleOperModelListener, is reported through reportWithLocation, and ends in resetState, which
 * disconnects, detaches, stops the scan and later re-arms scanPending.
 */
package com.ixrovel.tobsdk;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ixrovel.ddtcblesdk.BleOperModel;
import com.ixrovel.ddtcblesdk.DdtcBaseBleScan;
import com.ixrovel.ddtcblesdk.DdtcBleConst;
import com.ixrovel.ddtcblesdk.ScannerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

//扫描设备信息、操作
public class DdtcToBScanOperModel {
    /**
     * OPER_TIMEOUT_MS is passed to operManager.connect, HTTP_TIMEOUT_MS is both the connect and
     * the read timeout, and SCAN_TIMEOUT_MS bounds both the device search and the wait for a
     * location fix.
     */
    static final int OPER_TIMEOUT_MS = 20000;
    static final int HTTP_TIMEOUT_MS = 5000;
    static final int SCAN_TIMEOUT_MS = 10000;

    /**
     * The activity itself, cast back to Activity to attach, detach and post to the UI thread.
     */
    private Context context;
    private String lockId;// 设备的锁号
    private BleOperModel operManager;// 操作扫描工具类
    private DdtcBaseBleScan bleScan;//扫描工具类
    private DdtcBleScanListener scanListener;
    private DdtcBleOperModelListener operListener;
    /**
     * Volatile because requestServer reads it on its own thread.
     */
    private volatile String deviceAddress; // 要查找的设备的mac地址
    private Handler handler;
    private String token = "";
    private String appVersion = "1.0.0";
    /**
     * One-shot gate: only the first matching scan result passes, and resetState re-arms it after a
     * delay.
     */
    private volatile boolean scanPending = true; // 设备是否尚未找到
    /**
     * Written on the request thread and read in onConnected.
     */
    private volatile String accessPrefix; // 接口获得的一个前缀
    /**
     * Captured at the first match; it is sent as the second argument of request failures and in
     * every report.
     */
    private int rssi; // 信号
    /**
     * Set by oper; any value other than rise is treated as drop both when sending the command and
     * when reporting.
     */
    private DdtcBleConst.OperType operType;
    private LocationManager locationManager;

    /**
     * Both URLs end in "?" so requestServer appends the query directly; requestServer also
     * compares against the QueryAccessToken URL to decide whether a failure reaches the listener.
     */
    private enum HttpRequestType {
        QueryAccessToken(ServerAddress.getTestBaseUrl() + "/ddtcSDK/getLockPrefix?"),
        ReportOperResult(ServerAddress.getPublicBaseUrl() + "/ddtcSDK/reportOperResult?");

        private String mUrl;

        HttpRequestType(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    /**
     * Public operation choice, mapped onto DdtcBleConst.OperType by oper.
     */
    public enum OperType {
        rise,
        drop
    }

    public interface DdtcBleOperModelListener {
        void onOperSuccess(String message, String battery);

        void onOperFailed(String message, String battery);
    }

    public interface DdtcBleScanListener {
        void onSpecDeviceFind(String macAddress, int rssi);
    }

    public DdtcToBScanOperModel(WeakReference<Activity> activityRef) {
        this.context = activityRef.get();
        // Registers the connection callbacks once; later scans reuse the same BleOperModel.
        initOperManager();
    }

    public void setDdtcBleScanListener(DdtcBleScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void setDdtcBleOperModelListener(DdtcBleOperModelListener operListener) {
        this.operListener = operListener;
    }

    /**
     * 开始扫描到所需设备
     *
     * @param mac
     * @param lockId
     * @return
     */
    public boolean startScanDevice(String mac, String lockId) {
        attachActivity();// 连接BleService
        this.deviceAddress = mac;
        this.lockId = lockId;
        // Re-arms the gate so this scan can report a match even if an earlier one already did.
        scanPending = true;
        if (isBluetoothEnabled()) {
            startBleScan();// 扫描特定设备
            // 定时检测
            if (handler == null) {
                // new Handler() binds to the calling thread's looper, so the first call must come
                // from a thread that has one, such as the main thread.
                handler = new Handler();
            }
            // Fires only if no matching device is seen within SCAN_TIMEOUT_MS; the scan callback
            // cancels it on a match.
            handler.postDelayed(new Runnable() {
                public void run() {
                    operListener.onOperFailed("notSearch", "0");
                    stopBleScan();
                }
            }, SCAN_TIMEOUT_MS);
            return true;
        }
        // Bluetooth off: no scan and no timeout, although the activity has already been attached.
        return false;
    }

    //停止操作和扫描
    private void resetState() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because requestServer calls resetState from its background
                // thread.
                if (operManager != null) {
                    operManager.disconnect();
                    operManager.detach((Activity) context);// 去连接BleService
                }
                stopBleScan();// 停止扫描
                // 200ms后再允许处理扫描到的设备
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Until this runs, scanPending stays false, so results still arriving from
                        // the stopped scan are ignored.
                        scanPending = true;
                    }
                }, 200);
            }
        });
    }

    //实现操作连接监听和结果监听
    private void initOperManager() {
        // 操作管理器
        operManager = new BleOperModel();
        // The four outcome callbacks share one pattern: tell operListener, report to the server,
        // then finishOper.
        operManager.setConnectionListener(new BleOperModel.ConnectionListener() {
            @Override
            public void onConnected(String address) {
                // 升降操作
                if (operType == DdtcBleConst.OperType.rise) {
                    // The connection is only started after the prefix has arrived, so accessPrefix
                    // is set by now.
                    operManager.rise(accessPrefix, 5000);
                } else {
                    operManager.drop(accessPrefix, 5000);
                }
            }

            //链接失败的结果 对外发送结果
            @Override
            public void onConnectFailed(String dataTip, String failTip) {
                operListener.onOperFailed(dataTip, failTip);
                // Failures report an empty battery and the tip as failedReason, so
                // reportOperResult sends coordinates 0 and 0.
                reportWithLocation("", "failed", dataTip);
                finishOper();
            }

            @Override
            public void onDisconnected(String dataTip, String failTip) {
                operListener.onOperFailed(dataTip, failTip);
                reportWithLocation("", "failed", dataTip);
                finishOper();
            }

            //升降的结果 对外发送结果
            @Override
            public void onOperSuccess(String dataTip, String battery) {
                operListener.onOperSuccess(dataTip, battery);
                // On success dataTip is reported as the battery volume, with result ok and no
                // failure reason.
                reportWithLocation(dataTip, "ok", "");
                finishOper();
            }

            @Override
            public void onOperFailed(String dataTip, String failTip) {
                operListener.onOperFailed(dataTip, failTip);
                reportWithLocation("", "failed", dataTip);
                finishOper();
            }
        });
    }

    private void attachActivity() {
        operManager.attach((Activity) context);
    }

    //停止操作
    private void finishOper() {
        resetState(); // 重置扫描和连接扫描的结果
    }

    //开始扫描
    private void startBleScan() {
        // A new scanner is made each time; stopBleScan drops it.
        bleScan = ScannerFactory.createScanner();
        bleScan.setListener(new DdtcBaseBleScan.ScanListener() {
            @Override
            public void onScanResult(final String mac, String name, int rssi) {
                // The scan is unfiltered, so matching by MAC happens here; TextUtils.equals also
                // handles null.
                if (TextUtils.equals(mac, deviceAddress)) {
                    if (scanPending) {
                        scanPending = false;
                        DdtcToBScanOperModel.this.rssi = rssi;
                        // Only the scan timeout is posted on this handler, so clearing it cancels
                        // just that.
                        handler.removeCallbacksAndMessages(null);// 停止扫描定时检测器
                        scanListener.onSpecDeviceFind(mac, rssi);
                    }
                }
            }

            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi) {

            }
        });
        bleScan.startScan2(context);
    }

    //升降
    public void oper(final String token, String accessToken, final OperType operType) {
        // A null operType matches neither branch and leaves the previous value in place.
        if (operType == OperType.rise) {
            this.operType = DdtcBleConst.OperType.rise;
        } else if (operType == OperType.drop) {
            this.operType = DdtcBleConst.OperType.drop;
        }
        this.token = token;
        final HashMap<String, String> params = new HashMap<>();
        // lockId comes from startScanDevice, so that must be called first.
        params.put("lockId", lockId);
        params.put("token", token);
        params.put("version", appVersion);// 版本号
        // The request runs on a new thread because Android forbids network work on the main
        // thread; listener calls from requestServer therefore come from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestServer(HttpRequestType.QueryAccessToken.getUrl(), params);
            }
        }).start();
    }

    //停止扫描
    private boolean stopBleScan() {
        // Once the scanner has been dropped, repeat calls do nothing.
        if (this.bleScan != null) {
            this.bleScan.stopScan2(context);
            this.bleScan = null;
        }
        return true;
    }

    /**
     * Builds a query of key=value pairs joined by &, with values URL-encoded as UTF-8, in HashMap
     * order; for example lockId "A 1" and token "t" give lockId=A+1&token=t or the reverse.
     */
    private void requestServer(String method, HashMap<String, String> paramDic) {
        HttpURLConnection conn = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            int index = 0;
            for (String key : paramDic.keySet()) {
                if (index > 0) {
                    stringBuilder.append("&");
                }

                // A null value makes the encoder throw; the catch block below then handles it like
                // any other failure.
                stringBuilder.append(String.format("%s=%s", key, URLEncoder.encode(paramDic.get(key), "utf-8")));
                ++index;
            }

            final String serverUrl = method + stringBuilder.toString();

            // 只记录接口地址，参数中含有token
            LogUtil.error("test", method);
            URL url = new URL(serverUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(HTTP_TIMEOUT_MS);
            conn.setReadTimeout(HTTP_TIMEOUT_MS);
            conn.setUseCaches(true);

            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("Connection", "Keep-Alive");

            // 建立连接
            conn.connect();

            // A non-200 answer fails only the prefix request; a failed report is not passed to the
            // listener.
            if (conn.getResponseCode() != 200) {
                if (method.equals(HttpRequestType.QueryAccessToken.getUrl())) {
                    operListener.onOperFailed("networkWrong", "" + rssi);
                    resetState();
                }
            } else {
                // 获取返回值
                InputStream is = conn.getInputStream();
                String result = readStream(is);
                if (result == null) {
                    // Turns a read failure into an exception so the catch block reports it.
                    throw new IOException("networkWrong");
                }
                LogUtil.error("test", "result:" + result);
                if (method.equals(HttpRequestType.QueryAccessToken.getUrl())) {
                    JSONObject object = new JSONObject(result);
                    // errNo is compared as a string; a missing errNo or prefix throws
                    // JSONException, which lands in the catch block.
                    if (TextUtils.equals(object.getString("errNo"), "200")) {
                        accessPrefix = object.getString("prefix");
                        // Starts the connection from this background thread; the outcome comes
                        // back through the connection listener.
                        operManager.connect(deviceAddress, OPER_TIMEOUT_MS);
                    } else {
                        // errNo and errMessage are joined with no separator, so 500 and busy give
                        // 500busy.
                        operListener.onOperFailed(object.getString("errNo") + object.getString("errMessage"), "" + rssi);
                        resetState();
                    }
                }
            }
        } catch (Exception e) {
            // Covers malformed URLs and IO and JSON errors; only the prefix request reports them.
            if (method.equals(HttpRequestType.QueryAccessToken.getUrl())) {
                operListener.onOperFailed(e.toString(), "" + rssi);
                resetState();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * Reads 1024-byte chunks until end of stream and decodes with the platform default charset;
     * any exception yields null.
     */
    private String readStream(InputStream inputStream) {
        String result;
        int count = 0;
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            while ((count = inputStream.read(data)) != -1) {
                outStream.write(data, 0, count);
            }
            outStream.close();
            inputStream.close();
            result = new String(outStream.toByteArray());
            return result;
        } catch (Exception e) {

        }
        return null;
    }

    private boolean isBluetoothEnabled() {
        BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Local time as yyyy-MM-dd HH:mm:ss, sent as operTime.
     */
    private String currentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = format.format(new Date());
        return currentTime;
    }

    /**
     * Attaches coordinates to the report when it can: network provider first, then GPS, otherwise
     * zeros. From API 23 the matching location permission must be granted, or zeros are sent. A
     * last known location is used when present; otherwise one listener waits for a fix while a
     * SCAN_TIMEOUT_MS fallback sends zeros, and whichever fires first cancels the other so only
     * one report goes out.
     */
    private void reportWithLocation(final String batteryVolume, final String result, final String failedReason) {
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        String provider = "";
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是网络定位
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            // 如果是GPS定位
            provider = LocationManager.GPS_PROVIDER;
        } else {
            reportOperResult(batteryVolume, result, failedReason, "0", "0");//不传位置信息
            return;
        }
        Location location;
        if (Build.VERSION.SDK_INT >= 23) {
            // Fine permission is checked for GPS and coarse permission for the network provider.
            if (context.checkSelfPermission(LocationManager.GPS_PROVIDER.equals(provider) ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    // 获取当前位置，这里只用到了经纬度
                    reportOperResult(batteryVolume, result, failedReason, "" + location.getLongitude(), "" + location.getLatitude());
                } else {
                    // 监视地理位置变化
                    final Handler timeoutHandler = new Handler();
                    final LocationListener listener =
                            new LocationListener() {
                                @Override
                                public void onStatusChanged(String provider,
                                                            int status, Bundle extras) {
                                }

                                @Override
                                public void onProviderEnabled(String provider) {
                                }

                                @Override
                                public void onProviderDisabled(String provider) {
                                }

                                @Override
                                public void onLocationChanged(Location location) {
                                    // Cancels the fallback first so it cannot send a second
                                    // report.
                                    timeoutHandler.removeCallbacksAndMessages(null);
                                    locationManager.removeUpdates(this);
                                    reportOperResult(batteryVolume, result, failedReason, "" + location.getLongitude(), "" + location.getLatitude());
                                }
                            };
                    // Minimum time 0 and minimum distance 1 m, so the first fix triggers the
                    // report.
                    locationManager.requestLocationUpdates(provider, 0, 1f, listener);
                    timeoutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the listener so a late fix cannot send a second report.
                            locationManager.removeUpdates(listener);
                            reportOperResult(batteryVolume, result, failedReason, "0", "0");//不传位置信息
                        }
                    }, SCAN_TIMEOUT_MS);
                }
            } else {
                reportOperResult(batteryVolume, result, failedReason, "0", "0");//不传位置信息
            }
        } else {
            // Below API 23 permissions are granted at install time, so no runtime check is made.
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // 获取当前位置，这里只用到了经纬度
                reportOperResult(batteryVolume, result, failedReason, "" + location.getLongitude(), "" + location.getLatitude());
            } else {
                // 监视地理位置变化
                final Handler timeoutHandler = new Handler();
                final LocationListener listener =
                        new LocationListener() {
                            @Override
                            public void onStatusChanged(String provider,
                                                        int status, Bundle extras) {
                            }

                            @Override
                            public void onProviderEnabled(String provider) {
                            }

                            @Override
                            public void onProviderDisabled(String provider) {
                            }

                            @Override
                            public void onLocationChanged(Location location) {
                                timeoutHandler.removeCallbacksAndMessages(null);
                                locationManager.removeUpdates(this);
                                reportOperResult(batteryVolume, result, failedReason, "" + location.getLongitude(), "" + location.getLatitude());
                            }
                        };
                // Same wait-for-fix scheme as the API 23 branch.
                locationManager.requestLocationUpdates(provider, 0, 1f, listener);
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        locationManager.removeUpdates(listener);
                        reportOperResult(batteryVolume, result, failedReason, "0", "0");//不传位置信息
                    }
                }, SCAN_TIMEOUT_MS);
            }
        }
    }

    /**
     * Builds the report parameters and sends them on a new thread; this request's failures are not
     * passed to the listener.
     */
    private void reportOperResult(final String batteryVolume, final String result, final String failedReason, final String longitude, final String latitude) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("lockId", lockId);
        // Any operType other than rise, including null, is reported as drop.
        if (operType == DdtcBleConst.OperType.rise) {
            params.put("oper", "rise");
        } else {
            params.put("oper", "drop");
        }
        params.put("result", result);// ok/failed
        params.put("batteryVolume", batteryVolume);
        params.put("operTime", currentTime());
        params.put("rssi", rssi + "");
        if (!TextUtils.isEmpty(failedReason)) {// 出现错误，不传位置信息
            params.put("longitude", "0");
            params.put("latitude", "0");
        } else {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        }
        params.put("failedReason", failedReason);// 失败原因
        params.put("version", appVersion);// 版本号
        params.put("model", android.os.Build.MODEL);// 手机机型
        params.put("OSVersion", "Android:" + Build.VERSION.RELEASE);// 都是Android系统
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestServer(HttpRequestType.ReportOperResult.getUrl(), params);
            }
        }).start();
    }
}
