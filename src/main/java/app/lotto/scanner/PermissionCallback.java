/*
 * Receives the list of permission names that a request reports as granted or as denied.
 */
package app.lotto.scanner;

import java.util.List;

public interface PermissionCallback {

    void onPermissions(List<String> permissions);

}
