package com.utils.antivirustoolkit.ui.antivirus.result

/** The result screen of a scan that found nothing: the same screen, with an empty list. */
class NoThreatFragment : AntivirusResultFragment()
