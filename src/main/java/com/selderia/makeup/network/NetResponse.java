package com.selderia.makeup.network;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the app's backend (a POST of its params to base URL + path, multipart when it adds
 * files) and, once answered, the answer: its status code and what parseResponse made of "data".
 * sendRequest hands it back as the handle that cancel() stops. T is the type of the result.
 * The answer is {"status": 0 on success, "message": why not, "data": ...}.
 */
public abstract class NetResponse<T> extends Request<JSONObject> {
    private static final String DEFAULT_BASE_URL = "https://api.makeup.example/makeup/makeup/";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    protected T result;
    private int code = NetError.NO_NETWORK;
    private ResponseListener<?> listener;
    private JSONObject answer;
    private String bodyContentType;
    private byte[] body;

    public NetResponse(String path) {
        this(DEFAULT_BASE_URL, path);
    }

    public NetResponse(String baseUrl, String path) {
        super(Method.POST, NetworkManager.serverUrl(baseUrl + path), null);
    }

    /** What parseResponse made of the answer; null until then. */
    public T getResult() {
        return result;
    }

    /** The answer's status (0 is success), the HTTP status of an HTTP error, -1 when unanswered. */
    public int getCode() {
        return code;
    }

    /** The params every request sends (the user logged in); requests add their own. */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        String userId = NetworkManager.getUserId();
        if (userId != null && userId.length() > 0) {
            params.put("userId", userId);
        }
        return params;
    }

    /** Adds the request's files to entity; true sends the request as multipart. */
    public boolean addFileParts(MultipartEntity entity) {
        return false;
    }

    /** Reads the answer of a successful status; false when it holds no usable data. */
    public boolean parseResponse(JSONObject json) throws JSONException {
        return true;
    }

    /** The whole answer, once it came. */
    JSONObject getAnswer() {
        return answer;
    }

    void setListener(ResponseListener<?> listener) {
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        buildBody();
        return bodyContentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        buildBody();
        return body;
    }

    private synchronized void buildBody() {
        if (body != null) {
            return;
        }
        Map<String, String> params = getParams();
        try {
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.STRICT, null, UTF8);
            if (addFileParts(entity)) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getValue() != null) {
                        entity.addPart(param.getKey(), new StringBody(param.getValue(), UTF8));
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                entity.writeTo(out);
                bodyContentType = entity.getContentType().getValue();
                body = out.toByteArray();
                return;
            }
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            bodyContentType = "application/x-www-form-urlencoded; charset=UTF-8";
            body = form.toString().getBytes(UTF8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        JSONObject json;
        try {
            json = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            code = json.getInt("status");
        } catch (JSONException | UnsupportedEncodingException e) {
            return Response.error(new NetError(NetError.BAD_ANSWER, null));
        }
        if (code != 0) {
            return Response.error(new NetError(code, json.optString("message", null)));
        }
        answer = json;
        if (!(listener instanceof HttpResponseListener)) {
            try {
                if (!parseResponse(json)) {
                    return Response.error(new NetError(NetError.BAD_ANSWER, null));
                }
            } catch (JSONException | RuntimeException e) {
                return Response.error(new NetError(NetError.BAD_ANSWER, null));
            }
        }
        return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(JSONObject json) {
        if (listener != null) {
            ((ResponseListener<Object>) listener).onResponse(this, Boolean.TRUE, null);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void deliverError(VolleyError volleyError) {
        NetError error;
        if (volleyError instanceof NetError) {
            error = (NetError) volleyError;
        } else if (volleyError.networkResponse != null) {
            error = new NetError(volleyError.networkResponse.statusCode, null);
        } else {
            error = new NetError(NetError.NO_NETWORK, null);
        }
        code = error.getCode();
        if (listener != null) {
            ((ResponseListener<Object>) listener).onResponse(this, Boolean.FALSE, error);
        }
    }

    /** Stops the request: no answer is delivered; an HttpResponseListener hears onPostListenersCancel. */
    @Override
    public void cancel() {
        boolean wasCanceled = isCanceled();
        super.cancel();
        if (!wasCanceled && listener instanceof HttpResponseListener) {
            final HttpResponseListener<?> typed = (HttpResponseListener<?>) listener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    typed.onPostListenersCancel();
                }
            });
        }
    }
}
