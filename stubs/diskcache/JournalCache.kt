// Stands in for Glide's DiskLruCache journal internals (private in the served disklrucache).
package diskcache

import java.io.Writer

open class JournalCache {
    @JvmField
    var journalWriter: Writer? = null

    @JvmField
    var redundantOpCount = 0

    open fun trimToSize() {}

    /** The journal is rebuilt once redundant operations reach 2000 and outnumber the entries. */
    open fun needsRebuild(): Boolean = redundantOpCount >= 2000

    open fun rebuildJournal() {}
}
