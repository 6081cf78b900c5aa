// Stand-in for the Alipay mobile RPC client (mrpc), a closed SDK that no registry serves.
// Each call of a service proxy is POSTed synchronously as JSON {"operationType": "<Interface>.<method>", "params": [...]}
// to the gateway; the answer body is parsed with Gson into the method's return type (a String return gets the raw body).
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class h implements w {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final Context context;

    public h(Context context) {
        this.context = context;
    }

    @Override
    public <T> T a(Class<T> service, aa config) {
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (self, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return objectMethod(self, method, args, service);
                    }
                    return call(config.gatewayUrl(), service.getSimpleName() + "." + method.getName(), method, args);
                });
        return service.cast(proxy);
    }

    private static Object call(String gatewayUrl, String operationType, Method method, Object[] args) {
        if (gatewayUrl == null || gatewayUrl.isEmpty()) {
            throw new IllegalStateException("rpc " + operationType + ": no gateway url set");
        }
        JsonArray params = new JsonArray();
        if (args != null) {
            for (Object arg : args) {
                params.add(GSON.toJsonTree(arg));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("operationType", operationType);
        body.add("params", params);

        Request request = new Request.Builder()
                .url(gatewayUrl)
                .post(RequestBody.create(body.toString(), JSON))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new IllegalStateException("rpc " + operationType + " failed: HTTP " + response.code() + " " + text);
            }
            Type returnType = method.getGenericReturnType();
            if (returnType == void.class) {
                return null;
            }
            if (returnType == String.class) {
                return text;
            }
            return GSON.fromJson(text, returnType);
        } catch (IOException e) {
            throw new IllegalStateException("rpc " + operationType + " failed: " + e.getMessage(), e);
        }
    }

    private static Object objectMethod(Object self, Method method, Object[] args, Class<?> service) {
        switch (method.getName()) {
            case "equals":
                return self == args[0];
            case "hashCode":
                return System.identityHashCode(self);
            default:
                return "RpcProxy(" + service.getName() + ")";
        }
    }
}
