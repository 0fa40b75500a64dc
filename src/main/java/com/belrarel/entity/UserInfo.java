/*
 * Serializable user-info type with no fields beyond its version id.
 */
package com.belrarel.entity;

import java.io.Serializable;

/**
 * 类用途：用户信息
 */

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1839391886503818909L;
}
