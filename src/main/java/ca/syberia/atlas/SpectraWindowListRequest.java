/*
 * Carries a caller-supplied list through the MessageBus; each SpectraWindow that receives it
 * appends itself through addWindow, so afterwards the list holds the open windows.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.Message;

import java.util.AbstractList;

/**
 * Message to get all currently existing Spectra Windows. Each SpectraWindow
 * that receives the message adds itself to the given list.
 * 
 */
public class SpectraWindowListRequest extends Message
{
    private AbstractList list;

    public SpectraWindowListRequest(AbstractList list)
    {
        this.list = list;
    }

    public void addWindow(SpectraWindow window)
    {
        list.add(window);
    }
}
