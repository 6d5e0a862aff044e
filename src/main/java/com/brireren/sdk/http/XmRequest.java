/*
 * Sends HTTP requests on a worker thread and reports each one back through HttpCallback on the
 * main thread. post signs its parameters and sends them as JSON; tapCountAmount sends JSON without
 * a signature; get sends no body. For non-Tap URLs, start swaps the host for one stored in SpUtil
 * while that entry is under three hours old. Any request failure calls setUrl, which moves the
 * stored host to the next one in a decrypted list of three. A callback sees onHttpStart, then
 * onHttpSuccess or onHttpError, then onHttpEnd, all posted in that order.
 */
package com.brireren.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.config.Constants;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.other.TapHelper;
import com.brireren.sdk.thread.ThreadPoolProxyFactory;
import com.brireren.sdk.utils.DesTool;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.SpUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class XmRequest {
  /**
   * volatile makes the instance built inside the lock visible to threads that pass the unlocked
   * null check in getInstance, so at most one XmRequest is created.
   */
  private static volatile XmRequest instance;
  /**
   * Bound to the main Looper, so callback methods run on the UI thread whatever thread calls post,
   * get or start.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  private XmRequest() {
  }

  public static XmRequest getInstance() {
    if (instance == null) {
      synchronized (XmRequest.class) {
        if (instance == null) {
          instance = new XmRequest();
        }
      }
    }
    return instance;
  }

  //post请求
  public void post(final Activity context, final String url, Map<String, Object> param, final HttpCallback callback) {
    if (TextUtils.isEmpty(url)) {
      onError(callback, "请求地址为空");
      return;
    }
    // A null param gives a null map and an empty body; otherwise the body holds the sorted
    // parameters plus the "sign" entry.
    Map<String, Object> params = getSign(param);
    String json = "";
    if (params != null) {
      //转JSON
      json = JsonUtils.mapToJsonString(params);
    }
    start(context, url, json, "POST", callback);
  }

  //get请求
  public void get(final Activity context, final String url, final HttpCallback callback) {
    // Unlike post and tapCountAmount, a null callback here stops the request and only writes a log
    // line.
    if (callback == null) {
      LogUtils.i("请求支付回调为空！");
      return;
    }
    if (TextUtils.isEmpty(url)) {
      onError(callback, "请求地址为空");
      return;
    }
    start(context, url, "", "GET", callback);
  }

  //Tap 专用
  public void tapCountAmount(final Activity context, String url, Map<String, Object> params, final HttpCallback callback) {
    if (TextUtils.isEmpty(url)) {
      onError(callback, "请求地址为空");
      return;
    }
    String json = "";
    if (params != null) {
      //转JSON
      json = JsonUtils.mapToJsonString(params);
    }
    // The parameters go out as given, with no "sign" entry added.
    start(context, url, json, "POST", callback);
  }


  /**
   * Sorts keys in natural String order, joins the values in that order, and hashes them with the
   * app key. For example {b=2, a="x"} hashes "x2" + appKey. The returned map is a new TreeMap, not
   * the caller's map.
   */
  private static Map<String, Object> getSign(Map<String, Object> params) {
    if (params == null) {
      return params;
    }
    TreeMap<String, Object> sortedMap = new TreeMap<>(new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        return o1.compareTo(o2);
      }
    });
    sortedMap.putAll(params);
    String str = "";
    for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
      // String concatenation turns a null value into the text "null", so null values still change
      // the hash.
      str += entry.getValue();
    }
    str = DesTool.Md5(str + Constants.getAppKey());
    // "sign" is added after hashing, so it never feeds into its own hash.
    sortedMap.put("sign", str);
    return sortedMap;
  }

  /**
   * Replaces the scheme and host of url with the stored host, or the built-in default host when
   * there is none, and keeps the path unchanged.
   */
  private String check(String url) {
    int baseNum = url.indexOf("/", 10);
    String params = url.substring(baseNum);
    String currentUrl = (String) SpUtil.get("current_url", "");
    long time = 0;
    try {
      time = (long) SpUtil.get("change_time", 0L);
    } catch(Throwable e) {
      e.printStackTrace();
    }
    long elapsed = (System.currentTimeMillis() - time);
    // 3 * 60 * 60 = 10800 seconds, which is three hours. For example, a host stored 2 h 59 min ago
    // gives 10740 ≤ 10800 and is still used. Integer division drops the leftover milliseconds.
    if (!TextUtils.isEmpty(currentUrl) && (elapsed / 1000) <= 3 * 60 * 60) {
      return currentUrl + params;
    } else {
      return "https://api.game-sdk.example" + params;
    }
  }

  private void start(final Context context, String u, final String json, String method, final HttpCallback callback) {
    onStart(callback);
    // Tap URLs keep their own host and skip the host rewrite.
    final boolean isTapRequest = u.contains("tds-tapsdk.cn.tapapis.com");
    String url;
    if (isTapRequest) {
      url = u;
    } else {
      url = check(u);
    }
    if (TextUtils.isEmpty(url)) {
      onError(callback, "url is null");
      return;
    }
    final String finalUrl = url;
    // Any method other than empty or "POST" is sent as GET.
    if (TextUtils.isEmpty(method) || method.equals("POST")) {
      method = "POST";
    } else {
      method = "GET";
    }
    final String finalMethod = method;
    Runnable runnable = new Runnable() {

      @Override
      public void run() {
    	  HttpURLConnection httpURLConnection = null;
        try {
          URL mUrl = new URL(finalUrl);
          httpURLConnection = (HttpURLConnection) mUrl.openConnection();
          httpURLConnection.setRequestMethod(finalMethod);
          httpURLConnection.setRequestProperty("Charset", "UTF-8");
          httpURLConnection.setConnectTimeout(5000);
          // Only POST opens a request body; GET writes nothing.
          httpURLConnection.setDoOutput(finalMethod.equals("POST"));
          httpURLConnection.setUseCaches(false);
          // Cookies for this URL are sent now and the response's cookies are stored at setCookie
          // below, so later requests carry them.
          httpURLConnection.setRequestProperty("Cookie", CookieUtil.getCookie(context, finalUrl));
          if (isTapRequest) {
            // The helper returns the connection used from here on.
            httpURLConnection = TapHelper.setTapHttpURLConnection(httpURLConnection);
          }
          if (finalMethod.equals("POST")) {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(json.getBytes());
            outputStream.flush();
            outputStream.close();
          }

          // getInputStream throws for HTTP error statuses, which sends the request to the catch
          // block.
          BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"), 8192);
          StringBuilder resultBuffer = new StringBuilder("");
          String line;
          while ((line = br.readLine()) != null) {
            resultBuffer.append(line);
          }
          br.close();
          CookieUtil.setCookie(context, httpURLConnection);

          String data = resultBuffer.toString();
          LogUtils.e(data);
          if (TextUtils.isEmpty(data)) {
            onError(callback, "data is null");
          } else {
            //请求完成，包装成字符串
            JSONObject resp = new JSONObject(data);
            // The reply must be a JSON object with "errno": 1 means success with "data", 2 means
            // the token has expired, and anything else is an error whose text is in "msg". A
            // missing "errno" throws into the catch block.
            int errorCode = resp.getInt("errno");
            String result;
            if (errorCode == 1) {
              // getString returns an object or array value as its JSON text, so callers get "data"
              // as a string.
              result = resp.getString("data");
              if (TextUtils.isEmpty(result)) {
                //返回的数据有错误
                String errorInfo = "data error：json value of data is null";
                onError(callback, errorInfo);
                onEnd(callback);
                // The return skips the onEnd call at the end of run, so it is posted here; each
                // path through run posts onEnd once.
                return;
              } else {
                JSONTokener jsonParser = new JSONTokener(result);
                Object obj = jsonParser.nextValue();
                if (obj instanceof JSONArray) {
                  JSONArray jsonArray = (JSONArray) obj;
                  // An empty array becomes "{}"; a non-empty array is passed on as its JSON text.
                  if (jsonArray.length() == 0) {
                    result = "{}";
                  }
                }
              }
              onSuccess(callback, result);
            } else if (errorCode == 2) {
              //token失效
              onError(callback, "token invaild");
            } else {
              String errorInfo = resp.getString("msg");
              onError(callback, errorInfo);
            }
          }
        } catch (Exception e) {
          // Every exception, including bad JSON and HTTP error statuses, moves the stored host on
          // before the error is reported, so the next request goes through check to another host.
          setUrl(finalUrl);
          onError(callback, "网络访问异常");
        }
        onEnd(callback);
      }
    };
    // start returns at once; the network work runs on the shared normal pool.
    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(runnable);
  }

  /**
   * Moves the stored host one step through the first three entries of the comma-separated host
   * list.
   */
  private void setUrl(String url) {
    int baseNum = url.indexOf("/", 10);
    String base = url.substring(0, baseNum);
    String hosts = DesTool.decrypt(MetaManager.instance().getStrHostKeys(), RequestHelper.U_KEY);
    if (!TextUtils.isEmpty(hosts)) {
      List<String> urls = Arrays.asList(hosts.split(","));
      // With fewer than three hosts nothing is stored, so check keeps using the current or default
      // host.
      if (urls.size() < 3) {
        return;
      }
      // The hosts rotate in a cycle: host 0 goes to 1, 1 goes to 2, and 2 goes back to 0. A failed
      // host that is not among the three leaves the stored host unchanged.
      if (base.equals(urls.get(0))) {
        setCurrentUrl(urls.get(1));
      } else if (base.equals(urls.get(1))) {
        setCurrentUrl(urls.get(2));
      } else if (base.equals(urls.get(2))) {
        setCurrentUrl(urls.get(0));
      }
    }
  }

  /**
   * Also stores the time of the switch, so check uses this host for three hours. It resets
   * "e_time" to 0.
   */
  private void setCurrentUrl(String url) {
    SpUtil.put("current_url", url);
    SpUtil.put("change_time", System.currentTimeMillis());
    SpUtil.put("e_time", 0);
  }

  /**
   * The four callback helpers post to the same main-thread handler, which runs them in the order
   * they were posted; a null callback gets nothing.
   */
  private void onStart(final HttpCallback callBack) {
    if (callBack != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          callBack.onHttpStart();
        }
      });
    }
  }

  private void onSuccess(final HttpCallback callBack, final String data) {
    if (callBack != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          callBack.onHttpSuccess(data);
        }
      });
    }

  }

  private void onError(final HttpCallback callBack, final String msg) {
    if (callBack != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          callBack.onHttpError(msg);
        }
      });
    }
  }

  private void onEnd(final HttpCallback callBack) {
    if (callBack != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          callBack.onHttpEnd();
        }
      });
    }
  }

}
