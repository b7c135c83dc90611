// Stands in for the OMID SDK's device category (not served).
package category

enum class DeviceCategory { TELEVISION, MOBILE, OTHER }
