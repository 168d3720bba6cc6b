// Stand-in for bigkoo Android-PickerView's CustomListener (not served by any registry): sets up the caller's own layout on the picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /**
     * v is the view inflated from the layout given to setLayoutRes.
     */
    void customLayout(View v);
}
