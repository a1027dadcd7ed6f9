package c.a.y;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A disposable of subscriptions, added with c().
 */
public class b_2 implements Disposable {

    public final CompositeDisposable disposables;

    public b_2(Disposable... disposables) {
        this.disposables = new CompositeDisposable(disposables);
    }

    public boolean c(Disposable disposable) {
        return disposables.add(disposable);
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
