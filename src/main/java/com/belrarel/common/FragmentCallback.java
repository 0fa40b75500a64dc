/*
 * Callbacks for a fragment host: refresh with any arguments, confirm or cancel a dialog, set up
 * listeners and views, and give access to a Context.
 */
package com.belrarel.common;

import android.content.Context;
import android.view.View;

public interface FragmentCallback {
    void refresh(Object... param);

    void dialogControySure(Object... param);

    public void dialogControyCancel();

    void initListener();

    void initView(View view);

    Context getContext();
}
