/*
 * Packs several value-producing jobs into one Callable chosen by kind, with source cast
 * differently per kind. The jobs run a b_2 instance, read or initialise a cached WebView user
 * agent, make two ads-library lookups, turn a FileRecord into a FileInfo, and trim a JournalCache
 * under its lock. A static helper fingerprints certificate bytes with SHA-1, independent of any
 * instance.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.nonagon.signalgeneration.TaggingLibraryJsInterface;
import com.google.android.gms.common.util.SharedPreferencesUtils;
import com.google.android.gms.internal.ads.zzfuz;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.Callable;

import diskcache.JournalCache;
import fileinfo.FileInfo;
import logging.ErrorLogger;
import records.FileRecord;

public class CertificateOrResultTask implements Callable {

    /**
     * Values 0 to 4 have cases in call; any other value treats source as a JournalCache.
     */
    public final int kind;
    public final Object source;


    public CertificateOrResultTask(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    /**
     * Parses the bytes as one X.509 certificate, hashes its re-encoded form with SHA-1 and
     * hex-encodes the 20-byte digest. Parse errors are logged under tag TL and other failures
     * through ErrorLogger; either way no exception escapes, and the initial empty string is
     * returned.
     */
    public static String getApkCertificateSha1(byte[] ApkCertData) {
        String sha1 = "";
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate x509= (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(ApkCertData));
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(x509.getEncoded());
            byte[] sha1Bs = messageDigest.digest();
            sha1= PathHelpers.toHex(sha1Bs);
        } catch (CertificateException e) {Log.e("TL", new StringBuilder("populateApkCertificate certificate error ").append(e.getMessage()).toString());  }
        catch (Exception e2) { ErrorLogger.log(e2, new StringBuilder("populateApkCertificate Exception: "));  }

        return sha1;
    }

    @Override
    public Object call() throws IOException {
        switch (kind) {
            case 0:
                ((androidx.media3.exoplayer.b_2) this.source).run();
                return null;
            case 1:
                Context context = (Context)this.source;
                // The user agent is cached in the admob_user_agent preferences file, opened with
                // mode 0 (MODE_PRIVATE), under the key user_agent.
                SharedPreferences prefs = context.getSharedPreferences("admob_user_agent", 0);
                String userAgent = prefs.getString("user_agent", "");
                // An empty or missing value triggers a fresh read from WebSettings; that value is
                // stored and published as world-readable before it is returned.
                if (TextUtils.isEmpty(userAgent)) {
                    zze.zza("User agent is not initialized on Google Play Services. Initializing.");
                    userAgent = WebSettings.getDefaultUserAgent(context);
                    SharedPreferencesUtils.publishWorldReadableSharedPreferences(context, prefs.edit().putString("user_agent", userAgent), "admob_user_agent");
                } else {
                    zze.zza("User agent is already initialized on Google Play Services.");
                }
                return userAgent;
            case 2:
                zzfuz ignored = zzs.zza;
                zzt.zzc();
                return zzs.zzU((Uri)this.source);
            case 3:
                return ((TaggingLibraryJsInterface)this.source).getViewSignals();
            case 4:
                System.currentTimeMillis();
                Thread.currentThread().getName();
                FileRecord src = (FileRecord) this.source;
                // getClass throws NullPointerException on a null source, so getResult below, which
                // returns this same object, cannot yield null here.
                src.getClass();

                FileInfo dest = null;

                FileRecord res = getResult();
                if (res != null) {
                    String key = res.key;
                    // When the record's path is null or empty, only the key is copied, and the
                    // other FileInfo fields keep their defaults.
                    dest = new FileInfo();
                    dest.key = key;
                    String path = res.path;

                    if (!(path == null || path.isEmpty())) {
                        File file = new File(path);
                        // A stored hash is reused, otherwise the MD5 of the file is computed; the
                        // size is taken from the file on disk, not from the record.
                        dest.hash = res.hash == null ? CommonUtilsKt.md5OfFile(file) : res.hash;
                        dest.type = res.type;
                        dest.size = file.length();
                        dest.path = path;
                        dest.name = res.name;
                        dest.label = res.label;
                        dest.type = res.type;
                        dest.source = res.source;
                    }
                }

                Thread.currentThread().getName();
                dest.getClass();
                String path2 = src.path;

                if (path2 != null) new File(path2).length();
                System.currentTimeMillis();

                return dest;



            default:
                JournalCache cache = (JournalCache) this.source;
                // Holding the cache's monitor keeps trimming and journal rebuilding from
                // interleaving with other code that synchronizes on the same cache.
                synchronized (cache) {
                    JournalCache lockedCache = (JournalCache) this.source;
                    // With a null journalWriter nothing is trimmed or rebuilt, and
                    // redundantOpCount is reset only after rebuildJournal runs.
                    if (lockedCache.journalWriter != null) {
                        lockedCache.trimToSize();
                        if (((JournalCache) this.source).needsRebuild()) {
                            ((JournalCache) this.source).rebuildJournal();
                            ((JournalCache) this.source).redundantOpCount = 0;
                        }
                    }
                }
                return null;
        }
    }

    /**
     * Returns the source cast to FileRecord, so it throws ClassCastException for a task whose
     * source has another type.
     */
    public FileRecord getResult() {
        return (FileRecord) this.source;
    }
}
