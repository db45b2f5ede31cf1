/*
 * Fits an Rx map step: a thrown ResultException ends the stream through onError instead of
 * emitting a value.
 */
package com.solneza.daxiangapp.base.net;

import com.solneza.daxiangapp.bean.BaseBean;

import io.reactivex.rxjava3.functions.Function;

/**
 * Unwraps a reply: code 0 gives its data, any other code a ResultException with code and msg.
 */
public class BaseMapFunction<T> implements Function<BaseBean<T>, T> {
    @Override
    public T apply(BaseBean<T> bean) {
        // A success reply passes its data through unchecked, so the result may still be null.
        if (bean.getCode() != 0) {
            throw new ResultException(bean.getCode(), bean.getMsg());
        }
        return bean.getData();
    }
}
