// Stands in for Glide's GlideExperiments.Builder (package-private in the served Glide) under its R8 name.
package com.bumptech.glide

class h_2 {
    val a: Map<Class<*>, Any> = HashMap()
}
