// Stand-in for XXPermissions: the permission names the app asks for.
package com.hjq.permissions;

import android.Manifest;

/**
 * Keeps only XXPermissions' camera, location and storage names.
 */
public final class Permission {

    public static final String CAMERA = Manifest.permission.CAMERA;

    public static final class Group {

        public static final String[] LOCATION = {
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
