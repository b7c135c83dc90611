package dispatch

/** The file list screen as the copy/move step sees it. */
typealias FileSelection = app.filemanager.list.SelectionListener
