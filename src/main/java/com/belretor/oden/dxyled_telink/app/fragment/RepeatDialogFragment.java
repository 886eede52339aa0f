/*
 * Shows a dialog of day checkboxes for picking the days something repeats on, starting from a day
 * mask passed under "repeatData" in the arguments. Taps land on the rows, and onClick flips the
 * matching box while keeping the never and everyday boxes consistent with the seven day boxes. The
 * saved mask is shown once, on the first start; after that the boxes alone hold the choice. OK
 * packs the boxes back into one byte and passes it to BleUtils.sendByteExtra with action
 * "ACTION_SET_ALARM_REPEAT" and key "ValueAddress"; cancel closes without sending.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.leoled.R;

/**
 * Fragment of multiple choice repeat dialog.
 */
public class RepeatDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Day mask, read in onCreate and rebuilt from the boxes only when OK is tapped. Bits 0 to 6
     * mark days. (byte) 0x80, which is -128 as a Java byte, stands alone for never, and 0 means no
     * day at all.
     */
    private byte repeatDays;

    /**
     * The rows, not the boxes, get this fragment as click listener, and onClick picks the box to
     * flip by row id.
     */
    private RelativeLayout everydayLayout;
    private RelativeLayout neverLayout;
    private RelativeLayout monLayout;
    private RelativeLayout tueLayout;
    private RelativeLayout wedLayout;
    private RelativeLayout thuLayout;
    private RelativeLayout friLayout;
    private RelativeLayout satLayout;
    private RelativeLayout sunLayout;
    /**
     * The checked states here are the live selection; repeatDays does not follow them until
     * collectRepeatDays runs.
     */
    private CheckBox everydayBox;
    private CheckBox neverBox;
    private CheckBox monBox;
    private CheckBox tueBox;
    private CheckBox wedBox;
    private CheckBox thuBox;
    private CheckBox friBox;
    private CheckBox satBox;
    private CheckBox sunBox;
    private Button cancelButton;
    private Button okButton;
    private boolean savedDaysShown = false;

    public RepeatDialogFragment() {
    }

    /**
     * requestWindowFeature has to happen before the dialog gets its content, which is why it is
     * done here, ahead of the inflated view being returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Remove title bar
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_dialog_mutichoice, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is shown, or getArguments() is null here. A
        // missing key reads as 0, which checkSavedDays shows as no box checked.
        repeatDays = getArguments().getByte("repeatData");
    }

    @Override
    public void onStart() {
        super.onStart();
        // getView() is only set once onCreateView has returned, so lookups and the restore of
        // saved days happen here. onStart can run again when the dialog comes back to the front;
        // it repeats the lookups, but the saved days are restored on the first start only, so
        // the user's changes stay.
        initViews();
    }

    // All views below are from fragment_dialog_mutichoice
    void initViews() {
        // Each of these ids has to exist in the layout; a missing one leaves its field null, and
        // the listener or checkbox calls below then throw.
        everydayLayout = (RelativeLayout) getView().findViewById(R.id.rl_everyday);
        neverLayout = (RelativeLayout) getView().findViewById(R.id.rl_never);
        monLayout = (RelativeLayout) getView().findViewById(R.id.rl_mon);
        tueLayout = (RelativeLayout) getView().findViewById(R.id.rl_tue);
        wedLayout = (RelativeLayout) getView().findViewById(R.id.rl_wed);
        thuLayout = (RelativeLayout) getView().findViewById(R.id.rl_thu);
        friLayout = (RelativeLayout) getView().findViewById(R.id.rl_fri);
        satLayout = (RelativeLayout) getView().findViewById(R.id.rl_sat);
        sunLayout = (RelativeLayout) getView().findViewById(R.id.rl_sun);
        everydayBox = (CheckBox) getView().findViewById(R.id.ck_everyday);
        neverBox = (CheckBox) getView().findViewById(R.id.ck_never);
        monBox = (CheckBox) getView().findViewById(R.id.ck_mon);
        tueBox = (CheckBox) getView().findViewById(R.id.ck_tue);
        wedBox = (CheckBox) getView().findViewById(R.id.ck_wed);
        thuBox = (CheckBox) getView().findViewById(R.id.ck_thu);
        friBox = (CheckBox) getView().findViewById(R.id.ck_fri);
        satBox = (CheckBox) getView().findViewById(R.id.ck_sat);
        sunBox = (CheckBox) getView().findViewById(R.id.ck_sun);
        cancelButton = (Button) getView().findViewById(R.id.btn_cancle);
        okButton = (Button) getView().findViewById(R.id.btn_ok);

        //Add listener to these views
        everydayLayout.setOnClickListener(this);
        neverLayout.setOnClickListener(this);
        monLayout.setOnClickListener(this);
        tueLayout.setOnClickListener(this);
        wedLayout.setOnClickListener(this);
        thuLayout.setOnClickListener(this);
        friLayout.setOnClickListener(this);
        satLayout.setOnClickListener(this);
        sunLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        if (!savedDaysShown) {
            checkSavedDays();
            savedDaysShown = true;
        }
    }

    /**
     * Check the checkboxes that should be checked by default
     * based on the arguments.
     */
    private void checkSavedDays() {
        // Never is matched against the whole byte, so it only applies to exactly 0x80. A mask such
        // as 0x82 goes to the else branch and checks Monday alone, ignoring bit 7.
        if (repeatDays == (byte) 0x80) {
            neverBox.setChecked(true);
        } else {
            // Each test reads one bit. For example, 0x0B (0x02 | 0x08 | 0x01) checks Monday,
            // Wednesday and Sunday.
            if ((repeatDays & 0x02) == 0x02) {
                monBox.setChecked(true);
            }
            if ((repeatDays & 0x04) == 0x04) {
                tueBox.setChecked(true);
            }
            if ((repeatDays & 0x08) == 0x08) {
                wedBox.setChecked(true);
            }
            if ((repeatDays & 0x010) == 0x010) {
                thuBox.setChecked(true);
            }
            if ((repeatDays & 0x020) == 0x020) {
                friBox.setChecked(true);
            }
            if ((repeatDays & 0x040) == 0x040) {
                satBox.setChecked(true);
            }
            if ((repeatDays & 0x01) == 0x01) {
                sunBox.setChecked(true);
            }
            // Everyday is checked only for exactly 0x7f, with all seven day bits set; six days
            // leave it clear.
            if (repeatDays == (byte) 0x7f) {
                everydayBox.setChecked(true);
            }
        }
    }
    //Collect the checkboxes' status when click ok button

    /**
     * Repeat days are stored in a byte.<br/>
     * Each bit maps a day in a week:
     * sunday is bit 0, monday 1, tuesday 2, wednesday 3, thursday 4, friday 5, saturday 6;
     * 0x80 means never.
     */

    private void collectRepeatDays() {
        // Reset to zero so nothing from the argument mask survives. The everyday box has no bit of
        // its own; the result depends only on never and the seven day boxes.
        repeatDays = 0;
        // Never wins: if it is checked, the result is 0x80 whatever day boxes are also ticked.
        if (neverBox.isChecked()) {
            repeatDays = (byte) 0x80;
        } else {
            // Worked example: Monday, Thursday and Sunday give 0x02 | 0x10 | 0x01 = 0x13. All
            // seven days give 0x7f, which checkSavedDays later shows as everyday again.
            if (monBox.isChecked()) {
                repeatDays |= 0x02;
            }
            if (tueBox.isChecked()) {
                repeatDays |= 0x04;
            }
            if (wedBox.isChecked()) {
                repeatDays |= 0x08;
            }
            if (thuBox.isChecked()) {
                repeatDays |= 0x10;
            }
            if (friBox.isChecked()) {
                repeatDays |= 0x20;
            }
            if (satBox.isChecked()) {
                repeatDays |= 0x40;
            }
            if (sunBox.isChecked()) {
                repeatDays |= 0x01;
            }
        }
    }

    // Handle CheckBox checked status
    @Override
    public void onClick(View v) {
        LogUtil.log("onClick");
        // Any id without a case here falls through the switch and does nothing.
        switch (v.getId()) {
            // The dialog is dismissed before the boxes are read. The boxes are still held by the
            // fields, so collectRepeatDays reads what the user left checked.
            case R.id.btn_ok: {
                this.dismiss();
                collectRepeatDays();
                // For example, with only never checked the extra carries (byte) 0x80, and with
                // nothing checked it carries 0.
                BleUtils.sendByteExtra(getActivity(), "ACTION_SET_ALARM_REPEAT", "ValueAddress", repeatDays);
                break;
            }
            // Cancel closes without collecting or sending the boxes.
            case R.id.btn_cancle:
                this.dismiss();
                break;
            // Every day row follows the same steps: flip its box; a newly checked day clears
            // never, and a newly unchecked day clears everyday; then everyday is ticked again if
            // all seven days are now checked. The day cases below differ only in which box they
            // flip.
            case R.id.rl_mon: {
                monBox.setChecked(!monBox.isChecked());
                if (monBox.isChecked()) {
                    neverBox.setChecked(false);
                } else {
                    everydayBox.setChecked(false);
                }
                // Check everyday
                if (monBox.isChecked() && tueBox.isChecked() && wedBox.isChecked() && thuBox.isChecked() &&
                        friBox.isChecked() && satBox.isChecked() && sunBox.isChecked()) {
                    everydayBox.setChecked(true);
                }
                break;
            }
            case R.id.rl_tue:
                tueBox.setChecked(!tueBox.isChecked());
                if (tueBox.isChecked()) {
                    neverBox.setChecked(false);
                } else {
                    everydayBox.setChecked(false);
                }

                if (monBox.isChecked() && tueBox.isChecked() && wedBox.isChecked() && thuBox.isChecked() &&
                        friBox.isChecked() && satBox.isChecked() && sunBox.isChecked()) {
                    everydayBox.setChecked(true);
                }
                break;
            case R.id.rl_wed:
                wedBox.setChecked(!wedBox.isChecked());
                if (wedBox.isChecked()) {
                    neverBox.setChecked(false);
                } else {
                    everydayBox.setChecked(false);
                }

                if (monBox.isChecked() && tueBox.isChecked() && wedBox.isChecked() && thuBox.isChecked() &&
                        friBox.isChecked() && satBox.isChecked() && sunBox.isChecked()) {
                    everydayBox.setChecked(true);
                }
                break;
            case R.id.rl_thu:
                thuBox.setChecked(!thuBox.isChecked());
                if (thuBox.isChecked()) {
                    neverBox.setChecked(false);
                } else {
                    everydayBox.setChecked(false);
                }

                if (monBox.isChecked() && tueBox.isChecked() && wedBox.isChecked() && thuBox.isChecked() &&
                        friBox.isChecked() && satBox.isChecked() && sunBox.isChecked()) {
                    everydayBox.setChecked(true);
                }
                break;
            case R.id.rl_fri:
                friBox.setChecked(!friBox.isChecked());
                if (friBox.isChecked()) {
                    neverBox.setChecked(false);
                } else {
                    everydayBox.setChecked(false);
                }

                if (monBox.isChecked() && tueBox.isChecked() && wedBox.isChecked() && thuBox.isChecked() &&
                        friBox.isChecked() && satBox.isChecked() && sunBox.isChecked()) {
                    everydayBox.setChecked(true);
                }
                break;
            case R.id.rl_sat:
                satBox.setChecked(!satBox.isChecked());
                if (satBox.isChecked()) {
                    neverBox.setChecked(false);
                } else {
                    everydayBox.setChecked(false);
                }

                if (monBox.isChecked() && tueBox.isChecked() && wedBox.isChecked() && thuBox.isChecked() &&
                        friBox.isChecked() && satBox.isChecked() && sunBox.isChecked()) {
                    everydayBox.setChecked(true);
                }
                break;
            // Sunday holds bit 0 in the mask but is handled here like every other day.
            case R.id.rl_sun:
                sunBox.setChecked(!sunBox.isChecked());
                if (sunBox.isChecked()) {
                    neverBox.setChecked(false);
                } else {
                    everydayBox.setChecked(false);
                }

                if (monBox.isChecked() && tueBox.isChecked() && wedBox.isChecked() && thuBox.isChecked() &&
                        friBox.isChecked() && satBox.isChecked() && sunBox.isChecked()) {
                    everydayBox.setChecked(true);
                }
                break;
            // Checking everyday clears never and ticks all seven days. Unchecking it leaves the
            // day boxes as they are, so OK still produces 0x7f until a day is unchecked.
            case R.id.rl_everyday:
                everydayBox.setChecked(!everydayBox.isChecked());
                if (everydayBox.isChecked()) {
                    neverBox.setChecked(false);
                    monBox.setChecked(true);
                    tueBox.setChecked(true);
                    wedBox.setChecked(true);
                    thuBox.setChecked(true);
                    friBox.setChecked(true);
                    satBox.setChecked(true);
                    sunBox.setChecked(true);
                }
                break;
            // Checking never clears everyday and every day box, so OK produces 0x80. Unchecking it
            // leaves all boxes clear, and OK then produces 0.
            case R.id.rl_never:
                neverBox.setChecked(!neverBox.isChecked());
                if (neverBox.isChecked()) {
                    everydayBox.setChecked(false);
                    monBox.setChecked(false);
                    tueBox.setChecked(false);
                    wedBox.setChecked(false);
                    thuBox.setChecked(false);
                    friBox.setChecked(false);
                    satBox.setChecked(false);
                    sunBox.setChecked(false);
                }
                break;
        }
    }
}
