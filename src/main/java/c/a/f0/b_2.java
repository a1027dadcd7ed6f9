package c.a.f0;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class b_2 {

    public static Scheduler b() {
        return Schedulers.io();
    }
}
