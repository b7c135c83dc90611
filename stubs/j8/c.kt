// R8's name for Dagger's Provider type (dagger.internal.Provider) that the generated components implement.
package j8

import app.inject.InstanceProvider

/** The provider type the generated components implement (SwitchingProvider, BasicProvider, a_2). */
interface c : InstanceProvider
