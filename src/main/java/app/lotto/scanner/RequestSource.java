package app.lotto.scanner;

import android.content.Context;

/**
 * Where a permission request comes from.
 */
interface RequestSource {

    Context getContext();

}
