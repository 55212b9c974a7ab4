/*
 * Looks up the three header buttons of a CursorDSLV on a separate thread, stores them in the
 * activity's fields and gives each the activity's shared click listener, which routes clicks by
 * view id.
 */
package cn.cymevik.minixy.subscription;

import android.widget.Button;
import android.widget.ImageButton;

import cn.cymevik.minixy.R;

class ButtonInitThread extends Thread {
	final CursorDSLV dslv;

	ButtonInitThread(CursorDSLV dslv) {
		super();
		this.dslv = dslv;
	}

	@Override
	public void run() {
		dslv.addTabButton = (Button) dslv.findViewById(R.id.Add_subscription);
		dslv.editButton = (Button) dslv.findViewById(R.id.edit_subscription);
		dslv.backButton = (ImageButton) dslv.findViewById(R.id.back_to_news);
		dslv.backButton.setOnClickListener(dslv.buttonListener);
		dslv.addTabButton.setOnClickListener(dslv.buttonListener);
		dslv.editButton.setOnClickListener(dslv.buttonListener);
	}

}
