/*
 * Builds the app's single Retrofit instance and hands out service interfaces from it. init
 * assembles an OkHttp client with two interceptors: one adds login, device query parameters and
 * fixed headers to every request, and one logs requests and responses in debug mode. It also adds
 * a Gson that sends dates as millisecond numbers. init must run before create, and developAction
 * reruns it when the environment changes. A static helper also formats dates for display.
 */
package com.prireno.hunlimaomerchant.helper;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.DevelopManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.functions.Action1;

/**
 * Retrofit 网络访问
 */
public class RetrofitHelper {

    /**
     * Log tag shared by every line the logging interceptor writes.
     */
    private static final String TAG_LOG = "RetrofitLog";
    /**
     * Pattern for getDateText: four-digit year, month, day, then 24-hour time to the second.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Null until init runs; replaced wholesale on each init.
     */
    private static Retrofit retrofit;

    /**
     * 切换环境时重新初始化
     */
    public static Action1<DevelopManager.Environment> developAction = environment -> {
        // Rebuilding swaps in a new Retrofit with the new server path; service proxies already
        // created keep the old instance and its base URL.
        init(environment);
    };

    /**
     * 初始化
     */
    public static void init(DevelopManager.Environment environment) {

        // Interceptors run in the order added, so the fill step rewrites the request before the
        // log step sees it. The logs therefore show the final URL and headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new FillRequestInterceptor())
                .addInterceptor(new LogInterceptor())
                .build();

        // The two adapters write Date as epoch milliseconds and read it back from a JSON number,
        // so the server exchanges timestamps as longs.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new UtilDateSerializer())
                .registerTypeAdapter(Date.class, new UtilDateDeserializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        // Retrofit rejects a base URL whose path does not end in a slash, so the environment's
        // server path must end with one.
        retrofit = new Retrofit.Builder()
                .baseUrl(environment.getServerPath())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
    }

    /**
     * 创建接口
     */
    public static <T> T create(final Class<T> service) {
        // Throws NullPointerException if init has not run yet.
        return retrofit.create(service);
    }

    /**
     * Date 的序列化器
     */
    private static class UtilDateSerializer implements JsonSerializer<Date> {

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the date as a long count of milliseconds, e.g. a Date 1500 ms after the epoch
            // becomes the JSON number 1500.
            return new JsonPrimitive(src.getTime());
        }
    }

    /**
     * Date 的反序列化器
     */
    private static class UtilDateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            // Accepts a number or a numeric string such as "1500". A JSON object or array throws
            // here, because getAsJsonPrimitive requires a primitive.
            return new Date(json.getAsJsonPrimitive().getAsLong());
        }
    }

    /**
     * Log 拦截
     */
    private static class LogInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response;
            // Outside debug the request passes straight through, with no timing or logging.
            if (!DevelopManager.isDebug()) {
                Request request = chain.request();
                response = chain.proceed(request);
            } else {
                Request request = chain.request();
                logRequest(request);

                // Elapsed time is measured from just before the network call, so it includes the
                // later interceptors and the server round trip.
                long startNs = System.nanoTime();
                try {
                    response = chain.proceed(request);
                } catch (IOException e) {
                    // Logs the failure with the time spent, then rethrows so the caller still
                    // receives the IOException.
                    logException(request, e, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs));
                    throw e;
                }

                logResponse(request, response, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs));
            }
            return response;
        }

        /**
         * 简单记录请求
         */
        private void logRequest(Request request) {
            // Logged before sending, so even a request that never returns leaves its URL in the
            // log.
            Logger.d(TAG_LOG, "\t@ Request \t-->\t" + request.url().toString());
        }

        /**
         * 完整记录结果
         */
        private synchronized void logResponse(Request request, Response response, long tookTime) {
            // Reparsed as an Android Uri to split out authority, path and each query parameter for
            // separate log lines.
            Uri url = Uri.parse(request.url().toString());

            Logger.d(TAG_LOG, "======================== Request ========================");
            Logger.d(TAG_LOG, "\tUrl \t-->\t" + url);
            Logger.d(TAG_LOG, "\tAutho\t-->\t" + url.getAuthority());
            Logger.d(TAG_LOG, "\tPath\t-->\t" + url.getPath());
            for (String key : url.getQueryParameterNames()) {
                Logger.d(TAG_LOG, "\tParam\t-->\t" + key + " = " + url.getQueryParameter(key));
            }
            Logger.d(TAG_LOG, "\tMethod\t-->\t" + request.method());
            // Headers print one per line by default; joining with " ; " keeps them on one log
            // line.
            Logger.d(TAG_LOG, "\tHeader\t-->\t" + request.headers().toString().replaceAll("\n", " ; "));
            if (request.body() != null) {
                try {
                    // contentLength is -1 when the body's size is not known in advance.
                    Logger.d(TAG_LOG, "\tBody\t-->\t" + request.body().contentLength() + " bytes");
                } catch (IOException ignored) {
                }
            }

            Logger.d(TAG_LOG, "======================= Response =======================");
            Logger.d(TAG_LOG, "\tWaste\t-->\t" + tookTime + " ms");
            Logger.d(TAG_LOG, "\tCode\t-->\t" + response.code());
            Logger.d(TAG_LOG, "\tMsg \t-->\t" + response.message());
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    BufferedSource source = body.source();
                    // Pulls the whole response body into memory so it can be logged; very large
                    // responses are held entirely before the converter reads them.
                    source.request(Long.MAX_VALUE);

                    Buffer buffer = source.buffer();
                    // UTF-8 is the fallback unless the response Content-Type names its own
                    // charset.
                    Charset charset = Charset.forName("UTF-8");
                    MediaType mediaType = body.contentType();
                    if (mediaType != null) {
                        charset = mediaType.charset(charset);
                    }

                    // Reads from a clone so the original buffer keeps its bytes and the converter
                    // downstream can still consume the body.
                    Logger.d(TAG_LOG, "\tBody\t-->\t" + buffer.size() + " bytes\n" + buffer.clone().readString(charset));
                } catch (IOException ignored) {
                }
            }
        }

        /**
         * 记录异常
         */
        private synchronized void logException(Request request, IOException exception, long tookTime) {
            // Same request summary as logResponse, followed by the exception instead of the
            // response details.
            Uri url = Uri.parse(request.url().toString());

            Logger.d(TAG_LOG, "======================== Request ========================");
            Logger.d(TAG_LOG, "\tUrl \t-->\t" + url);
            Logger.d(TAG_LOG, "\tAutho\t-->\t" + url.getAuthority());
            Logger.d(TAG_LOG, "\tPath\t-->\t" + url.getPath());
            for (String key : url.getQueryParameterNames()) {
                Logger.d(TAG_LOG, "\tParam\t-->\t" + key + " = " + url.getQueryParameter(key));
            }
            Logger.d(TAG_LOG, "\tMethod\t-->\t" + request.method());
            Logger.d(TAG_LOG, "\tHeader\t-->\t" + request.headers().toString().replaceAll("\n", " ; "));
            if (request.body() != null) {
                try {
                    Logger.d(TAG_LOG, "\tBody\t-->\t" + request.body().contentLength() + " bytes");
                } catch (IOException ignored) {
                }
            }

            Logger.d(TAG_LOG, "======================== Exception ========================");
            Logger.d(TAG_LOG, "\tWaste\t-->\t" + tookTime + " ms");
            Logger.d(TAG_LOG, "\tExc\t-->\t" + exception.toString());
        }
    }

    /**
     * 填充请求
     */
    private static class FillRequestInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            /* url - 填充登录参数及设备型号 */
            HttpUrl.Builder urlBuild = request.url().newBuilder();
            // Login credentials go into the query string only for a logged-in user;
            // setQueryParameter replaces any existing mid or key value instead of adding a
            // duplicate.
            if (AccountManager.isLogin()) {
                urlBuild.setQueryParameter("mid", AccountManager.getUser().id + "");
                urlBuild.setQueryParameter("key", AccountManager.getToken());
            }
            // Added to every request, logged in or not.
            urlBuild.setQueryParameter("device", "Android");
            HttpUrl url = urlBuild.build();

            /* header - 填充内容类型及设备信息 */
            Headers headers = request.headers().newBuilder()
                    .set("Content-Type", "application/json")
                    .set("user-agent", "Android")
                    .build();

            /* 构造新请求并继续 */
            Request newRequest = request.newBuilder().url(url).headers(headers).build();
            return chain.proceed(newRequest);
        }
    }

    /**
     * @return 获取格式化的文本
     */
    public static String getDateText(Date date) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe. It
        // uses the device's default locale and time zone.
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

}
