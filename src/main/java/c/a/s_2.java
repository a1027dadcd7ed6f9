package c.a;

import c.a.y.b_2;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * A Single: b(Scheduler) subscribeOn, a(Scheduler) observeOn, a(...) and b() subscribe.
 */
public class s_2<T> {

    public final Single<T> single;

    public s_2(Single<T> single) {
        this.single = single;
    }

    public s_2<T> b(Scheduler scheduler) {
        return new s_2<>(single.subscribeOn(scheduler));
    }

    public s_2<T> a(Scheduler scheduler) {
        return new s_2<>(single.observeOn(scheduler));
    }

    public b_2 a(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return new b_2(single.subscribe(onSuccess, onError));
    }

    public b_2 b() {
        return new b_2(single.subscribe());
    }
}
