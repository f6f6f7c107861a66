/*
 * Holds a success flag and a deckCode string; deckCode has no initializer, so it stays null until
 * setDeckCode is called.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class DeckCodeBean
{
    private boolean success;
    private String deckCode;

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess( boolean success )
    {
        this.success = success;
    }

    public String getDeckCode()
    {
        return deckCode;
    }

    public void setDeckCode( String deckCode )
    {
        this.deckCode = deckCode;
    }
}
