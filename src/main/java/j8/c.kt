package j8

import app.inject.InstanceProvider

/** The provider type the generated components implement (SwitchingProvider, BasicProvider, a_2). */
interface c : InstanceProvider
