package com.selderia.makeup.network;

import com.android.volley.VolleyError;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A listener that gets the whole answer read into T, its type argument, instead of what the
 * request's parseResponse makes of it. Called on the main thread.
 */
public abstract class HttpResponseListener<T> implements ResponseListener<Boolean> {

    public abstract void onPostListeners(T response);

    /** No network, an HTTP error or a failing status. */
    public abstract void onPostListenersFailure(VolleyError error);

    /** The answer could not be read. */
    public abstract void onPostListenersJsonErr(String msg);

    /** The request was cancelled before it was answered. */
    public abstract void onPostListenersCancel();

    @Override
    public final void onResponse(NetResponse response, Boolean success, NetError error) {
        if (!success) {
            if (error.getCode() == NetError.BAD_ANSWER) {
                onPostListenersJsonErr(error.getMessage());
            } else {
                onPostListenersFailure(error);
            }
            return;
        }
        T answer;
        try {
            answer = JsonFactory.fromJson(response.getAnswer().toString(), answerType());
        } catch (RuntimeException e) {
            onPostListenersJsonErr(e.getMessage());
            return;
        }
        onPostListeners(answer);
    }

    private Type answerType() {
        Type type = getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }
}
