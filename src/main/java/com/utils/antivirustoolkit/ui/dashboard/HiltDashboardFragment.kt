package com.utils.antivirustoolkit.ui.dashboard

import app.managers.HiltFragment

/** Hilt-style base of one screen: gives it the view-model factory of the DI graph. */
abstract class HiltDashboardFragment : HiltFragment()
