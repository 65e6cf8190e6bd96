// Stand-in for androidx.databinding:databinding-runtime's ObservableLong (not served): a long value
// that tells its callbacks when set() changes it.
package androidx.databinding;

public class ObservableLong extends BaseObservable {
    private long value;

    public ObservableLong() {
        this(0L);
    }

    public ObservableLong(long value) {
        this.value = value;
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
