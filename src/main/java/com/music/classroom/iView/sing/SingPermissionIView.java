package com.music.classroom.iView.sing;

import com.music.classroom.iView.base.BaseIView;

/**
 * Screen contract for the check whether the user may sing in a rank: showPermission when allowed,
 * show403 when not, show401 when the login has expired.
 */
public interface SingPermissionIView extends BaseIView {
    void showPermission();
    void show403();
    void show401();
}
