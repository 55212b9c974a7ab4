/*
 * Lets MyGridView hand an empty view to its inner grid's own AdapterView handling.
 */
package cn.cymevik.minixy.lib;

import android.view.View;

interface EmptyViewHost {
	void setEmptyViewSuper(View view);
}
