package com.belretor.oden.dxyled_telink.app.fragment;

import android.view.View;

/**
 * Click on the off image toggles the light, the same as the switch.
 */
class LedOffClickListener
        implements android.view.View.OnClickListener
{

    LedOffClickListener(RoomLightFragmentWrapper roomlightfragmentwrapper)
    {
        fragment = roomlightfragmentwrapper;
    }

    @Override
    public void onClick(View view)
    {
        fragment.onSwitchClick();
    }

    final RoomLightFragmentWrapper fragment;
}
