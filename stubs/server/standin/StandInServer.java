// Stand-in for the app's own backend server, which cannot be had. Loopback only (binds 127.0.0.1);
// all state is in memory, seeded from stubs/seed.json (or the file named by -Dstandin.seed).
// It serves the form-POST API (/api/v1/<group>/<name>, envelope {code,message,description,
// requestAction,data}), the operator's OAuth sign-in page stand-in, the billing stand-in top-up page
// (always unpaid), content pages, assist case pages and their search submit, and uploaded/firmware files. Logic and state: Backend.java.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    private static final Gson GSON = new Gson();   // HTML-safe: '<', '>', '&' come out as \u003c... (for <pre>)

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject seed;
    private volatile Backend backend;

    private StandInServer(HttpServer http, ExecutorService pool, JsonObject seed) {
        this.http = http;
        this.pool = pool;
        this.seed = seed;
        reseed();
    }

    /** Loads the seed, binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static StandInServer start(int port) {
        try {
            Path seedPath = Path.of(System.getProperty("standin.seed", "stubs/seed.json"));
            JsonObject seed = JsonParser.parseString(Files.readString(seedPath, StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            });
            StandInServer server = new StandInServer(http, pool, seed);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test hook: all state goes back to the seed, as the server holds it at its start. */
    public void reseed() { backend = new Backend(seed, baseUrl()); }

    /** Test hook (never reachable over HTTP): the device is paid and its service period extended. */
    public void markPaid(String productId) { backend.markPaid(productId); }

    /** Test hook: the next call of this API (its name, e.g. "findAppUpgradeVersion") fails. */
    public void failNext(String api) { backend.failNext(api); }

    /** Test hook: the store offers a new app version of this type (NOTICE, MUST or NONE). */
    public void releaseAppVersion(String versionType, String description) { backend.releaseAppVersion(versionType, description); }

    /** Test hook: a deep copy of the whole in-memory state. */
    public JsonObject state() { return backend.state(); }

    /** What a watch reports to the backend over its own link once it has installed a firmware image. */
    public void firmwareInstalled(String productId, byte[] image) { backend.firmwareInstalled(productId, image); }

    /** Test hook: someone reports having found this watch's wearer; returns the case number. */
    public String reportFound(String productId) { return backend.reportFound(productId); }

    /** Test hook: the operator's firmware-upgrade notice for this watch ("notice", or "" for none). */
    public void setUpgradeType(String productId, String upgradeType) { backend.setUpgradeType(productId, upgradeType); }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Backend.Upload upload = null;
            if (type.startsWith("multipart/form-data")) upload = parseMultipart(body, type, params);
            else params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));

            if (path.startsWith("/api/v1/")) {
                String api = Backend.PATHS.entrySet().stream().filter(e -> e.getValue().equals(path))
                        .map(Map.Entry::getKey).findFirst().orElse(path);
                sendJson(ex, backend.call(api, params, upload));
            } else if (path.equals("/api/member/loginByOAuth")) {
                if (!params.containsKey("phoneNumber")) redirect(ex, "/oauth/login");
                else sendHtml(ex, 200, page("Sign-in result", pre(backend.loginByOAuth(params.get("phoneNumber")))));
            } else if (path.equals("/oauth/login")) {
                sendHtml(ex, 200, page("Operator sign-in (stand-in)",
                        "<form method=\"get\" action=\"/api/member/loginByOAuth\">"
                        + "<label>Phone number <input type=\"tel\" name=\"phoneNumber\" id=\"phoneNumber\"></label>"
                        + "<button type=\"submit\" id=\"signIn\">Sign in</button></form>"
                        + "<p><a href=\"/oauth/abort_login\" id=\"cancel\">Cancel</a></p>"));
            } else if (path.equals("/oauth/abort_login")) {
                sendHtml(ex, 200, page("Sign-in cancelled", "<p>Sign-in cancelled.</p>"));
            } else if (path.equals("/web/topUp/result")) {
                sendHtml(ex, 200, page("Top-up result", pre(backend.topUpResult(params))));
            } else if (path.equals("/web/topUp") || path.equals("/web/topUp/")) {
                sendHtml(ex, 200, topUpPage(params));
            } else if (path.startsWith("/web/searchCase/")) {
                JsonObject c = backend.searchCase(path.substring(16));
                if (c == null) sendHtml(ex, 404, page("Not found", "<p>No such case.</p>"));
                else sendHtml(ex, 200, page("Case " + esc(Backend.s(c, "caseNumber")), "<p>" + esc(Backend.s(c, "caseDesc"))
                        + "</p><p>" + esc(Backend.s(c, "statusDesc")) + "</p>"
                        + "<form method=\"get\" action=\"/web/search/case/submitSearch\">"
                        + "<input type=\"hidden\" name=\"caseNumber\" value=\"" + esc(Backend.s(c, "caseNumber")) + "\">"
                        + "<button type=\"submit\" id=\"submitSearch\">送出協尋 Submit search</button></form>"));
            } else if (path.equals("/web/search/case/submitSearch")) {
                sendHtml(ex, 200, page("Search submitted", pre(backend.submitSearch(params))));
            } else if (path.startsWith("/web/") && CONTENT.containsKey(path.substring(5))) {
                String[] c = CONTENT.get(path.substring(5));
                sendHtml(ex, 200, page(c[0], "<p>" + c[1] + "</p>"));
            } else if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] data = backend.blob(name);
                if (data == null) sendHtml(ex, 404, page("Not found", "<p>No such file.</p>"));
                else send(ex, 200, backend.contentType(name), data);
            } else {
                sendHtml(ex, 404, page("Not found", "<p>" + esc(path) + "</p>"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", Backend.utf8("stand-in server error: " + e));
        } finally {
            ex.close();
        }
    }

    /** Plain content pages: name -> {title, text}. */
    private static final Map<String, String[]> CONTENT = Map.of(
            "changePassword", new String[]{"變更密碼 Change password",
                    "密碼由電信業者帳號管理，請至業者網站變更。 The password belongs to the operator account; change it on the operator's site."},
            "privacyContent", new String[]{"隱私權政策 Privacy policy",
                    "本服務僅為提供定位服務而蒐集裝置位置與配戴者資料。 Location and wearer data are collected only to provide the tracking service."},
            "termsContent", new String[]{"服務條款 Terms of service",
                    "使用本服務即表示您同意本條款。服務期限依訂閱方案計算。 By using the service you accept these terms; the service period follows the subscription."},
            "searchPolicyContent", new String[]{"協尋服務說明 Assisted search policy",
                    "協尋案件資料僅提供給協助尋人的單位使用。 Case data is shared only with those helping to find the wearer."},
            "faqContent", new String[]{"常見問題 FAQ",
                    "Q: 手錶多久回報一次位置？ A: 依追蹤模式而定。 Q: How often does the watch report? A: It depends on the tracking mode."});

    private String topUpPage(Map<String, String> q) {
        String token = q.getOrDefault("loginToken", ""), pid = q.getOrDefault("productId", "");
        JsonObject info = backend.topUpDevice(token, pid);
        String about = info == null ? "<p>找不到此裝置 (unknown watch or session)</p>"
                : "<p id=\"device\">" + esc(Backend.s(info, "deviceName")) + " (" + esc(pid) + ")</p><p id=\"period\">"
                  + esc(Backend.s(info, "servicePeriodDescription")) + "</p>";
        return page("儲值 Top-up (billing stand-in)", about
                + "<form method=\"get\" action=\"/web/topUp/result\">"
                + "<input type=\"hidden\" name=\"loginToken\" value=\"" + esc(token) + "\">"
                + "<input type=\"hidden\" name=\"productId\" value=\"" + esc(pid) + "\">"
                + "<label>方案 Plan <select name=\"plan\"><option value=\"12m\">12 個月</option></select></label>"
                + "<button type=\"submit\" id=\"pay\">付款 Pay</button></form>");
    }

    // ---------------------------------------------------------------- parsing

    /** Form/query text; keys and values percent-decoded, '+' is space. */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** multipart/form-data: text parts go into params; the part with a filename is returned. */
    static Backend.Upload parseMultipart(byte[] body, String contentType, Map<String, String> params) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);    // one char per byte, so indexes are byte offsets
        String delim = "--" + boundary;
        Backend.Upload upload = null;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String headers = text.substring(start, headEnd);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            String name = headers.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.matches("(?is).*\\bfilename=\".*")) {
                String fileName = headers.replaceAll("(?is).*\\bfilename=\"([^\"]*)\".*", "$1");
                String type = headers.matches("(?is).*content-type:.*")
                        ? headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "application/octet-stream";
                if (name.equals("file")) upload = new Backend.Upload(fileName, type, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        return upload;
    }

    // ---------------------------------------------------------------- answers

    private static void sendJson(HttpExchange ex, JsonObject envelope) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", Backend.utf8(GSON.toJson(envelope)));
    }

    private static void sendHtml(HttpExchange ex, int status, String html) throws IOException {
        send(ex, status, "text/html; charset=UTF-8", Backend.utf8(html));
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(ex, 302, "text/plain; charset=UTF-8", new byte[0]);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    /** The envelope as the first <pre> of a page (Gson escapes <, > and &, so innerHTML is the JSON). */
    private static String pre(JsonObject envelope) { return "<pre id=\"result\">" + GSON.toJson(envelope) + "</pre>"; }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

}
