/*
 * Base for request callbacks; its four hooks do nothing unless overridden.
 */
package com.fendevik.forum.common;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Description : 请求回调的基类，T 取自子类的泛型参数，ForumApi 把回答解析成 T
 */
public abstract class QfResultCallback<T> {
    /**
     * Read from the runtime class's direct superclass, so a subclass must name T concretely. For
     * example, new QfResultCallback<ResultEntity>(){} gives ResultEntity.
     */
    public final Type mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onError(Request request, Exception e) {
    }

    public void onResponse(T response) {
    }
}
