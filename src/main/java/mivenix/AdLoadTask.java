/*
 * Packs several Runnables behind one taskType: ad loads that hand a request and callback to the
 * ads library, forwarding calls, a cache read that completes a result future, an audio-track call,
 * and a sweep that disposes idle workers whose expiry has passed. The four Object fields are cast
 * differently per type, so the creator must match taskType with the right objects. The
 * three-argument constructor builds the sweep itself and schedules this same object on its own
 * single-thread executor, so run repeatedly drains expired workers from the idle queue and the
 * worker group.
 */
package mivenix;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.RemoteException;

import cachedworkers.CachedWorker;
import cachedworkers.CachedWorkerThreads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nonagon.signalgeneration.zzau;
import com.google.android.gms.ads.nonagon.signalgeneration.zzb;
import com.google.android.gms.ads.nonagon.signalgeneration.zzv;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.gms.internal.ads.h5_2;
import com.google.android.gms.internal.ads.i5_2;
import com.google.android.gms.internal.ads.j5_2;
import com.google.android.gms.internal.ads.zzbcv;
import com.google.android.gms.internal.ads.zzbdc;
import com.google.android.gms.internal.ads.zzbde;
import com.google.android.gms.internal.ads.zzbdf;
import com.google.android.gms.internal.ads.zzbdh;
import com.google.android.gms.internal.ads.zzbdp;
import com.google.android.gms.internal.ads.zzbdr;
import com.google.android.gms.internal.ads.zzbos;
import com.google.android.gms.internal.ads.zzbwf;
import com.google.android.gms.internal.ads.zzbyx;
import com.google.android.gms.internal.ads.zzbzi;
import com.google.android.gms.internal.ads.zzcaw;
import com.google.android.gms.internal.ads.zzcca;
import com.google.android.gms.internal.ads.zzdvc;
import com.google.android.gms.internal.ads.zzqb;
import com.google.android.gms.internal.ads.zzqe;
import com.google.android.gms.internal.ads.zzrh;

import java.io.IOException;
import java.io.PushbackInputStream;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import pooledworkers.PooledWorker;
import pooledworkers.PooledWorkerThreads;
import workergroups.WorkerGroup;

public final class AdLoadTask implements Runnable {
    /**
     * Picks the branch of run; values 0 to 11 have cases, and any other value, including 12, runs
     * the pooled-worker sweep.
     */
    public final int taskType;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Stores the four objects in order; for ad loads they are the context, the ad unit id, the
     * request and the callback.
     */
    public AdLoadTask(Object first, Object second, Object third, Object fourth, int i) {
        this.taskType = i;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Builds a sweeper: first is the idle-worker queue, second the group of all workers, third the
     * scheduler and fourth its scheduled future, the last two null when unit is null. Code 12 uses
     * the pooled thread factory and matches the default sweep in run; other codes use the cached
     * factory, and only code 3 among them matches the cached sweep.
     */
    public AdLoadTask(int subtaskCode, long delay, TimeUnit unit) {
        taskType = subtaskCode;
        switch (taskType) {
            case 12: {
                // The delay is converted once to nanoseconds, for example 60 SECONDS becomes
                // 60,000,000,000, and serves as both the first delay and the gap between runs;
                // scheduleWithFixedDelay rejects zero or less.
                long periodNanos = unit != null ? unit.toNanos(delay) : 0L;
                this.first = new ConcurrentLinkedQueue();
                this.second = new WorkerGroup();
                ScheduledExecutorService evictor = null;
                ScheduledFuture evictorTask = null;
                if (unit != null) {
                    evictor = Executors.newScheduledThreadPool(1, PooledWorkerThreads.evictorFactory);
                    // this is scheduled before third and fourth are assigned; the first run comes
                    // only after one full period.
                    evictorTask = evictor.scheduleWithFixedDelay(this, periodNanos, periodNanos, TimeUnit.NANOSECONDS);
                }
                this.third = evictor;
                this.fourth = evictorTask;
                break;
            }
            default: {
                // Same setup as code 12, differing only in the thread factory the scheduler uses.
                long periodNanos = unit != null ? unit.toNanos(delay) : 0L;
                this.first = new ConcurrentLinkedQueue();
                this.second = new WorkerGroup();
                ScheduledExecutorService evictor = null;
                ScheduledFuture evictorTask = null;
                if (unit != null) {
                    evictor = Executors.newScheduledThreadPool(1, CachedWorkerThreads.evictorFactory);
                    evictorTask = evictor.scheduleWithFixedDelay(this, periodNanos, periodNanos, TimeUnit.NANOSECONDS);
                }
                this.third = evictor;
                this.fourth = evictorTask;
                break;
            }
        }
    }

    public final void run() {
        switch(taskType) {
            case 0:
                // The ad-load cases share one layout: build the library's form of the request with
                // zza, pass it with the callback to a loader for the context and ad unit id, and
                // report an IllegalStateException through zzbwf under the public method name
                // instead of throwing it.
                AdManagerInterstitialAdLoadCallback finalAdLoadCallback = (AdManagerInterstitialAdLoadCallback) fourth;
                // Cases 0, 8 and 10 cast the request to AdManagerAdRequest, so a plain AdRequest
                // in third makes them throw ClassCastException.
                AdRequest adRequest = (AdManagerAdRequest) third;
                Context context = (Context) first;
                String adUnitId = (String) second;

                try {
                    new zzbos(context, adUnitId).zza(adRequest.zza(), finalAdLoadCallback);
                } catch (IllegalStateException illegalStateException) {
                    zzbwf.zza(context).zzh(illegalStateException, "AdManagerInterstitialAd.load");
                }

                break;

            // AppOpenAd.load()
            case 1:
                AppOpenAd.AppOpenAdLoadCallback finalAdLoadCallback_2 = (AppOpenAd.AppOpenAdLoadCallback) fourth;
                AdRequest adRequestRef2 = (AdRequest) third;
                Context context2 = (Context)first;
                String adUnitId2 = (String) second;

                try {
                    new zzbcv(context2, adUnitId2, adRequestRef2.zza(), finalAdLoadCallback_2).zza();
                } catch (IllegalStateException illegalStateException) {
                    zzbwf.zza(context2).zzh(illegalStateException, "AppOpenAd.load");
                }

                break;

            // InterstitialAd.load()
            case 2:
                // Cases 0 and 2 share the zzbos loader, cases 8 and 9 share zzbyx, and cases 10
                // and 11 share zzbzi.
                InterstitialAdLoadCallback finalAdLoadCallback_3 = (InterstitialAdLoadCallback) fourth;
                AdRequest adRequestRef_3 = (AdRequest) third;
                Context context3 = (Context) first;
                String adUnitId3 = (String) second;

                try {
                    new zzbos(context3, adUnitId3).zza(adRequestRef_3.zza(), finalAdLoadCallback_3);
                } catch (IllegalStateException illegalStateException) {
                    zzbwf.zza(context3).zzh(illegalStateException, "InterstitialAd.load");
                }

                break;

            case 3:
                // Cached-worker sweep: an empty idle queue returns at once without reading the
                // clock.
                if (!((ConcurrentLinkedQueue) first).isEmpty()) {
                    // One timestamp serves the whole sweep, so a worker that expires during the
                    // loop waits for the next run.
                    long checkTime = System.nanoTime();
                    Iterator iterator = ((ConcurrentLinkedQueue) first).iterator();
                    while (iterator.hasNext()) {
                        CachedWorker cachedWorker = (CachedWorker) iterator.next();
                        cachedWorker.getClass();
                        // Idle workers queue in order of expiry: the first one not yet expired ends the sweep.
                        if (cachedWorker.expirationTime <= checkTime) {
                            // remove succeeds for only one caller, so a worker taken from the
                            // queue concurrently is neither removed from the group nor disposed
                            // here.
                            if (((ConcurrentLinkedQueue) first).remove(cachedWorker)) {
                                WorkerGroup workerGroup = (WorkerGroup) second;
                                workerGroup.getClass();
                                // disposed is checked before and again inside the lock, and
                                // dispose runs only if the worker was still in a live group.
                                if (!workerGroup.disposed) {
                                    synchronized (workerGroup) {
                                        if (!workerGroup.disposed && workerGroup.workers.remove(cachedWorker)) {
                                            cachedWorker.dispose();
                                        }
                                    }
                                }
                            }
                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;

            // Forwarding cases 4, 5 and 7 pass the fields straight to the target call in order, so
            // their types must match the casts.
            case 4:
                ((zzb) first).zzd((String) second, (zzau) third, (zzcaw) fourth);
                return;
            case 5:
                ((zzv) first).zzf((zzdvc) second, (ArrayDeque) third, (ArrayDeque) fourth);
                return;

            case 6:
                // Cache read: first owns the cache state, second supplies the service, third is
                // the request, and fourth is the future that receives either the wrapped stream or
                // an exception.
                zzcca resultFuture = (h5_2) fourth;
                zzbde cacheClient = (zzbde) second;
                j5_2 cacheOwner = (j5_2) first;
                zzbdp cacheState = cacheOwner.c;
                Exception e;
                try {
                    zzbdh cacheService = cacheClient.zzq();
                    boolean preferAlternate = cacheClient.zzp();
                    zzbdf cacheRequest = (zzbdf) third;
                    try {
                        zzbdc entry;
                        // zzp chooses between zzf and zze on the service for the same request.
                        if (preferAlternate) {
                            entry = cacheService.zzf(cacheRequest);
                        } else {
                            entry = cacheService.zze(cacheRequest);
                        }
                        // An entry that reports no contents fails the future with a
                        // RuntimeException and calls zzb on the cache state, without logging.
                        if (!entry.zza()) {
                            resultFuture.zzd(new RuntimeException("No entry contents."));
                            cacheState.zzb();
                            return;
                        }
                        PushbackInputStream pushbackInputStream = new i5_2(cacheOwner, entry.zzb());
                        // One byte is read to detect an empty stream and then pushed back, so the
                        // consumer still sees the whole body.
                        int read = pushbackInputStream.read();
                        if (read != -1) {
                            pushbackInputStream.unread(read);
                            resultFuture.zzc(zzbdr.zza(pushbackInputStream, entry.zzd(), entry.zzg(), entry.zzf(), entry.zze()));
                            return;
                        }
                        // Thrown inside the inner try, so the catch just below sends it down the
                        // same failure path as a remote error.
                        throw new IOException("Unable to read from cache.");
                    } catch (IOException | RemoteException readError) {
                        e = readError;
                    }
                } catch (RemoteException serviceError) {
                    e = serviceError;
                }
                // Service errors and read errors alike are logged with the service message, fail
                // the future with the exception, and call zzb on the cache state.
                int ignoredLevel = zze.zza;
                zzo.zzg("Unable to obtain a cache service instance.", e);
                resultFuture.zzd(e);
                cacheState.zzb();
                return;

            case 7:
                zzrh.zzE((AudioTrack) first, (zzqe) second, (Handler) third, (zzqb) fourth);
                return;

            // RewardedAd.loadAdManager()
            case 8:
                RewardedAdLoadCallback finalAdLoadCallback_4 = (RewardedAdLoadCallback) fourth;
                AdRequest adRequestRef4 = (AdManagerAdRequest) third;
                Context context4 = (Context) first;
                String adUnitId4 = (String) second;

                try {
                    new zzbyx(context4, adUnitId4).zza(adRequestRef4.zza(), finalAdLoadCallback_4);
                } catch (IllegalStateException illegalStateException) {
                    zzbwf.zza(context4).zzh(illegalStateException, "RewardedAd.loadAdManager");
                }

                break;

            // RewardedAd.load()
            case 9:
                RewardedAdLoadCallback finalAdLoadCallback_5 = (RewardedAdLoadCallback) fourth;
                AdRequest adRequestRef5 = (AdRequest) third;
                Context context5 = (Context) first;
                String adUnitId5 = (String) second;

                try {
                    new zzbyx(context5, adUnitId5).zza(adRequestRef5.zza(), finalAdLoadCallback_5);
                } catch (IllegalStateException illegalStateException) {
                    zzbwf.zza(context5).zzh(illegalStateException, "RewardedAd.load");
                }

                break;

            // RewardedInterstitialAdManager.load()
            case 10:
                RewardedInterstitialAdLoadCallback finalAdLoadCallback_6 = (RewardedInterstitialAdLoadCallback) fourth;
                AdRequest adRequestRef6 = (AdManagerAdRequest) third;
                Context context6 = (Context) first;
                String adUnitId6 = (String) second;

                try {
                    new zzbzi(context6, adUnitId6).zza(adRequestRef6.zza(), finalAdLoadCallback_6);
                } catch (IllegalStateException illegalStateException) {
                    zzbwf.zza(context6).zzh(illegalStateException, "RewardedInterstitialAdManager.load");
                }

                break;

            // RewardedInterstitialAd.load()
            case 11:
                RewardedInterstitialAdLoadCallback finalAdLoadCallback7 = (RewardedInterstitialAdLoadCallback) fourth;
                AdRequest request7 = (AdRequest) third;
                Context ctx7 = (Context) first;
                String path7 = (String) second;

                try {
                    new zzbzi(ctx7, path7).zza(request7.zza(), finalAdLoadCallback7);
                } catch (IllegalStateException illegalStateException) {
                    zzbwf.zza(ctx7).zzh(illegalStateException, "RewardedInterstitialAd.load");
                }

                break;

            default:
                // Pooled-worker sweep, run for code 12 and any other unlisted taskType; it follows
                // the same steps as case 3 but with PooledWorker entries.
                ConcurrentLinkedQueue expiringQueue = (ConcurrentLinkedQueue) first;
                WorkerGroup allWorkers = (WorkerGroup) second;
                if (!expiringQueue.isEmpty()) {
                    long now = System.nanoTime();
                    Iterator it = expiringQueue.iterator();
                    while (it.hasNext()) {
                        PooledWorker worker = (PooledWorker) it.next();
                        worker.getClass();
                        // Idle workers queue in order of expiry: the first one not yet expired ends the sweep.
                        if (worker.expirationTime <= now) {
                            if (expiringQueue.remove(worker)) {
                                allWorkers.getClass();
                                if (!allWorkers.disposed) {
                                    synchronized (allWorkers) {
                                        // Removal from the group happens under its lock, and
                                        // dispose follows only a successful removal, so this sweep
                                        // disposes each worker at most once.
                                        if (!allWorkers.disposed && allWorkers.workers.remove(worker)) {
                                            worker.dispose();
                                        }
                                    }
                                }
                            }
                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
