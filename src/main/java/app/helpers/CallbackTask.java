/*
 * Packs many small deferred jobs into one Runnable. The int kind picks a branch in run, and target
 * and argument are cast to whatever that branch needs, so the caller must pair each kind with
 * objects of the matching types. The branches deliver a future's outcome to a ResultCallback,
 * forward calls into the ads library, wrap executor and WebView work, feed a request queue, drive
 * a storage scan that reports through ProgressState, and drain a SerialTaskQueue. Only the default
 * branch writes target after construction, replacing it with each task it polls. toString gives a
 * custom form only for kind 0.
 */
package app.helpers;

import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.internal.client.zzen;
import com.google.android.gms.ads.internal.util.zzj;
import com.google.android.gms.ads.internal.zzf;
import com.google.android.gms.ads.nonagon.signalgeneration.TaggingLibraryJsInterface;
import com.google.android.gms.ads.nonagon.signalgeneration.zzau;
import com.google.android.gms.ads.nonagon.signalgeneration.zzbj;
import com.google.android.gms.ads.nonagon.signalgeneration.zzbl;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzdqt;
import com.google.android.gms.internal.ads.zzdvi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import bitmaps.HardwareBitmapGate;
import concurrent.SerialTaskQueue;
import app.di.ComponentHolder;
import drawing.FirstDrawListener;
import executors.ExecutorThreadFactory;
import filescan.DirectoryScanner;
import futures.FailureAwareFuture;
import jobevents.JobEvent;
import jobs.CoroutineLauncher;
import jobs.JobController;
import jobs.JobNode;
import config.ProgressState;
import requests.PendingRequests;
import requests.QueuedRequest;
import app.scan.ScanProgressListener;
import threads.ThreadChecks;
import tostring.ToStringBuilder;
import webviews.WebViewScripts;

public final class CallbackTask implements Runnable {
    /**
     * Selects the branch of run and toString; values 0 to 14 have their own case, and any other
     * value takes the default queue-draining branch.
     */
    public final int kind;
    public final Object argument;
    /**
     * Not final because the default branch of run stores each polled task here, so a re-dispatched
     * instance resumes with the next pending task.
     */
    public Object target;


    public CallbackTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Assigns argument before target, the reverse of the first constructor's parameter order; the
     * boolean only tells the two signatures apart and is never stored.
     */
    public CallbackTask(int kind, Object argument, Object target, boolean argumentFirst) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Builds a kind 10 task; the scripts instance is not kept, because run calls the static
     * WebViewScripts.runScript with the WebView and the script.
     */
    public CallbackTask(WebViewScripts scripts, WebView webView, String script) {
        this(10, webView, script);
    }


    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 expects argument to be the callback and target to be the future whose
                // outcome it receives.
                ResultCallback callback = (ResultCallback) this.argument;
                Future<?> future = (Future<?>) this.target;
                // A FailureAwareFuture can report its failure directly, so the callback fires
                // without blocking on the result.
                if (future instanceof FailureAwareFuture) {
                    Throwable failure = ((FailureAwareFuture) future).failureCause();
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }
                Object value;
                // An ExecutionException is unwrapped so the callback sees the task's own cause;
                // any other Throwable is passed on unchanged.
                try {
                    value = CommonUtilsKt.getUninterruptibly(future);
                } catch (ExecutionException executionException) {
                    callback.onFailure(executionException.getCause());
                    return;
                } catch (Throwable error) {
                    callback.onFailure(error);
                    return;
                }
                // onSuccess runs outside the try, so an exception it throws propagates out of run
                // instead of being turned into onFailure.
                callback.onSuccess(value);
                return;
            case 1:
                ((AdManagerAdView) this.target).zzb((AdManagerAdRequest) this.argument);
                return;
            case 2:
                ((zzen) this.target).zzD((IObjectWrapper) this.argument);
                return;
            case 3:
                ((zzj) this.target).zzQ((Context) this.argument, "admob");
                return;
            case 4:
                zzf.zze((zzdvi) this.target, (Long) this.argument);
                return;
            case 5:
                ((zzau) this.target).zzv((zzdqt[]) this.argument);
                return;
            case 6:
                ((zzbl) this.target).zza((zzbj) this.argument);
                return;
            case 7:
                ((TaggingLibraryJsInterface) this.target).zzb((String) this.argument);
                return;
            case 8:
                // Kind 8 wraps a worker-thread Runnable held in target; argument is the factory
                // that supplies the network flag and the error strategy.
                ExecutorThreadFactory threadFactory = (ExecutorThreadFactory) this.argument;
                if (threadFactory.strictNetwork) {
                    // With strictNetwork set, any network access on this thread is detected, and
                    // the penaltyDeath policy ends the process.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.target).run();
                    return;
                } catch (Throwable error) {
                    threadFactory.errorStrategy.getClass();
                    // The throwable is never rethrown: it is logged only when the GlideExecutor
                    // tag is loggable at level 6, Log.ERROR, and is otherwise dropped.
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", error);
                        return;
                    }
                    return;
                }
            case 9:
                // Kind 9 expects argument to supply the view and state, and target to be the
                // listener removed from that view's tree observer.
                HardwareBitmapGate bitmapGate = HardwareBitmapGate.getInstance();
                bitmapGate.getClass();
                ThreadChecks.assertMainThread();
                // Opening the gate and marking the state drawn happen before the listener is
                // removed and its queued callbacks are discarded.
                bitmapGate.unblocked.set(true);
                ((FirstDrawListener) this.argument).state.drawn = true;
                ((FirstDrawListener) this.argument).view.getViewTreeObserver().removeOnDrawListener((FirstDrawListener) this.target);
                ((FirstDrawListener) this.argument).state.callbacks.clear();
                return;
            case 10:
                WebViewScripts.runScript((WebView) this.target, (String) this.argument);
                return;
            case 11:
                ((JobController) this.argument).attachNode((JobNode) this.target);
                return;
            case 12:
                ((JobController) this.target).attachEvent((JobEvent) this.argument);
                return;
            case 13:
                try {
                    ((PendingRequests) this.argument).queue.put((QueuedRequest) this.target);
                    return;
                } catch (InterruptedException interrupted) {
                    // Restores the interrupt flag for the calling thread; the request is then
                    // dropped, not retried.
                    Thread.currentThread().interrupt();
                    return;
                }
            case 14:
                ProgressState progressState = (ProgressState) this.argument;
                try {
                    // Records load before the listener check, so a failure here is reported
                    // through the catch below even when a listener is already set and no scan
                    // would start.
                    ArrayList records = progressState.loadRecords();
                    // The scan proceeds only when no listener is attached; the target then becomes
                    // the listener, and the start is published as status 1 with no data.
                    if (progressState.listener == null) {
                        progressState.listener = (ScanProgressListener) this.target;
                        progressState.stopped = false;
                        progressState.publish(null, 1);
                        HashSet hashSet = new HashSet();
                        HashSet hashSet2 = new HashSet();
                        ArrayList arrayList = new ArrayList();
                        // Every directory collected under the external storage root is scanned,
                        // plus the root itself; the HashSets merge entries that several directory
                        // scans return, so each counts once.
                        File rootStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        ProgressState.collectDirectories(rootStorage.listFiles(), arrayList);
                        arrayList.add(rootStorage.getAbsolutePath());
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            String str = (String) it.next();
                            // Null or empty paths are skipped rather than turned into File
                            // objects.
                            if (str != null && !str.isEmpty()) {
                                File file = new File(str);
                                ArrayList arrayList2 = new ArrayList();
                                ArrayList arrayList3 = new ArrayList();
                                DirectoryScanner.scan(file, arrayList2, arrayList3);
                                hashSet.addAll(arrayList2);
                                hashSet2.addAll(arrayList3);
                            }
                        }
                        ArrayList changedRecords = ProgressState.findChanged(progressState, records);
                        changedRecords.size();
                        hashSet.size();
                        progressState.progress = 0;
                        // With no changed records and no found entries, the scan ends with status
                        // 4 carrying the value 2; complete is not called on this path.
                        if (changedRecords.isEmpty() && hashSet.isEmpty()) {
                            progressState.publish(2, 4);
                            return;
                        }
                        ArrayList arrayList4 = new ArrayList();
                        if (!changedRecords.isEmpty()) {
                            changedRecords.size();
                            // When any record changed, results are built from the whole loaded
                            // record list with the flag false; results for found entries are then
                            // appended with the flag true.
                            arrayList4 = ProgressState.buildResults(progressState, records, false);
                            arrayList4.toString();
                        }
                        if (!hashSet.isEmpty()) {
                            hashSet.size();
                            arrayList4.addAll(ProgressState.buildResults(progressState, new ArrayList(hashSet), true));
                        }
                        // checkExtras runs on the second set whenever this point is reached, even
                        // if that set is empty; its results go last, and status 5 publishes
                        // everything before complete.
                        ArrayList extraResults = ProgressState.checkExtras(progressState, new ArrayList(hashSet2));
                        if (!extraResults.isEmpty()) {
                            arrayList4.addAll(extraResults);
                        }
                        progressState.publish(arrayList4, 5);
                        ProgressState.complete(progressState);
                    }
                    return;
                } catch (Exception exception) {
                    exception.getMessage();
                    progressState.getClass();
                    // Any exception from loading, scanning or building results is converted by
                    // describeError and published with status 4, the same status the empty-scan
                    // path uses.
                    progressState.publish(ProgressState.describeError(exception), 4);
                    return;
                }
            default:
                // Runs queued tasks inline; after 16 of them, hands over to the launcher if it needs to dispatch.
                SerialTaskQueue taskQueue = (SerialTaskQueue) this.argument;
                CoroutineLauncher coroutineLauncher = taskQueue.launcher;
                int iterations = 0;
                do {
                    try {
                        ((Runnable) this.target).run();
                    } catch (Throwable error) {
                        // A failing task is handed to handleCoroutineException, and the loop moves on to the next
                        // queued task.
                        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, error);
                    }
                    // A null from pollTask ends the drain; a non-null task is stored in target, so
                    // a later dispatch of this same object resumes with it.
                    Runnable next = taskQueue.pollTask();
                    if (next == null) {
                        return;
                    }
                    this.target = next;
                    iterations++;
                    // Example: with 20 tasks queued and dispatch needed, tasks 1 to 16 run inline,
                    // the 17th is polled into target as iterations reaches 16, and this object is
                    // dispatched to run it and the rest. The counter is never reset, so when no
                    // dispatch is needed the check repeats after every later task.
                    if (iterations >= 16) {
                        if (coroutineLauncher.isDispatchNeeded(taskQueue)) {
                            coroutineLauncher.dispatch(taskQueue, this);
                            return;
                        }
                    }
                } while (this.target != null);
                return;
        }
    }

    /**
     * Kind 0 names the class and, by hand, appends a ComponentHolder node holding the callback to
     * the builder's linked chain; every other kind falls back to Object.toString.
     */
    public final String toString() {
        switch (kind) {
            case 0:
                ToStringBuilder helper = new ToStringBuilder(CallbackTask.class.getSimpleName());
                ResultCallback callback = (ResultCallback) this.argument;
                ComponentHolder holder = new ComponentHolder(22, false);
                ((ComponentHolder) helper.tail).next = holder;
                helper.tail = holder;
                holder.value = callback;
                return helper.toString();
            default:
                return super.toString();
        }
    }
}
