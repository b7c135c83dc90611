package com.utils.antivirustoolkit.data.dao

import com.utils.antivirustoolkit.data.DataBase
import com.utils.antivirustoolkit.data.models.SensorModel
import java.util.concurrent.Callable

/**
 * A query callable of the repository: kind 1 reads the sensors whose type is [typeName], for the
 * repository's LiveData.
 */
class SensorsByTypeQuery(val typeName: String, val kind: Int) : Callable<List<SensorModel>?> {
    override fun call(): List<SensorModel>? = DataBase.current!!.sensorDao().getByType(typeName)
}
