// 替身：代替 SDK 的平台服务器（登录注册与支付下单），只在本机 127.0.0.1 上运行，按收到的参数计算应答。
package com.demo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformServer {
    public String adCodeId = "demo_reward_video";
    public String updateUrl = null;
    public boolean realNameAtLogin = false;
    public int regType = 0;
    public String sdkFlag = "xm_demo";
    // user_id -> 上报的角色记录（JSON 文本，含 type）
    public final Map<String, List<String>> roles = new ConcurrentHashMap<>();

    private final String appKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Account> users = new HashMap<>();      // 用户名 -> 账号
    private final Map<String, Account> linked = new HashMap<>();     // sdk_token 或 init token -> 账号
    private final Map<String, Account> sessions = new HashMap<>();   // init token -> 当前用户（可为 null）
    private final Map<String, JSONObject> orders = new HashMap<>();
    private HttpServer server;
    private int nextId = 100001;

    private static class Account {
        int id;
        String name, password, phone = "", trueName;
    }

    // 拒绝请求：回 errno 0 和提示
    private static class Refuse extends RuntimeException {
        Refuse(String msg) {
            super(msg);
        }
    }

    public PlatformServer() {
        try {
            appKey = new JSONObject(Files.readString(Path.of("src/main/assets/XMConfig"))).getString("appKey");
        } catch (Exception e) {
            throw new IllegalStateException("读取 src/main/assets/XMConfig 的 appKey 失败", e);
        }
    }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/wxpay")) {
            String query = ex.getRequestURI().getQuery();
            JSONObject order = orders.get(query == null ? "" : query.replaceFirst("^order_id=", ""));
            String body = order == null ? "<p>订单不存在</p>" : "<h3>微信支付（演示）</h3><p>订单号：" + order.optString("order_id")
                    + "</p><p>商品：" + order.optString("product_title") + "</p><p>金额：" + order.optString("yuan") + " 元</p>";
            send(ex, order == null ? 404 : 200, "text/html", "<html><meta charset=\"utf-8\"><body>" + body + "</body></html>");
            return;
        }
        String reply;
        try {
            reply = reply(path, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply = "{\"errno\":0,\"msg\":\"服务器内部错误\"}";
        }
        send(ex, 200, "application/json", reply);
    }

    private String reply(String path, String body) throws Exception {
        JSONObject p;
        try {
            p = new JSONObject(body);
        } catch (JSONException e) {
            return fail("参数错误");
        }
        if (!sign(p).equals(p.optString("sign"))) return fail("签名错误");
        String token = p.optString("token");
        if (!path.equals("/platformv1/init") && !sessions.containsKey(token)) return "{\"errno\":2}";
        try {
            return new JSONObject().put("errno", 1).put("data", call(path, token, p)).toString();
        } catch (Refuse r) {
            return fail(r.getMessage());
        }
    }

    private static String fail(String msg) throws JSONException {
        return new JSONObject().put("errno", 0).put("msg", msg).toString();
    }

    private Object call(String path, String token, JSONObject p) throws Exception {
        Account user = sessions.get(token);
        switch (path) {
            case "/platformv1/init": {
                String t = UUID.randomUUID().toString();
                sessions.put(t, null);
                JSONObject d = new JSONObject().put("token", t).put("sdk_flag", sdkFlag)
                        .put("ad_params", adCodeId == null ? "" : adCodeId).put("is_silence_login", 0).put("reg_type", regType);
                d.put("is_update", updateUrl == null ? 0 : 1);
                if (updateUrl != null) {
                    d.put("update_msg", "发现新版本，请更新后进入游戏").put("update_url", updateUrl);
                }
                return d;
            }
            case "/platformv1/register": {
                String name = p.optString("user_name"), pass = p.optString("password");
                if (!name.matches("[A-Za-z0-9]{3,18}")) throw new Refuse("用户名须为3-18位字母或数字");
                checkPassword(pass);
                if (users.containsKey(name)) throw new Refuse("用户名已存在");
                Account a = create(name, "");
                a.password = pass;
                return signIn(token, a, true, true);
            }
            case "/platformv1/login": {
                Account a = users.get(p.optString("user_name"));
                if (a == null || !a.password.equals(p.optString("password"))) throw new Refuse("用户名或密码错误");
                return signIn(token, a, false, false);
            }
            case "/platformv1/quickregister":
                return signIn(token, create(null, "xm"), true, true);
            case "/publishv1/login": {
                // TapTap 登录按 sdk_token 建号，否则按 init token（带透传参数的游戏登录）
                String tap = p.isNull("sdk_token") ? "" : p.optString("sdk_token");
                String key = tap.isEmpty() ? "game:" + token : "tap:" + tap;
                Account a = linked.get(key);
                boolean isNew = a == null;
                if (isNew) {
                    a = create(null, tap.isEmpty() ? "game" : "tap");
                    linked.put(key, a);
                }
                return signIn(token, a, isNew, false);
            }
            case "/platformv1/sendsms/normal":
                return sendCode(freePhone(login(user), p));
            case "/platformv1/setphone": {
                String phone = freePhone(login(user), p);
                checkCode(phone, p);
                user.phone = phone;
                return new JSONObject().put("phone", phone);
            }
            case "/platformv1/sendunbundlingphonesms":
                if (!phone(p).equals(login(user).phone)) throw new Refuse("该手机号不是当前账号绑定的手机号");
                return sendCode(user.phone);
            case "/platformv1/unbundlingphone":
                if (!phone(p).equals(login(user).phone)) throw new Refuse("该手机号不是当前账号绑定的手机号");
                checkCode(user.phone, p);
                user.phone = "";
                return new JSONObject().put("phone", "");
            case "/platformv1/sendsms/findpass": {
                String phone = phone(p);
                if (owner(phone) == null) throw new Refuse("该手机号未绑定任何账号");
                return sendCode(phone);
            }
            case "/platformv1/resetpassbyphone": {
                String phone = phone(p), pass = p.optString("new_password");
                Account a = owner(phone);
                if (a == null) throw new Refuse("该手机号未绑定任何账号");
                checkCode(phone, p);
                checkPassword(pass);
                a.password = pass;
                return new JSONObject().put("user_name", a.name).put("password", pass);
            }
            case "/platformv1/fcm/setidcardinfo": {
                login(user);
                String name = p.optString("true_name").trim();
                if (name.isEmpty()) throw new Refuse("请输入您的姓名");
                if (!p.optString("id_card").matches("\\d{17}[\\dXx]")) throw new Refuse("身份证号格式错误");
                user.trueName = name;
                return new JSONObject().put("need_id_card", 0);
            }
            case "/platformv1/fcm/checkpay":
                return new JSONObject().put("need_id_card", login(user).trueName == null ? 1 : 0);
            case "/platformv1/paylist":
                return new JSONArray().put("alipay").put("wechat");
            case "/platformv1/topay/app": {
                JSONObject o = order(login(user), p);
                String info = "out_trade_no=" + enc(o.getString("order_id")) + "&total_amount=" + o.getString("yuan")
                        + "&subject=" + enc(o.optString("product_title")) + "&body=" + enc(o.optString("product_desc"));
                return new JSONObject().put("order_id", o.getString("order_id")).put("orderInfo", info);
            }
            case "/platformv1/androidwxinit": {
                String id = order(login(user), p).getString("order_id");
                return new JSONObject().put("order_id", id).put("url", url() + "/wxpay?order_id=" + id);
            }
            case "/platformv1/uploadrole": {
                JSONObject role = new JSONObject(p.toString());
                role.remove("sign");
                role.remove("token");
                role.remove("package_id");
                roles.computeIfAbsent(String.valueOf(login(user).id), k -> new CopyOnWriteArrayList<>()).add(role.toString());
                return new JSONObject().put("type", p.optString("type"));
            }
            default:
                throw new Refuse("接口不存在");
        }
    }

    // 建号：name 为 null 时用前缀加随机数字，密码随机
    private Account create(String name, String prefix) {
        while (name == null || users.containsKey(name)) {
            name = prefix + digits(6);
        }
        Account a = new Account();
        a.id = nextId++;
        a.name = name;
        a.password = "p" + digits(7);
        users.put(name, a);
        return a;
    }

    // 设为该 token 的当前用户，并返回登录数据
    private JSONObject signIn(String token, Account a, boolean isNew, boolean withPassword) throws Exception {
        sessions.put(token, a);
        long ts = System.currentTimeMillis() / 1000;
        JSONObject d = new JSONObject().put("user_id", a.id).put("user_name", a.name).put("sdk_flag", sdkFlag)
                .put("timestamp", ts).put("sign", md5(a.id + "" + ts + appKey))
                .put("is_bind_phone", a.phone.isEmpty() ? 0 : 1).put("phone", a.phone).put("is_new", isNew ? 1 : 0)
                .put("show_phone", a.phone.isEmpty() ? "1" : "0")
                .put("need_id_card", realNameAtLogin && a.trueName == null ? 1 : 0);
        if (withPassword) {
            d.put("password", a.password);
        }
        return d;
    }

    private JSONObject order(Account a, JSONObject p) throws Exception {
        String type = p.optString("pay_type");
        if (!type.equals("alipay") && !type.equals("wechat")) throw new Refuse("不支持的支付方式");
        int money = p.optInt("money");
        if (money <= 0) throw new Refuse("支付金额有误");
        String id = "XM" + System.currentTimeMillis() + digits(4);
        JSONObject o = new JSONObject().put("order_id", id).put("user_id", a.id).put("pay_type", type).put("money", money)
                .put("yuan", String.format("%d.%02d", money / 100, money % 100))
                .put("product_title", p.optString("product_title")).put("product_desc", p.optString("product_desc"));
        orders.put(id, o);
        return o;
    }

    private Account login(Account user) {
        if (user == null) throw new Refuse("请先登录");
        return user;
    }

    private Account owner(String phone) {
        for (Account a : users.values()) {
            if (a.phone.equals(phone)) return a;
        }
        return null;
    }

    // 要绑定的手机号：不能属于其他账号
    private String freePhone(Account me, JSONObject p) {
        Account owner = owner(phone(p));
        if (owner != null && owner != me) throw new Refuse("该手机号已绑定其他账号");
        return phone(p);
    }

    private String phone(JSONObject p) {
        String phone = p.optString("phone");
        if (!phone.matches("1\\d{10}")) throw new Refuse("请输入正确的手机号码");
        return phone;
    }

    private JSONObject sendCode(String phone) throws Exception {
        String code = digits(6);
        smsCodes.put(phone, code);
        System.out.println("短信验证码 " + phone + ": " + code);
        return new JSONObject().put("phone", phone);
    }

    private void checkCode(String phone, JSONObject p) {
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(p.optString("sms_code"))) throw new Refuse("验证码错误");
    }

    private void checkPassword(String pass) {
        if (pass.length() < 6 || pass.length() > 20) throw new Refuse("密码须为6-20位");
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    // 与 XmRequest.getSign 相同：按 key 升序拼接各值（不含 sign）再加 appKey，取 MD5
    private String sign(JSONObject p) throws Exception {
        List<String> keys = new ArrayList<>();
        p.keys().forEachRemaining(keys::add);
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(String.valueOf(p.get(k)));
        return md5(sb + appKey);
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) {
        int port = 8080;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
        }
        PlatformServer server = new PlatformServer();
        server.start(port);
        System.out.println(server.url());
    }
}
