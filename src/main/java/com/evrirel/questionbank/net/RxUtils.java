package com.evrirel.questionbank.net;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * Runs the call on the io scheduler, delivers on the main thread, and unwraps the envelope:
     * data on code 0, otherwise an ApiException with the server's message.
     */
    public static <T> Observable<T> wrapRestCall(Observable<BaseResponse<T>> call) {
        return call.subscribeOn(Schedulers.io())
                .map(new Function<BaseResponse<T>, T>() {
                    @Override
                    public T apply(BaseResponse<T> response) {
                        if (response.code != 0) {
                            throw new ApiException(response.code, response.message);
                        }
                        return response.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
