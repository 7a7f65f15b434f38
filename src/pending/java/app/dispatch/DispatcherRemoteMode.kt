package app.dispatch

// The TagActionListener branches of app.dispatch.Dispatcher (Dispatcher.kt) whose targets are not
// built yet: kind 17's garmeVio (AodViewModel.setupController = GarmeVioViewModel) and the
// RemoteModeActivity branch (else). Moved here unchanged; they go back into onTagTap/onTagEdit
// when RemoteModeActivity and GarmeVioViewModel come into the build. Not compiled.

import com.obvera.taprelay.ui.remote.RemoteModeActivity

    override fun onTagTap(tagId: String) {
        when (kind) {
            17 -> (target as TagEditorViewModel).garmeVio.activate(tagId)
            else -> {
                val activity = target as RemoteModeActivity
                activity.controllerManager.handleTag(tagId)
                activity.garmeVio.activate(tagId)
            }
        }
    }

    override fun onTagEdit(tagId: String) {
        when (kind) {
            else -> {
                val activity = target as RemoteModeActivity
                activity.startActivity(MainActivity.tagIntent(activity, tagId))
            }
        }
    }
