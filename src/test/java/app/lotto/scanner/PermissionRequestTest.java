/*
 * Checks that a PermissionRequestImpl on an ActivityRequestSource checks the two permissions
 * against the app's granted set and reports through the granted or denied callback without raising
 * the system request dialog. The shared report list holds the outcome word followed by the
 * permissions handed to the callback.
 */
package app.lotto.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private static final String[] BOTH = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
    private final List<String> report = new ArrayList<>();

    /**
     * Clears report before each start so one call's callback output is not mixed with the previous
     * one.
     */
    private PermissionRequest ask(PermissionRequest request) {
        report.clear();
        request.setPermissions(BOTH).setOnGranted(callback("granted")).setOnDenied(callback("denied")).start();
        return request;
    }

    private PermissionCallback callback(final String outcome) {
        return new PermissionCallback() {
            @Override
            public void onPermissions(List<String> permissions) {
                report.add(outcome);
                report.addAll(permissions);
            }
        };
    }

    @Test
    public void plainRequestOnlyChecksAndReportsTheMissingOnes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With only CAMERA granted, the denied callback gets just READ_CONTACTS. A null last
        // requested permission shows that no dialog was raised.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ask(new PermissionRequestImpl(new ActivityRequestSource(activity)));
        assertEquals(Arrays.asList("denied", Manifest.permission.READ_CONTACTS), report);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Once both are granted, the granted callback receives both, in the order of BOTH.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ask(new PermissionRequestImpl(new ActivityRequestSource(activity)));
        assertEquals(Arrays.asList("granted", BOTH[0], BOTH[1]), report);
    }
}
