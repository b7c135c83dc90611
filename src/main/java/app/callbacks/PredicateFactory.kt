package app.callbacks

import com.utils.antivirustoolkit.data.DataBase
import com.utils.antivirustoolkit.data.models.SensorModel
import kotlinx.serialization.KSerializer
import java.util.concurrent.Callable

/**
 * An R8-merged lambda. Kind 7: the query callable of the repository's sensor LiveData (every
 * sensor). Other kinds: a contextual serializer provider that gives [serializer] whatever the
 * type arguments.
 */
class PredicateFactory(val kind: Int, val serializer: KSerializer<*>? = null) :
    Callable<List<SensorModel>?>, (List<KSerializer<*>>) -> KSerializer<*> {

    override fun call(): List<SensorModel>? = DataBase.current!!.sensorDao().getAll()

    override fun invoke(typeArguments: List<KSerializer<*>>): KSerializer<*> = serializer!!
}
