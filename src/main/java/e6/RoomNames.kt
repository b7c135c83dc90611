package e6

// R8's names for the Room pieces ActionDispatcher kinds 0-3 run with: the DAO implementations and
// their insert adapter.
typealias AppSectionDao = com.utils.antivirustoolkit.data.dao.AppSectionDao_Impl
typealias SensorDao = com.utils.antivirustoolkit.data.dao.SensorDao_Impl
typealias ModelInsertAdapter = androidx.room.EntityInsertAdapter<Any?>
