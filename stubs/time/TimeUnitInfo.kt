// Stands in for the R8 name of kotlin.time.DurationUnit (served stdlib type).
package time

typealias TimeUnitInfo = kotlin.time.DurationUnit
