package core

import com.utils.antivirustoolkit.data.DataBase

/**
 * The app's repository (DataModule.provideDatabase fills [database]); DelegateWrapper type 14
 * wraps it for the view models.
 */
class AppRepository {
    lateinit var database: DataBase
}
