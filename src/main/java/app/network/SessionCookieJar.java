/*
 * Builds the shared cookies for the app's web pages and HTTP calls: session id, color theme, font
 * scale, agent id and a trace id. getCookieEntries yields domain and cookie-string pairs for every
 * configured domain. getCookies turns the strings for the first built-in domain into OkHttp Cookie
 * objects, and loadForRequest serves those to OkHttp. Nothing is kept between calls, so each build
 * reflects the login state, theme and font setting of that moment.
 */
package app.network;

import com.hs.kmp.baselib.logger.TraceContext;
import com.dordevo.widget.manager.FontManager;
import com.dordevo.widget.manager.FontType;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.tool.LoginStateUtil;

import app.quotes.AppConfig;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import router.ProviderHub;
import theme.ThemeUtils;

/**
 * 注入公用 Cookie 的 CookieJar
 */
public class SessionCookieJar implements CookieJar {

    /**
     * Built-in domains for getCookieEntries, replaced whenever the remote WEBVIEW_COOKIE_DOMAINS
     * value is non-null.
     */
    private final static String[] COOKIE_DOMAINS = new String[]{
            ".portal-a.example",
            ".portal-b.example",
            ".portal-c.example",
            ".portal-d.example",
            ".portal-e.example",
            ".portal-f.example",
            ".portal-g.example",
            ".portal-h.example",
            ".portal-i.example",
            ".portal-j.example",
    };

    // 单例
    private static final SessionCookieJar INSTANCE = new SessionCookieJar();

    private SessionCookieJar() {
    }

    private void addCookieEntries(List<AbstractMap.SimpleImmutableEntry<String, String>> list, String domain, String type) {
        // With omitCookieDomain set, cookies carry no Domain attribute; otherwise a domain
        // ".x.example" yields e.g. "HSH5_SID=<sid>;Domain=.x.example;httpOnly".
        String domainSuffix = AppConfig.omitCookieDomain ? "" : (";Domain=" + domain);
        // HSH5_SID
        if (!LoginStateUtil.isTokenEmpty()) {// 游客模式不写入 HSH5_SID
            String cookie = String.format("HSH5_SID=%s%s;httpOnly", ProviderHub.getUserinfoProvider().getSid(), domainSuffix);
            list.add(new AbstractMap.SimpleImmutableEntry<>(domain, cookie));
        }

        // hs_h5_colorType
        String colorTypeCookie = "hs_h5_colorType=" + type;
        list.add(new AbstractMap.SimpleImmutableEntry<>(domain, colorTypeCookie));

        // hs_h5_textFone (字号)
        String fontCookie = "hs_h5_textFone=" + FontManager.getPlatFontScaleFromSp(FontType.WEB);
        list.add(new AbstractMap.SimpleImmutableEntry<>(domain, fontCookie));
        // AGENTID
        String agentIdCookie = "AGENTID=" + AppConfig.userId + ";httpOnly";
        list.add(new AbstractMap.SimpleImmutableEntry<>(domain, agentIdCookie));
        // client-trace-id
        String traceIdCookie = "client-trace-id=" + TraceContext.Companion.generateTraceId();
        // generateTraceId is called once per domain, on every build.
        list.add(new AbstractMap.SimpleImmutableEntry<>(domain, traceIdCookie));

    }

    /**
     * Returns "0" when the high-red theme is on and "1" otherwise; the value goes into
     * hs_h5_colorType.
     */
    private String getColorType() {
        if (ThemeUtils.isHighRed()) {
            return "0";
        } else {
            return "1";
        }
    }

    public static SessionCookieJar getInstance() {
        return INSTANCE;
    }

    /**
     * Uses only the first built-in domain and drops the domain from each pair, leaving raw cookie
     * strings for getCookies.
     */
    private List<String> getCookieValues() {
        List<String> localCookies = new ArrayList<>();
        List<AbstractMap.SimpleImmutableEntry<String, String>> cookieEntries = new ArrayList<>();
        String type = getColorType();

        addCookieEntries(cookieEntries, ".portal-a.example", type);

        for (AbstractMap.SimpleImmutableEntry<String, String> entry : cookieEntries) {
            localCookies.add(entry.getValue());
        }
        return localCookies;
    }

    /**
     * 获取 Cookie 字符串
     */
    public List<AbstractMap.SimpleImmutableEntry<String, String>> getCookieEntries() {
        List<AbstractMap.SimpleImmutableEntry<String, String>> localCookies = new ArrayList<>();
        String type = getColorType();

        String[] domains = COOKIE_DOMAINS;
        String webviewCookieDomains = AppConfigBean.getCommons().WEBVIEW_COOKIE_DOMAINS;
        if (webviewCookieDomains != null) {
            // An empty setting splits into one empty element, so after the prefix step below the
            // domains become just ".".
            String[] remoteDomains = webviewCookieDomains.split(",");
            if(remoteDomains != null && remoteDomains.length > 0){
                domains = remoteDomains;
            }
        }

        for (String domain : domains) {
            // Adds a leading dot when it is missing: "b.example" becomes ".b.example".
            domain = domain.startsWith(".") ? domain : ("." + domain);
            addCookieEntries(localCookies, domain, type);
        }
        return localCookies;
    }

    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        List<String> originalCookies = getCookieValues();
        for (String cookieString : originalCookies) {
            String[] eachCookie = cookieString.split(";");
            for (String item : eachCookie) {
                // Example: "HSH5_SID=abc;Domain=.x;httpOnly" keeps only HSH5_SID=abc. Domain is
                // skipped, and httpOnly splits into one part and is dropped, so no httpOnly flag
                // reaches OkHttp. A value that contains '=' or is empty is dropped too: "AGENTID="
                // splits into one part.
                String[] keyValue = item.split("=");
                if (keyValue.length == 2 && !"Domain".equalsIgnoreCase(keyValue[0].trim())) {
                    // domain() rather than hostOnlyDomain() lets the cookie match subdomains too.
                    cookies.add(new Cookie.Builder()
                            .domain("portal-a.example")
                            .name(keyValue[0])
                            .value(keyValue[1])
                            .build());
                }
            }
        }

        return cookies;
    }

    /**
     * @param url     请求的 url
     * @param cookies 响应中的 cookies
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    }

    /**
     * @param url 请求的 url
     * @return 要发送给服务器的 cookies
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Every request gets a freshly built list; the session id goes only to URLs its cookie
        // matches, and saveFromResponse keeps nothing.
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : getCookies()) {
            // Every cookie except HSH5_SID goes to any URL.
            if (!"HSH5_SID".equals(cookie.name()) || cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }
}
