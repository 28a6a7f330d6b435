package app.lotto.scanner;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Asks the user for the permissions through a headless fragment of the source activity (a
 * FragmentActivity), then reports like the plain request: granted, or denied with the permissions
 * still missing.
 */
@RequiresApi(Build.VERSION_CODES.M)
class MarshmallowPermissionRequest extends PermissionRequestImpl {

    private RequestSource source;

    private String[] permissions;

    MarshmallowPermissionRequest(RequestSource source) {
        super(source);
        this.source = source;
    }

    @Override
    @NonNull
    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return super.setPermissions(permissions);
    }

    @Override
    public void start() {
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        ((FragmentActivity) source.getContext()).getSupportFragmentManager().beginTransaction()
                .add(fragment, "permission_request").commitNow();
        fragment.requestPermissions(permissions, 1);
    }

    /**
     * The user has answered: the permissions are checked again and the callbacks told.
     */
    private void onAnswered() {
        super.start();
    }

    public static class RequestFragment extends Fragment {

        MarshmallowPermissionRequest request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.onAnswered();
        }

    }

}
