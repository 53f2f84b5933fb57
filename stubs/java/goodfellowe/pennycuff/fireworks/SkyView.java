// Replacement for the fireworks library's SkyView: the code only declares a (never set) field of this type.
package goodfellowe.pennycuff.fireworks;

import android.content.Context;
import android.view.View;

public class SkyView extends View {

    public SkyView(Context context) {
        super(context);
    }
}
