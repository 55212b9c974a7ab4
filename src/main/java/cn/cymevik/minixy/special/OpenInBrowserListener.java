/*
 * Sets the activity's openInBrowser flag when a compound button with id 1 becomes checked.
 * Unchecking never clears it, so the flag only moves from false to true.
 */
package cn.cymevik.minixy.special;

import android.widget.CompoundButton;

class OpenInBrowserListener implements CompoundButton.OnCheckedChangeListener {
    final SpecialActivity activity;

    OpenInBrowserListener(SpecialActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == 1 && buttonView.isChecked()) {
            activity.openInBrowser = true;
        }
    }
}
