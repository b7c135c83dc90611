package androidx.room.support

import com.utils.antivirustoolkit.data.DataBase
import com.utils.antivirustoolkit.data.models.SensorModel
import java.util.concurrent.Callable

/**
 * An app query callable that R8 moved into this package (the library has no class of this name):
 * kind 1 reads the sensors whose type is [typeName], for the repository's LiveData.
 */
class e(val typeName: String, val kind: Int) : Callable<List<SensorModel>?> {
    override fun call(): List<SensorModel>? = DataBase.current!!.sensorDao().getByType(typeName)
}
