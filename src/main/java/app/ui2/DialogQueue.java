/*
 * Singleton that shows queued Dialogs and DialogFragments one at a time on the UI thread. Entries
 * sit in a SparseArray keyed by priority, and showNextDialog takes the highest key. The dismiss
 * listener of a Dialog, or the detach callback of a DialogFragment, calls showNextDialog again, so
 * the queue drains itself. busy marks a dialog on screen, showing is set by start and cleared by
 * clear, and the enqueue methods only trigger display when showing is set and nothing is busy.
 */
package app.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 弹窗队列
 * 1：按优先级从高到低显示，相同优先级后加入的会替换先加入的
 * 2：逐个显示
 * 3：调用 start() 后才开始显示
 */
public final class DialogQueue {

    public static int defaultPriority = 0x50;

    private boolean busy;//正在显示
    private boolean showing;//是否开始显示
    private boolean enabled = true;
    private final SparseArray<DialogEntry<?>> entries = new SparseArray<>();

    private static final DialogQueue instance = new DialogQueue();

    private DialogQueue() {

    }

    public static DialogQueue getInstance() {
        return instance;
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        // After clear, a dialog still on screen only marks the queue idle when it is dismissed and
        // does not pull the next entry.
        if (!showing) {
            busy = false;
            return;
        }
        showNextDialog();
    }

    private void showDialog(DialogEntry<Dialog> entry) {
        Dialog dialog = entry.dialogInstance;
        // Setting the listener here replaces any dismiss listener the caller put on the dialog.
        dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        dialog.show();
    }

    private void showDialogFragment(DialogEntry<DialogFragment> entry) {
        FragmentManager fragmentManager = entry.fragmentManager;
        // Passing false limits the callback to fragments of this manager itself, not its child
        // fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f != entry.dialogInstance) {
                    return;
                }
                // Unregisters on the entry's own detach, so each fragment entry moves the queue on once.
                fragmentManager.unregisterFragmentLifecycleCallbacks(this);
                showNextDialog();
            }
        }, false);

        // commitAllowingStateLoss lets the add proceed even after the host has saved its state;
        // the tag may be null.
        fragmentManager.beginTransaction().add(entry.dialogInstance, entry.tag).commitAllowingStateLoss();
    }

    private void showNextDialog() {
        if (!enabled) {
            clear();
            return;
        }
        //获取下一个优先级最高的弹窗
        int index = entries.size() - 1;
        if (index < 0) {
            busy = false;
            return;
        }
        busy = true;
        DialogEntry<?> entry = entries.valueAt(index);
        entries.removeAt(index);
        // A not-ready entry is removed for good, not requeued, and the next entry is tried at
        // once.
        if (entry.condition != null && !entry.condition.isReady()) {
            showNextDialog();
        } else if (entry.dialogInstance instanceof Dialog) {
            showDialog((DialogEntry<Dialog>) entry);
        } else if (entry.dialogInstance instanceof DialogFragment) {
            showDialogFragment((DialogEntry<DialogFragment>) entry);
        }
    }

    private void showNextIfIdle() {
        if (showing && !busy) {
            showNextDialog();
        }
    }

    @UiThread
    public void enqueue(int priority, Dialog dialog) {
        // A null dialog queues nothing but can still start display of entries already queued.
        if (dialog != null) {
            entries.put(priority, new DialogEntry<Dialog>(dialog));
        }
        showNextIfIdle();
    }

    @UiThread
    public void enqueueWithCondition(int priority, Dialog dialog, DialogCondition condition) {
        if (dialog != null) {
            entries.put(priority, new DialogEntry<Dialog>(dialog, condition));
        }
        showNextIfIdle();
    }

    @UiThread
    public void enqueueFragment(int priority, DialogFragment dialog, FragmentManager fragmentManager, @Nullable String tag, DialogCondition condition) {
        if (dialog != null) {
            entries.put(priority, new DialogEntry<DialogFragment>(dialog, fragmentManager, tag, condition));
        }
        showNextIfIdle();
    }

    /**
     * Does not dismiss a dialog on screen, and start must be called again before queued entries
     * show.
     */
    public void clear() {
        busy = false;
        showing = false;
        entries.clear();
    }

    /**
     * Disabling takes effect at the next showNextDialog, which then clears the queue instead of
     * showing anything.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @UiThread
    public void start() {
        showing = true;
        showNextDialog();
    }

    public interface DialogCondition {
        boolean isReady();
    }

    /**
     * fragmentManager and tag are only set for fragment entries, and a null condition counts as
     * ready.
     */
    private static class DialogEntry<T> {

        public T dialogInstance;
        public FragmentManager fragmentManager;
        public String tag;
        public DialogCondition condition;

        public DialogEntry(T dialogInstance) {
            this.dialogInstance = dialogInstance;
        }

        public DialogEntry(T dialogInstance, DialogCondition condition) {
            this.dialogInstance = dialogInstance;
            this.condition = condition;
        }

        public DialogEntry(T dialogInstance, FragmentManager fragmentManager, String tag, DialogCondition condition) {
            this.dialogInstance = dialogInstance;
            this.fragmentManager = fragmentManager;
            this.tag = tag;
            this.condition = condition;
        }

    }

}
