// Stands in for Glide's GlideExperiments.Builder (package-private in the served Glide).
package glide

class GlideExperimentsBuilder {
    val experiments: Map<Class<*>, Any> = HashMap()
}
