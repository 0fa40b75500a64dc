/*
 * A single callback that handles a menu command given as an int and returns a boolean.
 */
package com.belrarel.cloudreg.VideoPlayback.ui.SampleAppMenu;

public interface SampleAppMenuInterface
{
    public boolean menuProcess(int command);
}
