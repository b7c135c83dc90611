// Stand-in for the cloud scan SDK's service region (not served).
package region

/** Where the scan client would send its look-ups; the local engine has one table for all. */
enum class ProgressLocale {
    INTL,
}
