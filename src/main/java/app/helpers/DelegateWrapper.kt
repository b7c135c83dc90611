/*
 * Wraps one object held in delegate and serves many unrelated callback and helper interfaces from
 * it, each method casting delegate to the one type its role needs, so calling a method whose role
 * does not match the wrapped object fails with a ClassCastException. The integer delegateType is
 * fixed at construction and chooses between branches in construct and createDecoder, while the
 * secondary constructors pair a built delegate with its type number. The stream methods build on
 * each other over an InputStream: readUnsignedShort calls readByte twice, and readByte, skip and
 * readFully all signal the end of the stream in their own ways. Other methods forward to
 * serializer registries, Room invalidation LiveData, cold Flows run on the IO dispatcher, a
 * lifecycle task queue, fragment UI, and a coroutine continuation completed from a Task.
 */
package app.helpers

import android.content.Context
import android.util.JsonWriter
import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import callbacks.ResultCallback
import imageparsing.DefaultImageHeaderParser
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.internal.client.zzex
import com.google.android.gms.ads.internal.util.client.zzf
import com.google.android.gms.ads.internal.util.client.zzl
import com.google.android.gms.ads.internal.zzk
import com.google.android.gms.ads.nonagon.signalgeneration.zzbj
import com.google.android.gms.common.api.internal.zabe
import com.google.android.gms.common.internal.zaj
import com.google.android.gms.common.util.Base64Utils
import com.google.android.gms.dynamic.DeferredLifecycleHelper
import com.google.android.gms.dynamic.LifecycleDelegate
import com.google.android.gms.dynamic.OnDelegateCreatedListener
import com.google.android.gms.internal.ads.zzapy
import com.google.android.gms.internal.ads.zzaqd
import com.google.android.gms.internal.ads.zzcca
import com.google.android.gms.internal.ads.zzdhk
import com.google.android.gms.internal.ads.zzfsq
import com.google.android.gms.internal.ads.zzguf
import com.google.android.gms.internal.consent_sdk.zzdr
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.utils.antivirustoolkit.data.dao.SensorsByTypeQuery
import com.utils.antivirustoolkit.data.models.AppSectionModel
import com.utils.antivirustoolkit.data.models.SensorModel
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.junk.success.JunkSuccessFragment
import database.SaveModelBlock
import deferred.LifecycleTask
import encoding.DataEncoder
import encoding.EncodeOptions
import app.callbacks.PredicateFactory
import imageparsing.ByteReader
import instances.InstanceAllocator
import instances.InstanceConstructor
import loaders.BoundedCache
import loaders.IndexedLoader
import loaders.Loader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.LoaderSource
import memory.MemoryManager
import pools.ArrayPool
import progress.ProgressListener
import reflection.ReflectionHelper
import sections.SectionListener
import serialization.FactorySerializerProvider
import serialization.FixedSerializerProvider
import serialization.SerializerCollector
import serialization.SerializerRegistry
import serializers.Serializer
import model.RecommendationType
import sensors.SensorType
import urlloaders.CachedUrlLoader
import workers.ThreadWorker
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.ThreadFactory
import app.di.ApplicationComponent
import core.AppRepository
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.emitAll
import kotlin.reflect.KClass

/**
 * Multipurpose delegate: [delegateType] selects the role, [delegate] holds the wrapped object.
 */
class DelegateWrapper(
    var delegate: Any?,
    val delegateType: Int,
) :
    SectionListener,
    InitializationStatus,
    com.google.android.gms.ads.internal.util.client.d,
    zzapy,
    zzfsq,
    zzguf,
    zaj,
    zzdr,
    OnCompleteListener<Any?>,
    LoaderFactory,
    DataEncoder,
    InstanceConstructor,
    SerializerCollector,
    ByteReader,
    ProgressListener,
    ComponentSupplier,
    OnDelegateCreatedListener<LifecycleDelegate> {

    /** The scan client held by type 17 (AntivirusProgressFragment); the same slot as [delegate]. */
    var target: Any?
        get() = delegate
        set(value) {
            // Writes straight into delegate, so target and delegate are one slot and setting
            // either changes what every casting method below sees.
            delegate = value
        }

    /** Type 3: Hilt's component supplier for BaseApplication; builds the root component. */
    override fun get(): Any = ApplicationComponent(ApplicationContextModule(delegate as Context))


    // ============================== CONSTRUCTORS ==============================

    constructor(
        threadFactory: ThreadFactory,
        coreSize: Int
    ) : this(
        Array(
            coreSize
        ) {
            // Each worker in the array is built from the same threadFactory; the whole array
            // becomes delegate with type 4. A coreSize of 0 gives an empty array, and a negative
            // one makes the Array constructor throw NegativeArraySizeException.
            ThreadWorker(
                threadFactory,
                0
            )
        },
        4
    )
    // ==========================================================================

    constructor(context: Context) : this(MemoryManager(context, 0), 15)
    /**
     * Picks the delegate from the type number; any number other than 18, 19, 20 and 24 leaves
     * delegate null. For example, 24 builds DelegateWrapper(20), whose delegate is
     * BoundedCache(500L), so the outer wrapper holds another wrapper rather than a cache.
     */
    constructor(i: Int) : this(
        kotlin.run {
            when (i) {
                18 -> HashSet<Any?>()
                19 -> LoaderSource(7)
                20 -> BoundedCache(500L)
                24 -> DelegateWrapper(20)
                else -> null
            }
        },
        i
    )

    /**
     * The experiments are copied into a new HashMap before being made unmodifiable, so later
     * changes to the builder's map do not reach this wrapper; the type is 5.
     */
    constructor(
        builder: glide.GlideExperimentsBuilder
    ) : this(
        Collections.unmodifiableMap(
            HashMap(builder.experiments)
        ),
        5
    )


    override fun zza(): Any {
        return com.google.android.gms.internal.consent_sdk.d((delegate as com.google.android.gms.internal.consent_sdk.c).a)
    }

    override fun zzb(
        registeredImageArrayIndex: Int,
        withTime: Long,
        withMessage: String?
    ) {
        // Elapsed milliseconds from withTime to now; a start taken 250 ms ago forwards 250 along
        // with the index and message.
        val l1 = System.currentTimeMillis() - withTime
        (delegate as zzk).zzo().zzf(
            registeredImageArrayIndex,
            l1,
            withMessage
        )
    }

    override fun zza(
        registeredImageArrayIndex: Int,
        withTime: Long
    ) {
        // Same elapsed-time calculation as the three-argument zzb, forwarded without a message.
        val l1 = System.currentTimeMillis() - withTime
        (delegate as zzk).zzo().zzb(
            registeredImageArrayIndex,
            l1
        )
    }

    override fun zzb(
        adMetadata: Any?
    ) {
        (delegate as zzdhk).zza(adMetadata as zzbj)
    }

    override fun zza(
        uMPError: zzaqd?
    ) {
        (delegate as zzcca).zzd(uMPError)
    }

    /**
     * Only the message is forwarded, and it may be null; the stack trace and exception type are
     * not passed on.
     */
    override fun zza(
        th: Throwable
    ) {
        (delegate as zzdhk).zzb(th.message)
    }

    /**
     * Reads the connection state from the wrapped object on every call; nothing is cached here.
     */
    override fun isConnected(): Boolean {
        return (delegate as zabe)
            .isConnected
    }

    /**
     * Writes the request body as Base64, or only its digest when it is large.
     */
    @Throws(IOException::class)
    override fun d(writer: JsonWriter) {
        zzl.zza
        // Opens a nested "params" object that the endObject call at the end must close, or the
        // surrounding JSON is left unbalanced.
        writer.name("params").beginObject()
        val body = delegate as ByteArray
        val length = body.size
        val encoded = Base64Utils.encode(body)
        // The threshold is applied to the raw byte count, not to the Base64 text. A 9999-byte body
        // is written inline under "body"; a 10000-byte body gets only a digest of its encoded
        // form.
        if (length < 10000) {
            writer.name("body").value(encoded)
        } else {
            val digest = zzf.zzf(encoded)
            // When no digest is produced for a large body, neither "body" nor "bodydigest" is
            // written and only the length remains.
            if (digest != null) {
                writer.name("bodydigest").value(digest)
            }
        }
        // Written in every case, so a reader can always learn the raw size even when the body
        // itself is left out.
        writer.name("bodylength").value(length.toLong())
        writer.endObject()
    }

    @Throws(IOException::class)
    override fun readByte(): Short {
        val ch1 = (delegate as InputStream)
            .read()
        // End of stream is reported by throwing rather than returning -1, so the returned value
        // always lies in 0..255.
        if (ch1 == -1) throw
        DefaultImageHeaderParser.Reader.EndOfFileException()
        return ch1.toShort()
    }

    @Throws(IOException::class)
    override fun readUnsignedShort(): Int {
        val ch1 = this.readByte()
            .toInt()
        val ch2 = this.readByte()
            .toInt()
        // Big-endian: the first byte becomes the high byte. Reading 0x12 then 0x34 gives 0x1234,
        // which is 4660. If either read hits the end, the exception from readByte propagates.
        return (ch1 shl 8) or ch2
    }

    @Throws(IOException::class)
    override fun skip(
        total: Long
    ): Long {
        // A negative count returns 0 without touching the stream; a count of 0 skips the loop and
        // also returns 0.
        if (total < 0) return 0
        var toSkip: Long = total
        while (toSkip > 0) {
            var skipped: Long = (delegate as InputStream)
                .skip(
                    toSkip
                )
            // InputStream.skip may return 0 before the end, so a single read tells a stalled
            // stream apart from a finished one.
            if (skipped <= 0) {
                // A stream that cannot skip is advanced one byte at a time
                if ((delegate as InputStream)
                        .read() == -1
                ) {
                    // Returns the bytes actually passed over. Asking for 10 with 4 left: skip
                    // gives 4, then 0, then read gives -1, so the result is 10 - 6 = 4.
                    return total - toSkip
                } else {
                    skipped = 1
                }
            }
            toSkip -= skipped
        }
        return total - toSkip
    }

    @Throws(IOException::class)
    override fun readFully(
        byteCount: Int,
        buffer: ByteArray
    ): Int {
        var bytesRead = 0
        var read: Int = 0
        // The read result is stored inside the loop condition so that -1 stops the loop before it
        // is added to bytesRead.
        while (bytesRead < byteCount && run {
                read = (delegate as InputStream)
                    .read(
                        buffer, bytesRead,
                        byteCount - bytesRead
                    )
                read
            } != -1) {
            bytesRead += read
        }
        // Throws only when nothing at all was read; a short stream returns a partial count
        // instead. Asking for 8 with 3 left returns 3, and asking for 0 returns 0 without reading.
        if (bytesRead == 0 && read == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return bytesRead
    }

    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        // The input stream is read to its end but never closed here; closing it stays with the
        // caller.
        val stream = data as InputStream
        val arrayPool = delegate as ArrayPool
        // A 65536-byte buffer is borrowed from the pool and must be returned; the finally block
        // puts it back on success and on failure.
        val buffer = arrayPool.get(ByteArray::class.java, 65536) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            // Opening the file can throw FileNotFoundException, an IOException, which is caught so
            // the method returns false instead of throwing.
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            // Closing inside the try means a failed flush on close counts as a failure; the second
            // close in finally only matters when an earlier step threw.
            output.close()
            // Set only after every byte has been copied and the file closed, so any IOException
            // along the way leaves the result false.
            success = true
        } catch (e: IOException) {
            Log.isLoggable("StreamEncoder", 3)
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                    // ignored
                }
            }
            arrayPool.put(buffer)
        }
        return success
    }

    override fun construct(): Any? {
        when (delegateType) {
            // Type 22 holds a Class and creates the instance through InstanceAllocator; every
            // other type holds a Constructor that is called with no arguments.
            22 -> {
                val type = delegate as Class<*>
                try {
                    return InstanceAllocator.instance.allocate(type)
                } catch (e: Exception) {
                    // Any failure from the allocator, checked or unchecked, is rethrown as a
                    // RuntimeException that names the type.
                    throw RuntimeException(
                        "Unable to create instance of " + type +
                            ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }

            else -> {
                val constructor = delegate as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    // The cause is attached instead of the wrapper, so the exception thrown inside
                    // the constructor body is the one callers see.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }

    override fun getAdapterStatusMap(): Map<String, AdapterStatus> {
        val map = HashMap<String, AdapterStatus>()
        // The cast requires delegate to be a non-null zzex; its contents are not read, and the map
        // always holds exactly one entry.
        Objects.requireNonNull(delegate as zzex)
        map["com.google.android.gms.ads.MobileAds"] = com.google.android.gms.ads.internal.client.s_2()
        return map
    }

    fun createSensorLiveData(type: SensorType): LiveData<List<SensorModel>> {
        val sensorDao = (delegate as AppRepository).database.sensorDao()
        val typeName = type.toString()
        // Room re-runs the query whenever the "sensors" table is invalidated; false means the
        // query is not run inside a transaction. The type is matched by its toString form.
        return (sensorDao.roomDatabase as RoomDatabase).invalidationTracker
            .createLiveData(arrayOf("sensors"), false, SensorsByTypeQuery(typeName, 1))
    }

    /**
     * Watches the same "sensors" table as createSensorLiveData but computes its value with a
     * different query callable.
     */
    fun observeSensors(): LiveData<List<SensorModel>> =
        ((delegate as AppRepository).database.sensorDao().roomDatabase as RoomDatabase).invalidationTracker
            .createLiveData(arrayOf("sensors"), false, PredicateFactory(7))

    fun loadSectionFlow(model: AppSectionModel): Flow<Any?> {
        // The Flow is cold: nothing runs until it is collected, and each new collection runs the
        // block again. Mode 0 here and mode 1 in updateSensor select the block's behavior.
        val block = SaveModelBlock(this, model, null, 0)
        // The block runs on Dispatchers.IO rather than on the collector's thread.
        return flow(block).flowOn(Dispatchers.IO)
    }

    fun updateSensor(model: SensorModel): Flow<Any?> {
        // Same cold Flow on Dispatchers.IO as loadSectionFlow, built with mode 1 for a sensor
        // model.
        val block = SaveModelBlock(this, model, null, 1)
        return flow(block).flowOn(Dispatchers.IO)
    }

    /** Saves each section in turn, each one as [loadSectionFlow] does. */
    fun loadSectionsFlow(models: List<AppSectionModel>): Flow<Any?> =
        flow { for (model in models) emitAll(loadSectionFlow(model)) }

    override fun createDecoder(registry: LoaderRegistry): Loader {
        return when (delegateType) {
            // Type 19 wraps its LoaderSource in an IndexedLoader. Every other type expects another
            // DelegateWrapper, for example the type-20 wrapper that DelegateWrapper(24) holds, and
            // wraps it in a CachedUrlLoader.
            19 -> IndexedLoader(
                delegate as LoaderSource,
                1
            )

            else -> CachedUrlLoader(delegate as DelegateWrapper)
        }
    }

    override fun registerKClassSerializer(
        kClass: KClass<*>,
        serialFactory: PredicateFactory
    ) {
        (delegate as SerializerRegistry).addContextual(
            kClass,
            FactorySerializerProvider(
                serialFactory
            ),
            true,
        )
    }

    override fun registerSerializer(
        kClass: KClass<*>,
        serializer: Serializer
    ) {
        (delegate as SerializerRegistry).addContextual(
            kClass,
            FixedSerializerProvider(
                serializer
            ),
            true,
        )
    }

    override fun replaceHandler(
        base: KClass<*>,
        actual: KClass<*>,
        deserializer: Serializer
    ) {
        (delegate as SerializerRegistry).addSubclass(
            base,
            actual,
            deserializer,
            true
        )
    }

    override fun addHandler(
        baseClass: KClass<*>,
        deserializerProvider: ResultCallback
    ) {
        (delegate as SerializerRegistry).addDefaultSerializer(
            baseClass,
            deserializerProvider,
            true
        )
    }

    /**
     * Despite its name this registers rather than removes: it forwards to addDefaultDeserializer
     * with the given provider, just as addHandler forwards to addDefaultSerializer.
     */
    override fun removeHandler(
        base: KClass<*>,
        deserializerProvider: ResultCallback
    ) {
        (delegate as SerializerRegistry).addDefaultDeserializer(
            base,
            deserializerProvider,
            true
        )
    }

    override fun onDelegateCreated(
        lifecycleDelegate: LifecycleDelegate
    ) {
        val helper = (delegate
                as DeferredLifecycleHelper<LifecycleDelegate>)
        // The new delegate is handed to the helper before the queued tasks run, so each task can
        // use it.
        DeferredLifecycleHelper.zac(
            helper,
            lifecycleDelegate
        )
        val iterator: MutableIterator<*> =
            DeferredLifecycleHelper.zab(
                helper
            )
                .iterator()
        // Queued tasks run in iteration order, with zaa called on the helper before each task's
        // zab.
        while (iterator.hasNext()) {
            val next = iterator
                .next()
            DeferredLifecycleHelper.zaa(
                helper
            )
            (next
                    as LifecycleTask).zab()
        }
        // The queue is cleared only after the loop, so if a task throws, it and the tasks after it
        // remain queued.
        DeferredLifecycleHelper.zab(
            helper
        )
            .clear()
        DeferredLifecycleHelper.zad(
            helper,
            null
        )
    }

    override fun openSection(section: RecommendationType) {
        // The fragment must be attached: a null activity makes the cast to MainActivity throw.
        val mainActivity = ((delegate
                as JunkSuccessFragment)
            .activity as MainActivity)

        mainActivity.navigateToSection(
            section,
            false
        )
    }

    override fun hideProgress() {
        val binding = (delegate as JunkSuccessFragment).binding
        // GONE removes the progress view from layout entirely rather than only hiding it.
        binding.progressView.visibility = View.GONE
    }

    override fun onComplete(
        task: Task<Any?>
    ) {
        val cancellableContinuation =
            delegate as CancellableContinuation<Any?>
        val exception = task.exception
        // The exception is checked first, so a failed task always resumes with failure. Only a
        // task with no exception is tested for cancellation, which cancels the continuation
        // without a cause; otherwise it resumes with the result. The continuation must not have
        // been resumed already, or resuming again throws IllegalStateException.
        if (exception == null) {
            if (task.isCanceled) {
                cancellableContinuation.cancel(null)
                return
            }
            cancellableContinuation.resumeWith(Result.success(task.result))
            return
        }
        cancellableContinuation.resumeWith(Result.failure(exception))
    }


}
