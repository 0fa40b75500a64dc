/*
 * Stand-in for Umeng's update service: the answer of an update check (the stand-in never has one).
 */
package com.umeng.update;

public class UpdateResponse {
}
