// R8's name for Hilt's GeneratedComponent marker (dagger.hilt.internal).
package i8

/** Marks a generated component: com.bumptech.glide.f_2.f hands such an object out as its own entry point. */
interface a_2
