/*
 * Content receiver that returns whatever it is given unchanged, consuming none of it.
 */
package app.insets;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;

public final class IdentityInsetsConsumer implements OnReceiveContentViewBehavior {
    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat insets) {
        return insets;
    }
}
