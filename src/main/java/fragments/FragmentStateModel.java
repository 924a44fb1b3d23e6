/*
 * ViewModel holding one flag, fixed at construction, about whether state is saved automatically.
 */
package fragments;

import androidx.lifecycle.ViewModel;

public final class FragmentStateModel extends ViewModel {
    public final boolean stateAutomaticallySaved;

    public FragmentStateModel(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
