/*
 * Builds one shared Retrofit RestAdapter for the app and hands out service models that are all
 * created over it. builder() creates the single instance and its adapter together, so every model
 * getter relies on builder() having run first, and the private constructor means instances come
 * only from there. Responses pass through a client that stores the first part of each Set-Cookie
 * header in preferences. Every request reads that stored value back into a Cookie header, so a
 * session carries across calls. Logging, JSON conversion and HTTPS host checks are configured here
 * too.
 */
package com.melmelin.xsj_users.network;

import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.melmelin.xsj_users.app.XsjApp;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceUtils;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import url.WPConfig;

public class WPRetrofitManager {

    /**
     * Single instance, set once inside builder()'s locked check and returned on every later call.
     */
    private static WPRetrofitManager mWPRefetManager;

    private HomeModel mAskModel;

    private ServerModel serverModel;

    PayModel payModel;

    private MailServiceModel mailServiceModel;

    private FacilityModel facilityModel;

    private ParkModel parkModel;

    private FriendsModel friendsModel;

    /**
     * Adapter that every model is constructed with; it is assigned only in builder(), right after
     * the instance is created.
     */
    private RestAdapter mRestAdapter;


    /**
     * Creates the friends model on the first call and returns the same object afterwards; unlike
     * the other getters it takes no lock.
     */
    public FriendsModel getFriendsModel() {
        if (friendsModel == null) {
            friendsModel = new FriendsModel(mRestAdapter);
        }
        return friendsModel;
    }

    // 发送的接口
    public ServerModel getServerModel() {
        // Same lazy pattern as the other model getters: the null check runs outside the lock,
        // creation runs inside it, and the result is cached in the field.
        if (serverModel == null) {
            synchronized (WPRetrofitManager.class) {
                serverModel = new ServerModel(mRestAdapter);
            }
        }
        return serverModel;
    }

    //pay
    public PayModel getPayModel() {
        if (payModel == null) {
            synchronized (WPRetrofitManager.class) {
                payModel = new PayModel(mRestAdapter);
            }
        }
        return payModel;
    }

    /**
     * 提问
     */
    public HomeModel getHomeModel() {
        if (mAskModel == null) {
            synchronized (WPRetrofitManager.class) {
                mAskModel = new HomeModel(mRestAdapter);
            }
        }
        return mAskModel;
    }

    public MailServiceModel getMailServiceModel() {
        if (mailServiceModel == null) {
            synchronized (WPRetrofitManager.class) {
                mailServiceModel = new MailServiceModel(mRestAdapter);
            }
        }
        return mailServiceModel;
    }


    public FacilityModel getFacilityModel() {
        if (facilityModel == null) {
            synchronized (WPRetrofitManager.class) {
                facilityModel = new FacilityModel(mRestAdapter);
            }
        }
        return facilityModel;
    }

    public ParkModel getParkModel() {
        if (parkModel == null) {
            synchronized (WPRetrofitManager.class) {
                parkModel = new ParkModel(mRestAdapter);
            }
        }
        return parkModel;
    }

    private WPRetrofitManager() {
    }

    /**
     * 得到单例
     */
    public static WPRetrofitManager builder() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops a thread that waited on the lock from building a second instance.
        if (mWPRefetManager == null) {
            synchronized (WPRetrofitManager.class) {
                if (mWPRefetManager == null) {
                    mWPRefetManager = new WPRetrofitManager();
                    // All model requests resolve against WPConfig.kBASEURL. Gson reads and writes
                    // dates with milliseconds and a literal Z suffix, and writes null fields as
                    // JSON null instead of omitting them.
                    mWPRefetManager.mRestAdapter = new RestAdapter.Builder().setEndpoint(WPConfig.kBASEURL)
                            .setClient(new OkClient(getOkHttpClient()) {
                                @Override
                                public Response execute(Request request) throws IOException {

                                    Response response = super.execute(request);
                                    final List<Header> headerslist = response.getHeaders();

                                    // Each Set-Cookie header overwrites the same preference key,
                                    // so when a response carries several, the last one wins.
                                    for (Header h : headerslist) {
                                        String name = h.getName();
                                        String value = h.getValue();
                                        if ("Set-Cookie".equalsIgnoreCase(name) && value != null && !"".equals(value)) {
                                            // Keeps only the part before the first semicolon, e.g.
                                            // "sid=abc; Path=/; HttpOnly" stores "sid=abc",
                                            // dropping attributes that are not sent back in a
                                            // Cookie header.
                                            PreferenceUtils.setPrefString(XsjApp.getMyContext(), "Set-Cookie", value.split(";")[0]);
                                        }
                                    }
                                    return response;
                                }
                            })
                            .setRequestInterceptor(new RequestInterceptor() {
                                @Override
                                public void intercept(RequestFacade request) {
                                    // Sends the stored cookie on every request; before any has
                                    // been saved, the empty default makes this an empty Cookie
                                    // header.
                                    request.addHeader("Cookie", PreferenceUtils.getPrefString(XsjApp.getMyContext(), "Set-Cookie", ""));
                                }
                            })
                            .setLogLevel(RestAdapter.LogLevel.BASIC)
                            .setConverter(
                                    new GsonConverter(new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").serializeNulls().create()))
                            .setLog(new RestAdapter.Log() {
                                @Override
                                public void log(String message) {

                                    // Splits long messages into pieces: 7000 chars logs 0-3000,
                                    // 3000-6000 and the last 1000; 4000 chars logs 3000 then 1000;
                                    // 2000 chars logs 1500 then 500. Above 6000 the last piece is
                                    // not capped.
                                    if (message.length() > 6000) {
                                        PLOG.jLog().e(message.substring(0, 3000));
                                        PLOG.jLog().e(message.substring(3000, 6000));
                                        PLOG.jLog().e(message.substring(6000));
                                    } else if (message.length() > 3000) {
                                        PLOG.jLog().e(message.substring(0, 3000));
                                        PLOG.jLog().e(message.substring(3000));
                                    } else if (message.length() > 1500) {
                                        PLOG.jLog().e(message.substring(0, 1500));
                                        PLOG.jLog().e(message.substring(1500));
                                    } else {
                                        PLOG.jLog().e(message);
                                    }
                                }
                            })
                            .build();
                }
            }
        }
        return mWPRefetManager;
    }

    /**
     * Builds the OkHttp client used by the adapter, adding a host filter and a TLS socket factory.
     */
    private static OkHttpClient getOkHttpClient() {
        final OkHttpClient client = new OkHttpClient();

        // 设置允许访问的https网址
        client.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Only these two host names go on to the platform's default check; any other host
                // returns false, so HTTPS connections to it are refused.
                if (hostname.equals("service.example") || hostname.equals("backend.example")) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
                return false;
            }
        });

        // Use the platform's default certificate validation
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default certificate store.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            client.setSslSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            // If any step throws, the error is only printed and the client is returned with its
            // default socket factory.
            e.printStackTrace();
        }
        return client;
    }

}
