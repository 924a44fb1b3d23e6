/*
 * Adds nothing to androidx ViewModel beyond its lifecycle-scoped retention.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

public class BasicViewModel extends ViewModel {
}
