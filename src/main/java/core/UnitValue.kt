package core

/** The value of branches that give nothing back (kotlin.Unit under the name the dispatchers use). */
typealias UnitValue = Unit
