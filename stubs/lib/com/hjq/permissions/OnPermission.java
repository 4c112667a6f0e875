// Stand-in for XXPermissions: result of a runtime permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
