/*
 * Setup and refresh hooks for an activity; refresh takes any number of arguments.
 */
package com.belrarel.common;

public interface IBaseActivity {
    void initListener();

    void initView();

    void refresh(Object... param);
}
