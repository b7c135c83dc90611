/*
 * Top-level helpers, exposed to Java as the class CommonUtilsKt, that hash files, convert time
 * units, count content rows, hide the keyboard, style dialogs, search bytes, format messages, look
 * up serializers, record one-time analytics events, start coroutines and build frozen lists.
 * md5OfFile wraps computeMd5, getDone formats its failure text with formatMessage, and
 * serializerOrFail builds on serializerOrNull. createAlertDialogBuilder picks the builder class
 * that showStyledDialog later branches on, and that function tints its fallback background through
 * tintDrawable. The two tracking functions share the "adjust_once_prefs" preferences file, and
 * each has its own one-shot flag key.
 */
@file:JvmName("CommonUtilsKt")

package app.helpers

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.BaseColumns
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.android.gms.measurement.internal.zzae
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.simplemobiletools.commons.views.MyTextView
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import dispatch.resumeCancellable
import immutable.ArrayFrozenList
import immutable.FrozenList
import immutable.FrozenListBuilder
import kotlinx.serialization.modules.SerializersModule
import serialization.Serializer
import serializers.CollectionSerializer
import serializers.EntrySerializer
import serializers.MapCollectionSerializer
import serializers.TripleValueSerializer
import serializers.builtinSerializers
import serializers.classOfType
import serializers.compiledSerializerOrNull
import serializers.reportNotRegistered
import serializers.serializerForTypeArgs
import time.TimeUnitInfo
import tracking.PercentRange
import tracking.SizeRange
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.serializerOrNull as moduleSerializerOrNull
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.logging.Level
import java.util.logging.Logger
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.time.toTimeUnit

const val STATE_NONE = 0
const val STATE_IDLE = 0
const val STATE_ACTIVE = 0
const val STATE_DONE = 0

@JvmField
var analyticsSink: zzae? = null


/**
 * Returns computeMd5's result, so a missing MD5 algorithm or a missing file gives null. A read
 * failure arrives here as the RuntimeException thrown by computeMd5 and is turned into the empty
 * string below.
 */
fun md5OfFile(file: File): String? {
    try {
        return computeMd5(file)
    } catch (e: java.lang.Exception) {
        e.stackTrace
        Log.e("TL", "Failed to calculate md5 for " + file.absolutePath)
    }
    return ""
}



/**
 * Returns the first reason the view cannot be seen, or null when it is attached, VISIBLE and has
 * non-zero alpha.
 */
fun describeViewState(view: View): String? {
    // Attachment is checked first, so a detached view reports "notAttached" whatever its
    // visibility or alpha.
    if (!view.isAttachedToWindow) {
        return "notAttached"
    }

    if (view.visibility == View.GONE) {
        return "viewGone"
    } else if (view.visibility == View.INVISIBLE) {
        return "viewInvisible"
    } else if (view.visibility != View.VISIBLE) {
        return "viewNotVisible"
    }

    if (view.alpha == 0f) {
        return "viewAlphaZero"
    }

    return null
}

/**
 * Streams the file through an MD5 digest and returns 32 upper-case hex digits. It returns null
 * when the digest or the stream cannot be created, and it throws a RuntimeException when reading
 * fails.
 */
fun computeMd5(file: File): String? {
    val digest: MessageDigest

    try {
        digest = MessageDigest.getInstance("MD5")
    } catch (e: NoSuchAlgorithmException) {
        Log.e("TL", "Exception while getting Digest", e)
        return null
    }

    val fis: FileInputStream
    try {
        fis = FileInputStream(file)
    } catch (e: FileNotFoundException) {
        Log.e("TL", "Exception while getting FileInputStream", e)
        return null
    }

    val byteArray = ByteArray(8192)
    var bytesRead = -1

    try {
        // read returns -1 at end of file, which ends the loop; each pass feeds only the bytesRead
        // bytes that were filled.
        while ((fis.read(byteArray).also { bytesRead = it }) > 0) {
            digest.update(byteArray, 0, bytesRead)
        }

        val bytes = digest.digest()
        // Signum 1 makes the digest a non-negative number, so toString(16) never gives a minus
        // sign.
        val bi = BigInteger(1, bytes)
        // BigInteger drops leading zeros, so a digest that starts with byte 0x0a yields 31 hex
        // digits; %32s pads it with a space, and that space becomes '0'.
        return String.format("%32s", bi.toString(16)).replace(' ', '0').uppercase(Locale.US)
    } catch (e: IOException) {
        throw RuntimeException("Unable to process file for MD5", e)
    } finally {
        try {
            // Runs on every exit path after the stream opened, and a failing close is only logged.
            fis.close()
        } catch (e: IOException) {
            Log.e("TL", "Exception on closing MD5 input stream $e")
        }
    }
}

// TimeUnitInfo is kotlin.time.DurationUnit, whose own timeUnit field is internal to the stdlib.
private val TimeUnitInfo.timeUnit: java.util.concurrent.TimeUnit get() = toTimeUnit()

/**
 * TimeUnit.convert truncates. For 1500 ms to seconds, SECONDS.convert(1, MILLISECONDS) is 0, so
 * the code divides instead: 1500 / 1000 = 1.5. For 2 s to ms, the factor is 1000 and the result is
 * 2000.0.
 */
fun convertDuration(d: Double, sourceUnit: TimeUnitInfo, targetUnit: TimeUnitInfo): Double {
    val c2n = targetUnit.timeUnit.convert(1, sourceUnit.timeUnit)
    return if (c2n > 0) d * c2n else d / sourceUnit.timeUnit.convert(1, targetUnit.timeUnit)
}

fun convertTime(t1: Long, sourceUnit: TimeUnitInfo, targetUnit: TimeUnitInfo): Long {
    // Whole-number conversion that truncates toward zero, so 1500 ms becomes 1 s, and that
    // saturates at Long.MAX_VALUE or Long.MIN_VALUE on overflow.
    return targetUnit.timeUnit.convert(t1, sourceUnit.timeUnit)
}


fun countRows(context: MainActivity, uri: Uri, where: String?, args: Array<String>): Int {
    uri.toString()
    args.toList().toString()
    // Only the _ID column is projected, because only the number of rows is used.
    val result = context.contentResolver.query(uri,
        arrayOf(BaseColumns._ID),
        where,
        args,
        null
    )

    // use closes the cursor, and a null cursor counts as 0 rows.
    return result.use { cursor -> cursor?.count ?: 0 }
}

/**
 * The Material builder is chosen only when the system theme is on, and showStyledDialog takes its
 * Material branch exactly for that builder class.
 */
fun Activity.createAlertDialogBuilder(): AlertDialog.Builder {
    return if (ContextHelpers.config(this).isUsingSystemTheme()) {
        MaterialAlertDialogBuilder(this)
    } else {
        AlertDialog.Builder(this)
    }
}

/**
 * Returns the drawable with a SRC_IN colour filter, which recolours its opaque pixels to color
 * while keeping their alpha, and with alpha reset to 255.
 */
fun Resources.tintDrawable(id: Int, color: Int): Drawable {
    val drawable = getDrawable(id)
    // mutate gives this drawable its own state, so the filter does not spread to other drawables
    // loaded from the same resource.
    val tintedDrawable = drawable.mutate()
    tintedDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
    drawable.mutate().setAlpha(255)
    return drawable
}



/**
 * Reads the result of a future that must already be done. An ExecutionException from get still
 * propagates.
 */
@Throws(ExecutionException::class)
@JvmName("getUninterruptibly")
fun <V> Future<V>.getDone(): V {
    // A future that is not done raises IllegalStateException, so get below never waits for a
    // result.
    check(isDone) { formatMessage("Future was expected to be done: %s", this) }
    var interrupted = false
    try {
        while (true) {
            try {
                // An interrupt does not abort the read; it is noted and get is retried until it
                // returns or throws something else.
                return get()
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
    } finally {
        // Restores the interrupt flag that the retry loop swallowed, so callers still see the
        // interrupt.
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }
}

/**
 * Looks up the MediaStore uri for path. Both failure paths show a toast and return null.
 */
fun Activity.getUriForPath(path: String, volumeName: String?): Uri? {
    val foundUri: Uri?
    try {
        foundUri = ContextHelpers.mediaStoreUri(this, path, volumeName)
    } catch (ex: java.lang.Exception) {
        ContextHelpers.showErrorToast(ex, this)
        return null
    }

    // A lookup that finishes without error but finds nothing gets the generic unknown-error
    // message.
    if (foundUri == null) {
        ContextHelpers.toast(this, R.string.unknown_error_occurred, 0)
        return null
    }

    return foundUri
}

/**
 * Input method calls are made on the main thread: the work runs at once there, or is posted to the
 * main looper from any other thread.
 */
fun hideKeyboardSafely(activity: Activity) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        hideKeyboard(activity)
    } else {
        Handler(Looper.getMainLooper()).post { hideKeyboard(activity) }
    }
}

fun hideKeyboard(activity: Activity) {
    val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // With no focused view, a fresh View that is not attached to any window supplies the token.
    imm.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    // Sets the window's soft input mode to always hidden, so the keyboard is also hidden when
    // focus changes later.
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    activity.currentFocus?.clearFocus()
}


// Knuth-Morris-Pratt search: returns the first index of patternBuffer in mainBuffer, or -1
fun indexOfBytes(mainBuffer: ByteArray, patternBuffer: ByteArray): Int {
    // The pattern must not be empty when mainBuffer is non-empty, because the search reads
    // patternBuffer[0]; an empty mainBuffer returns -1 at once.
    val patternLength = patternBuffer.size
    val mainBufferLength = mainBuffer.size
    // lookupTable[i] holds the length of the longest proper prefix of pattern[0..i] that is also
    // its suffix; for "ABAB" it is [0, 0, 1, 2].
    val lookupTable = IntArray(patternLength)

    var tableIndex = 0
    var i = 1
    while (i < patternLength) {
        while (tableIndex > 0 && patternBuffer[tableIndex] != patternBuffer[i]) {
            tableIndex = lookupTable[tableIndex - 1]
        }
        if (patternBuffer[tableIndex] == patternBuffer[i]) {
            tableIndex++
        }
        lookupTable[i] = tableIndex
        i++
    }

    // The search phase reuses tableIndex as the number of pattern bytes matched so far, so
    // mainBuffer is scanned once without stepping back.
    tableIndex = 0
    var i2 = 0
    while (i2 < mainBufferLength) {
        // On a mismatch, the search falls back to the next shorter border instead of restarting at
        // 0.
        while (tableIndex > 0 && patternBuffer[tableIndex] != mainBuffer[i2]) {
            tableIndex = lookupTable[tableIndex - 1]
        }

        if (patternBuffer[tableIndex] == mainBuffer[i2]) {
            tableIndex++
        }

        if (tableIndex == patternLength) {
            // The index is that of the match's first byte: "ABAB" in "xxABAB" completes at i2 = 5,
            // which gives 5 - 4 + 1 = 2.
            return i2 - patternLength + 1
        }
        i2++
    }

    return -1
}

/**
 * Fills each "%s" in order with an argument, without a format exception for too few or too many
 * arguments. For example, ("a %s b", 1, 2) gives "a 1 b [2]", while ("%s %s", 1) gives "1 %s".
 */
fun formatMessage(template: String, vararg args: Any?): String {
    // Replace each argument by its string form, tolerating a failing toString()
    @Suppress("UNCHECKED_CAST")
    val values = args as Array<Any?>
    // Writes the string forms back into the vararg array itself, so the appends below read these
    // strings.
    for (index in values.indices) {
        val arg = values[index]
        values[index] = if (arg == null) {
            "null"
        } else {
            try {
                arg.toString()
            } catch (e: java.lang.Exception) {
                // A throwing toString is replaced by the class name and identity hash, and the
                // exception is logged at WARNING.
                val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }
    }

    val argsSize = args.size
    val builder = StringBuilder(template.length + 16 * argsSize)
    var placeholderCount = 0
    var tempIndex: Int
    var startIndex = 0
    while (placeholderCount < argsSize) {
        tempIndex = template.indexOf("%s", startIndex)
        if (tempIndex == -1) {
            break
        }
        builder.append(template, startIndex, tempIndex)
        builder.append(args[placeholderCount])
        // Skips the two characters of "%s" so the next search starts after it.
        startIndex = tempIndex + 2
        placeholderCount++
    }
    builder.append(template, startIndex, template.length)

    // Arguments left over after the placeholders are appended in square brackets, separated by
    // commas.
    if (placeholderCount < argsSize) {
        builder.append(" [")
        builder.append(args[placeholderCount++])
        while (placeholderCount < argsSize) {
            builder.append(", ")
            builder.append(args[placeholderCount++])
        }
        builder.append(']')
    }
    return builder.toString()
}

/**
 * Alternates characters, starting with s, so ("ace", "bd") gives "abcde". s must be the same
 * length as newS or exactly one character longer.
 */
fun interleave(s: String, newS: String): String {
    val lengthDifference = s.length - newS.length
    if (lengthDifference < 0 || lengthDifference > 1) {
        throw IllegalArgumentException("Invalid input received")
    }


    val interleavedResult = StringBuilder(newS.length + s.length)
    for (i in 0 until s.length) {
        interleavedResult.append(s[i])
        if (newS.length > i) {
            interleavedResult.append(newS[i])
        }
    }

    return interleavedResult.toString()
}

/**
 * Builds serializers for standard generic classes from serializers already resolved for their type
 * arguments. Lists and sets need one, maps, entries and pairs need two, and Triple needs three; a
 * shorter list throws IndexOutOfBoundsException.
 */
@OptIn(ExperimentalSerializationApi::class)
fun createSerializer(kClass: KClass<*>, childrenSerializers: ArrayList<Serializer<Any?>>, getJClass: () -> Any?): Serializer<*>? {
    // when compares KClass objects by equality, so only the exact listed classes match; TreeSet,
    // for example, falls through to the array check and then to the fallback.
    val result: Serializer<*>? = when (kClass) {
        Collection::class, List::class, MutableList::class, ArrayList::class -> CollectionSerializer(childrenSerializers[0], 0)
        HashSet::class -> CollectionSerializer(childrenSerializers[0], 1)
        Set::class, MutableSet::class, LinkedHashSet::class -> CollectionSerializer(childrenSerializers[0], 2)
        HashMap::class -> MapCollectionSerializer(childrenSerializers[0], childrenSerializers[1], 0)
        Map::class, MutableMap::class, LinkedHashMap::class -> MapCollectionSerializer(childrenSerializers[0], childrenSerializers[1], 1)
        Map.Entry::class -> EntrySerializer(childrenSerializers[0], childrenSerializers[1], 0)
        Pair::class -> EntrySerializer(childrenSerializers[0], childrenSerializers[1], 1)
        Triple::class -> TripleValueSerializer(childrenSerializers[0], childrenSerializers[1], childrenSerializers[2])
        else -> if (kClass.java.isArray) {
            // For arrays, the element KClass comes from getJClass, which is called only in this
            // case.
            ArraySerializer(getJClass.invoke() as KClass<Any>, childrenSerializers[0])
        } else {
            null
        }
    }
    // Classes not handled above, and arrays, are resolved through serializerForTypeArgs.
    return result ?: serializerForTypeArgs(kClass, *childrenSerializers.toTypedArray())
}

/**
 * Sends a size-range event once per app data set; a null size does nothing and does not set the
 * flag.
 */
fun trackSizeRangeOnce(activity: MainActivity, size: String?) {
    if (size != null) {
        // Keeps only the digits, so "128000000000 bytes" becomes 128000000000. A string with no
        // digits becomes empty, fails to parse and counts as 0.0 GB.
        val sizeStr = Pattern.compile("[^0-9]").matcher(size).replaceAll("")

        val sizeInt = sizeStr.toDoubleOrNull()
        val SIZE_IN_GB = if (null != sizeInt) sizeInt / 1000000000 else 0.0

        val preferences = activity.getSharedPreferences("adjust_once_prefs", Context.MODE_PRIVATE)

        if (!preferences.getBoolean("token_storage_total", false)) {
            // ceil rounds up, so 128.0 GB gives 128 and falls below 253, which selects
            // RANGE_100_256; 3.2 GB gives 4 and selects RANGE_5_10.
            val roundedSize = Math.ceil(SIZE_IN_GB).toInt()
            val sizeRange = when {
                roundedSize < 4 -> SizeRange.RANGE_0_5
                roundedSize < 9 -> SizeRange.RANGE_5_10
                roundedSize < 15 -> SizeRange.RANGE_10_16
                roundedSize < 31 -> SizeRange.RANGE_16_32
                roundedSize < 63 -> SizeRange.RANGE_32_64
                roundedSize < 98 -> SizeRange.RANGE_64_100
                roundedSize < 253 -> SizeRange.RANGE_100_256
                else -> SizeRange.RANGE_256_512
            }

            // Mark as tracked
            preferences.edit().putBoolean("token_storage_total", true).apply()

            // Track the event
            val event = AdjustEvent(sizeRange.token)
            // The flag is saved before the event is sent; apply writes it asynchronously.
            Adjust.trackEvent(event)
        }
    }
}

/**
 * Sends a percent-range event once. Null, blank or unparseable input leaves the flag unset, so a
 * later call can still send the event.
 */
fun trackPercentRangeOnce(activity: MainActivity, percentUsedStr: String?) {
    val percentUsed = percentUsedStr?.takeIf { !it.isBlank() }
    // Strips "%" and truncates decimals, so "45.7%" becomes 45.
    val percentUsedInt = percentUsed?.let { it.replace("%", "").trim().toDoubleOrNull()?.toInt() }
    val preferences = activity.getSharedPreferences("adjust_once_prefs", Context.MODE_PRIVATE)

    // Track percent used range if not already tracked
    if (!preferences.getBoolean("token_storage_used", false) && percentUsedInt != null) {
        val percentRange = when {
            percentUsedInt <= 0 -> PercentRange.RANGE_0_10
            percentUsedInt < 100 -> {
                // Rounds down to a multiple of ten: 45 gives 40 and picks the entry with
                // lowerBound 40. When no entry has that bound, RANGE_90_100 is used.
                val lowerBound = percentUsedInt / 10 * 10
                PercentRange.entries.firstOrNull { it.lowerBound == lowerBound } ?: PercentRange.RANGE_90_100
            }
            else -> PercentRange.RANGE_90_100
        }
        // Mark as tracked
        preferences.edit().putBoolean("token_storage_used", true).apply()

        // Track the event
        val event = AdjustEvent(percentRange.token)
        Adjust.trackEvent(event)
    }
}

/**
 * Uses serializerOrNull and, when it finds nothing, passes the class to reportNotRegistered.
 */
fun KClass<*>.serializerOrFail(): Serializer<*> =
    serializerOrNull() ?: reportNotRegistered(this)

/**
 * The compiled serializer takes precedence, and the builtinSerializers map is only consulted when
 * there is none.
 */
fun KClass<*>.serializerOrNull(): Serializer<*>? =
    compiledSerializerOrNull(this) ?: builtinSerializers[this]

/**
 * Resolves one serializer per type argument, in the same order, from the module.
 */
fun serializerList(ctx: SerializersModule, typeArguments: List<KType>, failOnMissingTypeArgSerializer: Boolean): ArrayList<Serializer<Any?>>? =
    if (failOnMissingTypeArgSerializer) {
        ArrayList<Serializer<Any?>>(typeArguments.size).apply {
            for (t in typeArguments) {
                // Strict mode hands each unresolved type's class to reportNotRegistered.
                val s = ctx.moduleSerializerOrNull(t) ?: reportNotRegistered(classOfType(t))
                add(s)
            }
        }
    } else {
        ArrayList<Serializer<Any?>>(typeArguments.size).apply {
            for (t in typeArguments) {
                // Lenient mode abandons the whole list on the first miss and returns null.
                val s = ctx.moduleSerializerOrNull(t) ?: return null
                add(s)
            }
        }
    }

/**
 * Themes a custom view and its buttons, then shows the dialog and passes it to callback. Material
 * builders keep their own look; other builders get a custom title view and a themed background.
 */
fun Activity.showStyledDialog(
    view: View,
    dialogBuilder: AlertDialog.Builder,
    titleId: Int = 0,
    title: String = "",
    callback: ((AlertDialog) -> Unit)? = null
) {
    // Nothing is built or shown for an activity that is going away.
    if (isDestroyed || isFinishing) return

    val textColor = Prefs.getProperTextColor(this)
    Prefs.getProperBackgroundColor(this)
    val adjustedPrimaryColor = Prefs.getProperPrimaryColor(this)

    // A ViewGroup has its texts recoloured as a whole, while a lone MyTextView gets the text
    // colour and the primary colour for links.
    if (view is ViewGroup) {
        Prefs.updateTextColors(this, view)
    } else if (view is MyTextView) {
        view.setTextColor(textColor)
        view.setLinkTextColor(adjustedPrimaryColor)
    }

    // This branch gives titleId priority over title, whereas the other branch prefers title when
    // both are set.
    if (dialogBuilder is MaterialAlertDialogBuilder) {
        val alertDialog = dialogBuilder.create()
        
        // Set title if provided
        if (titleId != 0) {
            alertDialog.setTitle(titleId)
        } else if (title.isNotEmpty()) {
            alertDialog.setTitle(title)
        }
        
        alertDialog.setView(view)
        alertDialog.setCancelable(true)

        if (!isFinishing) {
            alertDialog.show()
        }

        // Get buttons and set their color
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Buttons are coloured after show, since the dialog creates them only then; the null
        // checks cover buttons the dialog lacks.
        positiveButton?.setTextColor(adjustedPrimaryColor)
        
        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negativeButton?.setTextColor(adjustedPrimaryColor)
        
        val neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        neutralButton?.setTextColor(adjustedPrimaryColor)

        if (callback != null) {
            callback.invoke(alertDialog)
        } 
    } else {
        // Styling for non-Material dialogs
        var titleTextView: TextView? = null
        if (titleId != 0 || title.isNotEmpty()) {
            titleTextView = layoutInflater.inflate(R.layout.dialog_title, null) as TextView
            val dialogTitleTextView = titleTextView.findViewById<MyTextView>(R.id.dialog_title_textview)
            // A non-empty title string wins over titleId here.
            if (title.isNotEmpty()) {
                dialogTitleTextView.text = title
            } else {
                dialogTitleTextView.setText(titleId)
            }

            dialogTitleTextView.setTextColor(textColor)
        }

        val primaryColor = ContextHelpers.config(this).getPrimaryColor()
        // When the adjusted primary colour equals the configured one, the buttons use the text
        // colour instead.
        val colorToSet = if (adjustedPrimaryColor == primaryColor) textColor else adjustedPrimaryColor
        val alertDialog = dialogBuilder.create().apply {
            setView(view)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCustomTitle(titleTextView)

            setCanceledOnTouchOutside(true)
            if (!isFinishing) {
                show()
            }

            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colorToSet)
            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(colorToSet)
            getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(colorToSet)

            // A black-and-white theme takes precedence, then the system theme; otherwise dialog_bg
            // is tinted with the configured primary colour.
            val backgroundDrawable = when {
                Prefs.isBlackAndWhiteTheme(this@showStyledDialog) ->
                    resources.getDrawable(R.drawable.black_dialog_background, theme)
                ContextHelpers.config(this@showStyledDialog).isUsingSystemTheme() ->
                    resources.getDrawable(R.drawable.dialog_you_background, theme)
                else ->
                    resources.tintDrawable(R.drawable.dialog_bg, ContextHelpers.config(this@showStyledDialog).getPrimaryColor())
            }

            window?.setBackgroundDrawable(backgroundDrawable)
        }

        // The callback receives the dialog after it was shown and styled.
        callback?.invoke(alertDialog)
    }
}


/**
 * Starts block as a coroutine with receiver and completion, dispatched through the continuation's
 * interceptor.
 */
@Suppress("UNCHECKED_CAST")
fun startCancellable(
    block: (Continuation<*>, Continuation<Any?>) -> Any?,
    receiver: Continuation<*>,
    completion: Continuation<Any?>
) {
    try {
        // The cast lets the plain two-argument function be started as a suspending lambda with a
        // receiver.
        val continuation = (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion).intercepted()
        resumeCancellable(Unit, continuation)
    } catch (e: Throwable) {
        // A failure while creating or starting the coroutine is first delivered to completion and
        // then rethrown to the caller.
        completion.resumeWith(Result.failure(e))
        throw e
    }
}

/**
 * For example, (0, "count") throws with "count > 0 required but it was 0".
 */
fun verifyPositive(value: Int, paramName: String?) {
    if (value <= 0) {
        throw IllegalArgumentException(paramName + " > 0 required but it was " + value)
    }
}

fun Iterable<*>.toImmutableList(): FrozenListHolder {
    // Collections are copied in one step, and other iterables are walked once.
    val list: FrozenList<*> = when (this) {
        is Collection<*> -> FrozenList.copyOf(this)
        else -> {
            val i: Iterator<*> = iterator()
            if (!i.hasNext()) {
                // Empty and single-element inputs avoid creating a builder.
                ArrayFrozenList.EMPTY
            } else {
                val first = i.next()
                if (!i.hasNext()) {
                    FrozenList.of(first)
                } else {
                    val builder = FrozenListBuilder<Any?>(4)
                    builder.add(first)
                    while (i.hasNext()) {
                        builder.add(i.next())
                    }
                    builder.build()
                }
            }
        }
    }
    // The list is wrapped together with the value 0 in a FrozenListHolder.
    return FrozenListHolder(list, 0)
}
