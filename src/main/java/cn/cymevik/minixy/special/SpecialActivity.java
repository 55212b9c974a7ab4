/*
 * Hosts the special-topic screen. onCreate inflates special_topic, wires the settings button,
 * registers a SpecialHandler with MessageCenter, and then places a single SpecialListView in the
 * body layout. The handler must be registered before the list view is built, because the list
 * view's constructor fetches it from MessageCenter as its parent handler. Back works as
 * double-press-to-exit, and usage tracking is paused and resumed along with the activity.
 */
package cn.cymevik.minixy.special;

import analytics.core.agent.StatAgent;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.util.AppUtils;
import cn.cymevik.minixy.util.YzzService;

public class SpecialActivity extends ActivityGroup {
    private RelativeLayout body;
    private RelativeLayout.LayoutParams bodyParams;
    private SpecialHandler handler;
    /**
     * Records when a back press last showed the prompt. It starts at 0, so the first press always
     * prompts.
     */
    private long lastBackPressTime;

    /**
     * SpecialHandler reads this flag to choose between the external browser and the in-app detail
     * screen; OpenInBrowserListener sets it.
     */
    boolean openInBrowser = false;

    private void initViews() {
        body = (RelativeLayout) findViewById(R.id.body_specialTopic);
        bodyParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);

        ImageButton settingButton = (ImageButton) findViewById(R.id.set);
        settingButton.setOnClickListener(new SettingClickListener(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 3000 ms exit. A first press at time t shows the toast and records
            // t. A second press at t+2000 exits, while one at t+4000 only prompts again.
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                Toast.makeText(this, R.string.exit_prompt, Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Intent service = new Intent();
                service.setClass(this, YzzService.class);
                // The background service is stopped before finishing. System.exit then ends the
                // whole process.
                stopService(service);
                finish();
                System.exit(0);
            }
            // Back key-down is always consumed here; key-up and all other keys go to the base
            // class.
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Sets openInBrowser when a compound button with id 1 becomes checked.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new OpenInBrowserListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.showLoading(this, false);
        setContentView(R.layout.special_topic);
        initViews();
        handler = new SpecialHandler(this);
        MessageCenter.setSpecialHandler(handler);

        // Clearing the body first guarantees only one list view is in it.
        body.removeAllViews();
        // The 80 is the list's column value, which NewsHandler later passes to saveRefreshTime.
        SpecialListView listView = new SpecialListView(this, 80);
        body.addView(listView, bodyParams);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onOptionsItemSelected opens settings for any item without checking the id, so this
        // single item is the only route.
        MenuItem item = menu.add(1, 1, 1, R.string.setting);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i = new Intent(this, AppSettingActivity.class);
        startActivity(i);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatAgent.onResume(this);
    }

}
