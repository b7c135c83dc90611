// Stands in for Glide's HttpGlideUrlLoader under its R8 name.
package urlloaders

import loaders.Loader

class CachedUrlLoader(val modelCache: Any?) : Loader
