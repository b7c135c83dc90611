// Stands in for Glide's model-loader internals under R8 names (factory, loader, model cache).
package loaders

interface Loader

interface LoaderRegistry

interface LoaderFactory {
    fun createDecoder(registry: LoaderRegistry): Loader
}

class LoaderSource(val kind: Int)

class IndexedLoader(val source: LoaderSource, val kind: Int) : Loader

/** A size-bounded model cache. */
class BoundedCache(val maxSize: Long)
