/*
 * Asks whether the app currently holds a given permission.
 */
package app.lotto.scanner;

import android.content.Context;

interface PermissionChecker {

    boolean check(Context context, String permission);

}
