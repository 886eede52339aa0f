/*
 * Handles OK in the rename dialog for the single connected light. The typed name takes one of four
 * paths: the separator text stores AppConfig.nullText as the user mesh name; an empty name shows a
 * toast and leaves the dialog open; a name of 1 to 8 bytes is sent to the light, stored through
 * SettingFragment.syncName and passed to DeviceController.renameBle; anything longer shows a
 * too-long toast. Every path except the empty one dismisses the dialog.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.leoled.R;

class RenameConfirmListener implements View.OnClickListener {
    final SettingFragment fragment;
    final EditText nameInput;
    final Dialog dialog;
    RenameConfirmListener(final SettingFragment fragment, final EditText nameInput, final Dialog dialog) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        String newName = nameInput.getText().toString();
        if (newName.equals(AppConfig.separator))
        {
            LogUtil.log("editNameDialog ,.");
            fragment.prefs.userMeshName().put(AppConfig.nullText);

        } else {
            // getBytes() uses the platform default charset, UTF-8 on Android, so the limit counts
            // bytes: "Desk" is 4 and accepted, while three CJK characters take 9 and are refused.
            if (newName.getBytes().length == 0) {
                ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.please_input_name));
                return;
            } else if (newName.getBytes().length < 9) {

                BleManagerService.meshConnector.setLampName(newName, ConnectStatue.controlAddr, null);
                fragment.syncName(newName);
                // The timestamp is the current device time plus the offset stored in prefs.
                DeviceController.renameBle(fragment.prefs.userMeshName().get(), newName, ConnectStatue.controlOriginalAddr, System.currentTimeMillis() + fragment.prefs.timeDelayFromService().get());

                // Compares only index 1 of the two address arrays; when they match,
                // BleManagerService.targetBleName takes the new name as well.
                if (ConnectStatue.controlAddr[1] == ConnectStatue.bleAddr[1]) {
                    BleManagerService.targetBleName = newName;
                }
            } else {
                ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.name_too_long));
            }
        }
        dialog.dismiss();
    }
}
