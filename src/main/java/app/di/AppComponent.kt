package app.di

/** The application's injector: nothing is injected into App itself, BaseApplication only casts to it. */
interface AppComponent
