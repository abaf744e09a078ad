package host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric host setting (robolectric.properties `shadows`): a ViewFlipper's pages change as on a
 * device, the animations set on it running to their end as time passes. Robolectric's own shadow
 * switches the pages without them, so a screen that waits for an animation's end never goes on.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
