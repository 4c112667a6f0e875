// Stand-in for XXPermissions: checks the permissions and asks for the missing ones through a headless support Fragment.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class XXPermissions {

    private final FragmentActivity activity;
    private List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * This stub makes no manifest check, while XXPermissions throws when a requested permission is
     * not declared in the manifest.
     */
    public void request(OnPermission callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("permissions", missing);
        fragment.setArguments(args);
        fragment.requested = new ArrayList<>(permissions);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {

        List<String> requested;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                List<String> missing = getArguments().getStringArrayList("permissions");
                requestPermissions(missing.toArray(new String[0]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // the callback does not outlive a recreated activity
            if (callback == null) {
                return;
            }
            // a cancelled request answers with empty arrays: the missing ones stay denied
            List<String> denied = new ArrayList<>(getArguments().getStringArrayList("permissions"));
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    denied.remove(names[i]);
                }
            }
            List<String> granted = new ArrayList<>(requested);
            granted.removeAll(denied);
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                // quick: denied for good, the system showed no dialog
                callback.noPermission(denied, !shouldShowRequestPermissionRationale(denied.get(0)));
            }
        }
    }
}
