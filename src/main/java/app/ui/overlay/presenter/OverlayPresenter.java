/*
 * Abstract base for overlay presenters. Each chained setter stores one field and returns the same
 * instance, so a presenter can be configured in one expression before display() is called;
 * release() then drops the activity reference and empties the container.
 */
package app.ui.overlay.presenter;

import android.app.Activity;
import android.view.ViewGroup;

import app.ui.overlay.callback.OverlayCallback;

import com.androidx.basis.fore.ent.BasisEntry;

public abstract class OverlayPresenter {

    public BasisEntry entry;
    public Activity activity;
    public OverlayCallback next;
    public ViewGroup container;
    public int index;
    public int resId;
    public boolean cancelable;

    public OverlayPresenter setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public OverlayPresenter setIndex(int index) {
        this.index = index;
        return this;
    }

    public OverlayPresenter setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public OverlayPresenter setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public OverlayPresenter setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public OverlayPresenter setEntry(BasisEntry entry) {
        this.entry = entry;
        return this;
    }

    public OverlayPresenter setNext(OverlayCallback next) {
        this.next = next;
        return this;
    }

    /**
     * Subclasses show the overlay from the fields set above; any field never set is still null,
     * zero or false.
     */
    public abstract void display();

    /**
     * 释放引用
     */
    public void release() {
        if (activity != null) {
            activity = null;
        }
        // The guard avoids a NullPointerException when no container was set; the container
        // reference is kept, and only its child views are removed.
        if (container != null) {
            container.removeAllViews();
        }
    }

}
