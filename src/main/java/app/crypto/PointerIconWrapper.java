/*
 * Wraps a system pointer icon as a plain Object. The icon is built only on API 24 and later, where
 * PointerIcon.getSystemIcon exists; on older versions it is null.
 */
package app.crypto;

import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;

public final class PointerIconWrapper {

    private Object icon;

    private PointerIconWrapper(Object pointerIcon) {
        icon = pointerIcon;
    }

    /**
     * Returns null below API 24; otherwise the value is a PointerIcon.
     */
    public Object getIcon() {
        return icon;
    }

    public static PointerIconWrapper create(Context context, int iconId) {
        PointerIconWrapper wrapper;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PointerIcon pointerIcon = PointerIcon.getSystemIcon(context, iconId);
            wrapper = new PointerIconWrapper(pointerIcon);
        } else {
            wrapper = new PointerIconWrapper(null);
        }
        return wrapper;
    }

}
