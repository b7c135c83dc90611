/*
 * Scan listener whose kind decides whether events go to an AntivirusProgressFragment (kinds 0 and
 * 1, handled identically) or to a BackgourndScanService (any other kind). For the fragment,
 * cancel, error and completion are each posted to the main looper as a ProgressUpdateTask or
 * ScanFailedTask. That way the UI work runs on the main thread whichever thread the scanner calls
 * from. Results are wrapped one by one in ScanItemWrapper and handed to onScanFinished directly on
 * the calling thread. For the service, only cancellation has a visible effect, a long toast.
 */
package app.scan;

import app.scanning.ScanListener;
import app.scanresult.ScanItem;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.modulbase.trustlook.BackgourndScanService;
import com.utils.antivirustoolkit.ui.antivirus.progress.AntivirusProgressFragment;

import com.utils.antivirustoolkit.ui.antivirus.progress.ProgressUpdateTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.utils.antivirustoolkit.ui.antivirus.progress.ScanFailedTask;

public final class ScanProgressListener extends ScanListener {
    /**
     * 0 and 1 mean the target is an AntivirusProgressFragment and any other value a
     * BackgourndScanService; a wrong pairing fails with ClassCastException on the first event.
     */
    public final int kind;
    public final Object target;

    public ScanProgressListener(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    private void handleError(int code, String message) {
    }

    private void reset() {
    }

    @Override
    public final void onCanceled() {
        switch (this.kind) {
            case 0: {
                AntivirusProgressFragment fragment = (AntivirusProgressFragment) this.target;
                // Task mode 2 is used for cancellation here, and mode 0 for completion in
                // onComplete.
                new Handler(Looper.getMainLooper()).post(new ProgressUpdateTask(fragment, 2));
                return;
            }
            case 1: {
                AntivirusProgressFragment fragment = (AntivirusProgressFragment) this.target;
                new Handler(Looper.getMainLooper()).post(new ProgressUpdateTask(fragment, 2));
                return;
            }
            default: {
                BackgourndScanService service = (BackgourndScanService) this.target;
                // Toast duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(service.context, "startQuickScan onScanCanceled", 1).show();
                return;
            }
        }
    }

    @Override
    public final void onError(int code, String message) {
        switch (this.kind) {
            case 0: {
                AntivirusProgressFragment fragment = (AntivirusProgressFragment) this.target;
                // The error code and message are passed through unchanged, with task mode 5.
                new Handler(Looper.getMainLooper()).post(new ScanFailedTask(fragment, code, message, 5));
                return;
            }
            case 1: {
                AntivirusProgressFragment fragment = (AntivirusProgressFragment) this.target;
                new Handler(Looper.getMainLooper()).post(new ScanFailedTask(fragment, code, message, 5));
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onResults(List list) {
        switch (this.kind) {
            case 0: {
                ArrayList wrappers = new ArrayList();
                // An empty result list yields an empty wrapper list, which is still passed to
                // onScanFinished.
                Iterator<ScanItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    wrappers.add(new ScanItemWrapper(iterator.next()));
                }
                ((AntivirusProgressFragment) this.target).onScanFinished(wrappers);
                return;
            }
            case 1: {
                ArrayList wrappers = new ArrayList();
                Iterator<ScanItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    wrappers.add(new ScanItemWrapper(iterator.next()));
                }
                ((AntivirusProgressFragment) this.target).onScanFinished(wrappers);
                return;
            }
            default:
                list.size();
                return;
        }
    }

    @Override
    public final void onItemFound(ScanItem item) {
        switch (this.kind) {
            case 0: {
                String label = item.label;
                return;
            }
            case 1: {
                String label = item.label;
                return;
            }
            default: {
                String key = item.key;
                return;
            }
        }
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 0: {
                AntivirusProgressFragment fragment = (AntivirusProgressFragment) this.target;
                // Posted the same way as cancellation, so the fragment receives both on the main
                // thread in the order they were posted.
                new Handler(Looper.getMainLooper()).post(new ProgressUpdateTask(fragment, 0));
                return;
            }
            case 1: {
                AntivirusProgressFragment fragment = (AntivirusProgressFragment) this.target;
                new Handler(Looper.getMainLooper()).post(new ProgressUpdateTask(fragment, 0));
                return;
            }
            default:
                return;
        }
    }
}
