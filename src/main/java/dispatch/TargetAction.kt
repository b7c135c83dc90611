/*
 * Runs one of several small actions chosen by the kind code given at construction, treating the
 * stored target as whatever type that kind expects, so a mismatched pair fails with a
 * ClassCastException. Most kinds only cast the target and return a value, or run a wrapped action
 * and return Unit. Kind 9 is the largest: it lists a directory as FileEntry items and hands them
 * to an ItemsCallback, going through a storage-access check, an OTG document tree, or the plain
 * file system with modification times from MediaStore. Any kind not matched, including 0 and 2,
 * falls through to the intro-fragment branch.
 */
package dispatch

import app.helpers.PathHelpers
import app.helpers.CursorHelpers
import app.helpers.ContextHelpers
import activities.ActivityRunnable
import activities.DirectoryPickerActivity
import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import dialogs.PickerTreeAccessCallback
import androidx.navigation.fragment.findNavController
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import builders.DescriptorBuilders
import callbacks.NoArgAction
import com.modulbase.filemanager.views.Breadcrumbs
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.info_wifi.InfoWifiFragment
import com.utils.antivirustoolkit.ui.intro.IntroProgressFragment
import descriptor.ContextDescriptor
import descriptor.Descriptor
import descriptor.GeneratedDescriptor
import files.FileExtensions
import dialogs.ActionHandler
import handlers.ItemsCallback
import app.callbacks.SwitchCallback
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import models.FileEntry
import storage.StoragePaths
import typeinfo.DescriptorUtils
import typeinfo.TypeReference
import display.WindowProvider
import java.io.File
import java.net.URLDecoder
import java.util.ArrayList
import java.util.HashMap

class TargetAction(val target: Any, val kind: Int) : NoArgAction {
    override fun invoke(): Any? {
        return when (kind) {
            1 -> {
                // Builds a fresh saved-state controller for the owner; nothing is attached or
                // restored here, so the caller has to drive it.
                SavedStateRegistryController.Companion.create(target as SavedStateRegistryOwner)
            }

            3 -> {
                val serializer = target as PolymorphicSerializer<*>
                // The descriptor has no element descriptors; the SwitchCallback with kind 8 wraps
                // the serializer, and the result is tied to the serializer's base class by the
                // ContextDescriptor.
                val descriptor = DescriptorBuilders.build(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKind.OPEN,
                    arrayOf<Descriptor>(),
                    SwitchCallback(serializer, 8)
                )
                ContextDescriptor(descriptor, serializer.baseClass)
            }

            4 -> {
                // Only the first list element is read, so an empty list throws
                // IndexOutOfBoundsException and any further elements are ignored.
                val typeReference =
                    (target as ArrayList<*>)[0] as TypeReference
                typeReference.classifier
            }

            // Kinds 5, 7, 8, 10, 11, 13, 14, 15 and 19 behave the same way: run the wrapped
            // action, drop its result and return Unit.
            5 -> {
                (target as NoArgAction).invoke()
                Unit
            }

            6 -> {
                val classDescriptor = target as GeneratedDescriptor
                // The hash covers the descriptor together with its type-parameter descriptors.
                DescriptorUtils.computeHash(classDescriptor, classDescriptor.typeParameterDescriptors)
            }

            7 -> {
                (target as NoArgAction).invoke()
                Unit
            }

            8 -> {
                (target as NoArgAction).invoke()
                Unit
            }

            9 -> {
                val activity = (target as ActionHandler).activity
                // Every branch below ends by passing its list to this callback, including the
                // empty list on failure.
                val callback = ItemsCallback(target, 1)
                if (StoragePaths.requiresSafAccess(activity, target.path)) {
                    // The permission callback carries the path and the items callback; invoking it
                    // with true continues with access granted.
                    val permissionCallback = PickerTreeAccessCallback(target, target.path, 4, callback)
                    // Apps whose package name lacks a fixed prefix skip the stored-tree check and
                    // continue at once.
                    if (!activity.packageName.startsWith("com.simplemobiletools")) {
                        permissionCallback.invoke(true)
                    } else if (StoragePaths.requiresSafAccess(activity, target.path) && (StoragePaths.getStoredTreeUri(
                            activity,
                            target.path
                        ).isEmpty() || !StoragePaths.hasValidTreeUri(activity, target.path))
                    ) {
                        // With no stored tree URI, or one that is no longer valid, the picker is
                        // started on the UI thread and the permission callback is parked in a
                        // static field of DirectoryPickerActivity instead of being invoked here.
                        activity.runOnUiThread(ActivityRunnable(activity, target.path, 1))
                        DirectoryPickerActivity.pendingPermissionCallback = permissionCallback
                    } else {
                        permissionCallback.invoke(true)
                    }
                } else {
                    if (StoragePaths.isOtgPath(activity, target.path)) {
                        val items = ArrayList<FileEntry>()
                        val rootDocId =
                            ContextHelpers.config(activity).getOtgTreeUri()
                        var targetFile: DocumentFile? = null
                        try {
                            targetFile =
                                DocumentFile.fromTreeUri(activity.applicationContext, Uri.parse(rootDocId))
                        } catch (ignored: Exception) {
                            // If the saved URI cannot be opened, the error is shown and the stored
                            // OTG path, tree URI and partition are overwritten with empty strings;
                            // targetFile stays null, so an empty list is delivered.
                            ContextHelpers.showErrorToast(ignored, activity)
                            ContextHelpers.config(activity).prefs.edit()
                                .putString("otg_real_path_2", "").apply()
                            ContextHelpers.config(activity).setOtgTreeUri("")
                            ContextHelpers.config(activity).setOtgPartition("")
                        }

                        if (targetFile != null) {
                            // Trailing empty segments are dropped, then the walk descends one
                            // child per segment, skipping "otg:" and empty segments; a segment
                            // with no matching child is skipped and the walk stays on the current
                            // directory.
                            val parts = target.path.split("/").dropLastWhile { it.isEmpty() }
                            for (part in parts) {
                                // The whole path is compared, not the segment, so at the OTG root
                                // the loop exits on its first pass and the root itself is listed.
                                if (target.path == ContextHelpers.otgPath(activity)) {
                                    break
                                } else if (part == "otg:" || part.isEmpty()) {
                                    continue
                                }
                                val file = targetFile!!.findFile(part)
                                if (file != null) {
                                    targetFile = file
                                }
                            }

                            val documentFiles = targetFile!!.listFiles()

                            val validDocumentFiles = ArrayList<DocumentFile?>()
                            // Entries whose exists() is false are left out before any metadata is
                            // read.
                            for (documentFile in documentFiles) {
                                if (documentFile.exists()) {
                                    validDocumentFiles.add(documentFile)
                                }
                            }

                            // Prefix of every child document URI under the tree; "%3A" is the
                            // percent-encoded colon after the partition name.
                            val basePath =
                                "${ContextHelpers.config(activity).getOtgTreeUri()}/document/${ContextHelpers.config(activity)
                                    .getOtgPartition()}%3A"
                            for (documentFile in validDocumentFiles) {
                                val curFile = documentFile!!
                                val curName = curFile.name ?: continue

                                if (!target.showHidden && curName.startsWith(".")) {
                                    continue
                                }

                                val isDirectory = curFile.isDirectory
                                val curPath =
                                    curFile.uri.toString().substring(startIndex = basePath.length)
                                val path = ContextHelpers.otgPath(activity) + "/" + URLDecoder.decode(
                                    curPath,
                                    "UTF-8"
                                )
                                // Directories get size 0, and their child count comes from a full
                                // listing, so hidden children are counted too.
                                val size = if (isDirectory) 0L else curFile.length()
                                val children = if (isDirectory) curFile.listFiles().size else 0
                                val lastModified = curFile.lastModified()

                                val fileDirItem =
                                    FileEntry(path, curName, isDirectory, children, size, lastModified)
                                items.add(fileDirItem)
                            }

                            callback.invoke(items)
                        } else {
                            callback.invoke(items)
                        }
                    } else {
                        // Modification times known to MediaStore, keyed by full path
                        val mediaFiles = HashMap<String, Long>()

                        val projection = arrayOf(
                            MediaStore.Files.FileColumns.DISPLAY_NAME,
                            MediaStore.Files.FileColumns.DATE_MODIFIED
                        )
                        // MediaStore is asked for modification times so that most files need no
                        // separate file-system lookup for them.
                        val uri = MediaStore.Files.getContentUri("external")
                        val selection = "${MediaStore.Files.FileColumns.DATA} LIKE ? AND ${MediaStore.Files.FileColumns.DATA} NOT LIKE ? AND ${MediaStore.Files.FileColumns.MIME_TYPE} IS NOT NULL"
                        // The two patterns keep only direct children: for path /sdcard/DCIM,
                        // /sdcard/DCIM/a.jpg matches, while /sdcard/DCIM/x/b.jpg also matches the
                        // NOT LIKE pattern and is excluded.
                        val selectionArgs = arrayOf("${target.path}/%", "${target.path}/%/%")

                        // A failed query is swallowed, leaving the map empty or partial; the
                        // listing below still runs.
                        try {
                            activity.contentResolver.query(
                                uri,
                                projection,
                                selection,
                                selectionArgs,
                                null
                            )?.use { cursor ->
                                if (cursor.moveToFirst()) {
                                    do {
                                        try {
                                            val dateModified =
                                                CursorHelpers.getLongValue(cursor, MediaStore.Files.FileColumns.DATE_MODIFIED) * 1000L
                                            if (dateModified != 0L) {
                                                val name =
                                                    CursorHelpers.getStringValue(cursor, MediaStore.Files.FileColumns.DISPLAY_NAME)
                                                mediaFiles["${target.path}/$name"] = dateModified
                                            }
                                        } catch (ignored: Exception) {
                                        }
                                    } while (cursor.moveToNext())
                                }
                            }
                        } catch (e: Exception) {
                        }

                        val items = ArrayList<FileEntry>()
                        // A null listing, for a missing or unreadable directory, delivers the
                        // empty list and returns from invoke at once.
                        val dirFiles = File(target.path).listFiles()?.toMutableList() ?: run {
                            callback.invoke(items)
                            return Unit
                        }

                        for (file in dirFiles) {
                            if (!target.showHidden && file.name.startsWith('.')) {
                                continue
                            }

                            val curFilePath = file.absolutePath
                            val curFileTitle = PathHelpers.fileName(curFilePath)
                            // Size comes from File.length for every entry, directories included.
                            val size = file.length()
                            // Removing the entry consumes each MediaStore time at most once.
                            var lastModified = mediaFiles.remove(curFilePath)

                            // A path MediaStore knew about is treated as a file without asking the
                            // file system; otherwise isDirectory decides, and the time falls back
                            // to 0.
                            val isDirectory = if (lastModified != null) false else file.isDirectory
                            if (lastModified == null) {
                                lastModified = 0L
                            }

                            // The child count honours the same hidden-file setting as the listing
                            // itself.
                            val children =
                                if (isDirectory) FileExtensions.countChildren(file, activity, target.showHidden) else 0
                            val fileDirItem =
                                FileEntry(
                                    curFilePath,
                                    curFileTitle,
                                    isDirectory,
                                    children,
                                    size,
                                    lastModified!!
                                )
                            items.add(fileDirItem)
                        }

                        callback.invoke(items)
                    }
                }
                Unit
            }

            10 -> {
                (target as NoArgAction).invoke()
                Unit
            }

            11 -> {
                (target as NoArgAction).invoke()
                Unit
            }

            12 -> {
                target
            }

            13 -> {
                (target as NoArgAction).invoke()
                Unit
            }

            14 -> {
                (target as NoArgAction).invoke()
                Unit
            }

            15 -> {
                (target as NoArgAction).invoke()
                Unit
            }

            16 -> {
                val breadcrumbs = target as Breadcrumbs
                val scrollContainer = breadcrumbs.itemsLayout
                val firstChild = scrollContainer.getChildAt(0)
                // Records the left edge of the first breadcrumb item, or 0 when the layout has no
                // children.
                breadcrumbs.firstChildLeft = firstChild?.left ?: 0
                Unit
            }

            17 -> {
                (target as com.google.android.gms.ads.mediation.customevent.a_2).c()
                Unit
            }

            18 -> {
                (target as Array<*>).iterator()
            }

            19 -> {
                (target as NoArgAction).invoke()
                Unit
            }

            // "window" is the window service name, so this returns the context's WindowManager.
            20 -> {
                (target as WindowProvider).context.getSystemService("window") as WindowManager
            }

            21 -> {
                // Location permission is requested only when not yet granted; 77 is the request
                // code the fragment sees in its result.
                val context = (target as InfoWifiFragment).requireContext()
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    target.requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        77
                    )
                }
                Unit
            }

            // The nested action runs with its own kind, and its result is discarded.
            22 -> {
                (target as TargetAction).invoke()
                Unit
            }

            else -> {
                // Handles the intro fragment once its progress ends: the notification check runs
                // once per fragment instance, then navigation goes to the permission intro or the
                // dashboard.
                val introProgressFragmentT = target as IntroProgressFragment
                try {
                    if (!introProgressFragmentT.notificationChecked) {
                        introProgressFragmentT.notificationChecked = true
                        (introProgressFragmentT.activity as? MainActivity)?.checkNotificationPermission()
                    }
                    val mainViewModel = introProgressFragmentT.mainViewModel
                    if (mainViewModel.needsPermissionIntro()){
                        (introProgressFragmentT.activity as? MainActivity)?.navigateToPermissionIntro()
                    } else {
                        introProgressFragmentT.findNavController()
                            .navigate(R.id.dashboardFragment)
                    }
                } catch (exception: Exception) {
                    // Any failure, such as navigating from a detached fragment, is printed and
                    // swallowed, and Unit is still returned.
                    exception.printStackTrace()
                }
                Unit
            }
        }
    }
}
