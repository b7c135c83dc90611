// Stand-ins for Hilt's component entry points (dagger.hilt.android.internal.managers and the application's), as markers without their builder methods.
package entrypoints

/** Builder entry-point marker on the application component (it builds the retained component). */
interface RetainedComponentBuilderEntryPoint

/** Entry-point marker on the application component. */
interface ApplicationEntryPoint

/** Activity-component builder entry-point marker on the retained component. */
interface ActivityComponentBuilderEntryPoint

/** Retained-lifecycle entry-point marker on the retained component. */
interface RetainedLifecycleEntryPoint

/** Fragment-component builder entry-point marker on the activity component. */
interface FragmentComponentBuilderEntryPoint
