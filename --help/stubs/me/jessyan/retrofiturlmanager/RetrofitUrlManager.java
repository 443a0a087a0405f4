// Stand-in for RetrofitUrlManager: an OkHttp interceptor that sends each request marked with a "Domain-Name" header to the base URL registered under that name.
package me.jessyan.retrofiturlmanager;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RetrofitUrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";
    public static final String IDENTIFICATION_IGNORE = "#url_ignore";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private final Interceptor interceptor = chain -> chain.proceed(processRequest(chain.request()));
    private volatile HttpUrl advancedBaseUrl;

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /**
     * From now on the path of this base URL is part of what a domain replaces: with base
     * "https://a/api/v1/" and domain "https://b/v2/", "https://a/api/v1/users" goes to "https://b/v2/users".
     */
    public void startAdvancedModel(String baseUrl) {
        advancedBaseUrl = baseUrl == null ? null : HttpUrl.parse(baseUrl);
    }

    public void putDomain(String domainName, String domainUrl) {
        HttpUrl url = domainUrl == null ? null : HttpUrl.parse(domainUrl);
        if (url == null) {
            Log.w("RetrofitUrlManager", "not a url for " + domainName + ": " + domainUrl);
            return;
        }
        domains.put(domainName, url);
    }

    /** Marks a url so that the interceptor leaves its host alone. */
    public String setUrlNotChange(String url) {
        return url + IDENTIFICATION_IGNORE;
    }

    private Request processRequest(Request request) {
        String url = request.url().toString();
        if (url.contains(IDENTIFICATION_IGNORE)) {
            return request.newBuilder().url(url.replace(IDENTIFICATION_IGNORE, "")).build();
        }
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domain = domains.get(domainName);
        if (domain != null) {
            builder.url(swap(domain, request.url()));
        }
        return builder.build();
    }

    private HttpUrl swap(HttpUrl domain, HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .encodedPath("/");
        for (String segment : domain.encodedPathSegments()) {
            if (!segment.isEmpty()) {
                builder.addEncodedPathSegment(segment);
            }
        }
        List<String> segments = url.encodedPathSegments();
        int skip = 0;
        HttpUrl base = advancedBaseUrl;
        if (base != null) {
            for (String segment : base.encodedPathSegments()) {
                if (!segment.isEmpty()) {
                    skip++;
                }
            }
        }
        for (int i = Math.min(skip, segments.size()); i < segments.size(); i++) {
            builder.addEncodedPathSegment(segments.get(i));
        }
        return builder.build();
    }
}
