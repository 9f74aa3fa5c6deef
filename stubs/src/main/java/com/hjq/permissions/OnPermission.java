// Stand-in for the XXPermissions library (not served): the result listener of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or all were granted; all is true when every requested permission was. */
    void hasPermission(List<String> granted, boolean all);

    /** Some were denied; never is true when one of them was denied for good. */
    void noPermission(List<String> denied, boolean never);
}
