package c.a.x.a;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class a_2 {

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
