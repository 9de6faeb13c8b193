// Stand-in for the app's own backend server, which cannot be had: the state and the logic behind
// every endpoint. Loopback only (served by StandInServer on 127.0.0.1); all state is in memory,
// seeded from stubs/seed.json. Every answer is computed from that state and the request.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Backend {

    /** apiName -> path. The app's ApiEndpoints uses the same names; URL = base + path. */
    static final Map<String, String> PATHS = new LinkedHashMap<>();
    static {
        String[][] groups = {
            {"setting", "findAllApiInfo", "findAppUpgradeVersion", "findAllOption", "findAllFunctionItem"},
            {"member", "loginByAuthCode", "loginByToken", "logout"},
            {"device", "findDeviceInfo", "executeDeviceProcess", "addWearerInfo", "findBLEProfile"},
            {"fencing", "findAllDeviceFencing", "updateAllDeviceFencing"},
            {"history", "findDeviceHistoryTraceData", "findDeviceHistoryTraceDate"},
            {"family", "findAllFamily", "getFamilyAuthCode", "updateAllFamily"},
            {"notification", "updatePNToken", "findPushNotificationHistory", "getNotificationState",
                "updateNotificationState", "updateAllNotificationState"},
            {"policy", "updateReadProductPolicy"},
            {"news", "dynamicLayout"},
            {"search", "addMissingPeopleInfo", "getSearchCaseInfo", "getSearchServiceInfo", "identifySearchCase"},
            {"contact", "addContactUsInfo"},
            {"subscription", "bundleSubscrProduct", "exchangeSubscrProduct", "findAllProductInfo", "findAllProductState"},
            {"file", "uploadFile"},
            {"log", "saveActionLog"}};
        for (String[] g : groups)
            for (int i = 1; i < g.length; i++) PATHS.put(g[i], "/api/v1/" + g[0] + "/" + g[i]);
    }
    /** Called at hard-coded URLs, so not listed by findAllApiInfo. */
    static final List<String> HARD_CODED = List.of("findAllApiInfo", "findAppUpgradeVersion");

    static final ZoneId TZ = ZoneOffset.ofHours(8);
    static final long DAY = 86_400_000L;

    /** A failed call: its envelope code, message and requestAction. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code, action;
        ApiError(String code, String message, String action) { super(message); this.code = code; this.action = action; }
    }
    static ApiError bad(String message) { return new ApiError("400", message, ""); }

    /** An uploaded file part. */
    record Upload(String fileName, String contentType, byte[] data) {}

    final JsonObject st;                                  // the whole state, as JSON
    final Map<String, byte[]> blobs = new HashMap<>();    // file bytes by name (uploads, firmware)
    final String baseUrl;
    private final Random random = new Random();
    private final Set<String> failing = new HashSet<>();

    Backend(JsonObject seed, String baseUrl) {
        this.baseUrl = baseUrl;
        st = seed.deepCopy();
        st.remove("_comment");
        resolveTimes(st);
        for (String k : new String[]{"sessions"}) obj(st, k);
        for (String k : new String[]{"uploads", "contactMessages", "actionLogs", "topUpAttempts", "identifyClaims",
                "families", "devices", "accounts", "pushNotifications", "searchCases", "requestLog"}) arr(st, k);
        if (!st.has("nextId")) st.addProperty("nextId", 9000);
        JsonArray template = arr(st, "notificationTemplate");
        for (JsonObject d : objs(arr(st, "devices"))) {
            arr(d, "fences"); arr(d, "traces"); arr(d, "processLog"); obj(d, "wearerInfo");
            if (!d.has("notificationStates")) d.add("notificationStates", template.deepCopy());
        }
        JsonObject fw = obj(st, "firmware");
        if (!s(fw, "fileName").isEmpty()) {
            byte[] b = new byte[(int) l(fw, "fileSize")];
            for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + 7);
            blobs.put(s(fw, "fileName"), b);
        }
    }

    // ---------------------------------------------------------------- entry points

    /** Runs one API call and returns its envelope. */
    synchronized JsonObject call(String api, Map<String, String> f, Upload upload) {
        log(api, f, upload);
        if (failing.remove(api)) return envelope("503", "服務暫時無法使用，請稍後再試 (service unavailable)", "", "", null);
        try {
            return switch (api) {
                case "findAllApiInfo" -> ok(findAllApiInfo(f));
                case "findAppUpgradeVersion" -> ok(appUpgradeVersion());
                case "findAllOption" -> ok(one("optionInfoList", arr(st, "options")));
                case "findAllFunctionItem" -> ok(one("functionItemList", functionItems(session(f))));
                case "loginByAuthCode" -> ok(loginByAuthCode(f));
                case "loginByToken" -> ok(loginData(f.get("loginToken"), session(f)));
                case "logout" -> { session(f).addProperty("revoked", true); yield ok(null); }
                case "updatePNToken" -> { session(f).addProperty("deviceToken", f.getOrDefault("deviceToken", "")); yield ok(null); }
                case "findDeviceInfo" -> ok(findDeviceInfo(f));
                case "executeDeviceProcess" -> ok(executeDeviceProcess(f));
                case "addWearerInfo" -> ok(addWearerInfo(f));
                case "findBLEProfile" -> ok(upgradeFileList(device(session(f), f.get("productId"))));
                case "findAllDeviceFencing" -> ok(fencingList(device(gate(session(f), "getFencingInfo"), f.get("productId"))));
                case "updateAllDeviceFencing" -> ok(updateAllDeviceFencing(f));
                case "findDeviceHistoryTraceDate" -> ok(traceDates(f));
                case "findDeviceHistoryTraceData" -> ok(traceData(f));
                case "findAllFamily" -> ok(familyList(owner(f)));
                case "getFamilyAuthCode" -> ok(getFamilyAuthCode(f));
                case "updateAllFamily" -> ok(updateAllFamily(f));
                case "findPushNotificationHistory" -> ok(pushHistory(f));
                case "getNotificationState" -> ok(one("functionStateInfoList",
                        arr(device(gate(session(f), "noticeInfo"), f.get("productId")), "notificationStates")));
                case "updateNotificationState" -> ok(updateNotificationStates(f, false));
                case "updateAllNotificationState" -> ok(updateNotificationStates(f, true));
                case "updateReadProductPolicy" -> ok(readPolicy(f));
                case "dynamicLayout" -> ok(news(f));
                case "addMissingPeopleInfo" -> ok(addMissingPeopleInfo(f));
                case "getSearchCaseInfo" -> ok(searchCases(f));
                case "getSearchServiceInfo" -> ok(searchServiceInfo(f));
                case "identifySearchCase" -> ok(identifySearchCase(f));
                case "addContactUsInfo" -> ok(contactUs(f));
                case "bundleSubscrProduct" -> bundleSubscrProduct(f);
                case "exchangeSubscrProduct" -> ok(exchangeSubscrProduct(f));
                case "findAllProductInfo" -> ok(productInfoList(f));
                case "findAllProductState" -> ok(productStates(f));
                case "uploadFile" -> ok(uploadFile(f, upload));
                case "saveActionLog" -> ok(saveActionLog(f));
                default -> throw new ApiError("404", "Unknown API: " + api, "");
            };
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), "", e.action, null);
        }
    }

    /** The login answered by the operator's OAuth page stand-in (main account, by phone number). */
    synchronized JsonObject loginByOAuth(String phone) {
        log("loginByOAuth", Map.of("phoneNumber", phone), null);
        JsonObject acc = find(arr(st, "accounts"), "phoneNumber", digits(phone));
        if (acc == null || phone.isBlank()) return envelope("400", "查無此門號的帳號 (no account for this phone number)", "", "", null);
        JsonObject session = jo("kind", "member", "memberId", l(acc, "memberId"));
        return ok(loginData(newSession(session), session));
    }

    /** The billing stand-in: a top-up is never paid here. */
    synchronized JsonObject topUpResult(Map<String, String> q) {
        log("topUpResult", q, null);
        try {
            JsonObject d = device(session(q), q.get("productId"));
            arr(st, "topUpAttempts").add(jo("productId", s(d, "productId"), "plan", q.getOrDefault("plan", ""),
                    "time", System.currentTimeMillis(), "paid", false));
            return envelope("402", "付款未完成，服務期限未變更 (payment was not made)", "", "", null);
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), "", e.action, null);
        }
    }

    /** A device's view for the top-up page, or null. */
    synchronized JsonObject topUpDevice(String token, String productId) {
        try {
            return productInfo(device(session(Map.of("loginToken", token == null ? "" : token)), productId));
        } catch (ApiError e) {
            return null;
        }
    }

    /** Test hook: the next call of this API fails, as an unavailable service would. */
    synchronized void failNext(String api) { failing.add(api); }

    /** Test hook: the store offers a new app version of this type (NOTICE, MUST or NONE). */
    synchronized void releaseAppVersion(String versionType, String description) {
        JsonObject info = obj(obj(st, "appUpgradeVersion"), "appVersionInfo");
        info.addProperty("versionType", versionType);
        info.addProperty("description", description);
    }

    /** Test hook: the device is paid; its service period is extended. */
    synchronized void markPaid(String productId) {
        JsonObject d = find(arr(st, "devices"), "productId", productId);
        if (d == null) throw new IllegalArgumentException("no device " + productId);
        long now = System.currentTimeMillis();
        long expiry = Math.max(now, l(d, "serviceExpireTime")) + num(st, "settings", "paidDays", 365) * DAY;
        d.addProperty("serviceExpireTime", expiry);
        d.addProperty("paid", true);
        d.addProperty("paidCount", l(d, "paidCount") + 1);
        // paid more than two years ahead: no further extension offered (the app's over-two-years rule)
        if ("onlinePay".equals(s(d, "paymentMethod")))
            d.addProperty("servicePeriodExtension", expiry - now > 730 * DAY ? "N" : "Y");
    }

    synchronized JsonObject state() { return st.deepCopy(); }

    /** The watch's own report after a firmware update (StandInWatch): the image it took is the served firmware. */
    synchronized void firmwareInstalled(String productId, byte[] image) {
        JsonObject d = find(arr(st, "devices"), "productId", productId);
        JsonObject fw = obj(st, "firmware");
        if (d != null && java.util.Arrays.equals(image, blobs.get(s(fw, "fileName"))))
            d.addProperty("softwareVersion", s(fw, "versionCode"));
    }

    /** Test hook: someone reports having found this watch's wearer; the case waits for the owner to identify it. */
    synchronized String reportFound(String productId) {
        JsonObject d = find(arr(st, "devices"), "productId", productId);
        JsonObject c = jo("caseNumber", "SC" + nextId(), "productId", productId, "caseDesc", s(obj(d, "wearerInfo"), "familyName") + " 民眾通報",
                "statusDesc", "待確認", "createTimestamp", System.currentTimeMillis(), "identified", false);
        arr(st, "searchCases").add(c);
        return s(c, "caseNumber");
    }

    /** Test hook: the operator sets how this watch is told of its firmware upgrade ("notice", or "" for not at all). */
    synchronized void setUpgradeType(String productId, String upgradeType) {
        find(arr(st, "devices"), "productId", productId).addProperty("upgradeType", upgradeType);
    }

    synchronized byte[] blob(String name) { return blobs.get(name); }

    synchronized String contentType(String name) {
        JsonObject u = find(arr(st, "uploads"), "fileEncode", name);
        return u != null ? s(u, "contentType") : "application/octet-stream";
    }

    synchronized JsonObject searchCase(String caseNumber) {
        JsonObject c = find(arr(st, "searchCases"), "caseNumber", caseNumber);
        return c == null ? null : c.deepCopy();
    }

    /** The case page's search submission: recorded, answered in the page's <pre> as an envelope. */
    synchronized JsonObject submitSearch(Map<String, String> q) {
        log("submitSearch", q, null);
        JsonObject c = find(arr(st, "searchCases"), "caseNumber", q.getOrDefault("caseNumber", ""));
        if (c == null) return envelope("400", "查無此案件編號 (no such case number)", "", "", null);
        arr(st, "searchSubmissions").add(jo("caseNumber", s(c, "caseNumber"), "time", System.currentTimeMillis()));
        return ok(null);
    }

    // ---------------------------------------------------------------- settings, login

    private JsonObject findAllApiInfo(Map<String, String> f) {
        if (!"APP".equals(f.get("systemCode"))) throw bad("systemCode must be APP");
        JsonArray list = new JsonArray();
        PATHS.forEach((name, path) -> {
            if (!HARD_CODED.contains(name)) list.add(jo("apiName", name, "apiUrl", baseUrl + path));
        });
        return one("apiInfoList", list);
    }

    private JsonObject appUpgradeVersion() {
        JsonObject src = obj(st, "appUpgradeVersion"), d = new JsonObject();
        Map<String, String> keys = Map.of("apiVersion", "apiTimestamp", "optionItem", "optionTimestamp",
                "functionItem", "functionItemTimestamp", "latestNews", "latestNewsTimestamp");
        for (String k : keys.values()) d.addProperty(k, 0L);
        for (JsonObject i : objs(arr(src, "latestUpdatedInfoList")))
            if (keys.containsKey(s(i, "updatedItem"))) d.addProperty(keys.get(s(i, "updatedItem")), l(i, "latestTimestamp"));
        d.add("latestUpdatedInfoList", arr(src, "latestUpdatedInfoList").deepCopy());
        d.add("appVersionInfo", obj(src, "appVersionInfo").deepCopy());
        return d;
    }

    private JsonArray functionItems(JsonObject session) {
        boolean family = isFamily(session);
        JsonArray out = new JsonArray();
        for (JsonObject i : objs(arr(st, "functionItems"))) {
            if (family && !(i.has("forFamily") && i.get("forFamily").getAsBoolean())) continue;
            out.add(jo("functionCode", s(i, "functionCode"), "functionName", s(i, "functionName")));
        }
        return out;
    }

    private JsonObject loginByAuthCode(Map<String, String> f) {
        String number = digits(f.getOrDefault("authNumber", "")), code = f.getOrDefault("authCode", "").trim();
        JsonObject fam = number.isEmpty() ? null : find(arr(st, "families"), "authNumber", number);
        if (fam == null || s(fam, "authCode").isEmpty() || !s(fam, "authCode").equals(code))
            throw bad("授權號碼或授權碼錯誤 (wrong auth number or code)");
        if (l(fam, "expirationTime") <= System.currentTimeMillis()) throw bad("授權碼已過期 (the code has expired)");
        fam.addProperty("authCode", "");          // one-time code
        fam.addProperty("expirationTime", 0L);
        JsonObject session = jo("kind", "family", "familyId", l(fam, "familyId"), "memberId", l(fam, "ownerMemberId"));
        return loginData(newSession(session), session);
    }

    private String newSession(JsonObject session) {
        String token;
        do token = hex(16); while (obj(st, "sessions").has(token));
        session.addProperty("revoked", false);
        session.addProperty("issuedAt", System.currentTimeMillis());
        obj(st, "sessions").add(token, session);
        return token;
    }

    private JsonObject loginData(String token, JsonObject session) {
        JsonArray ids = new JsonArray(), newDevices = new JsonArray(), setOver = new JsonArray(), newWearers = new JsonArray();
        for (JsonObject dev : visibleDevices(session)) {
            ids.add(s(dev, "productId"));
            (s(dev, "deviceName").isEmpty() ? newDevices : setOver).add(s(dev, "productId"));
            if (s(obj(dev, "wearerInfo"), "familyName").isEmpty()) newWearers.add(s(dev, "productId"));
        }
        JsonObject holder = policyHolder(session);
        List<String> read = strings(arr(holder, "readPolicies"));
        boolean family = isFamily(session);
        return jo("loginToken", token, "memberId", l(holder, family ? "familyId" : "memberId"),
                "phoneNumber", s(holder, family ? "authNumber" : "phoneNumber"), "productIdList", ids,
                "productIdSetOverList", setOver, "newDeviceList", newDevices, "newWearerList", newWearers,
                "privacyPolicy", read.contains("privacy") ? "Y" : "N", "servicePolicy", read.contains("service") ? "Y" : "N");
    }

    // ---------------------------------------------------------------- sessions and ownership

    private JsonObject session(Map<String, String> f) {
        String token = f.getOrDefault("loginToken", "");
        JsonObject s = token.isEmpty() ? null : obj(st, "sessions").getAsJsonObject(token);
        if (s == null || s.get("revoked").getAsBoolean()) throw new ApiError("401", "登入已失效，請重新登入 (session expired)", "");
        if (isFamily(s) && family(l(s, "familyId")) == null) throw new ApiError("401", "登入已失效，請重新登入 (session expired)", "");
        return s;
    }

    private static boolean isFamily(JsonObject session) { return "family".equals(s(session, "kind")); }

    private JsonObject family(long familyId) {
        for (JsonObject fam : objs(arr(st, "families"))) if (l(fam, "familyId") == familyId) return fam;
        return null;
    }

    /** The account (or family entry) whose policy reads count for this session. */
    private JsonObject policyHolder(JsonObject session) {
        if (isFamily(session)) return family(l(session, "familyId"));
        for (JsonObject a : objs(arr(st, "accounts"))) if (l(a, "memberId") == l(session, "memberId")) return a;
        throw new ApiError("401", "登入已失效，請重新登入 (session expired)", "");
    }

    /** Devices this session may see: the account's own, or those given to the family entry. */
    private List<JsonObject> visibleDevices(JsonObject session) {
        List<JsonObject> out = new ArrayList<>();
        long member = l(session, "memberId");
        if (isFamily(session)) {
            for (String pid : strings(arr(family(l(session, "familyId")), "productIdList"))) {
                JsonObject d = find(arr(st, "devices"), "productId", pid);
                if (d != null && ownedBy(d, member)) out.add(d);
            }
        } else {
            for (JsonObject d : objs(arr(st, "devices"))) if (ownedBy(d, member)) out.add(d);
        }
        return out;
    }

    private static boolean ownedBy(JsonObject d, long member) {
        return d.has("ownerMemberId") && !d.get("ownerMemberId").isJsonNull() && l(d, "ownerMemberId") == member;
    }

    private JsonObject device(JsonObject session, String productId) {
        if (productId == null || productId.isEmpty()) throw bad("productId is required");
        for (JsonObject d : visibleDevices(session)) if (s(d, "productId").equals(productId)) return d;
        throw new ApiError("403", "此裝置不屬於本帳號 (this watch is not under this account)", "unauthProductId");
    }

    /** For family logins, the function item must be on their list (the app's allow-list, enforced here too). */
    private JsonObject gate(JsonObject session, String functionCode) {
        if (!isFamily(session)) return session;
        for (JsonElement e : functionItems(session))
            if (s(e.getAsJsonObject(), "functionCode").equals(functionCode)) return session;
        throw new ApiError("403", "親友登入無法使用此功能 (not available to family logins)", "");
    }

    /** Main-account-only calls: the account's memberId. */
    private long owner(Map<String, String> f) {
        JsonObject s = session(f);
        if (isFamily(s)) throw new ApiError("403", "親友登入無法使用此功能 (not available to family logins)", "");
        return l(s, "memberId");
    }

    // ---------------------------------------------------------------- devices

    private JsonObject findDeviceInfo(Map<String, String> f) {
        JsonObject session = session(f);
        List<String> ids = list(f, "productIdList");
        if (ids.isEmpty()) for (JsonObject d : visibleDevices(session)) ids.add(s(d, "productId"));
        JsonArray list = new JsonArray(), invalid = new JsonArray();
        for (String pid : ids) {
            JsonObject d = device(session, pid);
            if (expired(d)) invalid.add(pid); else list.add(deviceData(d));
        }
        return jo("deviceInfoList", list, "invalidProductIdList", invalid, "requestAction", "");
    }

    private JsonObject deviceData(JsonObject d) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"localId", "productId", "deviceName", "deviceTimestamp", "status", "power", "accuracy",
                "trackingMode", "connected", "connectStatus", "softwareVersion", "upgradeType", "step", "lockMode",
                "timeFormat", "longitude", "latitude"})
            if (d.has(k)) o.add(k, d.get(k).deepCopy());
        JsonObject mode = option("TRACKING_MODE", s(d, "trackingMode"));
        o.addProperty("trackingModeDesc", mode == null ? "" : s(mode, "description"));
        o.addProperty("trackingModeColor", mode == null ? "" : s(mode, "optionValue"));
        o.addProperty("upgradeFile", firmwareFor(d) ? "Y" : "N");
        o.addProperty("servicePeriodExpired", expired(d) ? "Y" : "N");
        o.add("wearerInfo", wearerInfo(d));
        return o;
    }

    private JsonObject wearerInfo(JsonObject d) {
        JsonObject w = obj(d, "wearerInfo").deepCopy();
        w.addProperty("productId", s(d, "productId"));
        String image = s(w, "imageEncode");
        if (!image.isEmpty()) w.addProperty("imageUrl", baseUrl + "/files/" + image);
        return w;
    }

    private boolean expired(JsonObject d) { return l(d, "serviceExpireTime") <= System.currentTimeMillis(); }

    private JsonObject executeDeviceProcess(Map<String, String> f) {
        JsonObject session = session(f);
        String type = f.getOrDefault("processType", "");
        String[] spec = switch (type) {               // {function gate, value field, option type}
            case "reportLocation" -> new String[]{"reportLocation", null, null};
            case "finding" -> new String[]{"findDevice", null, null};
            case "setTrackingMode" -> new String[]{null, "trackingMode", "TRACKING_MODE"};
            case "setTimeFormat" -> new String[]{null, "hourDisplayType", "TIME_FORMAT"};
            case "setLockMode" -> new String[]{null, "lockMode", "LOCK_MODE"};
            default -> throw bad("未知的 processType: " + type);
        };
        if (spec[0] != null) gate(session, spec[0]);
        JsonObject d = device(session, f.get("productId"));
        long now = System.currentTimeMillis();
        String value = spec[1] == null ? "" : f.getOrDefault(spec[1], "");
        if (spec[1] != null && option(spec[2], value) == null) throw bad("無效的設定值 (invalid " + spec[1] + ": " + value + ")");
        switch (type) {
            case "reportLocation" -> {      // the watch reports its position now: a fresh point in its history
                d.addProperty("deviceTimestamp", now);
                arr(d, "traces").add(jo("longitude", d.get("longitude"), "latitude", d.get("latitude"),
                        "accuracy", d.get("accuracy"), "beginTimestamp", now, "endTimestamp", now));
            }
            case "finding" -> d.addProperty("findingCount", l(d, "findingCount") + 1);
            case "setTrackingMode" -> d.addProperty("trackingMode", value);
            case "setTimeFormat" -> d.addProperty("timeFormat", value);
            case "setLockMode" -> {
                d.addProperty("lockMode", value);
                d.addProperty("lockPhoneNumber", "Y".equals(value) ? f.getOrDefault("phoneNumber", "") : "");
            }
        }
        arr(d, "processLog").add(jo("processType", type, "value", value, "time", now));
        return null;
    }

    private JsonObject addWearerInfo(Map<String, String> f) {
        JsonObject d = device(gate(session(f), "setWearerInfo"), f.get("productId"));
        String name = f.getOrDefault("deviceName", "").trim();
        if (name.isEmpty()) throw bad("請輸入裝置名稱 (deviceName is required)");
        JsonObject w = obj(d, "wearerInfo").deepCopy();
        Map<String, String> in = new TreeMap<>();
        f.forEach((k, v) -> { if (k.startsWith("wearerInfo.") && !"null".equals(v)) in.put(k.substring(11), v); });
        JsonArray languages = new JsonArray();
        for (String lang : list(in, "languageList")) languages.add(lang);
        for (Map.Entry<String, String> e : in.entrySet()) {
            String k = e.getKey(), v = e.getValue();
            if (k.startsWith("languageList") || List.of("productId", "wearerId", "imageUrl", "status", "rejectReason").contains(k)) continue;
            if (k.equals("height") || k.equals("weight")) w.addProperty(k, (int) number(v, k));
            else w.addProperty(k, v);
        }
        if (in.keySet().stream().anyMatch(k -> k.startsWith("languageList")) || !w.has("languageList")) w.add("languageList", languages);
        String image = s(w, "imageEncode");
        if (!image.isEmpty() && !blobs.containsKey(image)) throw bad("找不到上傳的照片 (unknown imageEncode)");
        if (!w.has("wearerId")) w.addProperty("wearerId", nextId());
        if (!w.has("status")) w.addProperty("status", "approved");
        d.add("wearerInfo", w);
        d.addProperty("deviceName", name);
        return upgradeFileList(d);
    }

    private boolean firmwareFor(JsonObject d) {
        JsonObject fw = obj(st, "firmware");
        return blobs.containsKey(s(fw, "fileName")) && compareVersions(s(d, "softwareVersion"), s(fw, "versionCode")) < 0;
    }

    private JsonObject upgradeFileList(JsonObject d) {
        JsonObject fw = firmwareFor(d) ? obj(st, "firmware") : new JsonObject();   // empty: no upgrade
        byte[] bytes = blobs.getOrDefault(s(fw, "fileName"), new byte[0]);
        JsonObject file = jo("versionCode", s(fw, "versionCode"), "description", s(fw, "description"),
                "testVersion", s(fw, "testVersion"), "fileName", s(fw, "fileName"), "fileSize", bytes.length,
                "fileCheckSum", bytes.length == 0 ? "" : md5(bytes),
                "fileUrl", bytes.length == 0 ? "" : baseUrl + "/files/" + s(fw, "fileName"));
        return jo("productId", s(d, "productId"), "upgradeFile", file);
    }

    // ---------------------------------------------------------------- fences, history

    private JsonObject fencingList(JsonObject d) {
        JsonArray fences = new JsonArray();
        for (JsonObject fe : objs(arr(d, "fences"))) {
            JsonObject o = fe.deepCopy();
            o.addProperty("imageUrl", s(fe, "imageEncode").isEmpty() ? "" : baseUrl + "/files/" + s(fe, "imageEncode"));
            fences.add(o);
        }
        return jo("productId", s(d, "productId"), "deviceFencingCount", num(st, "settings", "fencingLimit", 5),
                "deviceFencingList", fences);   // deviceFencingCount: the maximum, as the app reads it
    }

    private JsonObject updateAllDeviceFencing(Map<String, String> f) {
        JsonObject d = device(gate(session(f), "setFencingInfo"), f.get("productId"));
        JsonArray fences = arr(d, "fences").deepCopy();      // committed only if every item is valid
        long now = System.currentTimeMillis();
        for (Map<String, String> item : items(f, "updateDeviceFencingList")) {
            String type = item.getOrDefault("updateType", "");
            JsonObject fence = null;
            if (!type.equals("add")) {
                long id = (long) number(item.get("fencingId"), "fencingId");
                for (JsonObject fe : objs(fences)) if (l(fe, "fencingId") == id) fence = fe;
                if (fence == null) throw bad("找不到此圍籬 (no fence " + id + ")");
            }
            switch (type) {
                case "drop" -> fences.remove(fence);
                case "add", "modify" -> {
                    if (type.equals("add")) {
                        if (fences.size() >= num(st, "settings", "fencingLimit", 5)) throw bad("圍籬數量已達上限 (fence limit reached)");
                        fence = jo("fencingId", nextId(), "enabled", "Y", "imageEncode", "");
                        fences.add(fence);
                        for (String k : new String[]{"fencingName", "longitude", "latitude", "radius"})
                            if (item.getOrDefault(k, "").isBlank()) throw bad("圍籬資料不完整 (" + k + " is required)");
                    }
                    if (item.containsKey("fencingName")) fence.addProperty("fencingName", item.get("fencingName"));
                    for (String k : new String[]{"longitude", "latitude"})
                        if (item.containsKey(k)) fence.addProperty(k, number(item.get(k), k));
                    if (item.containsKey("radius")) {
                        int r = (int) number(item.get("radius"), "radius");
                        if (r <= 0) throw bad("半徑無效 (radius must be positive)");
                        fence.addProperty("radius", r);
                    }
                    if (item.containsKey("enabled")) fence.addProperty("enabled", item.get("enabled"));
                    String image = item.getOrDefault("imageEncode", "");
                    if (!image.isEmpty() && !blobs.containsKey(image)) throw bad("找不到上傳的圖片 (unknown imageEncode)");
                    if (item.containsKey("imageEncode")) fence.addProperty("imageEncode", image);
                    fence.addProperty("updateTimestamp", now);
                }
                default -> throw bad("未知的 updateType: " + type);
            }
        }
        d.add("fences", fences);
        return fencingList(d);
    }

    private JsonObject traceDates(Map<String, String> f) {
        JsonObject d = device(gate(session(f), "getHistoricalTrace"), f.get("productId"));
        TreeSet<Long> days = new TreeSet<>();
        for (JsonObject p : objs(arr(d, "traces"))) days.add(dayStart(l(p, "beginTimestamp")));
        JsonArray list = new JsonArray();
        days.forEach(list::add);
        return jo("productId", s(d, "productId"), "traceDateList", list);
    }

    private JsonObject traceData(Map<String, String> f) {
        JsonObject d = device(gate(session(f), "getHistoricalTrace"), f.get("productId"));
        long day = dayStart((long) number(f.get("queryTimestamp"), "queryTimestamp"));
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject p : objs(arr(d, "traces"))) {
            long t = l(p, "beginTimestamp");
            if (t >= day && t < day + DAY) points.add(p);
        }
        points.sort((a, b) -> Long.compare(l(a, "beginTimestamp"), l(b, "beginTimestamp")));
        JsonArray list = new JsonArray();
        int order = 1;
        for (JsonObject p : points) {
            JsonObject o = p.deepCopy();
            o.addProperty("productId", s(d, "productId"));
            o.addProperty("displayOrder", order++);
            list.add(o);
        }
        return jo("productId", s(d, "productId"), "traceDataList", list);
    }

    // ---------------------------------------------------------------- family

    private JsonObject familyList(long member) {
        JsonArray list = new JsonArray();
        for (JsonObject fam : objs(arr(st, "families"))) {
            if (l(fam, "ownerMemberId") != member) continue;
            list.add(jo("familyId", l(fam, "familyId"), "nickName", s(fam, "nickName"),
                    "hasLoginToken", hasLogin(l(fam, "familyId")) ? "Y" : "N", "productIdList", arr(fam, "productIdList").deepCopy(),
                    "familyAuthInfo", authInfo(fam), "updateTimestamp", l(fam, "updateTimestamp")));
        }   // familyCount: the maximum, as the app reads it
        return jo("familyCount", num(st, "settings", "familyLimit", 5), "familyInfoList", list);
    }

    /** Whether the family entry has a live login (a token not revoked). */
    private boolean hasLogin(long familyId) {
        for (Map.Entry<String, JsonElement> e : obj(st, "sessions").entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            if (isFamily(s) && l(s, "familyId") == familyId && !s.get("revoked").getAsBoolean()) return true;
        }
        return false;
    }

    private static JsonObject authInfo(JsonObject fam) {
        return jo("familyId", l(fam, "familyId"), "authNumber", s(fam, "authNumber"), "authCode", s(fam, "authCode"),
                "expirationTime", l(fam, "expirationTime"));
    }

    private JsonObject ownFamily(long member, String familyId) {
        JsonObject fam = family((long) number(familyId, "familyId"));
        if (fam == null || l(fam, "ownerMemberId") != member) throw bad("查無此親友 (no such family member)");
        return fam;
    }

    private JsonObject getFamilyAuthCode(Map<String, String> f) {
        long member = owner(f);
        JsonObject fam = ownFamily(member, f.get("familyId"));
        if (s(fam, "authNumber").isEmpty()) fam.addProperty("authNumber", newAuthNumber());
        fam.addProperty("authCode", String.format("%06d", random.nextInt(1_000_000)));
        fam.addProperty("expirationTime", System.currentTimeMillis() + num(st, "settings", "authCodeMinutes", 10) * 60_000L);
        return authInfo(fam);
    }

    private JsonObject updateAllFamily(Map<String, String> f) {
        long member = owner(f);
        JsonObject session = session(f);
        JsonArray families = arr(st, "families").deepCopy();     // committed only if every item is valid
        List<Long> dropped = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, String> item : items(f, "updateFamilyInfoList")) {
            String type = item.getOrDefault("updateType", "");
            List<String> pids = list(item, "productIdList");
            for (String pid : pids) device(session, pid);
            JsonObject fam = null;
            if (!type.equals("add")) {
                long id = (long) number(item.get("familyId"), "familyId");
                for (JsonObject x : objs(families)) if (l(x, "familyId") == id && l(x, "ownerMemberId") == member) fam = x;
                if (fam == null) throw bad("查無此親友 (no such family member)");
            }
            switch (type) {
                case "drop" -> { families.remove(fam); dropped.add(l(fam, "familyId")); }
                case "add", "modify" -> {
                    if (type.equals("add")) {
                        long count = objs(families).stream().filter(x -> l(x, "ownerMemberId") == member).count();
                        if (count >= num(st, "settings", "familyLimit", 5)) throw bad("親友數量已達上限 (family limit reached)");
                        if (item.getOrDefault("nickName", "").isBlank()) throw bad("請輸入暱稱 (nickName is required)");
                        fam = jo("familyId", nextId(), "ownerMemberId", member, "authNumber", newAuthNumber(),
                                "authCode", "", "expirationTime", 0L, "readPolicies", new JsonArray());
                        families.add(fam);
                    }
                    if (item.containsKey("nickName")) fam.addProperty("nickName", item.get("nickName"));
                    if (!pids.isEmpty() || type.equals("add")) {
                        JsonArray a = new JsonArray();
                        pids.forEach(a::add);
                        fam.add("productIdList", a);
                    }
                    fam.addProperty("updateTimestamp", now);
                }
                default -> throw bad("未知的 updateType: " + type);
            }
        }
        st.add("families", families);
        for (Map.Entry<String, JsonElement> e : obj(st, "sessions").entrySet()) {   // a dropped member's logins end
            JsonObject s = e.getValue().getAsJsonObject();
            if (isFamily(s) && dropped.contains(l(s, "familyId"))) s.addProperty("revoked", true);
        }
        return familyList(member);
    }

    private String newAuthNumber() {
        String n;
        do n = String.format("09%08d", random.nextInt(100_000_000)); while (find(arr(st, "families"), "authNumber", n) != null);
        return n;
    }

    // ---------------------------------------------------------------- notifications, policy, news

    private JsonObject pushHistory(Map<String, String> f) {
        JsonObject session = gate(session(f), "noticeInfo");
        List<String> ids = new ArrayList<>();
        for (JsonObject d : visibleDevices(session)) ids.add(s(d, "productId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : objs(arr(st, "pushNotifications"))) if (ids.contains(s(n, "productId"))) list.add(n);
        list.sort((a, b) -> Long.compare(l(b, "sendTimestamp"), l(a, "sendTimestamp")));
        JsonArray out = new JsonArray();
        list.forEach(n -> out.add(n.deepCopy()));
        return one("pushNotificationList", out);
    }

    /** One watch's changes; "all": the same list applied to every watch of the session (items a watch may not change are left). */
    private JsonObject updateNotificationStates(Map<String, String> f, boolean all) {
        JsonObject session = gate(session(f), "noticeInfo");
        JsonObject d = device(session, f.get("productId"));
        List<Map<String, String>> changes = items(f, "functionStateInfoList");
        Map<String, String> single = new HashMap<>();
        f.forEach((k, v) -> { if (k.startsWith("functionStateInfo.")) single.put(k.substring(18), v); });
        if (!single.isEmpty()) changes.add(single);
        if (changes.isEmpty()) throw bad("沒有要更新的通知設定 (nothing to update)");
        Map<JsonObject, JsonArray> updated = new LinkedHashMap<>();      // committed only if every change is valid
        for (JsonObject target : all ? visibleDevices(session) : List.of(d)) {
            JsonArray states = arr(target, "notificationStates").deepCopy();
            for (Map<String, String> c : changes) {
                JsonObject item = find(states, "functionCode", c.getOrDefault("functionCode", ""));
                if (item == null) throw bad("未知的通知項目 (unknown functionCode " + c.get("functionCode") + ")");
                if ("N".equals(s(item, "modifyPermission"))) {
                    if (all) continue;
                    throw bad("此通知項目不可變更 (" + s(item, "functionCode") + " cannot be changed)");
                }
                String state = c.getOrDefault("functionState", "");
                if (!state.isEmpty() && !state.equals("on") && !state.equals("off")) throw bad("functionState must be on or off");
                if (!state.isEmpty()) item.addProperty("functionState", state);
                if (c.containsKey("functionValue")) item.addProperty("functionValue", c.get("functionValue"));
            }
            updated.put(target, states);
        }
        updated.forEach((target, states) -> target.add("notificationStates", states));
        return null;
    }

    private JsonObject readPolicy(Map<String, String> f) {
        JsonObject holder = policyHolder(session(f));
        JsonArray read = arr(holder, "readPolicies");
        for (String type : list(f, "policyTypeList")) {
            if (!List.of("service", "search", "privacy").contains(type)) throw bad("未知的條款類別 (unknown policyType " + type + ")");
            if (!strings(read).contains(type)) read.add(type);
        }
        return null;
    }

    private JsonObject news(Map<String, String> f) {
        gate(session(f), "latestNews");
        JsonObject news = obj(st, "news");
        if (!s(news, "formCode").equals(f.getOrDefault("formCode", ""))) throw bad("未知的 formCode");
        return news.deepCopy();
    }

    // ---------------------------------------------------------------- search (assist find), contact

    private JsonObject addMissingPeopleInfo(Map<String, String> f) {
        JsonObject session = gate(session(f), "searchService");
        JsonObject d = device(session, f.get("productId"));
        JsonArray contacts = new JsonArray(), clothing = new JsonArray();
        for (Map<String, String> m : items(f, "contactInfoList")) contacts.add(toJson(m));
        for (Map<String, String> m : items(f, "clothingInfoList")) clothing.add(toJson(m));
        JsonObject c = jo("caseNumber", "SC" + nextId(), "productId", s(d, "productId"),
                "caseDesc", s(obj(d, "wearerInfo"), "familyName") + " 走失協尋", "statusDesc", "協尋中",
                "createTimestamp", System.currentTimeMillis(), "identified", true, "claimedByMemberId", l(session, "memberId"),
                "contactInfoList", contacts, "clothingInfoList", clothing);
        arr(st, "searchCases").add(c);
        return one("caseNumber", new JsonPrimitive(s(c, "caseNumber")));
    }

    private JsonObject searchCases(Map<String, String> f) {
        JsonObject session = session(f);
        List<String> ids = new ArrayList<>();
        for (JsonObject d : visibleDevices(session)) ids.add(s(d, "productId"));
        JsonArray list = new JsonArray();
        for (JsonObject c : objs(arr(st, "searchCases"))) {
            if (!ids.contains(s(c, "productId")) && l(c, "claimedByMemberId") != l(session, "memberId")) continue;
            list.add(jo("productID", s(c, "productId"), "productId", s(c, "productId"),   // the model's key is productID
                    "caseNumber", s(c, "caseNumber"), "caseDesc", s(c, "caseDesc"),
                    "browseUrl", baseUrl + "/web/searchCase/" + s(c, "caseNumber"), "statusDesc", s(c, "statusDesc"),
                    "createTimestamp", l(c, "createTimestamp")));
        }
        return one("searchCaseInfoList", list);
    }

    private JsonObject searchServiceInfo(Map<String, String> f) {
        JsonObject session = gate(session(f), "searchService");
        boolean read = strings(arr(policyHolder(session), "readPolicies")).contains("search");
        JsonArray services = new JsonArray(), reports = new JsonArray();
        for (JsonObject d : visibleDevices(session)) {
            services.add(jo("productId", s(d, "productId"), "searchService", s(d, "searchService").isEmpty() ? "N" : s(d, "searchService"),
                    "hintMessage", s(d, "searchHint")));
            for (JsonObject c : objs(arr(st, "searchCases"))) {
                if (!s(c, "productId").equals(s(d, "productId")) || c.has("identified") && c.get("identified").getAsBoolean()) continue;
                reports.add(jo("productId", s(c, "productId"), "caseNumber", s(c, "caseNumber"),
                        "hintMessage", "有民眾通報發現 " + s(d, "deviceName") + "，請確認案件 " + s(c, "caseNumber")));
            }
        }
        return jo("searchPolicy", read ? "N" : "Y",      // "Y": the search policy is still to be read
                "searchServiceInfoList", services, "reportCaseInfoList", reports);
    }

    private JsonObject identifySearchCase(Map<String, String> f) {
        JsonObject session = gate(session(f), "searchService");
        JsonObject c = find(arr(st, "searchCases"), "caseNumber", f.getOrDefault("caseNumber", "").trim());
        if (c == null) throw bad("查無此案件編號 (no such case number)");
        long member = l(session, "memberId");
        if (c.has("claimedByMemberId") && l(c, "claimedByMemberId") != member) throw bad("此案件已被認領 (the case is already claimed)");
        c.addProperty("identified", true);
        c.addProperty("claimedByMemberId", member);
        arr(st, "identifyClaims").add(jo("caseNumber", s(c, "caseNumber"), "memberId", member, "time", System.currentTimeMillis()));
        return null;
    }

    private JsonObject contactUs(Map<String, String> f) {
        JsonObject session = gate(session(f), "contactUs");
        if (option("CATEGORY_CODE", f.getOrDefault("categoryCode", "")) == null) throw bad("請選擇問題類別 (unknown categoryCode)");
        for (String k : new String[]{"name", "email", "question"})
            if (f.getOrDefault(k, "").isBlank()) throw bad("請填寫 " + k + " (" + k + " is required)");
        JsonObject m = toJson(f);
        m.remove("loginToken");
        m.addProperty("memberId", l(session, "memberId"));
        m.addProperty("time", System.currentTimeMillis());
        arr(st, "contactMessages").add(m);
        return null;
    }

    // ---------------------------------------------------------------- subscription, files, logs

    private JsonObject bundleSubscrProduct(Map<String, String> f) {
        long member = owner(f);
        JsonObject d = find(arr(st, "devices"), "productId", f.getOrDefault("productId", ""));
        if (d == null) throw bad("查無此裝置 (unknown watch)");
        String description, action;
        boolean fresh = false;
        if (ownedBy(d, member)) {
            description = "此手錶已綁定於您的帳號 (already bound to your account)";
            action = "displayMsg";
        } else if (d.has("ownerMemberId") && !d.get("ownerMemberId").isJsonNull()) {
            throw bad("此手錶已被其他帳號綁定 (bound to another account)");
        } else {
            fresh = !d.has("serviceExpireTime");
            d.addProperty("ownerMemberId", member);
            if (fresh) {
                d.addProperty("serviceExpireTime", System.currentTimeMillis() + num(st, "settings", "paidDays", 365) * DAY);
                d.addProperty("paymentMethod", "onlinePay");
                d.addProperty("servicePeriodExtension", "Y");
            }
            description = "手錶已綁定，請設定配戴者資料 (watch bound; set up its wearer)";
            action = "redirectDeviceSetup";
        }
        JsonObject o = jo("newSubscriber", fresh ? "Y" : "N", "requestAction", action, "description", description,
                "productId", s(d, "productId"), "bundleDay", String.valueOf(System.currentTimeMillis()), "showCount", 0);
        return envelope("200", "OK", description, "", o);   // the app copies the top-level description into data
    }

    private JsonObject exchangeSubscrProduct(Map<String, String> f) {
        long member = owner(f);
        JsonObject before = device(session(f), f.get("productIdBefore"));
        JsonObject after = find(arr(st, "devices"), "productId", f.getOrDefault("productIdAfter", ""));
        if (after == null) throw bad("查無此裝置 (unknown watch)");
        if (after.has("ownerMemberId") && !after.get("ownerMemberId").isJsonNull()) throw bad("此手錶已被綁定 (the new watch is already bound)");
        for (String k : new String[]{"paymentMethod", "servicePeriodExtension", "serviceExpireTime", "paid", "paidCount", "deviceName", "wearerInfo"}) {
            if (before.has(k)) after.add(k, before.get(k).deepCopy());
        }
        after.addProperty("ownerMemberId", member);
        before.add("ownerMemberId", null);
        before.addProperty("serviceExpireTime", System.currentTimeMillis());
        for (JsonObject fam : objs(arr(st, "families"))) {
            JsonArray ids = arr(fam, "productIdList");
            for (int i = 0; i < ids.size(); i++)
                if (ids.get(i).getAsString().equals(s(before, "productId"))) ids.set(i, new JsonPrimitive(s(after, "productId")));
        }
        return null;
    }

    private JsonObject productInfo(JsonObject d) {
        boolean expired = expired(d);
        String date = DateTimeFormatter.ofPattern("yyyy/MM/dd").withZone(TZ).format(Instant.ofEpochMilli(l(d, "serviceExpireTime")));
        return jo("productId", s(d, "productId"), "deviceName", s(d, "deviceName"), "paymentMethod", s(d, "paymentMethod"),
                "servicePeriodExtension", s(d, "servicePeriodExtension"),
                "servicePeriodDescription", expired ? "服務已於 " + date + " 到期" : "服務期限至 " + date,
                "servicePeriodExpired", expired ? "Y" : "N", "wearerInfo", wearerInfo(d));
    }

    private JsonObject productInfoList(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonObject d : visibleDevices(session(f))) list.add(productInfo(d));
        return one("productInfoList", list);
    }

    private JsonObject productStates(Map<String, String> f) {
        List<JsonObject> visible = visibleDevices(session(f));
        JsonArray list = new JsonArray();
        for (String shortId : list(f, "productShortIdList")) {
            JsonObject d = visible.stream().filter(x -> s(x, "productId").endsWith(shortId)).findFirst().orElse(null);
            list.add(jo("productId", d == null ? shortId : s(d, "productId"),
                    "state", d == null ? "notFound" : expired(d) ? "expired" : "active",
                    "stateDescription", d == null ? "查無此裝置" : expired(d) ? "服務已到期" : "服務中"));
        }
        return one("productStateList", list);
    }

    private JsonObject uploadFile(Map<String, String> f, Upload upload) {
        JsonObject session = session(f);
        if (upload == null || upload.data().length == 0) throw bad("沒有上傳檔案 (part \"file\" is missing)");
        String encode = hex(12);
        blobs.put(encode, upload.data());
        arr(st, "uploads").add(jo("fileEncode", encode, "fileName", upload.fileName(), "contentType", upload.contentType(),
                "size", upload.data().length, "memberId", l(session, "memberId"), "time", System.currentTimeMillis()));
        return one("fileEncode", new JsonPrimitive(encode));
    }

    private JsonObject saveActionLog(Map<String, String> f) {
        JsonObject m = toJson(f);
        m.addProperty("time", System.currentTimeMillis());
        arr(st, "actionLogs").add(m);
        return null;
    }

    // ---------------------------------------------------------------- envelope, forms, JSON helpers

    static JsonObject envelope(String code, String message, String description, String action, JsonObject data) {
        return jo("code", code, "message", message, "description", description, "requestAction", action,
                "data", data == null ? new JsonObject() : data);
    }

    /** A JSON object from key, value, key, value... (values: String, Number, Boolean, JsonElement; null: left out). */
    static JsonObject jo(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;    // omitted rather than null (the app's models are non-null)
            o.add((String) kv[i], v instanceof JsonElement e ? e : v instanceof Number n ? new JsonPrimitive(n)
                    : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject ok(JsonObject data) { return envelope("200", "OK", "", "", data); }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value.deepCopy());
        return o;
    }

    private void log(String api, Map<String, String> f, Upload upload) {
        JsonObject e = jo("api", api, "params", toJson(f), "time", System.currentTimeMillis());
        if (upload != null) e.addProperty("file", upload.fileName());
        JsonArray log = arr(st, "requestLog");
        log.add(e);
    }

    /** Values of key[0], key[1]... in index order. */
    static List<String> list(Map<String, String> f, String key) {
        TreeMap<Integer, String> byIndex = new TreeMap<>();
        Pattern p = Pattern.compile(Pattern.quote(key) + "\\[(\\d+)]");
        f.forEach((k, v) -> { Matcher m = p.matcher(k); if (m.matches()) byIndex.put(Integer.parseInt(m.group(1)), v); });
        return new ArrayList<>(byIndex.values());
    }

    /** Items key[i].field=value, as one map per index, in index order. */
    static List<Map<String, String>> items(Map<String, String> f, String key) {
        TreeMap<Integer, Map<String, String>> byIndex = new TreeMap<>();
        Pattern p = Pattern.compile(Pattern.quote(key) + "\\[(\\d+)]\\.(.+)");
        f.forEach((k, v) -> {
            Matcher m = p.matcher(k);
            if (m.matches()) byIndex.computeIfAbsent(Integer.parseInt(m.group(1)), i -> new TreeMap<>()).put(m.group(2), v);
        });
        return new ArrayList<>(byIndex.values());
    }

    private static double number(String v, String name) {
        try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { throw bad("無效的數值 (" + name + " is not a number)"); }
    }

    private long nextId() {
        long id = l(st, "nextId");
        st.addProperty("nextId", id + 1);
        return id;
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static String digits(String phone) { return phone.replaceAll("[\\s-]", ""); }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr0(x[i]) : 0, q = i < y.length ? parseIntOr0(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseIntOr0(String s) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; } }

    static long dayStart(long ms) { return Instant.ofEpochMilli(ms).atZone(TZ).toLocalDate().atStartOfDay(TZ).toInstant().toEpochMilli(); }

    private JsonObject option(String type, String code) {
        for (JsonObject o : objs(arr(st, "options")))
            if (s(o, "optionType").equals(type) && s(o, "optionCode").equals(code)) return o;
        return null;
    }

    static JsonObject toJson(Map<String, String> m) {
        JsonObject o = new JsonObject();
        m.forEach(o::addProperty);
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static long num(JsonObject o, String group, String k, long dflt) {
        JsonObject g = obj(o, group);
        return g.has(k) ? l(g, k) : dflt;
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonObject o : objs(a)) if (s(o, key).equals(value)) return o;
        return null;
    }

    // Seed times: "@-1d 08:30" = 08:30 GMT+08:00 one day ago; "@+200d" = now + 200 days; "@-15m"; "@" = now.
    private static final Pattern TIME = Pattern.compile("@((?:[+-]\\d+[dhm])*)(?: (\\d{1,2}):(\\d{2}))?");
    private static final Pattern SHIFT = Pattern.compile("([+-]\\d+)([dhm])");

    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) o.add(k, resolveTimes(o.get(k)));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveTimes(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = TIME.matcher(e.getAsString());
            if (m.matches()) {
                long t = System.currentTimeMillis();
                Matcher s = SHIFT.matcher(m.group(1));
                while (s.find()) t += Long.parseLong(s.group(1)) * switch (s.group(2)) { case "d" -> DAY; case "h" -> 3_600_000L; default -> 60_000L; };
                if (m.group(2) != null) {
                    LocalDate day = Instant.ofEpochMilli(t).atZone(TZ).toLocalDate();
                    t = day.atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).atZone(TZ).toInstant().toEpochMilli();
                }
                return new JsonPrimitive(t);
            }
        }
        return e;
    }

    static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }
}
